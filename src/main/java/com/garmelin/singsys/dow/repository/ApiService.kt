/*
 * Declares the app's HTTP contract as a Retrofit interface: each method maps one call to a verb
 * and a path relative to the base address, and the path parameters, query parameters and bodies
 * come from its arguments. Calling a method sends nothing; it returns an RxJava Observable, and
 * the request runs when that Observable is subscribed, once per subscription. Several endpoints
 * are declared more than once with different argument or result types (for example sessions/{id},
 * covid19/orders, auth/signup, clinical-records), so one server path can be read or written
 * through several Kotlin shapes. Methods typed ResponseBody hand back the raw, undecoded body.
 */
package com.garmelin.singsys.dow.repository

import com.garmelin.singsys.dow.data.model.AppVersionResponse
import com.garmelin.singsys.dow.data.model.SpecialityDoctorResponse
import com.garmelin.singsys.dow.data.model.COVID19TestResponse
import com.garmelin.singsys.dow.data.model.CertificationOrderItem
import com.garmelin.singsys.dow.data.model.Covid19Certification
import com.garmelin.singsys.dow.data.model.SessionAppointmentListResponse
import com.garmelin.singsys.dow.data.model.SessionUpcomingAppointmentResponse
import com.garmelin.singsys.dow.data.request.NotificationMarkAsReadResponse
import com.garmelin.singsys.dow.data.request.NotificationRequest
import com.garmelin.singsys.dow.data.model.PostalCodeResponse
import com.garmelin.singsys.dow.data.request.ChangePasswordRequest
import com.garmelin.singsys.dow.data.model.AuthResponse
import com.garmelin.singsys.dow.data.model.OrganizationRCListResponse
import com.garmelin.singsys.dow.data.request.FBLoginRequest
import com.garmelin.singsys.dow.data.request.GoogleLoginRequest
import com.garmelin.singsys.dow.data.request.LoginWithPasswordRequest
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
import com.garmelin.singsys.dow.data.model.MedicineRecordsListResponse
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.data.model.MedicineRecordsResponse
import com.garmelin.singsys.dow.data.model.ClinicVisit
import com.garmelin.singsys.dow.data.model.ClinicVisitListResponse
import com.garmelin.singsys.dow.data.model.ClinicVisitResponse
import com.garmelin.singsys.dow.data.model.NotificationResponse
import com.garmelin.singsys.dow.data.model.QueueNumberResponse
import com.garmelin.singsys.dow.data.request.Covid19VaccinationSafeCoverResponse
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
import com.garmelin.singsys.dow.data.model.COVID19TestListResponse
import com.garmelin.singsys.dow.data.model.Covid19VaxDetail
import com.garmelin.singsys.dow.data.model.HealthStoreItemResponse
import com.garmelin.singsys.dow.data.model.HealthStoreListResponse
import com.garmelin.singsys.dow.data.model.InsuranceListResponse
import com.garmelin.singsys.dow.data.request.Covid19CoverRequest
import com.garmelin.singsys.dow.data.request.Covid19CoverResponse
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
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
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
import com.garmelin.singsys.dow.data.model.SessionAppointmentResponse
import com.garmelin.singsys.dow.data.request.CheckoutSessionRequest
import com.garmelin.singsys.dow.data.request.PaySessionRequest
import com.garmelin.singsys.dow.data.request.TopUpCreditsRequest

/**
 * The server's endpoints, relative to the environment's base address.
 */
interface ApiService {
    /**
     * The paths have no leading slash, so Retrofit appends them to the base address and keeps its
     * path prefix; this only works if that base address ends with a slash.
     */
    @GET("config")
    fun getConfig(): Observable<ResponseConfig>

    /**
     * The answer decodes to a map from flag name to flag value; a flag the server leaves out is
     * absent, so Map.get returns null and each caller has to pick its own default.
     */
    @GET("feature-flags")
    fun getFeatureFlags(): Observable<DataResponse<Map<String, Boolean>>>

