package com.garmelin.singsys.dow.view.dialog.rating_call

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.data.request.LogData
import com.garmelin.singsys.dow.data.request.LogRefType
import com.garmelin.singsys.dow.data.request.LogRequest
import com.garmelin.singsys.dow.data.request.LogSubject
import com.garmelin.singsys.dow.data.request.RatingCallRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The patient's rating of the doctor after a call. Results arrive on the main thread.
 */
class RatingViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    /** The server's answer to a rating, as its text. */
    val ratingResult = MutableLiveData<String>()

    val ratingError = MutableLiveData<Throwable>()

    /** Rates doctor [doctorId] for session [sessionId] with [rating] stars and the patient's [review]. */
    fun submitRating(doctorId: String, sessionId: String, rating: Int, review: String) {
        val request = RatingCallRequest(
            ratingType = RATING_TYPE_DOCTOR,
            rater = preferencesHelper.getUser()._id,
            ratee = doctorId,
            session = sessionId,
            rating = rating,
            comments = review
        )
        loading.value = true
        disposables.add(
            apiRepository.rateCall(request)
                .map { body -> body.use { it.string() } }
                .subscribeOn(Schedulers.io())
                .doFinally { loading.postValue(false) }
                .subscribe({ ratingResult.postValue(it) }, { ratingError.postValue(it) })
        )
    }

    /**
     * Writes the outcome of a rating to the server's log for session [sessionId]. The dialog closes
     * right after, so the request is not tied to it.
     */
    fun logRatingResult(passed: Boolean, message: String?, sessionId: String, action: LogAction, result: Any?) {
        val request = LogRequest(
            LogData(passed, action.value, LogSubject.PATIENT.value, message, result),
            sessionId,
            LogRefType.SESSION.value
        )
        apiRepository.sendLog(request)
            .subscribeOn(Schedulers.io())
            .subscribe({ it.close() }, { })
    }

    companion object {
        /** The patient rates the doctor who took the call. */
        const val RATING_TYPE_DOCTOR = "doctor"
    }
}
