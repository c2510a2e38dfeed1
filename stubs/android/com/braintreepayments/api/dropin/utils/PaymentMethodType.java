// Stand-in for the unserved Braintree Drop-in SDK, written from the app's calls.
package com.braintreepayments.api.dropin.utils;

/** The kind of payment method a Drop-in result holds. */
public enum PaymentMethodType {
    AMEX, MASTERCARD, VISA, PAYPAL, UNKNOWN
}
