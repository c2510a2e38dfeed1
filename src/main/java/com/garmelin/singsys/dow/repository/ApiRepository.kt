package com.garmelin.singsys.dow.repository

import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.AppVersionResponse
import com.garmelin.singsys.dow.data.model.DataResponse
import com.garmelin.singsys.dow.data.model.ApplyPromoResponse
import com.garmelin.singsys.dow.data.model.PromoCodeResponse
import com.garmelin.singsys.dow.data.model.RequestUpdateLanguage
import com.garmelin.singsys.dow.data.model.ResponseConfig
import com.garmelin.singsys.dow.data.model.ResponseSessionDetail
import com.garmelin.singsys.dow.data.model.ResponseSessionForPostConsultationDetail
import com.garmelin.singsys.dow.data.model.UserInformationResponse
import com.garmelin.singsys.dow.data.request.ApplyPromoRequest
import com.garmelin.singsys.dow.data.request.LogRequest
import com.garmelin.singsys.dow.data.request.PostConsultationDetailInfoRequest
import com.garmelin.singsys.dow.data.request.RatingCallRequest
import com.garmelin.singsys.dow.data.model.ResponseSessionInApp
import com.garmelin.singsys.dow.data.request.UploadDeviceInfoRequest
import com.garmelin.singsys.dow.data.model.ClinicalRecordsResponse
import com.garmelin.singsys.dow.data.model.ResponseAutoSchedule
import com.garmelin.singsys.dow.data.request.CallAnyDoctorRequest
import com.garmelin.singsys.dow.data.request.ClinicRecordRequest
import com.garmelin.singsys.dow.data.request.CreateAutoScheduleRequest
import com.garmelin.singsys.dow.data.request.SessionStatusRequest
import com.garmelin.singsys.dow.data.request.UserUpdateRequest
import com.garmelin.singsys.dow.network.config.ServerConfig
import com.garmelin.singsys.dow.network.error.ErrorDetail
import com.garmelin.singsys.dow.network.error.HttpApiError
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Inject

/**
 * Every screen's way to the server. Each call goes to the environment's address with the signed-in
 * user's token; a server error arrives as [HttpApiError] (401: the sign-in has expired).
 */
class ApiRepository @Inject constructor(private val preferencesHelper: PreferencesHelper) {

    private val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create()

