package com.garmelin.singsys.dow.module.rmg_doctor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The user's e-membership card: the user (stored one first, then as the server has it) and the
 * app's stored settings, where the visit price is.
 */
class RMGDoctorViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private val userData = MutableLiveData<User>(preferencesHelper.getUser())

    fun getUserData(): LiveData<User> = userData

    fun getConfigStore(): PreferencesHelper = preferencesHelper

    /** Loads the user from the server and keeps it; a failure leaves the stored one. */
    fun loadData() {
        disposables.add(
            apiRepository.getUserInfo()
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    preferencesHelper.saveUser(response.data)
                    userData.postValue(response.data)
                }, { })
        )
    }
}
