package com.garmelin.singsys.dow.module.authentication

/** The steps of signing up, signing in and recovering an account that LandingActivity shows. */
enum class AuthRoute {
    LANDING_PAGE, SIGN_IN, SIGN_UP, FORGOT_PASSWORD, SET_PASSWORD, COMPLETE_PROFILE, VERIFY_OTP,
    REGISTERED_ACCOUNT, HOME
}
