package com.garmelin.singsys.dow.repository

import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.AppVersionResponse
import com.garmelin.singsys.dow.data.model.SpecialityDoctorResponse
import com.garmelin.singsys.dow.data.model.COVID19TestResponse
import com.garmelin.singsys.dow.data.model.CertificationOrderItem
import com.garmelin.singsys.dow.data.model.Covid19Certification
import com.garmelin.singsys.dow.data.model.SessionAppointmentListResponse
import com.garmelin.singsys.dow.data.model.SessionUpcomingAppointmentResponse
import com.garmelin.singsys.dow.data.request.UpcomingAppointmentRequest
import com.garmelin.singsys.dow.data.request.NotificationMarkAsReadResponse
import com.garmelin.singsys.dow.data.request.NotificationRequest
import com.garmelin.singsys.dow.data.model.AuthResponse
import com.garmelin.singsys.dow.data.model.OrganizationRCListResponse
import com.garmelin.singsys.dow.data.request.FBLoginRequest
import com.garmelin.singsys.dow.data.request.GoogleLoginRequest
import com.garmelin.singsys.dow.data.request.LoginWithPasswordRequest
import com.garmelin.singsys.dow.data.model.DataResponse
import com.garmelin.singsys.dow.data.model.PostalCodeResponse
import com.garmelin.singsys.dow.data.request.ChangePasswordRequest
import com.garmelin.singsys.dow.data.request.SearchDoctorRequest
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
import com.garmelin.singsys.dow.data.model.NonClinicalRecordsResponse
import com.garmelin.singsys.dow.data.request.UpdateClinicalReadingRequest
import com.garmelin.singsys.dow.data.request.UpdateNonClinicalReadingRequest
import com.garmelin.singsys.dow.data.model.ResponseAutoSchedule
import com.garmelin.singsys.dow.data.request.CallAnyDoctorRequest
import com.garmelin.singsys.dow.data.request.ClinicRecordRequest
import com.garmelin.singsys.dow.data.request.CreateAutoScheduleRequest
import com.garmelin.singsys.dow.data.request.SessionStatusRequest
import com.garmelin.singsys.dow.data.request.UserUpdateRequest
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
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import com.garmelin.singsys.dow.utils.AgeCalculator
import java.lang.reflect.Type
import java.util.Calendar
import java.util.Date
import com.garmelin.singsys.dow.data.model.MedicineRecordsListResponse
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.data.model.MedicineRecordsResponse
import com.garmelin.singsys.dow.data.model.ClinicVisit
import com.garmelin.singsys.dow.data.model.ClinicVisitListResponse
import com.garmelin.singsys.dow.data.model.ClinicVisitResponse
import com.garmelin.singsys.dow.api.model.Attachment
import android.util.Base64
import java.io.File
import com.garmelin.singsys.dow.data.model.NotificationResponse
import com.garmelin.singsys.dow.data.request.RmgOtpCheckResponse
import com.garmelin.singsys.dow.data.request.UserUpdateAvatarRequest
import com.garmelin.singsys.dow.data.model.EmailOtpRequest
import com.garmelin.singsys.dow.data.model.EmailSignupRequest
import com.garmelin.singsys.dow.data.model.OtpRequestForPhoneOrEmail
import com.garmelin.singsys.dow.data.model.PhoneOtpRequest
import com.garmelin.singsys.dow.data.model.PhoneSignupRequest
import com.garmelin.singsys.dow.data.model.ResetPasswordWithOtpRequest
import com.garmelin.singsys.dow.data.model.Token
import com.garmelin.singsys.dow.data.model.VerifyOtpRequest
import com.garmelin.singsys.dow.data.model.VerifyOtpResponse
import com.garmelin.singsys.dow.data.request.ForgotPasswordRequest
import com.garmelin.singsys.dow.data.request.ResendVerifyPinRequest
import com.garmelin.singsys.dow.data.request.ResetPasswordRequest
import com.garmelin.singsys.dow.data.request.RmgOTPRequest
import com.garmelin.singsys.dow.data.request.TwoFARequest
import com.garmelin.singsys.dow.data.request.VerifyPinRequest
import io.reactivex.Observable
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
import io.reactivex.ObservableTransformer
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Inject
import com.garmelin.singsys.dow.data.model.SessionAppointmentResponse
import com.garmelin.singsys.dow.data.request.CheckoutSessionRequest
import com.garmelin.singsys.dow.data.request.PaySessionRequest
import com.garmelin.singsys.dow.data.request.TopUpCreditsRequest

