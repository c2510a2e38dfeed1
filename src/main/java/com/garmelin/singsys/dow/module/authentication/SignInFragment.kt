/*
 * Reads the id and password from the form and checks that neither is empty. It then runs
 * AuthViewModel.signIn through AuthFragment.request and goes home on success; two links lead to
 * password recovery and sign-up.
 */
package com.garmelin.singsys.dow.module.authentication

import android.widget.EditText
import com.rcPatient.R

/** Signs in with an e-mail address or phone number and the password; then home. */
class SignInFragment : AuthFragment() {

    override fun getLayoutId() = R.layout.fragment_sign_in

    override fun initView() {
        // RegisteredAccountFragment passes its id here under EXTRA_USER_ID, so the field comes
        // filled in.
        arguments?.getString(EXTRA_USER_ID)?.let { requireView().findViewById<EditText>(R.id.edt_user_id).setText(it) }
        onClick(R.id.btn_sign_in) { signIn() }
        onClick(R.id.tv_forgot_password) { navigateTo(AuthRoute.FORGOT_PASSWORD) }
        onClick(R.id.tv_sign_up) { navigateTo(AuthRoute.SIGN_UP) }
    }

    private fun signIn() {
        val id = text(R.id.edt_user_id)
        val password = text(R.id.edt_password)
        when {
            id.isEmpty() -> showError(getString(R.string.auth_error_empty_user_id))
            password.isEmpty() -> showError(getString(R.string.auth_error_empty_password))
            else -> request({ viewModel.signIn(id, password) }) { navigateTo(AuthRoute.HOME) }
        }
    }
}
