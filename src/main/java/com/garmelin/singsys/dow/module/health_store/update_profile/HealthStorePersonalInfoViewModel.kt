package com.garmelin.singsys.dow.module.health_store.update_profile

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.data.request.UserUpdateRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/** The signed-in user's details that the health store uses; its members block until the server answers. */
class HealthStorePersonalInfoViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    fun loadUser(): User? = apiRepository.getUserInfo().blockingFirst().data

    /** Saves the details and gives the user as the server now holds them. */
    fun save(name: String, email: String, phone: String, street: String, postalCode: String): User? {
        // A user the server sent without an address has none here either.
        val current: Address? = preferencesHelper.getUser().address
        val address = current?.copy(street = street, postal = postalCode) ?: Address(street = street, postal = postalCode)
        return apiRepository.updateUser(UserUpdateRequest(name = name, email = email, contact = phone, address = address))
            .blockingFirst().data.also { preferencesHelper.saveUser(it) }
    }
}
