/*
 * Maps each shortcut kind to the lowercase string value it carries.
 */
package com.garmelin.singsys.dow.data.model

enum class ShortcutType(val value: String) {
    E_COMMERCE("ecommerce"), PARTNER_PROMOTION("partnerpromotion")
}
