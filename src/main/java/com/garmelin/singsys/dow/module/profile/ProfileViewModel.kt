package com.garmelin.singsys.dow.module.profile

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/** The signed-in user's profile and login details, as the server has them. */
class ProfileViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    /** The user as kept on this device (shown until the server answers). */
    fun storedUser(): User = preferencesHelper.getUser()

    /** Loads the user from the server and keeps it on this device; blocking. */
    fun fetchUser(): User = apiRepository.getUserInfo().blockingFirst().data.also { preferencesHelper.saveUser(it) }
}
