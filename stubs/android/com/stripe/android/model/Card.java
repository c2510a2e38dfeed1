// Stand-in for the unserved Stripe Android SDK, written from the app's calls.
package com.stripe.android.model;

import java.util.Calendar;

/** A card as the user typed it into the CardInputWidget. */
public class Card {
    private final String number;
    private final int expMonth;
    private final int expYear;
    private final String cvc;

    public Card(String number, int expMonth, int expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public String getLast4() {
        return number.length() < 4 ? number : number.substring(number.length() - 4);
    }

    /** A 13 to 19 digit number that passes the Luhn check, an expiry not yet past, a 3 or 4 digit CVC. */
    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && cvc.matches("\\d{3,4}");
    }

    private boolean validateNumber() {
        if (!number.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private boolean validateExpiryDate() {
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return expMonth >= 1 && expMonth <= 12 && expYear * 12 + expMonth >= thisMonth;
    }
}