    /**
     * No arguments; the reply decodes straight into AppVersionResponse with no DataResponse
     * wrapper.
     */
    @GET("app-version")
    fun getAppVersion(): Observable<AppVersionResponse>

    /**
     * updateUser and updateAvatar decode into this same UserInformationResponse type, so one
     * handler can take the result of all three calls.
     */
    @GET("users/me")
    fun getUserInfo(): Observable<UserInformationResponse>

    /**
     * The id is URL-encoded into the path and the body goes through the registered converter; the
     * ResponseBody result is not decoded, and the subscriber must consume or close it to release
     * the connection.
     */
    @PUT("users/{id}/language")
    fun updateUserLanguage(@Path("id") id: String, @Body request: RequestUpdateLanguage): Observable<ResponseBody>

    /**
     * This no-argument overload reads sessions/current, while the overload that takes an id reads
     * sessions/{id}; both decode into ResponseSessionDetail.
     */
    @GET("sessions/current")
    fun getSessionDetail(): Observable<ResponseSessionDetail>

    /**
     * sessions/{id} is also read by getSessionDetail(id), getAutoSchedule and
     * getSessionAppointment; the request is the same each time, and only the Kotlin type the reply
     * is decoded into differs.
     */
    @GET("sessions/{id}")
    fun getPostConsultationSession(@Path("id") sessionId: String): Observable<ResponseSessionForPostConsultationDetail>

    /**
     * PUT with both a path id and a body: the id picks the session, and the request carries the
     * post-consultation fields.
     */
    @PUT("sessions/{id}/post-consultation")
    fun submitPostConsultationDetails(
        @Path("id") sessionId: String,
        @Body request: PostConsultationDetailInfoRequest
    ): Observable<ResponseBody>

    /**
     * The code goes into the path rather than a query, so it is URL-encoded as one path segment;
     * for example, a code with a space becomes %20.
     */
    @GET("promo-codes/{code}")
    fun checkPromoCode(@Path("code") code: String): Observable<PromoCodeResponse>

    /**
     * Unlike checkPromoCode, the code travels inside ApplyPromoRequest in the body, not in the
     * path.
     */
    @POST("promo-codes/apply")
    fun applyPromoCode(@Body request: ApplyPromoRequest): Observable<ApplyPromoResponse>

    @POST("ratings")
    fun rateCall(@Body request: RatingCallRequest): Observable<ResponseBody>

    /**
     * Overload of the no-argument getSessionDetail; it targets one session by id and decodes into
     * the same type.
     */
    @GET("sessions/{id}")
    fun getSessionDetail(@Path("id") sessionId: String): Observable<ResponseSessionDetail>

    /**
     * acceptCall, callAnyDoctor and lapseSession all decode into ResponseSessionInApp, so their
     * results can go through one in-call handler.
     */
    @PUT("sessions/{id}/accept")
    fun acceptCall(@Path("id") sessionId: String): Observable<ResponseSessionInApp>

    /**
     * Sends a LogRequest as the body and returns the raw ResponseBody, which the subscriber must
     * close.
     */
    @POST("logs")
    fun sendLog(@Body request: LogRequest): Observable<ResponseBody>

    @POST("devices")
    fun uploadDeviceInfo(@Body request: UploadDeviceInfoRequest): Observable<ResponseBody>

    /**
     * cancelSession and reportSessionAnswered send no body; the action is encoded only in the last
     * path segment.
     */
    @PUT("sessions/{id}/cancel")
    fun cancelSession(@Path("id") sessionId: String): Observable<ResponseBody>

    @PUT("sessions/{id}/answered")
    fun reportSessionAnswered(@Path("id") sessionId: String): Observable<ResponseBody>

    /**
     * The records are read here; the two POSTs below write to the same path.
     */
    @GET("clinical-records")
    fun getClinicalRecords(): Observable<ClinicalRecordsResponse>

