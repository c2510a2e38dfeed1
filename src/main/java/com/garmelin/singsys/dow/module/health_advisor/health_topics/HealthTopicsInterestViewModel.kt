package com.garmelin.singsys.dow.module.health_advisor.health_topics

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.AuthResponse
import com.garmelin.singsys.dow.data.model.HealthTopic
import com.garmelin.singsys.dow.data.model.HealthTopicResponse
import com.garmelin.singsys.dow.data.model.UserInformationResponse
import com.garmelin.singsys.dow.data.request.HealthTopicRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The signed-in user's topics of interest: every topic, checked when the user follows it; saving
 * sends the checked ones, cancelling puts the checks back as saved.
 */
class HealthTopicsInterestViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    /** The topics as last loaded or reset. */
    val topics = MutableLiveData<List<HealthTopic>>()

    /** The server's answer to a save, with the user as saved. */
    val saveResult = MutableLiveData<AuthResponse>()

    /** Every topic shown, each checked when followed. */
    var selectedTopics: List<HealthTopic> = emptyList()
        private set

    /** The ids of the topics the user follows at the server. */
    private var followed: Set<String> = emptySet()

    /** Loads the topics and the user's own, and checks those the user follows. */
    fun loadTopics() {
        val both = Observable.zip(apiRepository.getHealthTopics(), apiRepository.getUserInfo(),
            BiFunction { topicResponse: HealthTopicResponse, userResponse: UserInformationResponse -> topicResponse to userResponse })
        request(both) { (topicResponse, userResponse) ->
            followed = userResponse.data.healthTopics.orEmpty().toSet()
            preferencesHelper.saveUser(userResponse.data)
            selectedTopics = topicResponse.data.filter { it.isHidden != true }
            resetChecks()
            topics.postValue(selectedTopics)
        }
    }

    /** Saves the checked topics as the ones the user follows. */
    fun onSaveClicked() {
        val ids = selectedTopics.filter { it.check.get() }.map { it._id }
        request(apiRepository.updateHealthTopics(HealthTopicRequest(ids))) { response ->
            followed = ids.toSet()
            response.data?.let { preferencesHelper.saveUser(it) }
            saveResult.postValue(response)
        }
    }

    /** Puts the checks back to the topics the user follows. */
    fun onCancelClicked() {
        resetChecks()
        topics.value = selectedTopics
    }

    private fun resetChecks() {
        selectedTopics.forEach { it.check.set(it._id in followed) }
    }

    private fun <T> request(call: Observable<T>, onResult: (T) -> Unit) {
        loading.value = true
        disposables.add(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loading.postValue(false) }
                .subscribe(onResult, { requestError.postValue(it) })
        )
    }
}
