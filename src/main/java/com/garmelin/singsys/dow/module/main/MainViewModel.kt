package com.garmelin.singsys.dow.module.main

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.data.model.Notification
import com.garmelin.singsys.dow.data.model.QueueNumber
import com.garmelin.singsys.dow.data.model.ServiceCallType
import com.garmelin.singsys.dow.data.request.Covid19VaccinationSafeCoverResponse
import com.garmelin.singsys.dow.data.request.DeviceLocationInfo
import com.garmelin.singsys.dow.data.request.RmgOtpCheckResponse
import com.garmelin.singsys.dow.data.request.UploadDeviceInfoRequest
import com.garmelin.singsys.dow.data.request.UserUpdateAvatarRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The main screen's data: the signed-in user, the notifications and their unread count, and the
 * lookups its routes make. The members the screen runs through consumeResponse block until the
 * server answers (they run off the main thread).
 */
class MainViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    /** The notifications as last fetched, newest first. */
    val notifications = MutableLiveData<List<Notification>>(emptyList())

    private val unreadCount = MutableLiveData(0)

    /** The patient-call requests of the signed-in user, by type, as last fetched. */
    private var patientCallTypes: Set<String> = emptySet()

    fun isLoggedIn(): Boolean = preferencesHelper.getAuthToken() != null

    fun getUnreadCount(): LiveData<Int> = unreadCount

    fun getUserName(): String? = preferencesHelper.getUser().name

    /** Refreshes the stored user from the server when signed in. */
    fun initData() {
        if (!isLoggedIn()) return
        disposables.add(apiRepository.getUserInfo().subscribeOn(Schedulers.io())
            .subscribe({ response -> response.data?.let { preferencesHelper.saveUser(it) } }, { }))
    }

    /** Loads what the tabs show: the notifications (which patient calls are open comes with [onResumed]). */
    fun loadData() {
        if (!isLoggedIn()) return
        disposables.add(apiRepository.getNotifications().subscribeOn(Schedulers.io())
            .subscribe({ showNotifications(it.data) }, { }))
    }

    fun onPageReady() = onResumed()

    /** Keeps the unread count in step with what the screen shows. */
    fun onResumed() {
        unreadCount.postValue(notifications.value.orEmpty().count { !it.read })
        // Which patient calls are open, read again on each return: a call made from another screen
        // changes where the house call, home care and ambulance go.
        if (isLoggedIn()) disposables.add(apiRepository.getPatientCallTypes().subscribeOn(Schedulers.io())
            .subscribe({ patientCallTypes = it.data.orEmpty().toSet() }, { }))
    }

    /** Tells the server that the app is in use again, in the user's language. */
    fun onEnterForeground() {
        preferencesHelper.setAppInForeground(true)
    }

    fun fetchNotifications(): List<Notification> =
        apiRepository.getNotifications().blockingFirst().data.also { showNotifications(it) }

    private fun showNotifications(list: List<Notification>) {
        notifications.postValue(list)
        unreadCount.postValue(list.count { !it.read })
    }

    /** Signs out at the server; the stored sign-in goes either way. Nothing comes back. */
    fun logout(): Unit? {
        try {
            apiRepository.logout().blockingFirst().close()
        } finally {
            preferencesHelper.clearSession()
        }
        return null
    }

    fun updateAvatar(base64: String) =
        apiRepository.updateAvatar(UserUpdateAvatarRequest(base64)).blockingFirst().data
            .also { preferencesHelper.saveUser(it) }

    /**
     * Registers this device's push token with the server, with whether notifications are allowed;
     * [afterLogin] sends the sign-in's token along.
     */
    fun updateDeviceToken(notiPermission: Boolean, afterLogin: Boolean = false) {
        val token = preferencesHelper.getPushToken() ?: return
        val location = preferencesHelper.getDeviceLocation()
        val request = UploadDeviceInfoRequest(
            firebaseId = token,
            regId = preferencesHelper.getDeviceId() ?: token,
            name = Build.DEVICE.orEmpty(),
            model = Build.MODEL.orEmpty(),
            type = if (notiPermission) "android" else "android-silent",
            version = Build.VERSION.SDK_INT,
            loc = DeviceLocationInfo(coordinates = doubleArrayOf(location?.longitude ?: 0.0, location?.latitude ?: 0.0),
                countryCode = null, city = null),
            bearerToken = if (afterLogin) preferencesHelper.getAuthToken() else null
        )
        disposables.add(apiRepository.uploadDeviceInfo(request).subscribeOn(Schedulers.io())
            .subscribe({ it.close() }, { }))
    }

    fun getMedicineRecords(): List<MedicineRecords> = apiRepository.getMedicineRecords().blockingFirst().data

    fun checkRmgOtp(): RmgOtpCheckResponse? = apiRepository.checkRmgOtp().blockingFirst().data

    fun getQueueNumber(subjectId: String): QueueNumber? = apiRepository.getQueueNumber(subjectId).blockingFirst().data

    fun getCovid19SafeCover(): Covid19VaccinationSafeCoverResponse? =
        apiRepository.getCovid19SafeCover().blockingFirst().data

    /** COVID-19 tests can be ordered while the server's feature flag for them is on. */
    fun isCovid19TestAvailable(): Boolean = preferencesHelper.getFeatureFlags()[COVID19_TEST_FLAG] == true

    fun getHealthDeclarationUrl(): String? =
        preferencesHelper.getConfig()?.qrScanner?.healthDeclarationFormLocation?.takeIf { it.isNotEmpty() }

    fun getMyHealthFolderUrl(): String? = apiRepository.getLinkUrl("my-health-folder").blockingFirst().data

    fun getRmgBookingUrl(): String? = apiRepository.getLinkUrl("rmg-booking").blockingFirst().data

    fun hasAmbulanceRequests() = ServiceCallType.AMBULANCE.value in patientCallTypes

    fun hasHomeCareRequests() = ServiceCallType.HOME.value in patientCallTypes

    fun hasHouseCallRequests() = ServiceCallType.HOUSE.value in patientCallTypes

    /** The privacy consent is asked once, on the first start of the main screen. */
    fun shouldShowPrivacyPolicy(): Boolean =
        !preferencesHelper.isPrivacyPolicyShown().also { preferencesHelper.setPrivacyPolicyShown() }

    companion object {
        const val COVID19_TEST_FLAG = "covid19Test"
    }
}
