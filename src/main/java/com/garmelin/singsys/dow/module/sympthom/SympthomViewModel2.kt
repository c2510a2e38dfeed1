package com.garmelin.singsys.dow.module.sympthom

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Evidence
import com.garmelin.singsys.dow.data.model.ItemsSymptom
import com.garmelin.singsys.dow.data.model.QuestionSymptomResponse
import com.garmelin.singsys.dow.data.model.Symptom
import com.garmelin.singsys.dow.data.model.SymptomRequest
import com.garmelin.singsys.dow.data.model.SymptomRequestRequest
import com.garmelin.singsys.dow.data.model.SymptomScreenType
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.AppLogger
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The symptom checker's interview: the user's age, sex and symptoms, then one screen after
 * another (risk factors, suggested symptoms, the server's questions) whose answers become the
 * evidence the server judges. Screens are numbered from 0 ([SymptomScreenType]); the server's
 * answer that leads to screen n is kept under n in [questionResponses].
 */
class SympthomViewModel2 @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    val symptomData = SymptomData()

    /** The symptoms matching what the user typed last. */
    val symptomSuggestions = MutableLiveData<List<Symptom>>()

    private var searchDisposable: Disposable? = null

    var currentScreen = SymptomScreenType.RISKFACTOR.value
        private set

    val questionResponses = HashMap<Int, MutableLiveData<QuestionSymptomResponse>>()

    /** The answers given on each screen, by the screen's number. */
    private val answers = HashMap<Int, List<Evidence>>()

    /**
     * The request as the answers stand: the picked symptoms as initial evidence, then the answers
     * of the screens up to the current one.
     */
    val request: SymptomRequest
        get() = SymptomRequest(
            symptomData.age.get(),
            symptomData.gender.get(),
            (pickedEvidence() + answers.filterKeys { it <= currentScreen }.toSortedMap().values.flatten())
                .toMutableList()
        )

    private fun pickedEvidence(): List<Evidence> =
        symptomData.symptoms.get()?.map { Evidence(it.id, it.choiceId ?: PRESENT, true) } ?: emptyList()

    /** Looks up the symptoms matching [phrase]; they arrive in [symptomSuggestions]. */
    fun searchSymptoms(phrase: String) {
        searchDisposable?.dispose()
        val search = apiRepository.searchSymptoms(phrase, symptomData.gender.get()?.lowercase(), symptomData.age.get())
            .subscribeOn(Schedulers.io())
            .subscribe({ symptomSuggestions.postValue(it.data ?: emptyList()) }, { AppLogger.e(it.message) })
        searchDisposable = search
        disposables.add(search)
    }

    fun setScreenIndex(index: Int) {
        currentScreen = index
    }

    fun previousScreen() {
        if (currentScreen > SymptomScreenType.RISKFACTOR.value) currentScreen--
    }

    /** The answers given on the current screen before, to show again when the user comes back to it. */
    fun currentAnswers(): List<Evidence> = answers[currentScreen] ?: emptyList()

    /** The risk factors to ask about (blocking). */
    fun fetchRiskFactors(): List<ItemsSymptom> =
        apiRepository.getRiskFactors(SymptomRequestRequest.copyFrom(request)).blockingFirst().data ?: emptyList()

    /** The symptoms the server suggests from those given so far (blocking). */
    fun fetchSuggestedSymptoms(): List<ItemsSymptom> =
        apiRepository.suggestSymptoms(SymptomRequestRequest.copyFrom(request)).blockingFirst().data ?: emptyList()

    /**
     * Keeps [evidence] as the current screen's answers (those of later screens are dropped) and
     * moves on a screen. After the risk factors the next screen is the suggestions; after any other
     * screen it is what the server answers to the evidence so far, asked here (blocking).
     */
    fun answerCurrentScreen(evidence: List<Evidence>) {
        val screen = currentScreen
        answers.keys.removeAll { it >= screen }
        answers[screen] = evidence
        questionResponses.keys.removeAll { it > screen }
        if (screen != SymptomScreenType.RISKFACTOR.value) {
            val response = apiRepository.diagnose(SymptomRequestRequest.copyFrom(request)).blockingFirst().data
            questionResponses[screen + 1] = MutableLiveData(response ?: QuestionSymptomResponse())
        }
        currentScreen = screen + 1
    }

    companion object {
        const val PRESENT = "present"
        const val ABSENT = "absent"
        const val UNKNOWN = "unknown"
    }
}