/**
 * Every screen's way to the server. Each call goes to the environment's address with the signed-in
 * user's token; a server error arrives as [HttpApiError] (401: the sign-in has expired).
 */
class ApiRepository @Inject constructor(private val preferencesHelper: PreferencesHelper) {

    private val gson: Gson = GsonBuilder().registerTypeAdapter(Date::class.java, utcDates()).create()

    /** Dates as the server writes them: UTC, ending in Z. */
    private fun utcDates() = object : JsonSerializer<Date>, JsonDeserializer<Date> {
        override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(AgeCalculator.formatDate(Calendar.getInstance().apply { time = src }))

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date =
            AgeCalculator.parseDate(json.asString) ?: throw JsonSyntaxException(json.asString)
    }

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

    /** Adds a clinical record with the readings sent; the others carry over from the last one. */
    fun saveClinicalReadings(request: UpdateClinicalReadingRequest): Observable<ResponseBody> =
        api().saveClinicalReadings(request).compose(apiErrors())

    /** The signed-in user's non-clinical records (BMI, height, weight, habits), newest first. */
    fun getNonClinicalRecords(): Observable<NonClinicalRecordsResponse> = api().getNonClinicalRecords().compose(apiErrors())

    /** Adds a non-clinical record with the readings sent; the others carry over from the last one. */
    fun saveNonClinicalReadings(request: UpdateNonClinicalReadingRequest): Observable<ResponseBody> =
        api().saveNonClinicalReadings(request).compose(apiErrors())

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

    fun getNotifications(): Observable<NotificationResponse> = api().getNotifications().compose(apiErrors())

    /** A page of the user's notifications, newest first: [limit] of them after the first [skip]. */
    fun getNotifications(skip: Int, limit: Int): Observable<NotificationResponse> =
        api().getNotifications(skip, limit).compose(apiErrors())

    /** The user's upcoming appointments of the tab "scheduled" or "pending", soonest first. */
    fun getUpcomingAppointments(tab: String): Observable<SessionUpcomingAppointmentResponse> =
        api().getUpcomingAppointments(tab).compose(apiErrors())

    /** A page of the user's past appointments, latest first; [pastOnly]: the finished ones, all at once. */
    fun getPastAppointments(request: UpcomingAppointmentRequest, pastOnly: Boolean): Observable<SessionAppointmentListResponse> =
        api().getPastAppointments(request.page, request.size, pastOnly).compose(apiErrors())

    /** Marks the notification read; the answer is the notification as the server now holds it. */
    fun markNotificationAsRead(request: NotificationRequest): Observable<NotificationMarkAsReadResponse> =
        api().markNotificationAsRead(request).compose(apiErrors())

    fun updateAvatar(request: UserUpdateAvatarRequest): Observable<UserInformationResponse> =
        api().updateAvatar(request).compose(apiErrors())

    /** The types of the patient calls (house call, home care, ambulance) the user has requested. */
    fun getPatientCallTypes(): Observable<DataResponse<List<String>>> = api().getPatientCallTypes().compose(apiErrors())

    fun getMedicineRecords(): Observable<MedicineRecordsListResponse> = api().getMedicineRecords().compose(apiErrors())

    /** Creates the record in the user's [kind] of records ("medicine-records", "medical-reports"), or updates it once it has an id. */
    fun saveMedicineRecord(kind: String, record: MedicineRecords): Observable<MedicineRecordsResponse> =
        (if (record._id.isEmpty()) api().createMedicineRecord(kind, record) else api().updateMedicineRecord(kind, record._id, record))
            .compose(apiErrors())

    /** Deletes the record [id] of the user's [kind] of records ("medicine-records", "medical-reports", "clinic-visits"). */
    fun deleteRecord(kind: String, id: String): Observable<ResponseBody> = api().deleteRecord(kind, id).compose(apiErrors())

    /** A page of the user's medical reports, the latest report first. */
    fun getMedicalReports(page: Int, limit: Int): Observable<MedicineRecordsListResponse> =
        api().getMedicalReports(page, limit).compose(apiErrors())

    /** The user's clinic visits, latest first: those through the app ("app") or the others the user keeps ("others"). */
    fun getClinicVisits(source: String): Observable<ClinicVisitListResponse> = api().getClinicVisits(source).compose(apiErrors())

    fun getClinicVisit(id: String): Observable<ClinicVisitResponse> = api().getClinicVisit(id).compose(apiErrors())

