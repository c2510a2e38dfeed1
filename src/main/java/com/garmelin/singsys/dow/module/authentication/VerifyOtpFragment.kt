/*
 * Shows where the code went, sends the typed code to AuthViewModel.verifyOtp and moves to
 * SET_PASSWORD on success. Resending calls resendOtp, which repeats the sign-up or reset request
 * chosen by the view model's purpose.
 */
package com.garmelin.singsys.dow.module.authentication

import android.widget.TextView
import com.garmelin.singsys.dow.view.input_otp.PasswordView
import com.rcPatient.R

/** Checks the code sent for the sign-up or the new password; the password step follows. */
class VerifyOtpFragment : AuthFragment() {

    override fun getLayoutId() = R.layout.fragment_verify_otp

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_message).text = getString(R.string.auth_otp_sent_to, viewModel.userUniqueId)
        val otpView = requireView().findViewById<PasswordView>(R.id.otp_view)
        onClick(R.id.btn_verify) {
            val code = otpView.password
            if (code.isNullOrEmpty()) showError(getString(R.string.otp_msg_error_input_otp))
            else request({ viewModel.verifyOtp(code) }) { navigateTo(AuthRoute.SET_PASSWORD) }
        }
        onClick(R.id.btn_resend) {
            // After a successful resend, the typed digits are cleared and the message line
            // switches to the resend notice.
            request({ viewModel.resendOtp() }) {
                otpView.clearInput()
                requireView().findViewById<TextView>(R.id.tv_message).text = getString(R.string.dlg_msg_notice_resend_otp_success)
            }
        }
    }
}
