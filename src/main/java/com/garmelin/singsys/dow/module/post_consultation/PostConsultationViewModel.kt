package com.garmelin.singsys.dow.module.post_consultation

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.PromoCodeResponse
import com.garmelin.singsys.dow.data.model.SessionForPostConsultationDetail
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.data.request.ApplyPromoRequest
import com.garmelin.singsys.dow.data.request.LogRequest
import com.garmelin.singsys.dow.data.request.PostConsultationDetailInfoRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import javax.inject.Inject

/**
 * The details asked right after a consultation: loads the session, checks and applies a promo
 * code, and submits the delivery address with the applied code. Results arrive on the main thread.
 */
class PostConsultationViewModel @Inject constructor(
    private val apiRepository: ApiRepository
) : BaseViewModel() {

    /** The session as last loaded. */
    val sessionDetail = MutableLiveData<SessionForPostConsultationDetail>()

    /** A code the server knows, not applied yet. */
    val promoCodeResponse = MutableLiveData<PromoCodeResponse>()

    /** The code applied to the session; it goes with the submitted details. */
    val promoCode = MutableLiveData<String>()

    /** Why a code could not be checked or applied. */
    val promoCodeError = MutableLiveData<Throwable>()

    /** The server's answer to the submitted details. */
    val responseBody = MutableLiveData<ResponseBody>()

    /** Why loading the session or submitting the details failed. */
    val error = MutableLiveData<Throwable>()

    fun loadSessionDetail(sessionId: String) {
        request(apiRepository.getPostConsultationSession(sessionId), error) { sessionDetail.postValue(it.data) }
    }

    fun checkPromoCode(code: String) {
        request(apiRepository.checkPromoCode(code.trim()), promoCodeError) { promoCodeResponse.postValue(it) }
    }

    /** Applies [code] to the session; a missing code has nothing to apply. */
    fun applyPromoCode(sessionId: String, code: String?) {
        if (code.isNullOrBlank()) return
        request(apiRepository.applyPromoCode(ApplyPromoRequest(sessionId, code)), promoCodeError) {
            promoCode.postValue(code)
        }
    }

    /** Sends the delivery [address], the applied promo code and whether the diagnosis may be shown. */
    fun submitDetails(sessionId: String, address: Address?, showDiagnosis: Boolean?) {
        val request = PostConsultationDetailInfoRequest(address, promoCode.value, showDiagnosis)
        request(apiRepository.submitPostConsultationDetails(sessionId, request), error) { responseBody.postValue(it) }
    }

    /**
     * Sends [request] to the server's log. It is not tied to the screen, which often closes right
     * after logging, and a log that does not arrive is not the user's concern.
     */
    fun sendLog(request: LogRequest) {
        apiRepository.sendLog(request)
            .subscribeOn(Schedulers.io())
            .subscribe({ it.close() }, { })
    }

    private fun <T> request(call: Observable<T>, failure: MutableLiveData<Throwable>, onResult: (T) -> Unit) {
        loading.value = true
        disposables.add(
            call.subscribeOn(Schedulers.io())
                .doFinally { loading.postValue(false) }
                .subscribe(onResult, { failure.postValue(it) })
        )
    }
}
