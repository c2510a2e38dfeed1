package com.garmelin.singsys.dow.module.authentication

import android.os.Bundle
import com.garmelin.singsys.dow.network.error.HttpApiError
import com.rcPatient.R

/**
 * Starts a sign-up with an e-mail address or phone number: a code goes there and the code step
 * follows; an address that has an account already leads to the registered-account step.
 */
class SignUpFragment : AuthFragment() {

    override fun getLayoutId() = R.layout.fragment_sign_up

    override fun initView() {
        onClick(R.id.btn_continue) { signUp() }
        onClick(R.id.tv_sign_in) { navigateTo(AuthRoute.SIGN_IN) }
    }

    private fun signUp() {
        val id = text(R.id.edt_user_id)
        if (id.isEmpty()) {
            showError(getString(R.string.auth_error_empty_user_id))
            return
        }
        hideError()
        baseActivity.consumeResponse(onNext = { viewModel.requestSignUpOtp(id) },
            onReceived = { navigateTo(AuthRoute.VERIFY_OTP) },
            errorBlock = { error ->
                if (error is HttpApiError && error.code == 409) {
                    navigateTo(AuthRoute.REGISTERED_ACCOUNT, Bundle().apply { putString(EXTRA_USER_ID, id) })
                } else showError(baseActivity.getErrorMessage(error))
            })
    }
}
