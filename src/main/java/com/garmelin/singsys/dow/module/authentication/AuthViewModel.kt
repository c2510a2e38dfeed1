package com.garmelin.singsys.dow.module.authentication

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.EmailSignupRequest
import com.garmelin.singsys.dow.data.model.OtpRequestForPhoneOrEmail
import com.garmelin.singsys.dow.data.model.PhoneSignupRequest
import com.garmelin.singsys.dow.data.model.ResetPasswordWithOtpRequest
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.data.model.VerifyOtpRequest
import com.garmelin.singsys.dow.data.model.VerifyOtpResponse
import com.garmelin.singsys.dow.data.request.LoginWithPasswordRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/**
 * The state of LandingActivity's steps: whose account (an e-mail address or a phone number) is
 * being signed up or recovered, its verified code and chosen password. The requests block; the
 * fragments run them through BaseActivity.consumeResponse. A sign-in keeps the token and the user.
 */
class AuthViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    enum class Purpose { SIGN_UP, RESET_PASSWORD }

    /** The e-mail address or phone number of the account being signed up or recovered. */
    var userUniqueId: String = ""
        private set

    var purpose = Purpose.SIGN_UP
        private set

    private var otp = ""
    private var password = ""

    /** Back at sign-in or sign-up, a half-done sign-up or reset starts over. */
    fun onAuthScreenShown() {
        otp = ""
        password = ""
    }

    /** Sends a sign-up code to [id]; fails (409) when it has an account already. */
    fun requestSignUpOtp(id: String) {
        if (isEmail(id)) apiRepository.requestEmailSignUpOtp(id).blockingFirst()
        else apiRepository.requestPhoneSignUpOtp(id).blockingFirst()
        userUniqueId = id
        purpose = Purpose.SIGN_UP
    }

    /** Sends a code for a new password to the account [id]. */
    fun requestPasswordOtp(id: String) {
        apiRepository.requestPasswordOtp(OtpRequestForPhoneOrEmail(id)).blockingFirst()
        userUniqueId = id
        purpose = Purpose.RESET_PASSWORD
    }

    /** Sends the code of the current step again. */
    fun resendOtp() = when (purpose) {
        Purpose.SIGN_UP -> requestSignUpOtp(userUniqueId)
        Purpose.RESET_PASSWORD -> requestPasswordOtp(userUniqueId)
    }

    fun verifyOtp(code: String) {
        apiRepository.verifyOtp(VerifyOtpRequest(userUniqueId, code)).blockingFirst()
        otp = code
    }

    /** A new account's password, sent with the profile. */
    fun keepPassword(newPassword: String) {
        password = newPassword
    }

    /** Sets the recovered account's password with the verified code, and signs in. */
    fun resetPassword(newPassword: String): User? = signedIn(
        apiRepository.resetPasswordWithOtp(ResetPasswordWithOtpRequest(userUniqueId, otp, newPassword)).blockingFirst()
    )

    /** Creates the account with its verified code, password and [name], and signs in. */
    fun completeProfile(name: String): User? = signedIn(
        if (isEmail(userUniqueId)) apiRepository.signUpWithEmail(EmailSignupRequest(userUniqueId, password, name, otp)).blockingFirst()
        else apiRepository.signUpWithPhone(PhoneSignupRequest(userUniqueId, password, name, otp)).blockingFirst()
    )

    fun signIn(id: String, password: String): User? =
        signedIn(apiRepository.loginWithPassword(LoginWithPasswordRequest(id, password)).blockingFirst()
            .let { VerifyOtpResponse(it.token, false, it.data) })

    private fun signedIn(response: VerifyOtpResponse): User? {
        preferencesHelper.saveAuthToken(response.token)
        preferencesHelper.saveUser(response.data)
        return response.data
    }

    companion object {
        fun isEmail(id: String) = id.contains('@')
    }
}
