/*
 * A dialog-styled activity that shows the waiting-consultation notice from its layout; its done
 * handler closes it whichever view was clicked.
 */
package com.garmelin.singsys.dow.view.dialog

import android.view.View
import com.garmelin.singsys.dow.base.BaseDialogActivity
import com.rcPatient.R

class WaitingConsultationDialog: BaseDialogActivity() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_notice_waiting_consultation
    }

    fun onClickDone(view: View) {
        finish()
    }

    override fun getCustomTheme(): Int {
        return R.style.Theme_DialogActivity_RC
    }
}
