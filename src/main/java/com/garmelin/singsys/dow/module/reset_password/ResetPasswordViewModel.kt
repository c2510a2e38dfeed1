package com.garmelin.singsys.dow.module.reset_password

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.request.ForgotPasswordRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/** Asks the server for a password reset of an e-mail address. */
class ResetPasswordViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    /** The token of the reset the server started; its code went to the e-mail address. */
    val resetToken = MutableLiveData<String>()

    fun requestReset(email: String) = execute(apiRepository.forgotPassword(ForgotPasswordRequest(email))) {
        it.data?.token?.let { token -> resetToken.value = token }
    }
}
