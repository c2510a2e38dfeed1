/*
 * Holds the state of a finished symptom check and makes three server calls on it: the triage, the
 * condition's details and its explanation. The setters store the request, the question response,
 * the symptom list and the chosen condition. The fetch methods read that stored state, so it must
 * be set before loadData, fetchConditionInfo or fetchExplainSymptom runs. Results are posted to
 * LiveData from the io thread, and loadData saves the result only after the triage arrives. Every
 * call except that save goes through request, which toggles the inherited loading flag and logs
 * failures.
 */
package com.garmelin.singsys.dow.module.sympthom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ConditionSymptom
import com.garmelin.singsys.dow.data.model.ExplainSymptomResponse
import com.garmelin.singsys.dow.data.model.QuestionSymptom
import com.garmelin.singsys.dow.data.model.QuestionSymptomResponse
import com.garmelin.singsys.dow.data.model.QuestionSymptomResponseRequest
import com.garmelin.singsys.dow.data.model.Symptom
import com.garmelin.singsys.dow.data.model.SymptomRequest
import com.garmelin.singsys.dow.data.model.SymptomRequestRequest
import com.garmelin.singsys.dow.data.model.SymptomResultRequest
import com.garmelin.singsys.dow.data.model.TriageSymptom
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.AppLogger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * A finished symptom check: the request and the server's last answer (its likely conditions), the
 * triage the server makes of them, and for one condition its advice and the evidence for and
 * against it.
 */
class SympthomViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    /**
     * Stays an empty request until setSymptomRequest is called. Each call copies it at the moment
     * it is sent, so setting it later does not change a call already made.
     */
    private var symptomRequest = SymptomRequest()
    /**
     * Read only by saveResult, where a null question is replaced before the result is built.
     */
    private var questionResponse = QuestionSymptomResponse()
    private var symptomList: List<Symptom> = emptyList()
    /**
     * Its id is the target of both fetchConditionInfo and fetchExplainSymptom.
     */
    private var conditionSymptom = ConditionSymptom()

    private val conditionData = MutableLiveData<ConditionSymptom>()
    private val explainData = MutableLiveData<ExplainSymptomResponse>()
    private val triageData = MutableLiveData<TriageSymptom>()

    fun setSymptomRequest(request: SymptomRequest) {
        symptomRequest = request
    }

    fun symptomRequest(): SymptomRequest = symptomRequest

    fun setQuestionResponse(response: QuestionSymptomResponse) {
        questionResponse = response
    }

    fun questionResponse(): QuestionSymptomResponse = questionResponse

    fun setSymptomList(list: List<Symptom>) {
        symptomList = list
    }

    fun symptomList(): List<Symptom> = symptomList

    fun setConditionSymptom(condition: ConditionSymptom) {
        conditionSymptom = condition
    }

    fun getConditionSymptom(): ConditionSymptom = conditionSymptom

    fun conditionLiveData(): LiveData<ConditionSymptom> = conditionData

    /**
     * Returns the same LiveData as conditionLiveData, so observers of either see the same values.
     */
    fun getConditionSymptomData(): LiveData<ConditionSymptom> = conditionData

    fun explainLiveData(): LiveData<ExplainSymptomResponse> = explainData

    /**
     * Returns the same LiveData as explainLiveData.
     */
    fun getExplainSymptomData(): LiveData<ExplainSymptomResponse> = explainData

    fun triageLiveData(): LiveData<TriageSymptom> = triageData

    /** Asks the server's triage of the evidence, then keeps the result among the user's. */
    fun loadData() {
        request(apiRepository.triage(SymptomRequestRequest.copyFrom(symptomRequest))) { response ->
            val triage = response.data ?: TriageSymptom()
            // The callback runs on the io thread because nothing moves it back to the main thread,
            // which is why postValue is used instead of setting the value.
            triageData.postValue(triage)
            // The result is saved only when the triage succeeds. A failed triage is only logged,
            // and nothing is saved.
            saveResult(triage)
        }
    }

    /** Keeps the result at the server for a signed-in user; a guest's result is not kept. */
    private fun saveResult(triage: TriageSymptom) {
        // The copy fills a null question with an empty QuestionSymptom, so the request built from
        // it never carries a null question.
        val answer = questionResponse.copy(question = questionResponse.question ?: QuestionSymptom())
        // A missing triage level is sent as an empty string.
        val result = SymptomResultRequest(
            triage.triage_level ?: "",
            symptomList,
            QuestionSymptomResponseRequest.copyFrom(answer),
            SymptomRequestRequest.copyFrom(symptomRequest)
        )
        // This call bypasses request, so the loading flag is not touched and a failure is only
        // logged.
        disposables.add(apiRepository.saveSymptomResult(result).subscribeOn(Schedulers.io())
            .subscribe({}, { AppLogger.e(it.message) }))
    }

    /** What the server knows of the condition, with its advice. */
    fun fetchConditionInfo() {
        // A null id is sent as "". If the response has no data, the stored condition itself is
        // posted.
        request(apiRepository.getCondition(conditionSymptom.id ?: "")) { response ->
            conditionData.postValue(response.data ?: conditionSymptom)
        }
    }

    /** The evidence for and against the condition. */
    fun fetchExplainSymptom() {
        // The target is set on the copy, so the stored symptomRequest keeps no target between
        // calls.
        val request = SymptomRequestRequest.copyFrom(symptomRequest).apply { target = conditionSymptom.id }
        request(apiRepository.explainCondition(request)) { response ->
            explainData.postValue(response.data ?: ExplainSymptomResponse())
        }
    }

    /**
     * Sets loading to true, and doFinally sets it back to false on success, on error or on
     * dispose. An error is only logged and no LiveData changes, so observers see no new value.
     */
    private fun <T> request(call: Observable<T>, onResult: (T) -> Unit) {
        loading.postValue(true)
        disposables.add(call.subscribeOn(Schedulers.io())
            .doFinally { loading.postValue(false) }
            .subscribe(onResult, { AppLogger.e(it.message) }))
    }
}
