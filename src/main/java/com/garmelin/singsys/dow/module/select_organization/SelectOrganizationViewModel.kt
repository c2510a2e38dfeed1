package com.garmelin.singsys.dow.module.select_organization

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.OrganizationRC
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/** The organisations of the signed-in user, and the one they work under. */
class SelectOrganizationViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private val organizations = MutableLiveData<List<OrganizationRC>>()

    fun getOrganizations(): List<OrganizationRC> = organizations.value ?: emptyList()

    fun getOrganizationsLiveData(): LiveData<List<OrganizationRC>> = organizations

    fun loadOrganizations() = execute(apiRepository.getOrganizations()) { organizations.value = it.data ?: emptyList() }

    /** Keeps [organization]'s code with the signed-in user; none keeps the one they have. */
    fun saveSelectedOrganization(organization: OrganizationRC?) {
        val code = organization?.rmgCode ?: return
        preferencesHelper.saveUser(preferencesHelper.getUser().apply { rmgCodeSeagate = code })
    }
}