    /**
     * saveClinicalRecord and saveClinicalReadings both POST to clinical-records; only the
     * serialized body type differs, so the server tells them apart by the body's fields.
     */
    @POST("clinical-records")
    fun saveClinicalRecord(@Body request: ClinicRecordRequest): Observable<ResponseBody>

    @POST("clinical-records")
    fun saveClinicalReadings(@Body request: UpdateClinicalReadingRequest): Observable<ResponseBody>

    /**
     * Read and write of non-clinical records mirror the clinical pair above, but with a single
     * write method.
     */
    @GET("non-clinical-records")
    fun getNonClinicalRecords(): Observable<NonClinicalRecordsResponse>

    @POST("non-clinical-records")
    fun saveNonClinicalReadings(@Body request: UpdateNonClinicalReadingRequest): Observable<ResponseBody>

    /**
     * PUT on users/me; the reply is decoded as the full user information, not a bare
     * acknowledgement.
     */
    @PUT("users/me")
    fun updateUser(@Body request: UserUpdateRequest): Observable<UserInformationResponse>

    @POST("sessions/call-any-doctor")
    fun callAnyDoctor(@Body request: CallAnyDoctorRequest): Observable<ResponseSessionInApp>

    /**
     * Both the session id in the path and the SessionStatusRequest body are needed; the reply is
     * raw.
     */
    @PUT("sessions/{id}/status")
    fun updateSessionStatus(@Path("id") sessionId: String, @Body request: SessionStatusRequest): Observable<ResponseBody>

    @PUT("sessions/{id}/lapse")
    fun lapseSession(@Path("id") sessionId: String): Observable<ResponseSessionInApp>

    /**
     * Creates a schedule and returns ResponseAutoSchedule; getAutoSchedule below reads
     * sessions/{id} into that same type.
     */
    @POST("sessions/auto-schedule")
    fun createAutoSchedule(@Body request: CreateAutoScheduleRequest): Observable<ResponseAutoSchedule>

    @GET("sessions/{id}")
    fun getAutoSchedule(@Path("id") sessionId: String): Observable<ResponseAutoSchedule>

    /**
     * POST with no body; the raw reply is returned for the subscriber to close.
     */
    @POST("auth/logout")
    fun logout(): Observable<ResponseBody>

    /**
     * Overloaded: this form sends no paging parameters, and the one below adds them. Both decode
     * into NotificationResponse.
     */
    @GET("notifications")
    fun getNotifications(): Observable<NotificationResponse>

    /**
     * skip and limit are non-null Ints, so both are always sent; for example, skip=20 and limit=10
     * produce notifications?skip=20&limit=10.
     */
    @GET("notifications")
    fun getNotifications(@Query("skip") skip: Int, @Query("limit") limit: Int): Observable<NotificationResponse>

    /**
     * The tab value is sent as a query parameter on every call, because it is non-null.
     */
    @GET("appointments/upcoming")
    fun getUpcomingAppointments(@Query("tab") tab: String): Observable<SessionUpcomingAppointmentResponse>

    /**
     * Paging here uses page and size, not skip and limit; for example, page=1, size=10 and
     * pastOnly=false produce appointments/past?page=1&size=10&pastOnly=false.
     */
    @GET("appointments/past")
    fun getPastAppointments(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("pastOnly") pastOnly: Boolean
    ): Observable<SessionAppointmentListResponse>

    /**
     * The ids to mark are carried in the NotificationRequest body of a PUT, not in the path.
     */
    @PUT("notifications/read")
    fun markNotificationAsRead(@Body request: NotificationRequest): Observable<NotificationMarkAsReadResponse>

    /**
     * Avatar changes go to their own sub-path of users/me but return the same user type as
     * updateUser.
     */
    @PUT("users/me/avatar")
    fun updateAvatar(@Body request: UserUpdateAvatarRequest): Observable<UserInformationResponse>

    /**
     * Returns only a list of strings inside the DataResponse wrapper.
     */
    @GET("patient-calls/types")
    fun getPatientCallTypes(): Observable<DataResponse<List<String>>>

