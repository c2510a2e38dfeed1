package com.garmelin.singsys.dow.module.verify_phone_number

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.request.ForgotPasswordRequest
import com.garmelin.singsys.dow.data.request.ResendVerifyPinRequest
import com.garmelin.singsys.dow.data.request.RmgOTPRequest
import com.garmelin.singsys.dow.data.request.TwoFARequest
import com.garmelin.singsys.dow.data.request.VerifyPinRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/**
 * Checks and resends the codes of the four verifications: a password reset's code (by its reset
 * token), the phone number's code, the two-step verification's code and an RMG patient's code.
 */
class VerifyPhoneNumberViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private val otpVerified = MutableLiveData<Boolean>()
    private val otpResent = MutableLiveData<String>()
    private val codeResent = MutableLiveData<Boolean>()
    private val twoFACodeResent = MutableLiveData<Boolean>()
    private val requiredCodeResent = MutableLiveData<Boolean>()
    private val codeVerified = MutableLiveData<Boolean>()
    private val codeConfirmed = MutableLiveData<Boolean>()

    fun otpVerified(): LiveData<Boolean> = otpVerified

    /** The reset token of each resent reset code. */
    fun otpResent(): LiveData<String> = otpResent

    fun codeResent(): LiveData<Boolean> = codeResent

    fun twoFACodeResent(): LiveData<Boolean> = twoFACodeResent

    fun requiredCodeResent(): LiveData<Boolean> = requiredCodeResent

    fun codeVerified(): LiveData<Boolean> = codeVerified

    fun codeConfirmed(): LiveData<Boolean> = codeConfirmed

    /** The code of the password reset [token]. */
    fun verifyOtp(token: String, otp: String) =
        execute(apiRepository.verifyResetPin(VerifyPinRequest(token, otp))) { otpVerified.value = true }

    /** Sends the reset code for [email] again. */
    fun resendOtp(email: String) = execute(apiRepository.forgotPassword(ForgotPasswordRequest(email))) {
        it.data?.token?.let { token -> otpResent.value = token }
    }

    /** The phone number's code; [token] is the sign-in it verifies, else the signed-in user's. */
    fun verifyCodeWithToken(token: String?, pin: String) =
        execute(apiRepository.verifyPhonePin(VerifyPinRequest(token, pin))) {
            preferencesHelper.saveUser(preferencesHelper.getUser().apply { pinVerified = true })
            codeVerified.value = true
        }

    fun resendVerificationCode() =
        execute(apiRepository.resendPhoneVerificationCode(ResendVerifyPinRequest(null))) { codeResent.value = true }

    /** The two-step verification's code. */
    fun verifyCode(otp: String) = execute(apiRepository.verifyTwoFACode(TwoFARequest(otp))) { codeVerified.value = true }

    fun resendCode() = execute(apiRepository.resendTwoFACode()) { twoFACodeResent.value = true }

    /** The RMG patient's code; the patient is verified again unless the server says it expired. */
    fun confirmCode(otp: String) = execute(apiRepository.verifyRmgOtp(RmgOTPRequest(otp))) {
        if (it.data?.isExpired == true) requestError.value = IllegalStateException(it.data.message ?: it.message)
        else codeConfirmed.value = true
    }

    fun resendConfirmationCode() = execute(apiRepository.resendRmgOtp()) { requiredCodeResent.value = true }
}
