package com.garmelin.singsys.dow.module.covid19.list

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Covid19TestReceipt
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/** The signed-in user's COVID-19 test orders, for the "my tests" screen. */
class TestListViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    val orders = MutableLiveData<List<Covid19TestReceipt>>()

    /** Blocking: fetches the orders, keeps them in [orders] and returns them. */
    fun fetchOrders(): List<Covid19TestReceipt> =
        (apiRepository.getCovid19Orders().blockingFirst().data ?: emptyList()).also { orders.postValue(it) }
}
