/*
 * Maps each payment option to a readable method label string.
 */
package com.garmelin.singsys.dow.data.model

enum class PaymentWay(val method: String) {
    CREDIT_CARD("Credit card"),
    WE_CHAT_PAY("Wechat pay"),
    ZERO_PAYMENT("Zero pay")
}
