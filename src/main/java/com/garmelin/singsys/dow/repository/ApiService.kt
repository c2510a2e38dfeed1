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
import com.garmelin.singsys.dow.data.model.COVID19TestListResponse
import com.garmelin.singsys.dow.data.model.Covid19VaxDetail
import com.garmelin.singsys.dow.data.model.HealthStoreItemResponse
import com.garmelin.singsys.dow.data.model.HealthStoreListResponse
import com.garmelin.singsys.dow.data.model.InsuranceListResponse
import com.garmelin.singsys.dow.data.request.Covid19CoverRequest
import com.garmelin.singsys.dow.data.request.Covid19CoverResponse
import com.garmelin.singsys.dow.data.request.Covid19VaccinationSafeCoverResponse
import com.garmelin.singsys.dow.data.request.Covid19VaxRecordRequest
import com.garmelin.singsys.dow.data.request.Covid19VaxResponse
import com.garmelin.singsys.dow.data.request.ScannerCovid19Request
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

    @POST("auth/logout")
    fun logout(): Observable<ResponseBody>

    @GET("covid19/orders")
    fun getCovid19Orders(): Observable<COVID19TestListResponse>

    @GET("covid19/vaccination")
    fun getCovid19Vaccination(): Observable<DataResponse<Covid19VaxResponse>>

    @POST("covid19/vaccination")
    fun saveCovid19Vaccination(@Body request: Covid19VaxRecordRequest): Observable<DataResponse<Covid19VaxDetail>>

    @POST("covid19/vaccination/scan")
    fun scanCovid19Vaccination(@Body request: ScannerCovid19Request): Observable<DataResponse<Covid19VaxDetail>>

    @GET("covid19/safe-cover")
    fun getCovid19SafeCover(): Observable<DataResponse<Covid19VaccinationSafeCoverResponse>>

    @POST("covid19/safe-cover")
    fun registerCovid19Cover(@Body request: Covid19CoverRequest): Observable<DataResponse<Covid19CoverResponse>>

    @GET("health-stores")
    fun getHealthStores(): Observable<HealthStoreListResponse>

    @GET("health-stores/{id}")
    fun getHealthStore(@Path("id") id: String): Observable<HealthStoreItemResponse>

    @GET("insurances")
    fun getInsurances(): Observable<InsuranceListResponse>
}
