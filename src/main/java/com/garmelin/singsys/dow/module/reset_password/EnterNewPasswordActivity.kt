/*
 * Collects and checks a new password, then asks the view model to reset it using the token passed
 * in the INTENT_TOKEN extra. The submit button validates the form first. A reset emission shows a
 * confirmation dialog, and its confirm action returns RESULT_OK and closes the screen.
 * ResetPasswordActivity waits for that result under request code 1.
 */
package com.garmelin.singsys.dow.module.reset_password

import android.app.Activity
import android.widget.Button
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.module.authentication.SetPasswordFragment.Companion.MIN_PASSWORD_LENGTH
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.utils.DialogHelper
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R

class EnterNewPasswordActivity : BaseActivity<ViewDataBinding>() {

    /**
     * Built lazily from viewModelFactory; resetViewModel simply returns it.
     */
    private val viewModel: EnterNewPasswordViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(EnterNewPasswordViewModel::class.java)
    }

    companion object {

        /**
         * Public entry to the private validation, used by the submit listener.
         */
        fun isFormValid(activity: EnterNewPasswordActivity): Boolean {
            return activity.validateInputs()
        }
    }

    /**
     * Checks run in order and stop at the first failure, marking only that input: password length,
     * then retyped length, then equality. For example, two entries that are long enough but
     * different pass both length checks, and the mismatch error goes on passwordInput, not on the
     * retyped field.
     */
    private fun validateInputs(): Boolean {
        val passwordInput = this.findViewById<InputContainer>(R.id.passwordInput)
        if (passwordInput.text.toString().length < MIN_PASSWORD_LENGTH) {
            passwordInput.setErrorState(errorMsg = getString(R.string.password_invalid_8))
            return false
        }

        val retypePasswordInput =
            this.findViewById<InputContainer>(R.id.retypePasswordInput)
        if (retypePasswordInput.text.toString().length < MIN_PASSWORD_LENGTH) {
            retypePasswordInput.setErrorState(errorMsg = getString(R.string.retype_password_invalid))
            return false
        }

        // The two texts are compared with equals directly, not after toString as in the length
        // checks.
        if (passwordInput.text != retypePasswordInput.text) {
            passwordInput.setErrorState(getString(R.string.password_retypepass_invalid))
            return false
        }

        return true
    }

    private fun setupSubmitButton() {
        findViewById<Button>(R.id.submitButton).setOnClickListener {
            if (isFormValid(this)) {
                // If the token is missing, the click does nothing and no error is shown.
                val token = intent.getStringExtra("INTENT_TOKEN")
                if (token != null) {
                    val password = findViewById<InputContainer>(R.id.passwordInput).text
                    resetViewModel.resetPassword(token = token, newPassword = password)
                }
            }
        }
    }

    override fun getSetViewModel(): BaseViewModel = resetViewModel

    override fun getLayoutId(): Int = R.layout.activity_enter_new_password

    override fun setDataBinding(): Boolean = false

    val resetViewModel: EnterNewPasswordViewModel
        get() = viewModel

    override fun initView() {
        setScreenTitle(R.string.enter_new_pass_title)
        showToolbar()
        setupSubmitButton()
        observeResetResult()
    }

    fun observeResetResult() {
        // Every emission shows the dialog, whatever the emitted value.
        resetViewModel.passwordResetResult.observe(this, {
            DialogHelper.createMessageDialog(this, getString(R.string.success_reset_pass_message)) {
                onConfirm {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }.show()
        })
    }

}
