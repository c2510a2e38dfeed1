package com.garmelin.singsys.dow.module.authentication

import android.os.Bundle
import android.widget.TextView
import com.rcPatient.R

/** The sign-up's e-mail address or phone number has an account: sign in to it, or recover it. */
class RegisteredAccountFragment : AuthFragment() {

    override fun getLayoutId() = R.layout.fragment_registered_account

    override fun initView() {
        val id = arguments?.getString(EXTRA_USER_ID) ?: ""
        requireView().findViewById<TextView>(R.id.tv_message).text = getString(R.string.auth_registered_account, id)
        onClick(R.id.btn_sign_in) { navigateTo(AuthRoute.SIGN_IN, Bundle().apply { putString(EXTRA_USER_ID, id) }) }
        onClick(R.id.btn_forgot_password) { navigateTo(AuthRoute.FORGOT_PASSWORD, Bundle().apply { putString(EXTRA_USER_ID, id) }) }
    }
}