    /**
     * Lists medicine records; creating, updating and deleting them go through the generic {kind}
     * endpoints below.
     */
    @GET("medicine-records")
    fun getMedicineRecords(): Observable<MedicineRecordsListResponse>

    /** A health record of the user's own ("medicine-records", "medical-reports", "clinic-visits"). */
    @POST("{kind}")
    fun createMedicineRecord(@Path("kind") kind: String, @Body record: MedicineRecords): Observable<MedicineRecordsResponse>

    /**
     * kind fills the first path segment, as in createMedicineRecord, so the same kind value used
     * at creation must be passed to reach the same collection; both values are URL-encoded.
     */
    @PUT("{kind}/{id}")
    fun updateMedicineRecord(@Path("kind") kind: String, @Path("id") id: String, @Body record: MedicineRecords): Observable<MedicineRecordsResponse>

    /**
     * This is generic over kind, so it can delete from any collection that the {kind} path can
     * name, and it returns the raw body.
     */
    @DELETE("{kind}/{id}")
    fun deleteRecord(@Path("kind") kind: String, @Path("id") id: String): Observable<ResponseBody>

    /**
     * Paging here uses page and limit; for example, page=2 and limit=20 produce
     * medical-reports?page=2&limit=20. The reply reuses MedicineRecordsListResponse.
     */
    @GET("medical-reports")
    fun getMedicalReports(@Query("page") page: Int, @Query("limit") limit: Int): Observable<MedicineRecordsListResponse>

    /**
     * source is sent as a required query parameter; single visits are then read, created or
     * updated by the three methods below.
     */
    @GET("clinic-visits")
    fun getClinicVisits(@Query("source") source: String): Observable<ClinicVisitListResponse>

    @GET("clinic-visits/{id}")
    fun getClinicVisit(@Path("id") id: String): Observable<ClinicVisitResponse>

    @POST("clinic-visits")
    fun createClinicVisit(@Body visit: ClinicVisit): Observable<ClinicVisitResponse>

    /**
     * PUT with the id in the path and the full ClinicVisit in the body; it decodes into the same
     * type as createClinicVisit.
     */
    @PUT("clinic-visits/{id}")
    fun updateClinicVisit(@Path("id") id: String, @Body visit: ClinicVisit): Observable<ClinicVisitResponse>

    /** Stores a file (its name and its content in Base64); the answer is its address. */
    @POST("attachments")
    fun uploadAttachment(@Body file: Map<String, String>): Observable<DataResponse<String>>

    /**
     * checkRmgOtp and verifyRmgOtp both decode into DataResponse of RmgOtpCheckResponse, so the
     * status check and verification share one result shape.
     */
    @GET("rmg/otp-status")
    fun checkRmgOtp(): Observable<DataResponse<RmgOtpCheckResponse>>

    /**
     * Reads the queues/{id} path; getCurrentQueueNumber and createQueueNumber use queue-numbers
     * paths, but all three decode into QueueNumberResponse.
     */
    @GET("queues/{id}")
    fun getQueueNumber(@Path("id") id: String): Observable<QueueNumberResponse>
    @GET("covid19/orders")
    fun getCovid19Orders(): Observable<COVID19TestListResponse>

    @GET("covid19/tests/{id}")
    fun getCovid19Test(@Path("id") testId: String): Observable<COVID19TestResponse>

    /**
     * Returns every certification of one test as a list; claimCovid19Certification then acts on
     * one entry by its code.
     */
    @GET("covid19/tests/{id}/certifications")
    fun getCovid19Certifications(@Path("id") testId: String): Observable<DataResponse<List<Covid19Certification>>>

    /**
     * Both the test id and the certification code are URL-encoded into the path; the PUT has no
     * body.
     */
    @PUT("covid19/tests/{id}/certifications/{code}/claim")
    fun claimCovid19Certification(@Path("id") testId: String, @Path("code") code: String): Observable<DataResponse<Covid19Certification>>