    /** Creates the clinic visit, or updates it once it has an id. */
    fun saveClinicVisit(visit: ClinicVisit): Observable<ClinicVisitResponse> =
        (if (visit._id.isEmpty()) api().createClinicVisit(visit) else api().updateClinicVisit(visit._id, visit)).compose(apiErrors())

    /**
     * The addresses of [attachments] in their order: the files picked on the device are uploaded
     * first, the stored ones keep theirs.
     */
    fun uploadAttachments(attachments: List<Attachment>): Observable<List<String>> =
        Observable.fromIterable(attachments).concatMap { attachment ->
            if (attachment.source == Attachment.AttachmentSource.LOCAL) {
                val content = Base64.encodeToString(File(attachment.path!!).readBytes(), Base64.NO_WRAP)
                api().uploadAttachment(mapOf("name" to (attachment.name ?: "file"), "content" to content))
                    .compose(apiErrors()).map { it.data!! }
            } else Observable.just(attachment.url!!)
        }.toList().toObservable()

    fun checkRmgOtp(): Observable<DataResponse<RmgOtpCheckResponse>> = api().checkRmgOtp().compose(apiErrors())

    fun getQueueNumber(id: String): Observable<QueueNumberResponse> = api().getQueueNumber(id).compose(apiErrors())

    /** The address of the web page [key] (e.g. the health folder) made for the signed-in user. */
    fun getLinkUrl(key: String): Observable<DataResponse<String>> = api().getLinkUrl(key).compose(apiErrors())
    /** Sends a sign-up code to the e-mail address; fails (409) when it already has an account. */
    fun requestEmailSignUpOtp(email: String): Observable<ResponseBody> =
        api().requestEmailSignUpOtp(EmailOtpRequest(email)).compose(apiErrors())

    /** Sends a sign-up code to the phone number; fails (409) when it already has an account. */
    fun requestPhoneSignUpOtp(contact: String): Observable<ResponseBody> =
        api().requestPhoneSignUpOtp(PhoneOtpRequest(contact)).compose(apiErrors())

    /** Checks the code sent to the e-mail address or phone number [userUniqueId]. */
    fun verifyOtp(request: VerifyOtpRequest): Observable<ResponseBody> = api().verifyOtp(request).compose(apiErrors())

    fun signUpWithEmail(request: EmailSignupRequest): Observable<VerifyOtpResponse> =
        api().signUpWithEmail(request).compose(apiErrors())

    fun signUpWithPhone(request: PhoneSignupRequest): Observable<VerifyOtpResponse> =
        api().signUpWithPhone(request).compose(apiErrors())


    /** Sends a code for a new password to the account's e-mail address or phone number. */
    fun requestPasswordOtp(request: OtpRequestForPhoneOrEmail): Observable<ResponseBody> =
        api().requestPasswordOtp(request).compose(apiErrors())

    /** Sets a new password with the code sent for it; the answer signs the user in. */
    fun resetPasswordWithOtp(request: ResetPasswordWithOtpRequest): Observable<VerifyOtpResponse> =
        api().resetPasswordWithOtp(request).compose(apiErrors())

    /** Starts a reset for the e-mail address: a code goes there, the answer holds the reset's token. */
    fun forgotPassword(request: ForgotPasswordRequest): Observable<DataResponse<Token>> =
        api().forgotPassword(request).compose(apiErrors())

    fun verifyResetPin(request: VerifyPinRequest): Observable<ResponseBody> = api().verifyResetPin(request).compose(apiErrors())

    fun resetPassword(request: ResetPasswordRequest): Observable<ResponseBody> = api().resetPassword(request).compose(apiErrors())

    /** Sends a code to the user's phone number, to verify it. */
    fun resendPhoneVerificationCode(request: ResendVerifyPinRequest): Observable<ResponseBody> =
        api().resendPhoneVerificationCode(request).compose(apiErrors())

    fun verifyPhonePin(request: VerifyPinRequest): Observable<ResponseBody> = api().verifyPhonePin(request).compose(apiErrors())

    /** Sends the signed-in user a code of the two-step verification. */
    fun resendTwoFACode(): Observable<ResponseBody> = api().resendTwoFACode().compose(apiErrors())

    fun verifyTwoFACode(request: TwoFARequest): Observable<ResponseBody> = api().verifyTwoFACode(request).compose(apiErrors())

    /** Sends the signed-in RMG patient a code to verify their registration again. */
    fun resendRmgOtp(): Observable<ResponseBody> = api().resendRmgOtp().compose(apiErrors())

