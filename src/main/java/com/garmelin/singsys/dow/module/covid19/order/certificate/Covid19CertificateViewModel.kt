/*
 * Loads the certificates of one test order, keeps as offered only those without certificate info,
 * and places a single order for the ones the user picked. orderId must be set before either call.
 * Both calls block, and the offered list is posted, so they can run off the main thread.
 */
package com.garmelin.singsys.dow.module.covid19.order.certificate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Covid19Certification
import com.garmelin.singsys.dow.data.model.Covid19OrderResponse
import com.garmelin.singsys.dow.data.model.PlaceCovid19OrderRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/**
 * Buying certificates of the test [orderId]: those not bought yet ([certifications]) and those
 * picked ([mutableCertifications]), ordered together.
 */
class Covid19CertificateViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    var orderId: String = ""

    private val offered = MutableLiveData<List<Covid19Certification>>()
    val certifications: LiveData<List<Covid19Certification>> = offered

    /** The certificates picked. */
    val mutableCertifications = MutableLiveData<List<Covid19Certification>>(emptyList())

    /**
     * A null data list counts as empty. The filtered list is returned directly, and postValue
     * hands the same list to observers later on the main thread.
     */
    fun loadCertificates(): List<Covid19Certification> =
        apiRepository.getCovid19Certifications(orderId).blockingFirst().data.orEmpty()
            .filter { it.certInfo == null }
            .also { offered.postValue(it) }

    /** Orders the picked certificates; null when none is picked. */
    fun createOrder(): Covid19OrderResponse? {
        // An unset or empty pick list returns null without calling the server.
        val picked = mutableCertifications.value.orEmpty().takeIf { it.isNotEmpty() } ?: return null
        return apiRepository.placeCertificationOrder(PlaceCovid19OrderRequest.createCertificationRequest(orderId, picked))
            .blockingFirst().data
    }
}