    private val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = preferencesHelper.getAuthToken()
            val request = chain.request().newBuilder().apply {
                if (!token.isNullOrEmpty()) header("Authorization", "Bearer $token")
            }.build()
            chain.proceed(request)
        }
        .build()

    private var service: ApiService? = null
    private var serviceUrl: String? = null

    /** The API of the environment chosen now; rebuilt when the secret settings change it. */
    private fun api(): ApiService {
        val url = ServerConfig.instance.baseUrl()
        return service.takeIf { url == serviceUrl } ?: Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
            .also { service = it; serviceUrl = url }
    }

    private fun <T> apiErrors() = ObservableTransformer<T, T> { upstream ->
        upstream.onErrorResumeNext { error: Throwable ->
            Observable.error(if (error is HttpException) httpApiError(error) else error)
        }
    }

    private fun httpApiError(error: HttpException): HttpApiError {
        val detail = try {
            gson.fromJson(error.response()?.errorBody()?.string(), ErrorDetail::class.java)
        } catch (e: Exception) {
            null
        }
        return HttpApiError(error.code(), detail)
    }

    fun getConfig(): Observable<ResponseConfig> = api().getConfig().compose(apiErrors())

    /** Which of the app's features the server has switched on, by name. */
    fun getFeatureFlags(): Observable<DataResponse<Map<String, Boolean>>> = api().getFeatureFlags().compose(apiErrors())

    fun getAppVersion(): Observable<AppVersionResponse> = api().getAppVersion().compose(apiErrors())

    fun getUserInfo(): Observable<UserInformationResponse> = api().getUserInfo().compose(apiErrors())

    fun updateUserLanguage(id: String, request: RequestUpdateLanguage): Observable<ResponseBody> =
        api().updateUserLanguage(id, request).compose(apiErrors())

    fun getSessionDetail(): Observable<ResponseSessionDetail> = api().getSessionDetail().compose(apiErrors())

    /** One of the user's sessions, with what the doctor wrote and the delivery details. */
    fun getPostConsultationSession(sessionId: String): Observable<ResponseSessionForPostConsultationDetail> =
        api().getPostConsultationSession(sessionId).compose(apiErrors())

    /** Sends the delivery address, promo code and diagnosis choice given after a consultation. */
    fun submitPostConsultationDetails(
        sessionId: String,
        request: PostConsultationDetailInfoRequest
    ): Observable<ResponseBody> = api().submitPostConsultationDetails(sessionId, request).compose(apiErrors())

    /** The promo code as the server knows it; an unknown code fails. */
    fun checkPromoCode(code: String): Observable<PromoCodeResponse> = api().checkPromoCode(code).compose(apiErrors())

    fun applyPromoCode(request: ApplyPromoRequest): Observable<ApplyPromoResponse> =
        api().applyPromoCode(request).compose(apiErrors())

    fun rateCall(request: RatingCallRequest): Observable<ResponseBody> = api().rateCall(request).compose(apiErrors())

    /** The session [sessionId] of the signed-in user. */
    fun getSessionDetail(sessionId: String): Observable<ResponseSessionDetail> =
        api().getSessionDetail(sessionId).compose(apiErrors())

    /** Answers the doctor's ringing call; the answer carries the token of the call's room. */
    fun acceptCall(sessionId: String): Observable<ResponseSessionInApp> = api().acceptCall(sessionId).compose(apiErrors())

    /** Records a step of a call in the server's log of the session or user. */
    fun sendLog(request: LogRequest): Observable<ResponseBody> = api().sendLog(request).compose(apiErrors())

    fun uploadDeviceInfo(request: UploadDeviceInfoRequest): Observable<ResponseBody> =
        api().uploadDeviceInfo(request).compose(apiErrors())

    /** Ends the session [sessionId] at the patient's request. */
    fun cancelSession(sessionId: String): Observable<ResponseBody> =
        api().cancelSession(sessionId).compose(apiErrors())

    /** Marks the session [sessionId] as a call that took place. */
    fun reportSessionAnswered(sessionId: String): Observable<ResponseBody> =
        api().reportSessionAnswered(sessionId).compose(apiErrors())

    /** The signed-in user's clinical records, newest first. */
    fun getClinicalRecords(): Observable<ClinicalRecordsResponse> = api().getClinicalRecords().compose(apiErrors())

    /** Adds a clinical record (the health particulars) for the patient it names. */
    fun saveClinicalRecord(request: ClinicRecordRequest): Observable<ResponseBody> =
        api().saveClinicalRecord(request).compose(apiErrors())

    /** Changes the signed-in user's profile; the answer is the user as the server now holds them. */
    fun updateUser(request: UserUpdateRequest): Observable<UserInformationResponse> =
        api().updateUser(request).compose(apiErrors())

    /** Asks for a call with any doctor; the server searches one for the session it answers. */
    fun callAnyDoctor(request: CallAnyDoctorRequest): Observable<ResponseSessionInApp> =
        api().callAnyDoctor(request).compose(apiErrors())

    /** Leaves the session [sessionId] with a new status (cancelled, declined). */
    fun updateSessionStatus(sessionId: String, request: SessionStatusRequest): Observable<ResponseBody> =
        api().updateSessionStatus(sessionId, request).compose(apiErrors())

    /** Tells the server that no doctor took the call of [sessionId] in time. */
    fun lapseSession(sessionId: String): Observable<ResponseSessionInApp> =
        api().lapseSession(sessionId).compose(apiErrors())

    /** Replaces a call no doctor took by an appointment the server books. */
    fun createAutoSchedule(request: CreateAutoScheduleRequest): Observable<ResponseAutoSchedule> =
        api().createAutoSchedule(request).compose(apiErrors())

    /** The appointment [sessionId] that was booked instead of a call. */
    fun getAutoSchedule(sessionId: String): Observable<ResponseAutoSchedule> =
        api().getAutoSchedule(sessionId).compose(apiErrors())

    /** Signs out at the server, then forgets the user here whatever the server answered. */
    fun logout(): Observable<ResponseBody> =
        api().logout().compose(apiErrors()).doFinally { preferencesHelper.clearSession() }
}