    fun verifyRmgOtp(request: RmgOTPRequest): Observable<DataResponse<RmgOtpCheckResponse>> =
        api().verifyRmgOtp(request).compose(apiErrors())

    /** The organisations the signed-in user belongs to. */
    fun getOrganizations(): Observable<OrganizationRCListResponse> = api().getOrganizations().compose(apiErrors())
    /** Signs in with e-mail (or phone) and password; the answer carries the token and the user. */
    fun loginWithPassword(request: LoginWithPasswordRequest): Observable<AuthResponse> =
        api().loginWithPassword(request).compose(apiErrors())

    /** Signs in with a Facebook access token. */
    fun loginWithFacebook(request: FBLoginRequest): Observable<AuthResponse> =
        api().loginWithFacebook(request).compose(apiErrors())

    /** Signs in with a Google ID token. */
    fun loginWithGoogle(request: GoogleLoginRequest): Observable<AuthResponse> =
        api().loginWithGoogle(request).compose(apiErrors())

    /** The signed-in user's COVID-19 test orders, newest first. */
    fun getCovid19Orders(): Observable<COVID19TestListResponse> = api().getCovid19Orders().compose(apiErrors())

    /** One of the user's COVID-19 tests, with its result. */
    fun getCovid19Test(testId: String): Observable<COVID19TestResponse> = api().getCovid19Test(testId).compose(apiErrors())

    /** The certificates offered for the test; those bought (or bought beforehand) carry their certInfo. */
    fun getCovid19Certifications(testId: String): Observable<DataResponse<List<Covid19Certification>>> =
        api().getCovid19Certifications(testId).compose(apiErrors())

    /** Issues the certificate [code] of the test that was bought beforehand. */
    fun claimCovid19Certification(testId: String, code: String): Observable<DataResponse<Covid19Certification>> =
        api().claimCovid19Certification(testId, code).compose(apiErrors())

    /** Orders certificates of a test; the order is then paid like a test order. */
    fun placeCertificationOrder(request: PlaceCovid19OrderRequest<CertificationOrderItem>): Observable<DataResponse<Covid19OrderResponse>> =
        api().placeCertificationOrder(request).compose(apiErrors())

    /** Cancels the test order [orderId] for [reason], with the user's [remark]. */
    fun cancelCovid19Order(orderId: String, reason: String?, remark: String): Observable<DataResponse<Any>> =
        api().cancelCovid19Order(orderId, mapOf("reason" to reason, "remark" to remark)).compose(apiErrors())

    /** The document at [url], with the user's sign-in. */
    fun downloadFile(url: String): Observable<ResponseBody> = api().downloadFile(url).compose(apiErrors())

    /** The user's vaccination record (none yet: no detail) with the vaccine types to choose from. */
    fun getCovid19Vaccination(): Observable<DataResponse<Covid19VaxResponse>> =
        api().getCovid19Vaccination().compose(apiErrors())

    /** Adds or edits the user's vaccination record as the user entered it. */
    fun saveCovid19Vaccination(request: Covid19VaxRecordRequest): Observable<DataResponse<Covid19VaxDetail>> =
        api().saveCovid19Vaccination(request).compose(apiErrors())

    /** Records a dose at the clinic whose QR code was scanned; too early a dose fails with MUSTWAITNEXTDOSE. */
    fun scanCovid19Vaccination(request: ScannerCovid19Request): Observable<DataResponse<Covid19VaxDetail>> =
        api().scanCovid19Vaccination(request).compose(apiErrors())

    /** The user's vaccination insurance cover; no id when not registered. */
    fun getCovid19SafeCover(): Observable<DataResponse<Covid19VaccinationSafeCoverResponse>> =
        api().getCovid19SafeCover().compose(apiErrors())

    fun registerCovid19Cover(request: Covid19CoverRequest): Observable<DataResponse<Covid19CoverResponse>> =
        api().registerCovid19Cover(request).compose(apiErrors())

    /** The partner stores and promotion categories of the health store. */
    fun getHealthStores(): Observable<HealthStoreListResponse> = api().getHealthStores().compose(apiErrors())

    fun getHealthStore(id: String): Observable<HealthStoreItemResponse> = api().getHealthStore(id).compose(apiErrors())

    /** The insurance partners. */
    fun getInsurances(): Observable<InsuranceListResponse> = api().getInsurances().compose(apiErrors())
    /**
     * Health articles, newest first: only the recommended ones, those of a health topic, those
     * related to an article, at most [limit]; null leaves a filter out.
     */
    fun getHealthArticles(
        recommended: Boolean? = null,
        healthTopicId: String? = null,
        relatedToId: String? = null,
        limit: Int? = null
    ): Observable<HealthArticlesResponse> =
        api().getHealthArticles(recommended, healthTopicId, relatedToId, limit).compose(apiErrors())

