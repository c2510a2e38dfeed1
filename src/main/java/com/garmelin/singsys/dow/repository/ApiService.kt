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
import com.garmelin.singsys.dow.data.model.AuthResponse
import com.garmelin.singsys.dow.data.model.HealthArticlesDetailResponse
import com.garmelin.singsys.dow.data.model.HealthArticlesResponse
import com.garmelin.singsys.dow.data.model.HealthProgramResponse
import com.garmelin.singsys.dow.data.model.HealthTipResponse
import com.garmelin.singsys.dow.data.model.HealthTopicResponse
import com.garmelin.singsys.dow.data.model.HealthTravelAdvisoryDetailResponse
import com.garmelin.singsys.dow.data.model.HealthTravelAdvisoryResponse
import com.garmelin.singsys.dow.data.model.HealthTravelVaccinationResponse
import com.garmelin.singsys.dow.data.model.HealthVideoDetailResponse
import com.garmelin.singsys.dow.data.model.HealthVideoResponse
import com.garmelin.singsys.dow.data.request.HealthTopicRequest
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

    @GET("health-articles")
    fun getHealthArticles(
        @Query("recommended") recommended: Boolean?,
        @Query("healthTopic") healthTopicId: String?,
        @Query("relatedTo") relatedToId: String?,
        @Query("limit") limit: Int?
    ): Observable<HealthArticlesResponse>

    @GET("health-articles/{id}")
    fun getHealthArticle(@Path("id") articleId: String): Observable<HealthArticlesDetailResponse>

    @GET("health-tips/latest")
    fun getHealthTip(): Observable<HealthTipResponse>

    @GET("health-topics")
    fun getHealthTopics(): Observable<HealthTopicResponse>

    @PUT("users/me/health-topics")
    fun updateHealthTopics(@Body request: HealthTopicRequest): Observable<AuthResponse>

    @GET("health-videos")
    fun getHealthVideos(): Observable<HealthVideoResponse>

    @GET("health-videos/{id}")
    fun getHealthVideo(@Path("id") videoId: String): Observable<HealthVideoDetailResponse>

    @GET("health-programs")
    fun getHealthPrograms(): Observable<HealthProgramResponse>

    @GET("travel-vaccinations")
    fun getTravelVaccinations(): Observable<HealthTravelVaccinationResponse>

    @GET("travel-advisories")
    fun getTravelAdvisories(): Observable<HealthTravelAdvisoryResponse>

    @GET("travel-advisories/{id}")
    fun getTravelAdvisory(@Path("id") advisoryId: String): Observable<HealthTravelAdvisoryDetailResponse>
}
