/*
 * A dialog-styled activity that asks whether to proceed to payment. Cancel only closes it. Submit
 * opens PostConsultationActivity, passes along the session id this dialog was started with, and
 * then closes the dialog.
 */
package com.garmelin.singsys.dow.view.dialog

import android.content.Intent
import android.view.View
import com.garmelin.singsys.dow.base.BaseDialogActivity
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationActivity
import com.rcPatient.R

class NoticeProceedPayDialog : BaseDialogActivity() {

    fun onClickCancel(view: View) {
        if (view.id == R.id.btn_cancel) {
            finish()
        }
    }

    fun onClickSubmit(view: View) {
        if (view.id == R.id.btn_done) {
            val intent = Intent(this, PostConsultationActivity::class.java)
            // With CLEAR_TOP, if PostConsultationActivity is already in the task, the activities
            // above it are removed and that instance receives the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("INTENT_SESSION_ID", getIntent().getStringExtra("INTENT_SESSION_ID"))
            startActivity(intent)
            finish()
            // This is called after finish so that the given enter and exit animations apply to
            // this transition.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_down_dialog)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_notice_proceed_payment
    }

    override fun getCustomTheme(): Int {
        return R.style.Theme_DialogActivity_RC
    }
}