    /**
     * placeCertificationOrder and placeCovid19Order both POST to covid19/orders. Retrofit reads
     * the generic item type from each method's signature, so CertificationOrderItem or
     * Covid19TrackData is serialized accordingly.
     */
    @POST("covid19/orders")
    fun placeCertificationOrder(@Body request: PlaceCovid19OrderRequest<CertificationOrderItem>): Observable<DataResponse<Covid19OrderResponse>>

    /**
     * The cancel body is a free-form map whose values may be null; the reply's data is typed Any,
     * so callers get no structure from it.
     */
    @POST("covid19/orders/{id}/cancel")
    fun cancelCovid19Order(@Path("id") orderId: String, @Body request: Map<String, String?>): Observable<DataResponse<Any>>

    @GET
    fun downloadFile(@Url url: String): Observable<ResponseBody>

    @GET("covid19/vaccination")
    fun getCovid19Vaccination(): Observable<DataResponse<Covid19VaxResponse>>

    /**
     * Saving a record by form and scanning one both decode into DataResponse of Covid19VaxDetail,
     * so either path yields the same detail type.
     */
    @POST("covid19/vaccination")
    fun saveCovid19Vaccination(@Body request: Covid19VaxRecordRequest): Observable<DataResponse<Covid19VaxDetail>>

    @POST("covid19/vaccination/scan")
    fun scanCovid19Vaccination(@Body request: ScannerCovid19Request): Observable<DataResponse<Covid19VaxDetail>>

    /**
     * The key is URL-encoded into the path, and the reply is unwrapped as a single string.
     */
    @GET("links/{key}")
    fun getLinkUrl(@Path("key") key: String): Observable<DataResponse<String>>
    /**
     * requestEmailSignUpOtp and requestPhoneSignUpOtp share auth/signup/otp; only the body type,
     * and hence its serialized fields, differs.
     */
    @POST("auth/signup/otp")
    fun requestEmailSignUpOtp(@Body request: EmailOtpRequest): Observable<ResponseBody>

    @POST("auth/signup/otp")
    fun requestPhoneSignUpOtp(@Body request: PhoneOtpRequest): Observable<ResponseBody>

    @POST("auth/otp/verify")
    fun verifyOtp(@Body request: VerifyOtpRequest): Observable<ResponseBody>

    /**
     * signUpWithEmail and signUpWithPhone share auth/signup with different body types, and both
     * decode into VerifyOtpResponse.
     */
    @POST("auth/signup")
    fun signUpWithEmail(@Body request: EmailSignupRequest): Observable<VerifyOtpResponse>

    @POST("auth/signup")
    fun signUpWithPhone(@Body request: PhoneSignupRequest): Observable<VerifyOtpResponse>


    /**
     * This OTP reset pair (requestPasswordOtp, resetPasswordWithOtp) is declared separately from
     * the forgotPassword, verifyResetPin and resetPassword trio below; the two groups use
     * different paths and request types.
     */
    @POST("auth/password/otp")
    fun requestPasswordOtp(@Body request: OtpRequestForPhoneOrEmail): Observable<ResponseBody>

    @POST("auth/password/reset-with-otp")
    fun resetPasswordWithOtp(@Body request: ResetPasswordWithOtpRequest): Observable<VerifyOtpResponse>

    /**
     * Returns a Token wrapped in DataResponse, while the other two calls in this trio return raw
     * bodies.
     */
    @POST("auth/forgot-password")
    fun forgotPassword(@Body request: ForgotPasswordRequest): Observable<DataResponse<Token>>

    /**
     * verifyResetPin and verifyPhonePin take the same VerifyPinRequest type but post to different
     * paths.
     */
    @POST("auth/forgot-password/verify")
    fun verifyResetPin(@Body request: VerifyPinRequest): Observable<ResponseBody>

    @POST("auth/reset-password")
    fun resetPassword(@Body request: ResetPasswordRequest): Observable<ResponseBody>

