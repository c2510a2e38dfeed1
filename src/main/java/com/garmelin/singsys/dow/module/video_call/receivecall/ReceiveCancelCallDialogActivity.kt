/*
 * Shows a teleconsultation reminder as a dialog-style activity pinned to the bottom of the screen,
 * with a transparent window and nothing dimmed behind it. Confirming the reminder finishes the
 * activity. Errors reported through the base class's showErrorDialog open an error dialog, and
 * dismissing that dialog also finishes the activity. The back key is ignored, so only these two
 * dialogs can close the screen.
 */
package com.garmelin.singsys.dow.module.video_call.receivecall

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R

class ReceiveCancelCallDialogActivity : BaseActivity<ViewDataBinding>() {

    /**
     * Built lazily through the base class's viewModelFactory and handed to the base class through
     * getSetViewModel.
     */
    private val viewModel: ReceiveCallViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[ReceiveCallViewModel::class.java]
    }

    override fun getCustomTheme(): Int = R.style.Theme_DialogActivity_RC

    override fun setDataBinding(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_cancel_call_dialog

    override fun getSetViewModel(): BaseViewModel? = viewModel

    override fun initView() {
        DialogUtils.setupDialogWindow(this)
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.windowAnimations = R.style.DialogAnimation
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog at full brightness, which
        // the transparent background below relies on.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        supportActionBar?.hide()

        DialogUtils
            .showDialog(this, getString(R.string.videocall_reminder_teleconsultation_notification)) {
                onConfirm {
                    finish()
                }
            }.show()
    }

    override fun showErrorDialog(message: String) {
        DialogUtils
            .createErrorDialog(this, message) {
                onDismiss {
                    finish()
                }
            }.show()
    }

    /**
     * Left empty so the back key does nothing, forcing the user to confirm or dismiss a dialog.
     */
    override fun onBackPressed() {}
}
