package com.garmelin.singsys.dow.util.ui

import android.content.Context
import android.util.TypedValue

/**
 * Resolves theme attributes to the resources that the current theme points them at.
 */
object ThemeUtils {
    /** The resource id that the theme attribute [attr] refers to; 0 when the theme has none. */
    fun resolveThemedRes(attr: Int, context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.resourceId else 0
    }

    /** The colour resource that the theme attribute [attr] refers to. */
    fun resolveAttrColor(attr: Int, context: Context): Int = resolveThemedRes(attr, context)

    /** The same as [resolveAttrColor]. */
    fun getThemeColor(attr: Int, context: Context): Int = resolveThemedRes(attr, context)

    /** The same as [resolveThemedRes]. */
    fun getResourceId(attr: Int, context: Context): Int = resolveThemedRes(attr, context)

    /** The same as [resolveThemedRes]. */
    fun resolveAttr(attr: Int, context: Context): Int = resolveThemedRes(attr, context)

    /** The same as [resolveThemedRes]. */
    fun getResourceIdFromAttr(attr: Int, context: Context): Int = resolveThemedRes(attr, context)

    /** The colour resource that the theme attribute [attr] refers to. */
    fun resolveThemeColor(attr: Int, context: Context): Int = resolveThemedRes(attr, context)

    /** The same as [resolveThemeColor]. */
    fun getThemeColorRes(attr: Int, context: Context): Int = resolveThemedRes(attr, context)

    /** The same as [resolveThemedRes]. */
    fun resolveThemeAttr(attr: Int, context: Context): Int = resolveThemedRes(attr, context)

    /** The same as [resolveThemedRes]. */
    fun getThemeResourceId(attr: Int, context: Context): Int = resolveThemedRes(attr, context)
    fun getResIdFromAttr(attr: Int, context: Context): Int = resolveThemedRes(attr, context)

    /** The same as [resolveThemedRes]. */
    fun getAttrResId(attr: Int, context: Context): Int = resolveThemedRes(attr, context)

    /** The drawable resource that the theme attribute [attr] refers to; 0 when the theme has none. */
    fun getAttrDrawable(attr: Int, context: Context): Int = resolveThemedRes(attr, context)
}
