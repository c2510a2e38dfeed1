/*
 * Checks ChangePasswordActivity against the fake server. submit fills the current, new and retyped
 * passwords into their InputContainers, taps submit and idles. The success test then waits for the
 * screen to finish and finds the new password stored. The other test shows that a mismatched
 * retype raises no dialog, and that a wrong current password raises an AlertDialog and keeps the
 * screen open, with the old password kept both times.
 */
package com.garmelin.singsys.dow.module.change_password

import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog

/** Changing the password: the server checks the current one before it takes the new one. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    /**
     * Fills all three fields before the click, because the activity reads them together on submit;
     * patient.idle() then lets the click's work run.
     */
    private fun ChangePasswordActivity.submit(current: String, new: String, again: String) {
        findViewById<InputContainer>(R.id.etCurrentPassword).setText(current)
        findViewById<InputContainer>(R.id.etNewPassword).setText(new)
        findViewById<InputContainer>(R.id.etReEnterPassword).setText(again)
        findViewById<android.view.View>(R.id.submitChangePassswordButton).performClick()
        patient.idle()
    }

    @Test
    fun theNewPasswordReplacesTheOldOneAndTheScreenCloses() {
        patient.server.setPassword(patient.userId, "oldpass123")
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        activity.submit("oldpass123", "newpass456", "newpass456")
        patient.waitUntil { activity.isFinishing }
        assertTrue(patient.server.passwordMatches(patient.userId, "newpass456"))
    }

    @Test
    fun aWrongCurrentPasswordOrAMismatchChangesNothing() {
        patient.server.setPassword(patient.userId, "oldpass123")
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        activity.submit("oldpass123", "newpass456", "newpass457")
        // A retype that differs from the new password is refused without any dialog, and the
        // server still holds the old password.
        assertTrue(ShadowDialog.getLatestDialog() == null)
        assertTrue(patient.server.passwordMatches(patient.userId, "oldpass123"))

        activity.submit("wrongpass1", "newpass456", "newpass456")
        // The wrong current password gets as far as the server, whose refusal shows an
        // AlertDialog; the test waits for it because it appears only after the reply.
        patient.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertFalse(activity.isFinishing)
        assertTrue(patient.server.passwordMatches(patient.userId, "oldpass123"))
    }
}
