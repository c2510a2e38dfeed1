package com.garmelin.singsys.dow.view.dialog.rating_queue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.request.RatingQueueRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** The patient's rating of a finished clinic visit (a queue number). */
class RatingViewModel @Inject constructor(
    private val apiRepository: ApiRepository
) : BaseViewModel() {

    private val submitResponse = MutableLiveData<Boolean>()
    private val errorResponse = MutableLiveData<Throwable>()

    fun submitResponse(): LiveData<Boolean> = submitResponse

    fun errorResponse(): LiveData<Throwable> = errorResponse

    /** Rates the visit of queue number [queueId] with [rating] stars and the patient's [comment]. */
    fun submitRating(queueId: String, rating: Int, comment: String) {
        loading.value = true
        disposables.add(
            apiRepository.rateQueue(queueId, RatingQueueRequest(rating, comment))
                .subscribeOn(Schedulers.io())
                .doFinally { loading.postValue(false) }
                .subscribe({ it.close(); submitResponse.postValue(true) }, { errorResponse.postValue(it) })
        )
    }
}
