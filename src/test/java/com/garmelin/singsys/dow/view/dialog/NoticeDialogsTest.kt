/*
 * Checks the two notice dialogs, both of which are activities. The proceed notice is opened from
 * the intent that DialogUtils.showPaymentProceedDialog starts on a plain host activity, so the
 * session id travels in the same extras the app uses. Done then opens the post-consultation screen
 * for that session and closes the notice. Cancel on the proceed notice, and done on the waiting
 * notice, only close.
 */
package com.garmelin.singsys.dow.view.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationActivity
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoticeDialogsTest {

    @Test
    fun theProceedNoticeLeadsToThePaymentOfTheSession() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DialogUtils.showPaymentProceedDialog(host, "session-1")
        val notice = Robolectric.buildActivity(NoticeProceedPayDialog::class.java,
            shadowOf(host).nextStartedActivity).setup().get()

        notice.findViewById<View>(R.id.btn_done).performClick()

        val next = shadowOf(notice).nextStartedActivity
        assertEquals(PostConsultationActivity::class.java.name, next.component?.className)
        assertEquals("session-1", next.getStringExtra("INTENT_SESSION_ID"))
        assertTrue(notice.isFinishing)
    }

    @Test
    fun cancelAndTheWaitingNoticeOnlyClose() {
        // Built directly with the session extra, so cancel is checked while a session is present
        // and must still start nothing.
        val notice = Robolectric.buildActivity(NoticeProceedPayDialog::class.java,
            Intent().putExtra("INTENT_SESSION_ID", "session-1")).setup().get()
        notice.findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(notice.isFinishing)
        assertNull(shadowOf(notice).nextStartedActivity)

        val waiting = Robolectric.buildActivity(WaitingConsultationDialog::class.java).setup().get()
        waiting.findViewById<View>(R.id.btn_done).performClick()
        assertTrue(waiting.isFinishing)
    }
}
