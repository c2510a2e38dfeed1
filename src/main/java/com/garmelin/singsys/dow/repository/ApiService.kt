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
import com.garmelin.singsys.dow.data.model.ConditionSymptom
import com.garmelin.singsys.dow.data.model.ExplainSymptomResponse
import com.garmelin.singsys.dow.data.model.ItemsSymptom
import com.garmelin.singsys.dow.data.model.QuestionSymptomResponse
import com.garmelin.singsys.dow.data.model.Symptom
import com.garmelin.singsys.dow.data.model.SymptomRequestRequest
import com.garmelin.singsys.dow.data.model.SymptomResultRequest
import com.garmelin.singsys.dow.data.model.Temperature
import com.garmelin.singsys.dow.data.model.TemperatureHistoryResponseData
import com.garmelin.singsys.dow.data.model.TemperatureTrackingResponseData
import com.garmelin.singsys.dow.data.model.TriageSymptom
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

    @GET("symptom-checker/symptoms")
    fun searchSymptoms(
        @Query("phrase") phrase: String,
        @Query("sex") sex: String?,
        @Query("age") age: String?
    ): Observable<DataResponse<List<Symptom>>>

    @POST("symptom-checker/risk-factors")
    fun getRiskFactors(@Body request: SymptomRequestRequest): Observable<DataResponse<List<ItemsSymptom>>>

    @POST("symptom-checker/suggest")
    fun suggestSymptoms(@Body request: SymptomRequestRequest): Observable<DataResponse<List<ItemsSymptom>>>

    @POST("symptom-checker/diagnosis")
    fun diagnose(@Body request: SymptomRequestRequest): Observable<DataResponse<QuestionSymptomResponse>>

    @POST("symptom-checker/triage")
    fun triage(@Body request: SymptomRequestRequest): Observable<DataResponse<TriageSymptom>>

    @POST("symptom-checker/explain")
    fun explainCondition(@Body request: SymptomRequestRequest): Observable<DataResponse<ExplainSymptomResponse>>

    @GET("symptom-checker/conditions/{id}")
    fun getCondition(@Path("id") conditionId: String): Observable<DataResponse<ConditionSymptom>>

    @POST("symptom-checker/results")
    fun saveSymptomResult(@Body request: SymptomResultRequest): Observable<ResponseBody>

    @GET("temperature-tracking")
    fun getTemperatureHistory(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<TemperatureHistoryResponseData>

    @POST("temperature-tracking")
    fun recordTemperature(@Body request: Temperature): Observable<TemperatureTrackingResponseData>
}
