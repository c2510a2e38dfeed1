package com.garmelin.singsys.dow.module.health_advisor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.HealthArticles
import com.garmelin.singsys.dow.data.model.HealthProgram
import com.garmelin.singsys.dow.data.model.HealthTip
import com.garmelin.singsys.dow.data.model.HealthTopic
import com.garmelin.singsys.dow.data.model.HealthTravelAdvisory
import com.garmelin.singsys.dow.data.model.HealthTravelVaccination
import com.garmelin.singsys.dow.data.model.HealthVideo
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The health advisor's content: articles, the health tip, videos, programmes and travel health,
 * and the signed-in user's topics of interest. Results are posted to the LiveData; a failed
 * request goes to [requestError].
 */
class HealthAdvisorViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    /** The signed-in user, with the topics they follow. */
    val user = MutableLiveData<User?>()

    /** The latest articles, for the home screen. */
    val healthArticles = MutableLiveData<List<HealthArticles>?>()

    /** The health tip of the moment; null when there is none. */
    val healthTip = MutableLiveData<HealthTip?>()

    /** The article the detail screen shows. */
    val article = MutableLiveData<HealthArticles>()

    /** Articles related to [article], as last loaded. */
    var relatedArticles: List<HealthArticles> = emptyList()
        private set
    val relatedArticlesLiveData = MutableLiveData<List<HealthArticles>>()

    /** The recommended articles (first tab of the articles screen). */
    val recommendedArticles = MutableLiveData<List<HealthArticles>>()

    /** The health topics, and the articles of the one picked (second tab of the articles screen). */
    val topics = MutableLiveData<List<HealthTopic>>()
    val topicArticles = MutableLiveData<List<HealthArticles>>()

    private val healthPrograms = MutableLiveData<List<HealthProgram>>()

    val travelVaccinations = MutableLiveData<List<HealthTravelVaccination>>()
    val travelAdvisories = MutableLiveData<List<HealthTravelAdvisory>>()

    /** The travel advisory the detail screen shows. */
    val advisory = MutableLiveData<HealthTravelAdvisory?>()

    val videos = MutableLiveData<List<HealthVideo>?>()

    /** The videos listed under the featured one: all but the video shown at the top. */
    var readingList: List<HealthVideo> = emptyList()
        private set

    /** The video the detail screen shows. */
    val video = MutableLiveData<HealthVideo>()

    fun isLoggedIn(): Boolean = !preferencesHelper.getAuthToken().isNullOrEmpty()

    /** Loads the signed-in user; without a sign-in there is no one to load. */
    fun loadUser() {
        if (!isLoggedIn()) return
        request(apiRepository.getUserInfo()) { user.postValue(it.data) }
    }

    fun loadHealthArticles() {
        request(apiRepository.getHealthArticles(limit = LATEST_ARTICLES)) { healthArticles.postValue(it.data) }
    }

    fun loadHealthTip() {
        request(apiRepository.getHealthTip(), quiet = true) { healthTip.postValue(it.data) }
    }

    /** Loads the article [articleId] into [article]; without an id the article given stays. */
    fun loadArticleDetail(articleId: String?) {
        if (articleId.isNullOrBlank()) return
        request(apiRepository.getHealthArticle(articleId)) { article.postValue(it.data) }
    }

    /** Loads the articles related to [article]; an article without an id has none. */
    fun loadRelatedArticles() {
        val id = article.value?._id
        if (id.isNullOrBlank()) return
        request(apiRepository.getHealthArticles(relatedToId = id), quiet = true) { response ->
            relatedArticles = response.data.filter { it._id != id }
            relatedArticlesLiveData.postValue(relatedArticles)
        }
    }

    fun loadRecommendedArticles() {
        request(apiRepository.getHealthArticles(recommended = true)) { recommendedArticles.postValue(it.data) }
    }

    fun loadTopics() {
        request(apiRepository.getHealthTopics()) { response -> topics.postValue(response.data.filter { it.isHidden != true }) }
    }

    fun loadTopicArticles(topicId: String) {
        request(apiRepository.getHealthArticles(healthTopicId = topicId)) { topicArticles.postValue(it.data) }
    }

    fun fetchHealthPrograms() {
        request(apiRepository.getHealthPrograms()) { response -> healthPrograms.postValue(response.data.filter { it.isHidden != true }) }
    }

    fun getHealthPrograms(): List<HealthProgram> = healthPrograms.value ?: emptyList()

    fun getHealthProgramsLiveData(): LiveData<List<HealthProgram>> = healthPrograms

    /** Loads the travel vaccinations and advisories. */
    fun loadData() {
        request(apiRepository.getTravelVaccinations()) { response -> travelVaccinations.postValue(response.data.filter { it.isHidden != true }) }
        request(apiRepository.getTravelAdvisories()) { response -> travelAdvisories.postValue(response.data.filter { it.isHidden != true }) }
    }

    /** Loads the advisory [travelHealthId] into [advisory]; without an id the advisory given stays. */
    fun setTravelHealthId(travelHealthId: String?) {
        if (travelHealthId.isNullOrBlank()) return
        request(apiRepository.getTravelAdvisory(travelHealthId)) { advisory.postValue(it.data) }
    }

    fun loadVideos() {
        request(apiRepository.getHealthVideos()) { response ->
            val list = response.data.filter { it.isHidden != true }
            val top = list.firstOrNull { it.isFeatured == true } ?: list.lastOrNull()
            readingList = list.filter { it !== top }
            videos.postValue(list)
        }
    }

    /** Loads the video [videoId] into [video]; without an id the video given stays. */
    fun loadVideo(videoId: String?) {
        if (videoId.isNullOrBlank()) return
        request(apiRepository.getHealthVideo(videoId)) { video.postValue(it.data) }
    }

    /** Runs [call] in the background; [quiet] requests show no loading dialog. */
    private fun <T> request(call: Observable<T>, quiet: Boolean = false, onResult: (T) -> Unit) {
        if (!quiet) loading.value = true
        disposables.add(
            call.subscribeOn(Schedulers.io())
                .doFinally { if (!quiet) loading.postValue(false) }
                .subscribe(onResult, { requestError.postValue(it) })
        )
    }

    companion object {
        /** How many of the latest articles the home screen lists. */
        const val LATEST_ARTICLES = 5
    }
}
