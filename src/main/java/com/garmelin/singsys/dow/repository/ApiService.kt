package com.garmelin.singsys.dow.repository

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
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The server's endpoints, relative to the environment's base address.
 */
interface ApiService {
    @GET("config")
    fun getConfig(): Observable<ResponseConfig>

    @GET("feature-flags")
    fun getFeatureFlags(): Observable<DataResponse<Map<String, Boolean>>>

    @GET("app-version")
    fun getAppVersion(): Observable<AppVersionResponse>

    @GET("users/me")
    fun getUserInfo(): Observable<UserInformationResponse>

    @PUT("users/{id}/language")
    fun updateUserLanguage(@Path("id") id: String, @Body request: RequestUpdateLanguage): Observable<ResponseBody>

    @GET("sessions/current")
    fun getSessionDetail(): Observable<ResponseSessionDetail>

    @GET("sessions/{id}")
    fun getPostConsultationSession(@Path("id") sessionId: String): Observable<ResponseSessionForPostConsultationDetail>

    @PUT("sessions/{id}/post-consultation")
    fun submitPostConsultationDetails(
        @Path("id") sessionId: String,
        @Body request: PostConsultationDetailInfoRequest
    ): Observable<ResponseBody>

    @GET("promo-codes/{code}")
    fun checkPromoCode(@Path("code") code: String): Observable<PromoCodeResponse>

    @POST("promo-codes/apply")
    fun applyPromoCode(@Body request: ApplyPromoRequest): Observable<ApplyPromoResponse>

    @POST("ratings")
    fun rateCall(@Body request: RatingCallRequest): Observable<ResponseBody>

    @GET("sessions/{id}")
    fun getSessionDetail(@Path("id") sessionId: String): Observable<ResponseSessionDetail>

    @PUT("sessions/{id}/accept")
    fun acceptCall(@Path("id") sessionId: String): Observable<ResponseSessionInApp>

    @POST("logs")
    fun sendLog(@Body request: LogRequest): Observable<ResponseBody>

    @POST("devices")
    fun uploadDeviceInfo(@Body request: UploadDeviceInfoRequest): Observable<ResponseBody>

    @PUT("sessions/{id}/cancel")
    fun cancelSession(@Path("id") sessionId: String): Observable<ResponseBody>

    @PUT("sessions/{id}/answered")
    fun reportSessionAnswered(@Path("id") sessionId: String): Observable<ResponseBody>

    @POST("auth/logout")
    fun logout(): Observable<ResponseBody>

    @GET("doctors/{id}")
    fun getDoctor(@Path("id") doctorId: String): Observable<DataResponse<Doctor>>

    @GET("doctors/favorites")
    fun getFavoriteDoctors(): Observable<DataResponse<List<Doctor>>>

    @PUT("doctors/favorites")
    fun toggleFavoriteDoctor(@Body request: FavorDoctorRequest): Observable<ResponseBody>

    @GET("specialities")
    fun getSpecialities(): Observable<DataResponse<List<Speciality>>>

    @POST("appointments")
    fun createAppointment(@Body request: SessionRequest): Observable<ResponseSessionDetail>

    @PUT("appointments/{id}/accept")
    fun acceptAppointment(@Path("id") sessionId: String): Observable<ResponseSessionDetail>

    @PUT("appointments/{id}/reject")
    fun rejectAppointment(@Path("id") sessionId: String): Observable<ResponseSessionDetail>

    @PUT("appointments/{id}/reschedule")
    fun rescheduleAppointment(@Path("id") sessionId: String, @Body request: SessionUpdateRequest): Observable<ResponseSessionDetail>

    @GET("queue-numbers/current")
    fun getCurrentQueueNumber(): Observable<QueueNumberResponse>

    @GET("clinics")
    fun getClinics(@Query("lat") lat: Double?, @Query("lng") lng: Double?): Observable<DataResponse<List<Clinic>>>

    @POST("queue-numbers")
    fun createQueueNumber(@Body request: CreateQueueNumberRequest): Observable<QueueNumberResponse>

    @POST("queue-numbers/{id}/rating")
    fun rateQueue(@Path("id") queueId: String, @Body request: RatingQueueRequest): Observable<ResponseBody>

    @GET("specialists/specialities")
    fun getSpecialistSpecialities(): Observable<SpecialistItemResponse>

    @GET("specialists/doctors")
    fun getSpecialistDoctors(@Query("speciality") speciality: String): Observable<SpecialistDoctorResponse>

    @POST("specialists/time-slots")
    fun getSpecialistTimeSlots(@Body request: TimeSlotSpecialistRequest): Observable<SpecialistTimeSlotsResponse>

    @POST("specialists/appointments")
    fun bookSpecialistAppointment(@Body request: BookSpecialistAppointmentRequest): Observable<SpecialistAppointmentResponse>
}
