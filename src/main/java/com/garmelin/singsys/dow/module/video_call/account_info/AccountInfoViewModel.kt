package com.garmelin.singsys.dow.module.video_call.account_info

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.data.request.ClinicRecordRequest
import com.garmelin.singsys.dow.data.request.UserUpdateRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/**
 * What the patient gives before a teleconsult: their personal details and their health
 * particulars. Both calls block (the screens run them through consumeResponse).
 */
class AccountInfoViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    fun getUser(): User = preferencesHelper.getUser()

    /** Sends the profile; once the server has it, the details are kept here too and returned. */
    fun updateProfile(request: UserUpdateRequest): User {
        apiRepository.updateUser(request).blockingFirst()
        return preferencesHelper.getUser().apply {
            request.dob?.let { dob = it }
            request.gender?.let { gender = it }
            request.nationality?.let { nationality = it }
            request.idType?.let { idType = it }
            request.idNum?.let { idNum = it }
            request.email?.let { email = it }
            request.address?.let { address = it }
        }.also { preferencesHelper.saveUser(it) }
    }

    /** Sends the health particulars; the patient then skips their page in later teleconsults. */
    fun saveHealthParticulars(request: ClinicRecordRequest) {
        apiRepository.saveClinicalRecord(request).blockingFirst()
        preferencesHelper.addHealthParticularUserId(request.patient._id)
    }
}