    @POST("users/me/phone/code")
    fun resendPhoneVerificationCode(@Body request: ResendVerifyPinRequest): Observable<ResponseBody>

    @POST("users/me/phone/verify")
    fun verifyPhonePin(@Body request: VerifyPinRequest): Observable<ResponseBody>

    /**
     * resendTwoFACode and resendRmgOtp are POSTs with no body; each returns a raw reply the
     * subscriber must close.
     */
    @POST("auth/2fa/code")
    fun resendTwoFACode(): Observable<ResponseBody>

    @POST("auth/2fa/verify")
    fun verifyTwoFACode(@Body request: TwoFARequest): Observable<ResponseBody>

    @POST("users/me/rmg-otp/code")
    fun resendRmgOtp(): Observable<ResponseBody>

    /**
     * Unlike the other verify calls, this one decodes a typed status, the same shape checkRmgOtp
     * returns.
     */
    @POST("users/me/rmg-otp/verify")
    fun verifyRmgOtp(@Body request: RmgOTPRequest): Observable<DataResponse<RmgOtpCheckResponse>>

    @GET("users/me/organizations")
    fun getOrganizations(): Observable<OrganizationRCListResponse>
    /**
     * All three login methods decode into AuthResponse, and only the path and body type differ, so
     * one handler can finish any of them.
     */
    @POST("auth/login")
    fun loginWithPassword(@Body request: LoginWithPasswordRequest): Observable<AuthResponse>

    @POST("auth/facebook")
    fun loginWithFacebook(@Body request: FBLoginRequest): Observable<AuthResponse>

    @POST("auth/google")
    fun loginWithGoogle(@Body request: GoogleLoginRequest): Observable<AuthResponse>

    @GET("covid19/safe-cover")
    fun getCovid19SafeCover(): Observable<DataResponse<Covid19VaccinationSafeCoverResponse>>

    /**
     * The cover is read with GET and registered with POST on the same covid19/safe-cover path,
     * using different result types.
     */
    @POST("covid19/safe-cover")
    fun registerCovid19Cover(@Body request: Covid19CoverRequest): Observable<DataResponse<Covid19CoverResponse>>

    @GET("health-stores")
    fun getHealthStores(): Observable<HealthStoreListResponse>

    @GET("health-stores/{id}")
    fun getHealthStore(@Path("id") id: String): Observable<HealthStoreItemResponse>

    @GET("insurances")
    fun getInsurances(): Observable<InsuranceListResponse>
    /**
     * Every parameter is nullable, and Retrofit leaves out a query parameter whose value is null;
     * for example, recommended=true and limit=5 with the others null produce
     * health-articles?recommended=true&limit=5.
     */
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

    /**
     * The reply is decoded as AuthResponse, the same type the login calls return.
     */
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
    /**
     * phrase is always sent, while sex and age are left out when null; for example, phrase="cough"
     * with both null produces symptom-checker/symptoms?phrase=cough.
     */
    @GET("symptom-checker/symptoms")
    fun searchSymptoms(
        @Query("phrase") phrase: String,
        @Query("sex") sex: String?,
        @Query("age") age: String?
    ): Observable<DataResponse<List<Symptom>>>

    /**
     * getRiskFactors, suggestSymptoms, diagnose, triage and explainCondition all POST the same
     * SymptomRequestRequest type; only the path and the decoded result type differ.
     */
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

    /**
     * Stores a finished symptom-check result; the reply is the raw body, which must be closed.
     */
    @POST("symptom-checker/results")
    fun saveSymptomResult(@Body request: SymptomResultRequest): Observable<ResponseBody>

