package com.garmelin.singsys.dow.module.covid19.detail

import android.content.Context
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Covid19Certification
import com.garmelin.singsys.dow.data.model.Covid19Test
import com.garmelin.singsys.dow.data.model.DataResponse
import com.garmelin.singsys.dow.repository.ApiRepository
import java.io.File
import javax.inject.Inject

/**
 * A COVID-19 test's result and its certificates: those for a country ([certifications], one of
 * them selected) and the memos ([certificateMemos]). The members the screen runs through
 * consumeResponse block until the server answers.
 */
class Covid19TestDetailViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val context: Context
) : BaseViewModel() {

    var testId: String? = null
        private set

    val testDetail = MutableLiveData<Covid19Test>()
    val certifications = MutableLiveData<List<Covid19Certification>>()
    val certificateMemos = MutableLiveData<List<Covid19Certification>>()
    val selectedCertification = MutableLiveData<Covid19Certification?>()

    /** True when the certificates have changed at the server and are to be fetched again. */
    val certificationRefreshEvent = MutableLiveData<Boolean>()

    fun setDetailId(id: String?) {
        testId = id
    }

    fun fetchDetail(): Covid19Test =
        apiRepository.getCovid19Test(testId ?: "").blockingFirst().data.also { testDetail.postValue(it) }

    /** The certificates of test [id]; the selection keeps its country when it is still offered. */
    fun fetchCertification(id: String): List<Covid19Certification> {
        val all = apiRepository.getCovid19Certifications(id).blockingFirst().data.orEmpty()
        val countries = all.filter { it.isCertification() }
        certifications.postValue(countries)
        selectedCertification.postValue(countries.find { it.country == selectedCertification.value?.country } ?: countries.firstOrNull())
        certificateMemos.postValue(all.filter { it.isMemo() })
        return all
    }

    /** Selects the certificate of the country at [index] among [certifications]. */
    fun selectCertification(index: Int) {
        selectedCertification.value = certifications.value?.getOrNull(index)
    }

    /** Claims the selected certificate, bought beforehand, without payment. */
    fun buyCertification(): DataResponse<Covid19Certification>? {
        val code = selectedCertification.value?.code ?: return null
        return apiRepository.claimCovid19Certification(testId ?: "", code).blockingFirst()
            .also { certificationRefreshEvent.postValue(true) }
    }

    /** Saves the document at [url] among the app's downloads as [fileName]; gives its path. */
    fun downloadMemo(url: String, fileName: String): String? {
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
        apiRepository.downloadFile(url).blockingFirst().use { body ->
            file.outputStream().use { body.byteStream().copyTo(it) }
        }
        return file.path
    }
}
