package com.garmelin.singsys.dow.module.authentication

import com.rcPatient.R

/** The first step: sign in or sign up. */
class LandingFragment : AuthFragment() {

    override fun getLayoutId() = R.layout.fragment_landing

    override fun initView() {
        onClick(R.id.btn_sign_in) { navigateTo(AuthRoute.SIGN_IN) }
        onClick(R.id.btn_sign_up) { navigateTo(AuthRoute.SIGN_UP) }
    }
}