    /**
     * Paging uses page and size; for example, page=0 and size=30 produce
     * temperature-tracking?page=0&size=30.
     */
    @GET("temperature-tracking")
    fun getTemperatureHistory(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<TemperatureHistoryResponseData>

    /**
     * GET and POST share the temperature-tracking path but decode into different response types.
     */
    @POST("temperature-tracking")
    fun recordTemperature(@Body request: Temperature): Observable<TemperatureTrackingResponseData>
    @GET("doctors/{id}")
    fun getDoctor(@Path("id") doctorId: String): Observable<DataResponse<Doctor>>

    @GET("doctors/favorites")
    fun getFavoriteDoctors(): Observable<DataResponse<List<Doctor>>>

    /**
     * A PUT on doctors/favorites with FavorDoctorRequest; the raw body is returned rather than the
     * updated list, so the list comes from getFavoriteDoctors.
     */
    @PUT("doctors/favorites")
    fun toggleFavoriteDoctor(@Body request: FavorDoctorRequest): Observable<ResponseBody>

    @GET("specialities")
    fun getSpecialities(): Observable<DataResponse<List<Speciality>>>

    @GET("specialities/{id}/doctors")
    fun getSpecialityDoctors(@Path("id") specialityId: String): Observable<SpecialityDoctorResponse>

    /**
     * createAppointment and its accept, reject and reschedule calls all decode into
     * ResponseSessionDetail.
     */
    @POST("appointments")
    fun createAppointment(@Body request: SessionRequest): Observable<ResponseSessionDetail>

    @PUT("appointments/{id}/accept")
    fun acceptAppointment(@Path("id") sessionId: String): Observable<ResponseSessionDetail>

    @PUT("appointments/{id}/reject")
    fun rejectAppointment(@Path("id") sessionId: String): Observable<ResponseSessionDetail>

    /**
     * Only reschedule carries a body among the appointment actions; the id selects the appointment
     * in the path.
     */
    @PUT("appointments/{id}/reschedule")
    fun rescheduleAppointment(@Path("id") sessionId: String, @Body request: SessionUpdateRequest): Observable<ResponseSessionDetail>

    @GET("queue-numbers/current")
    fun getCurrentQueueNumber(): Observable<QueueNumberResponse>

    /**
     * lat and lng are nullable and each is left out when null; for example, 1.3 and 103.8 produce
     * clinics?lat=1.3&lng=103.8, and two nulls produce just clinics.
     */
    @GET("clinics")
    fun getClinics(@Query("lat") lat: Double?, @Query("lng") lng: Double?): Observable<DataResponse<List<Clinic>>>

    @POST("queue-numbers")
    fun createQueueNumber(@Body request: CreateQueueNumberRequest): Observable<QueueNumberResponse>

    /**
     * The queue id is in the path and the rating is in the body; the reply is raw.
     */
    @POST("queue-numbers/{id}/rating")
    fun rateQueue(@Path("id") queueId: String, @Body request: RatingQueueRequest): Observable<ResponseBody>

    @GET("specialists/specialities")
    fun getSpecialistSpecialities(): Observable<SpecialistItemResponse>

    @GET("specialists/doctors")
    fun getSpecialistDoctors(@Query("speciality") speciality: String): Observable<SpecialistDoctorResponse>

    /**
     * This is a POST even though it fetches slots, because the query criteria travel in
     * TimeSlotSpecialistRequest.
     */
    @POST("specialists/time-slots")
    fun getSpecialistTimeSlots(@Body request: TimeSlotSpecialistRequest): Observable<SpecialistTimeSlotsResponse>

    @POST("specialists/appointments")
    fun bookSpecialistAppointment(@Body request: BookSpecialistAppointmentRequest): Observable<SpecialistAppointmentResponse>
    @GET("service-calls")
    fun getServiceCalls(@Query("type") type: String): Observable<ServiceCallResponse>

    @POST("service-calls/called")
    fun callService(@Body request: CallServiceRequest): Observable<ResponseBody>
    /**
     * Another decoding of sessions/{id}, this time into SessionAppointmentResponse;
     * checkoutSession returns the same type.
     */
    @GET("sessions/{id}")
    fun getSessionAppointment(@Path("id") sessionId: String): Observable<SessionAppointmentResponse>

    @PUT("sessions/{id}/checkout")
    fun checkoutSession(@Path("id") sessionId: String, @Body request: CheckoutSessionRequest): Observable<SessionAppointmentResponse>

    @PUT("sessions/{id}/complete")
    fun completeSession(@Path("id") sessionId: String): Observable<ResponseBody>

    /**
     * Both the session id and the document kind are URL-encoded path segments; the raw body
     * carries the document for the subscriber to stream and close.
     */
    @GET("sessions/{id}/documents/{kind}")
    fun downloadSessionDocument(@Path("id") sessionId: String, @Path("kind") kind: String): Observable<ResponseBody>

    @GET("payments/client-token")
    fun getClientToken(): Observable<BrainTreeClientTokenResponse>

    @GET("covid19/clinics")
    fun getCovid19Clinics(@Query("type") type: String): Observable<COVID19ClinicsResponse>

    @GET("covid19/clinics/{id}/slots")
    fun getCovid19AppointmentSlots(@Path("id") clinicId: String): Observable<Covid19AppointmentSlotListResponse>

    /**
     * clinicId goes in the path and type in the query; for example, id c1 with type pcr produces
     * covid19/clinics/c1/tests?type=pcr.
     */
    @GET("covid19/clinics/{id}/tests")
    fun getCovid19TestPrices(@Path("id") clinicId: String, @Query("type") type: String): Observable<DataResponse<List<Covid19TestPrice>>>

    /**
     * Shares covid19/orders with placeCertificationOrder; here the order items are
     * Covid19TrackData.
     */
    @POST("covid19/orders")
    fun placeCovid19Order(@Body request: PlaceCovid19OrderRequest<Covid19TrackData>): Observable<DataResponse<Covid19OrderResponse>>

    @POST("covid19/orders/referral")
    fun placeReferralCodeOrder(@Body request: PlaceReferralCodeOrderRequest): Observable<DataResponse<Covid19OrderResponse>>

    /**
     * Paying for an order decodes into BrainTreePaymentResponse, the same type paySession returns.
     */
    @POST("covid19/orders/{id}/pay")
    fun payCovid19Order(@Path("id") orderId: String, @Body request: Covid19TestPayRequest): Observable<BrainTreePaymentResponse>

    /**
     * getCredits and topUpCredits both decode into ResponseCredits, and getCard and addCard both
     * decode into ResponseCard, so a read and a write share each model.
     */
    @GET("wallet/credits")
    fun getCredits(): Observable<ResponseCredits>

    @GET("wallet/card")
    fun getCard(): Observable<ResponseCard>

    @POST("wallet/card")
    fun addCard(@Body request: AddCreditCardRequest): Observable<ResponseCard>
    @POST("payments/sessions")
    fun paySession(@Body request: PaySessionRequest): Observable<BrainTreePaymentResponse>

    @POST("users/credits")
    fun topUpCredits(@Body request: TopUpCreditsRequest): Observable<ResponseCredits>

    /**
     * The password change goes in the ChangePasswordRequest body of a PUT on users/me/password;
     * the reply is raw.
     */
    @PUT("users/me/password")
    fun changePassword(@Body request: ChangePasswordRequest): Observable<ResponseBody>

    /**
     * The postal code is URL-encoded into the path rather than sent as a query parameter.
     */
    @GET("postal-codes/{code}")
    fun getAddressByPostalCode(@Path("code") postalCode: String): Observable<PostalCodeResponse>

    /**
     * The four filters are nullable and left out when null, while skip and limit are always sent;
     * for example, specialityId "s1" with the others null, skip=0 and limit=20 produce
     * doctors?speciality=s1&skip=0&limit=20.
     */
    @GET("doctors")
    fun searchDoctors(
        @Query("name") name: String?,
        @Query("speciality") specialityId: String?,
        @Query("organization") organizationId: String?,
        @Query("consultationType") consultationType: String?,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int
    ): Observable<DataResponse<List<Doctor>>>
}
