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
import com.garmelin.singsys.dow.data.model.Clinic
import com.garmelin.singsys.dow.data.model.Doctor
import com.garmelin.singsys.dow.data.model.QueueNumberResponse
import com.garmelin.singsys.dow.data.model.SpecialistAppointmentResponse
import com.garmelin.singsys.dow.data.model.SpecialistDoctorResponse
import com.garmelin.singsys.dow.data.model.SpecialistItemResponse
import com.garmelin.singsys.dow.data.model.SpecialistTimeSlotsResponse
import com.garmelin.singsys.dow.data.model.Speciality
import com.garmelin.singsys.dow.data.request.BookSpecialistAppointmentRequest
import com.garmelin.singsys.dow.data.model.CreateQueueNumberRequest
import com.garmelin.singsys.dow.data.request.FavorDoctorRequest
import com.garmelin.singsys.dow.data.request.RatingQueueRequest
import com.garmelin.singsys.dow.data.request.SessionRequest
import com.garmelin.singsys.dow.data.request.SessionUpdateRequest
import com.garmelin.singsys.dow.data.request.TimeSlotSpecialistRequest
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

    /** Signs out at the server, then forgets the user here whatever the server answered. */
    fun logout(): Observable<ResponseBody> =
        api().logout().compose(apiErrors()).doFinally { preferencesHelper.clearSession() }

    /** The doctor [doctorId]; isFav tells whether the signed-in user keeps the doctor as a favourite. */
    fun getDoctor(doctorId: String): Observable<DataResponse<Doctor>> = api().getDoctor(doctorId).compose(apiErrors())

    fun getFavoriteDoctors(): Observable<DataResponse<List<Doctor>>> = api().getFavoriteDoctors().compose(apiErrors())

    /** Adds the doctor of [request] to the user's favourites, or takes it off when it is there. */
    fun toggleFavoriteDoctor(request: FavorDoctorRequest): Observable<ResponseBody> =
        api().toggleFavoriteDoctor(request).compose(apiErrors())

    /** The specialities a doctor search can be narrowed to. */
    fun getSpecialities(): Observable<DataResponse<List<Speciality>>> = api().getSpecialities().compose(apiErrors())

    /** Asks a doctor for an appointment on one of the preferred days; answers the new session. */
    fun createAppointment(request: SessionRequest): Observable<ResponseSessionDetail> =
        api().createAppointment(request).compose(apiErrors())

    /** Takes the time the clinic offered for the appointment [sessionId]. */
    fun acceptAppointment(sessionId: String): Observable<ResponseSessionDetail> =
        api().acceptAppointment(sessionId).compose(apiErrors())

    /** Cancels the appointment [sessionId]. */
    fun rejectAppointment(sessionId: String): Observable<ResponseSessionDetail> =
        api().rejectAppointment(sessionId).compose(apiErrors())

    /** Asks for the appointment [sessionId] again, with the type and preferred days of [request]. */
    fun rescheduleAppointment(sessionId: String, request: SessionUpdateRequest): Observable<ResponseSessionDetail> =
        api().rescheduleAppointment(sessionId, request).compose(apiErrors())

    /** The user's queue number that is still running; data is null when there is none. */
    fun getCurrentQueueNumber(): Observable<QueueNumberResponse> = api().getCurrentQueueNumber().compose(apiErrors())

    /** The clinics with an e-queue, nearest first when the position is known. */
    fun getClinics(lat: Double?, lng: Double?): Observable<DataResponse<List<Clinic>>> =
        api().getClinics(lat, lng).compose(apiErrors())

    /** Takes a number in the queue of a clinic. */
    fun createQueueNumber(request: CreateQueueNumberRequest): Observable<QueueNumberResponse> =
        api().createQueueNumber(request).compose(apiErrors())

    /** Rates the clinic visit of the queue number [queueId]. */
    fun rateQueue(queueId: String, request: RatingQueueRequest): Observable<ResponseBody> =
        api().rateQueue(queueId, request).compose(apiErrors())

    fun getSpecialistSpecialities(): Observable<SpecialistItemResponse> =
        api().getSpecialistSpecialities().compose(apiErrors())

    /** The specialists of the speciality whose value is [speciality]. */
    fun getSpecialistDoctors(speciality: String): Observable<SpecialistDoctorResponse> =
        api().getSpecialistDoctors(speciality).compose(apiErrors())

    fun getSpecialistTimeSlots(request: TimeSlotSpecialistRequest): Observable<SpecialistTimeSlotsResponse> =
        api().getSpecialistTimeSlots(request).compose(apiErrors())

    fun bookSpecialistAppointment(request: BookSpecialistAppointmentRequest): Observable<SpecialistAppointmentResponse> =
        api().bookSpecialistAppointment(request).compose(apiErrors())
}
