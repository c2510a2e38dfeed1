package com.garmelin.singsys.dow.module.reset_password

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.request.ResetPasswordRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/** Sets the new password of a verified password reset. */
class EnterNewPasswordViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    /** Set once the server has taken the new password. */
    val passwordResetResult = MutableLiveData<Boolean>()

    fun resetPassword(token: String, newPassword: String) =
        execute(apiRepository.resetPassword(ResetPasswordRequest(token, newPassword))) { passwordResetResult.value = true }
}
