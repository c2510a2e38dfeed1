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
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import com.garmelin.singsys.dow.data.model.BrainTreeClientTokenResponse
import com.garmelin.singsys.dow.data.model.BrainTreePaymentResponse
import com.garmelin.singsys.dow.data.model.ResponseCard
import com.garmelin.singsys.dow.data.model.ResponseCredits
import com.garmelin.singsys.dow.data.model.SessionAppointmentResponse
import com.garmelin.singsys.dow.data.request.AddCreditCardRequest
import com.garmelin.singsys.dow.data.request.CheckoutSessionRequest
import com.garmelin.singsys.dow.data.request.PaySessionRequest
import com.garmelin.singsys.dow.data.request.TopUpCreditsRequest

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

    @GET("sessions/{id}")
    fun getSessionAppointment(@Path("id") sessionId: String): Observable<SessionAppointmentResponse>

    @PUT("sessions/{id}/checkout")
    fun checkoutSession(@Path("id") sessionId: String, @Body request: CheckoutSessionRequest): Observable<SessionAppointmentResponse>

    @PUT("sessions/{id}/complete")
    fun completeSession(@Path("id") sessionId: String): Observable<ResponseBody>

    @GET("sessions/{id}/documents/{kind}")
    fun downloadSessionDocument(@Path("id") sessionId: String, @Path("kind") kind: String): Observable<ResponseBody>

    @GET("payments/client-token")
    fun getClientToken(): Observable<BrainTreeClientTokenResponse>

    @POST("payments/sessions")
    fun paySession(@Body request: PaySessionRequest): Observable<BrainTreePaymentResponse>

    @POST("users/cards")
    fun addCard(@Body request: AddCreditCardRequest): Observable<ResponseCard>

    @POST("users/credits")
    fun topUpCredits(@Body request: TopUpCreditsRequest): Observable<ResponseCredits>
}
