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
import com.garmelin.singsys.dow.data.model.ClinicalRecordsResponse
import com.garmelin.singsys.dow.data.model.ResponseAutoSchedule
import com.garmelin.singsys.dow.data.request.CallAnyDoctorRequest
import com.garmelin.singsys.dow.data.request.ClinicRecordRequest
import com.garmelin.singsys.dow.data.request.CreateAutoScheduleRequest
import com.garmelin.singsys.dow.data.request.SessionStatusRequest
import com.garmelin.singsys.dow.data.request.UserUpdateRequest
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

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

    @GET("clinical-records")
    fun getClinicalRecords(): Observable<ClinicalRecordsResponse>

    @POST("clinical-records")
    fun saveClinicalRecord(@Body request: ClinicRecordRequest): Observable<ResponseBody>

    @PUT("users/me")
    fun updateUser(@Body request: UserUpdateRequest): Observable<UserInformationResponse>

    @POST("sessions/call-any-doctor")
    fun callAnyDoctor(@Body request: CallAnyDoctorRequest): Observable<ResponseSessionInApp>

    @PUT("sessions/{id}/status")
    fun updateSessionStatus(@Path("id") sessionId: String, @Body request: SessionStatusRequest): Observable<ResponseBody>

    @PUT("sessions/{id}/lapse")
    fun lapseSession(@Path("id") sessionId: String): Observable<ResponseSessionInApp>

    @POST("sessions/auto-schedule")
    fun createAutoSchedule(@Body request: CreateAutoScheduleRequest): Observable<ResponseAutoSchedule>

    @GET("sessions/{id}")
    fun getAutoSchedule(@Path("id") sessionId: String): Observable<ResponseAutoSchedule>

    @POST("auth/logout")
    fun logout(): Observable<ResponseBody>
}
