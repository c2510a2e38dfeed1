/*
 * Models one notification entry. Its derived properties pick an icon theme attribute from the type
 * and read flag, and take a session id from the link. getRealImageRes turns that attribute into a
 * usable resource.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.garmelin.singsys.dow.module.notification.NotificationType
import com.rcPatient.R

data class Notification(
    var _id: String,
    var text: String?,
    var user: String?,
    var read: Boolean,
    var ntype: String?,
    var link: String?,
    var createdAt: String?,
    var modifiedAt: String?,
    var subjectId: String?
) {
    /**
     * Yields a theme attribute, not a drawable. The type picks the icon family, and unread shows
     * blue while read shows gray. Null or unknown types use the no-type icons, and the setter
     * ignores values.
     */
    var imageRes: Int
        get() = when {
            ntype in setOf(
                NotificationType.CONSULTATION.value,
                NotificationType.ECONSULTATION.value,
                NotificationType.ECONSULT.value
            ) -> if (!read) R.attr.ic_notification_appointment_blue else R.attr.ic_notification_appointment_gray
            ntype == NotificationType.ACKNOWLEDGEMENT.value -> if (!read) R.attr.ic_notification_delivery_blue else R.attr.ic_notification_delivery_gray
            ntype == NotificationType.SETTLEMENT.value -> if (!read) R.attr.ic_notification_payment_blue else R.attr.ic_notification_payment_gray
            ntype in setOf(
                NotificationType.COVID19TEST.value
            ) -> if (!read) R.attr.ic_notification_covid19_test_blue else R.attr.ic_notification_covid19_test_gray
            else -> {
                if (!read) R.attr.ic_notification_notype_blue else R.attr.ic_notification_notype_gray
            }
        }
        set(value) {}
    var sessionId: String?
        get() =
            if (link != null) {
                // Drops the last path segment, so "a/b/c" gives "a/b"; a link with no slash comes
                // back whole.
                link!!.substringBeforeLast("/")
            } else null
        set(value) {}

    /**
     * Resolves the imageRes attribute against this context's theme, so the result follows the
     * active theme.
     */
    fun getRealImageRes(context: Context): Int {
        return ThemeUtils.resolveThemedRes(imageRes, context)
    }
}
