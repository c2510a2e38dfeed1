/*
 * Maps banner kinds to the type strings that Banner's checks compare.
 */
package com.garmelin.singsys.dow.data.model

enum class BannerType(val value: String) {
    SHORTCUT("shortcut"),
    LINK("link"),
    ROUTING("routing")
}
