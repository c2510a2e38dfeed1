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
import retrofit2.http.Query
import com.garmelin.singsys.dow.data.model.BrainTreeClientTokenResponse
import com.garmelin.singsys.dow.data.model.BrainTreePaymentResponse
import com.garmelin.singsys.dow.data.model.COVID19ClinicsResponse
import com.garmelin.singsys.dow.data.model.Covid19AppointmentSlotListResponse
import com.garmelin.singsys.dow.data.model.Covid19OrderResponse
import com.garmelin.singsys.dow.data.model.Covid19TestPrice
import com.garmelin.singsys.dow.data.model.Covid19TrackData
import com.garmelin.singsys.dow.data.model.PlaceCovid19OrderRequest
import com.garmelin.singsys.dow.data.model.ResponseCard
import com.garmelin.singsys.dow.data.model.ResponseCredits
import com.garmelin.singsys.dow.data.model.ServiceCallResponse
import com.garmelin.singsys.dow.data.request.AddCreditCardRequest
import com.garmelin.singsys.dow.data.request.CallServiceRequest
import com.garmelin.singsys.dow.data.request.Covid19TestPayRequest
import com.garmelin.singsys.dow.data.request.PlaceReferralCodeOrderRequest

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

    @GET("service-calls")
    fun getServiceCalls(@Query("type") type: String): Observable<ServiceCallResponse>

    @POST("service-calls/called")
    fun callService(@Body request: CallServiceRequest): Observable<ResponseBody>

    @GET("payments/client-token")
    fun getClientToken(): Observable<BrainTreeClientTokenResponse>

    @GET("covid19/clinics")
    fun getCovid19Clinics(@Query("type") type: String): Observable<COVID19ClinicsResponse>

    @GET("covid19/clinics/{id}/slots")
    fun getCovid19AppointmentSlots(@Path("id") clinicId: String): Observable<Covid19AppointmentSlotListResponse>

    @GET("covid19/clinics/{id}/tests")
    fun getCovid19TestPrices(@Path("id") clinicId: String, @Query("type") type: String): Observable<DataResponse<List<Covid19TestPrice>>>

    @POST("covid19/orders")
    fun placeCovid19Order(@Body request: PlaceCovid19OrderRequest<Covid19TrackData>): Observable<DataResponse<Covid19OrderResponse>>

    @POST("covid19/orders/referral")
    fun placeReferralCodeOrder(@Body request: PlaceReferralCodeOrderRequest): Observable<DataResponse<Covid19OrderResponse>>

    @POST("covid19/orders/{id}/pay")
    fun payCovid19Order(@Path("id") orderId: String, @Body request: Covid19TestPayRequest): Observable<BrainTreePaymentResponse>

    @GET("wallet/credits")
    fun getCredits(): Observable<ResponseCredits>

    @GET("wallet/card")
    fun getCard(): Observable<ResponseCard>

    @POST("wallet/card")
    fun addCard(@Body request: AddCreditCardRequest): Observable<ResponseCard>
}
