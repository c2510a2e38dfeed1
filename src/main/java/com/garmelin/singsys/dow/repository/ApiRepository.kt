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

    /** One of the user's sessions as a consultation to review and pay. */
    fun getSessionAppointment(sessionId: String): Observable<SessionAppointmentResponse> =
        api().getSessionAppointment(sessionId).compose(apiErrors())

    /** Sets the delivery address and promo code of a session before it is paid; answers the session. */
    fun checkoutSession(sessionId: String, request: CheckoutSessionRequest): Observable<SessionAppointmentResponse> =
        api().checkoutSession(sessionId, request).compose(apiErrors())

    /** Closes a session that has nothing left to pay. */
    fun completeSession(sessionId: String): Observable<ResponseBody> =
        api().completeSession(sessionId).compose(apiErrors())

    /** A document of the session: "medical-certificate", "receipt" or "referral-letter". */
    fun downloadSessionDocument(sessionId: String, kind: String): Observable<ResponseBody> =
        api().downloadSessionDocument(sessionId, kind).compose(apiErrors())

    /** A Braintree client token, which Drop-in needs to collect a payment method. */
    fun getClientToken(): Observable<BrainTreeClientTokenResponse> = api().getClientToken().compose(apiErrors())

    fun paySession(request: PaySessionRequest): Observable<BrainTreePaymentResponse> =
        api().paySession(request).compose(apiErrors())

    /** Saves the card behind a payment method nonce to the user's account. */
    fun addCard(request: AddCreditCardRequest): Observable<ResponseCard> = api().addCard(request).compose(apiErrors())

    /** Adds credits to the user's wallet, paid with a payment method nonce. */
    fun topUpCredits(request: TopUpCreditsRequest): Observable<ResponseCredits> =
        api().topUpCredits(request).compose(apiErrors())
}