    fun getHealthArticle(articleId: String): Observable<HealthArticlesDetailResponse> =
        api().getHealthArticle(articleId).compose(apiErrors())

    /** The health tip shown now; its data is null when there is none. */
    fun getHealthTip(): Observable<HealthTipResponse> = api().getHealthTip().compose(apiErrors())

    fun getHealthTopics(): Observable<HealthTopicResponse> = api().getHealthTopics().compose(apiErrors())

    /** Sets the signed-in user's topics of interest; the answer holds the user as saved. */
    fun updateHealthTopics(request: HealthTopicRequest): Observable<AuthResponse> =
        api().updateHealthTopics(request).compose(apiErrors())

    fun getHealthVideos(): Observable<HealthVideoResponse> = api().getHealthVideos().compose(apiErrors())

    fun getHealthVideo(videoId: String): Observable<HealthVideoDetailResponse> =
        api().getHealthVideo(videoId).compose(apiErrors())

    fun getHealthPrograms(): Observable<HealthProgramResponse> = api().getHealthPrograms().compose(apiErrors())

    fun getTravelVaccinations(): Observable<HealthTravelVaccinationResponse> =
        api().getTravelVaccinations().compose(apiErrors())

    fun getTravelAdvisories(): Observable<HealthTravelAdvisoryResponse> =
        api().getTravelAdvisories().compose(apiErrors())

    fun getTravelAdvisory(advisoryId: String): Observable<HealthTravelAdvisoryDetailResponse> =
        api().getTravelAdvisory(advisoryId).compose(apiErrors())
    /** The symptoms whose words match [phrase], for a patient of [sex] and [age]. */
    fun searchSymptoms(phrase: String, sex: String?, age: String?): Observable<DataResponse<List<Symptom>>> =
        api().searchSymptoms(phrase, sex, age).compose(apiErrors())

    /** The risk factors to ask a patient of the request's sex and age about. */
    fun getRiskFactors(request: SymptomRequestRequest): Observable<DataResponse<List<ItemsSymptom>>> =
        api().getRiskFactors(request).compose(apiErrors())

    /** Symptoms that often come with the ones in the request's evidence. */
    fun suggestSymptoms(request: SymptomRequestRequest): Observable<DataResponse<List<ItemsSymptom>>> =
        api().suggestSymptoms(request).compose(apiErrors())

    /** The likely conditions for the evidence so far, and the next question (or that there is none). */
    fun diagnose(request: SymptomRequestRequest): Observable<DataResponse<QuestionSymptomResponse>> =
        api().diagnose(request).compose(apiErrors())

    /** How urgently the evidence calls for care: self_care, consultation or emergency. */
    fun triage(request: SymptomRequestRequest): Observable<DataResponse<TriageSymptom>> =
        api().triage(request).compose(apiErrors())

    /** The evidence for and against the request's target condition. */
    fun explainCondition(request: SymptomRequestRequest): Observable<DataResponse<ExplainSymptomResponse>> =
        api().explainCondition(request).compose(apiErrors())

    /** What the server knows of the condition [conditionId], with its advice. */
    fun getCondition(conditionId: String): Observable<DataResponse<ConditionSymptom>> =
        api().getCondition(conditionId).compose(apiErrors())

    /** Keeps a symptom check's result among the signed-in user's. */
    fun saveSymptomResult(request: SymptomResultRequest): Observable<ResponseBody> =
        api().saveSymptomResult(request).compose(apiErrors())

    /** The signed-in user's recorded temperatures, newest first, [size] to a [page] (from 1). */
    fun getTemperatureHistory(page: Int, size: Int): Observable<TemperatureHistoryResponseData> =
        api().getTemperatureHistory(page, size).compose(apiErrors())

    /** Records a temperature taken now for the signed-in user. */
    fun recordTemperature(request: Temperature): Observable<TemperatureTrackingResponseData> =
        api().recordTemperature(request).compose(apiErrors())
    /** The doctor [doctorId]; isFav tells whether the signed-in user keeps the doctor as a favourite. */
    fun getDoctor(doctorId: String): Observable<DataResponse<Doctor>> = api().getDoctor(doctorId).compose(apiErrors())

