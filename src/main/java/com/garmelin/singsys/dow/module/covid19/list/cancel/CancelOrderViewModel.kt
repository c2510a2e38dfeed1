package com.garmelin.singsys.dow.module.covid19.list.cancel

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.DataResponse
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/** Cancelling the COVID-19 test order [orderId] for the reason picked. */
class CancelOrderViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    var orderId: String = ""

    val selectedReason = MutableLiveData<String>()

    /** Asks the server to cancel the order, with [remark]; the answer says whether it did. */
    fun submitCancel(remark: String): DataResponse<Any> =
        apiRepository.cancelCovid19Order(orderId, selectedReason.value, remark).blockingFirst()
}
