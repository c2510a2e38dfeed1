/*
 * Describes a promotional banner and classifies it as a shortcut, link or route from its type
 * string and target fields.
 */
package com.garmelin.singsys.dow.data.model

data class Banner(
    val arrangement: Int?,
    val image: String,
    val link: String?,
    val isHidden:Boolean = false,
    val productId: String?,
    val type: String,
    val shortcutLink: String?,
    val shortcutType: String?,
    val route: String?,
    val categoryId: String?
) {
    /**
     * True only for the partner-promotion shortcut type with a non-empty link; a null link yields
     * false.
     */
    fun isShortcut() = type == BannerType.SHORTCUT.value
            && shortcutType == ShortcutType.PARTNER_PROMOTION.value
            && shortcutLink?.isNotEmpty() == true
    fun isLink() = type == BannerType.LINK.value
            && link?.isNotEmpty() == true
    // Routing banners and shortcut banners without a shortcut type are treated as routes
    fun isRout() = type == BannerType.ROUTING.value
            || type == BannerType.SHORTCUT.value
            && shortcutType?.isNotEmpty() != true

}