    fun getFavoriteDoctors(): Observable<DataResponse<List<Doctor>>> = api().getFavoriteDoctors().compose(apiErrors())

    /** Adds the doctor of [request] to the user's favourites, or takes it off when it is there. */
    fun toggleFavoriteDoctor(request: FavorDoctorRequest): Observable<ResponseBody> =
        api().toggleFavoriteDoctor(request).compose(apiErrors())

    /** The specialities a doctor search can be narrowed to. */
    fun getSpecialities(): Observable<DataResponse<List<Speciality>>> = api().getSpecialities().compose(apiErrors())

    /** The doctors of the speciality [specialityId]. */
    fun getSpecialityDoctors(specialityId: String): Observable<SpecialityDoctorResponse> =
        api().getSpecialityDoctors(specialityId).compose(apiErrors())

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
    /** The providers of a home care service: [type] is a ServiceCallType value. */
    fun getServiceCalls(type: String): Observable<ServiceCallResponse> = api().getServiceCalls(type).compose(apiErrors())

    /** Records that the user is calling the provider of the request. */
    fun callService(request: CallServiceRequest): Observable<ResponseBody> = api().callService(request).compose(apiErrors())

    /** A Braintree client token for the signed-in user, to open Drop-in with. */
    fun getClientToken(): Observable<BrainTreeClientTokenResponse> = api().getClientToken().compose(apiErrors())

    /** The clinics that test for COVID-19, for the test [type] (nontravel, predeparture). */
    fun getCovid19Clinics(type: String): Observable<COVID19ClinicsResponse> =
        api().getCovid19Clinics(type).compose(apiErrors())

    fun getCovid19AppointmentSlots(clinicId: String): Observable<Covid19AppointmentSlotListResponse> =
        api().getCovid19AppointmentSlots(clinicId).compose(apiErrors())

    /** The tests the clinic offers for the test [type], with their prices. */
    fun getCovid19TestPrices(clinicId: String, type: String): Observable<DataResponse<List<Covid19TestPrice>>> =
        api().getCovid19TestPrices(clinicId, type).compose(apiErrors())

    fun placeCovid19Order(request: PlaceCovid19OrderRequest<Covid19TrackData>): Observable<DataResponse<Covid19OrderResponse>> =
        api().placeCovid19Order(request).compose(apiErrors())

    /** An order paid for by a referral code. */
    fun placeReferralCodeOrder(request: PlaceReferralCodeOrderRequest): Observable<DataResponse<Covid19OrderResponse>> =
        api().placeReferralCodeOrder(request).compose(apiErrors())

    /** Pays the order [orderId] with a Braintree nonce (none for an order that costs nothing). */
    fun payCovid19Order(orderId: String, request: Covid19TestPayRequest): Observable<BrainTreePaymentResponse> =
        api().payCovid19Order(orderId, request).compose(apiErrors())

    /** The signed-in user's wallet credits. */
    fun getCredits(): Observable<ResponseCredits> = api().getCredits().compose(apiErrors())

    /** The card the signed-in user pays with. */
    fun getCard(): Observable<ResponseCard> = api().getCard().compose(apiErrors())

    /** Saves the card behind a Braintree nonce as the one the user pays with. */
    fun addCard(request: AddCreditCardRequest): Observable<ResponseCard> = api().addCard(request).compose(apiErrors())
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

    fun paySession(request: PaySessionRequest): Observable<BrainTreePaymentResponse> =
        api().paySession(request).compose(apiErrors())

    /** Adds credits to the user's wallet, paid with a payment method nonce. */
    fun topUpCredits(request: TopUpCreditsRequest): Observable<ResponseCredits> =
        api().topUpCredits(request).compose(apiErrors())

    /** Changes the signed-in user's password; the server checks the current one first. */
    fun changePassword(request: ChangePasswordRequest): Observable<ResponseBody> =
        api().changePassword(request).compose(apiErrors())

    /** The addresses (block and street) at [postalCode]. */
    fun getAddressByPostalCode(postalCode: String): Observable<PostalCodeResponse> =
        api().getAddressByPostalCode(postalCode).compose(apiErrors())

    /** One page of the doctors matching [request] (its skip and limit give the page). */
    fun searchDoctors(request: SearchDoctorRequest): Observable<DataResponse<List<Doctor>>> =
        api().searchDoctors(
            request.name.takeIf { it.isNotBlank() }, request.specialities?._id, request.organization?._id?.takeIf { it.isNotEmpty() },
            request.consultationType, request.skip, request.limit
        ).compose(apiErrors())
}
