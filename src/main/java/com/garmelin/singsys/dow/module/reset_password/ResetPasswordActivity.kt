/*
 * Runs the first step of password recovery. A valid email is sent to the view model, and each
 * reset token it emits starts phone verification with the token, the email and type 0. When
 * verification returns OK, the current token is passed to EnterNewPasswordActivity. When that
 * screen returns OK, this one passes RESULT_OK to its own caller and finishes. Errors appear
 * inline under the email field rather than in a dialog.
 */
package com.garmelin.singsys.dow.module.reset_password

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.module.verify_phone_number.VerifyPhoneNumberActivity
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R

class ResetPasswordActivity : BaseActivity<ViewDataBinding>() {

    private val viewModel: ResetPasswordViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ResetPasswordViewModel::class.java)
    }

    override fun getSetViewModel(): BaseViewModel = resetPasswordViewModel

    override fun getLayoutId(): Int = R.layout.activity_reset_password

    override fun setDataBinding(): Boolean = false

    val resetPasswordViewModel: ResetPasswordViewModel
        get() = viewModel

    override fun ignoreSessionExpired() = true

    override fun initView() {
        setScreenTitle(getString(R.string.reset_password_title))
        observeResetToken()
    }

    fun observeResetToken() {
        resetPasswordViewModel.resetToken.observe(this, {
            val data = Bundle().apply {
                putString("INTENT_TOKEN", it)
                // The email is read from the field when the token arrives, not when the request
                // was made.
                putString("INTENT_EMAIL", findViewById<InputContainer>(R.id.emailInput).text)
                putInt("INTENT_TYPE", 0)
            }
            startActivityForResult(
                VerifyPhoneNumberActivity::class.java,
                bundle = data,
                requestCode = 0
            )
        })
    }

    // Request code 0: phone verification, request code 1: new password entry
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results from either request fall through and leave the user on this
        // screen.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The token is read from the LiveData's current value rather than the returned Intent,
            // so a null value here skips the new-password step without any message.
            val resetPassToken = resetPasswordViewModel.resetToken.value
            if (resetPassToken != null) {
                val bundle = Bundle()
                bundle.putString("INTENT_TOKEN", resetPassToken)
                startActivityForResult(
                    EnterNewPasswordActivity::class.java,
                    bundle,
                    1
                )
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    fun onClickResetPassword(v: View) {
        // Hiding tvError first clears the message from the previous failure before a new attempt.
        findViewById<TextView>(R.id.tvError).visibility = View.GONE

        val emailInput = findViewById<InputContainer>(R.id.emailInput)
        if (emailInput.isTextValid()) {
            resetPasswordViewModel.requestReset(email = emailInput.text)
        } else {
            showErrorDialog(message = getString(R.string.dlg_msg_error_invalid_email))
        }
    }

    override fun showErrorDialog(message: String) {
        // Any message passed here, including the invalid-email one above, is written to tvError
        // after the email input is put into its error state with that view.
        findViewById<InputContainer>(R.id.emailInput).setErrorState(findViewById<TextView>(R.id.tvError))
        findViewById<TextView>(R.id.tvError).text = message
    }

    override fun getCustomTheme(): Int = R.style.AppTheme_DrWorld
}
