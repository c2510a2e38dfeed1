/*
 * Lists to Dagger the classes that receive member injection through dagger.android. For each
 * abstract method marked @ContributesAndroidInjector, annotation processing generates a
 * subcomponent for the return type and adds its factory to a multibound map keyed by that class.
 * The component that installs this module reads that map when a class asks to be injected, builds
 * a new subcomponent and fills the class's @Inject members. No entry names modules, so each
 * subcomponent sees only the parent component's bindings plus the injected instance itself. The
 * methods are never called, and their order has no effect.
 */
package com.garmelin.singsys.dow.di

import com.garmelin.singsys.dow.module.change_password.ChangePasswordActivity
import com.garmelin.singsys.dow.module.update_profile.UpdateProfileActivity
import com.garmelin.singsys.dow.module.doctor.search_result.SearchDoctorResultActivity
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorHomeActivity
import com.garmelin.singsys.dow.module.health_advisor.health_article.HealthArticleDetailActivity
import com.garmelin.singsys.dow.module.health_advisor.health_article.HealthArticlesActivity
import com.garmelin.singsys.dow.module.health_advisor.health_program.HealthProgramActivity
import com.garmelin.singsys.dow.module.health_advisor.health_program.HealthProgramListActivity
import com.garmelin.singsys.dow.module.health_advisor.health_topics.HealthTopicsInterestActivity
import com.garmelin.singsys.dow.module.health_advisor.health_travel.HealthTravelActivity
import com.garmelin.singsys.dow.module.health_advisor.health_travel.HealthTravelAdvisoryDetialActivity
import com.garmelin.singsys.dow.module.health_advisor.health_video.HealthVideoListActivity
import com.garmelin.singsys.dow.module.health_advisor.health_video.HealthVideosDetailActivity
import com.garmelin.singsys.dow.module.health_record.personal_record.PersonalRecordActivity
import com.garmelin.singsys.dow.module.health_record.personal_record.UpdateClinicalInformation
import com.garmelin.singsys.dow.module.health_record.personal_record.UpdateClinicalReadings
import com.garmelin.singsys.dow.module.health_record.personal_record.UpdateNonClinicalReadings
import com.garmelin.singsys.dow.module.health_record.temperature_tracking.TemperatureTrackingActivity
import com.garmelin.singsys.dow.module.health_record.medicine.MedicineListActivity
import com.garmelin.singsys.dow.module.health_record.medicine.add.AddMedicineActivity
import com.garmelin.singsys.dow.module.health_record.medicine.detail.DetailMedicineActivity
import com.garmelin.singsys.dow.module.health_record.medical_reports.MedicalReportsListActivity
import com.garmelin.singsys.dow.module.health_record.medical_reports.add.AddMedicalReportActivity
import com.garmelin.singsys.dow.module.health_record.medical_reports.detail.DetailMedicalReportActivity
import com.garmelin.singsys.dow.module.health_record.clinic_visits.ClinicVisitActivity
import com.garmelin.singsys.dow.module.clinic_visit.add.AddClinicVisitActivity
import com.garmelin.singsys.dow.module.clinic_visit.detail.DetailClinicVisitActivity
import com.garmelin.singsys.dow.module.sympthom.SympthomCheckerActivity
import com.garmelin.singsys.dow.module.sympthom.SympthomIntroActivity
import com.garmelin.singsys.dow.module.sympthom.SympthomResultDetailActivity
import com.garmelin.singsys.dow.module.sympthom.SympthomResultsActivity
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationDetailsActivity
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingActivity
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingCallDialog
import com.garmelin.singsys.dow.module.video_call.incall.InCallActivity
import com.garmelin.singsys.dow.module.video_call.incall.VideoCallActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCancelCallDialogActivity
import com.garmelin.singsys.dow.module.post_consultation.DocumentSecureDownloadActivity
import com.garmelin.singsys.dow.module.payment.wallet_payment.add_creditcard.AddCreditCardActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallAnytimeDialogActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallDialogActivity
import com.garmelin.singsys.dow.module.covid19.Covid19LandingActivity
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.module.splash.SplashActivity
import com.garmelin.singsys.dow.module.authentication.LandingActivity
import com.garmelin.singsys.dow.module.verify_phone_number.VerifyPhoneNumberActivity
import com.garmelin.singsys.dow.module.reset_password.ResetPasswordActivity
import com.garmelin.singsys.dow.module.reset_password.EnterNewPasswordActivity
import com.garmelin.singsys.dow.module.select_organization.SelectOrganizationRCActivity
import com.garmelin.singsys.dow.module.covid19.list.Covid19TestListActivity
import com.garmelin.singsys.dow.module.notification.NotificationListActivity
import com.garmelin.singsys.dow.module.appointment.upcoming_appointment.UpcomingAppointmentActivity
import com.garmelin.singsys.dow.module.appointment.past_appointment.PastAppointmentAppointmentActivity
import com.garmelin.singsys.dow.module.covid19.detail.Covid19TestDetailActivity
import com.garmelin.singsys.dow.module.covid19.detail.universal_certificate.Covid19UniversalCertificateActivity
import com.garmelin.singsys.dow.module.covid19.order.certificate.Covid19CertificatePurchaseActivity
import com.garmelin.singsys.dow.module.covid19.list.cancel.Covid19CancelOrderActivity
import com.garmelin.singsys.dow.module.speciality_appointment.SpecialityAppointmentActivity
import com.garmelin.singsys.dow.module.travel_vaccinations.TravelVaccinationActivity
import com.garmelin.singsys.dow.module.health_store.update_profile.HealthStorePersonalInfoActivity
import com.garmelin.singsys.dow.module.covid19.vaccine.Covid19VaccineDetailActivity
import com.garmelin.singsys.dow.module.covid19.vaccine.cover_registration.Covid19CoverRegistrationActivity
import com.garmelin.singsys.dow.module.health_store.HealthStoreActivity
import com.garmelin.singsys.dow.module.health_store.EshopActivity
import com.garmelin.singsys.dow.module.insurance.InsuranceListActivity
import com.garmelin.singsys.dow.module.scanner.ScannerActivity
import com.garmelin.singsys.dow.module.home.select_teleconsultation.SelectTeleconsultationTypeActivity
import com.garmelin.singsys.dow.module.video_call.select_preference_call.SelectPreferenceActivity
import com.garmelin.singsys.dow.module.video_call.account_info.ConsultationPersonalInfoActivity
import com.garmelin.singsys.dow.module.video_call.account_info.ConsultationHealthParticularActivity
import com.garmelin.singsys.dow.module.video_call.triage.TriageQuestionActivity
import com.garmelin.singsys.dow.module.video_call.call_any_doctor.SearchingDoctorActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallActivity
import com.garmelin.singsys.dow.module.doctor.detail.DoctorDetailActivity
import com.garmelin.singsys.dow.module.doctor.search.SearchDoctorActivity
import com.garmelin.singsys.dow.module.appoiment_detail.AppointmentDetailActivity
import com.garmelin.singsys.dow.module.specialist_appointment.SpecialistActivity
import com.garmelin.singsys.dow.module.rmg_doctor.RMGDoctorActivity
import com.garmelin.singsys.dow.module.queue_management.QueueRequestActivity
import com.garmelin.singsys.dow.view.dialog.rating_queue.RatingQueueDialog
import com.garmelin.singsys.dow.module.patientcall.PatientCallActivity
import com.garmelin.singsys.dow.module.patientcall.PatientCallListActivity
import com.garmelin.singsys.dow.module.payment.SelectPaymentMethodActivity
import com.garmelin.singsys.dow.module.payment.wallet_payment.add_payment.AddPaymentActivity
import com.garmelin.singsys.dow.module.profile.LoginDetailActivity
import com.garmelin.singsys.dow.module.profile.ProfileActivity
import com.garmelin.singsys.dow.module.profile.WalletActivity
import com.garmelin.singsys.dow.module.home.SettingsActivity
import com.garmelin.singsys.dow.module.covid19.order.Covid19TestActivity
import com.garmelin.singsys.dow.module.home_care_services.HomeCareServicesActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector
import com.garmelin.singsys.dow.module.webview.WebviewActivity
import com.garmelin.singsys.dow.module.login.LoginActivity
import com.garmelin.singsys.dow.module.login.OnBoardingActivity
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationActivity
import com.garmelin.singsys.dow.module.payment.wallet_payment.add_wallet.TopUpWalletActivity
import com.garmelin.singsys.dow.view.dialog.NoticeProceedPayDialog
import com.garmelin.singsys.dow.view.dialog.WaitingConsultationDialog

/**
 * The screens that Dagger injects: one @ContributesAndroidInjector entry for each activity.
 */
@Module
abstract class ActivityBuilder {
    /**
     * Only the return type matters to Dagger. Each name must still be unique within the class,
     * since two parameterless abstract functions with the same name would not compile.
     */
    @ContributesAndroidInjector
    abstract fun bindPostConsultationDetailsActivity(): PostConsultationDetailsActivity

    /**
     * Lookup is by exact class. An entry for a base class does not cover its subclasses, so a
     * subclass that injects itself needs its own entry.
     */
    @ContributesAndroidInjector
    abstract fun bindDocumentSecureDownloadActivity(): DocumentSecureDownloadActivity

    /**
     * Dialog classes sit beside the activities. Because the map is keyed by class, they are served
     * the same way whatever Android type they extend, as long as their injection call reaches the
     * component that installs this module.
     */
    @ContributesAndroidInjector
    abstract fun bindRatingCallDialog(): RatingCallDialog

    /**
     * Each injection builds a fresh subcomponent, and no entry here carries a scope annotation.
     * Unscoped dependencies are therefore created anew every time, for example on each launch of
     * this call screen, while bindings scoped in the parent component are shared.
     */
    @ContributesAndroidInjector
    abstract fun bindInCallActivity(): InCallActivity

    @ContributesAndroidInjector
    abstract fun bindVideoCallActivity(): VideoCallActivity

    @ContributesAndroidInjector
    abstract fun bindReceiveCallDialogActivity(): ReceiveCallDialogActivity

    @ContributesAndroidInjector
    abstract fun bindReceiveCallAnytimeDialogActivity(): ReceiveCallAnytimeDialogActivity

    @ContributesAndroidInjector
    abstract fun bindReceiveCancelCallDialogActivity(): ReceiveCancelCallDialogActivity

    @ContributesAndroidInjector
    abstract fun bindSecretSettingActivity(): SecretSettingActivity

    /**
     * Removing an entry still compiles. When that class later asks dagger.android to inject
     * itself, the lookup finds no factory and throws IllegalArgumentException at runtime.
     */
    @ContributesAndroidInjector
    abstract fun bindSplashActivity(): SplashActivity

    /**
     * Listing the same class twice fails at compile time with a duplicate map key, so search for
     * an existing entry before adding one.
     */
    @ContributesAndroidInjector
    abstract fun bindMainActivity(): MainActivity

    @ContributesAndroidInjector
    abstract fun bindCovid19LandingActivity(): Covid19LandingActivity

    @ContributesAndroidInjector
    abstract fun bindLandingActivity(): LandingActivity

    @ContributesAndroidInjector
    abstract fun bindVerifyPhoneNumberActivity(): VerifyPhoneNumberActivity

    @ContributesAndroidInjector
    abstract fun bindResetPasswordActivity(): ResetPasswordActivity

    @ContributesAndroidInjector
    abstract fun bindEnterNewPasswordActivity(): EnterNewPasswordActivity

    @ContributesAndroidInjector
    abstract fun bindSelectOrganizationRCActivity(): SelectOrganizationRCActivity

    @ContributesAndroidInjector
    abstract fun bindWebviewActivity(): WebviewActivity

    @ContributesAndroidInjector
    abstract fun bindLoginActivity(): LoginActivity

    @ContributesAndroidInjector
    abstract fun bindOnBoardingActivity(): OnBoardingActivity

    @ContributesAndroidInjector
    abstract fun bindCovid19TestListActivity(): Covid19TestListActivity

    @ContributesAndroidInjector
    abstract fun bindNotificationListActivity(): NotificationListActivity

    @ContributesAndroidInjector
    abstract fun bindUpcomingAppointmentActivity(): UpcomingAppointmentActivity

    @ContributesAndroidInjector
    abstract fun bindPastAppointmentAppointmentActivity(): PastAppointmentAppointmentActivity

    @ContributesAndroidInjector
    abstract fun bindCovid19TestDetailActivity(): Covid19TestDetailActivity

    @ContributesAndroidInjector
    abstract fun bindCovid19UniversalCertificateActivity(): Covid19UniversalCertificateActivity

    @ContributesAndroidInjector
    abstract fun bindCovid19CertificatePurchaseActivity(): Covid19CertificatePurchaseActivity

    @ContributesAndroidInjector
    abstract fun bindCovid19CancelOrderActivity(): Covid19CancelOrderActivity

    @ContributesAndroidInjector
    abstract fun bindSpecialityAppointmentActivity(): SpecialityAppointmentActivity

    @ContributesAndroidInjector
    abstract fun bindTravelVaccinationActivity(): TravelVaccinationActivity

    @ContributesAndroidInjector
    abstract fun bindHealthStorePersonalInfoActivity(): HealthStorePersonalInfoActivity

    @ContributesAndroidInjector
    abstract fun bindCovid19VaccineDetailActivity(): Covid19VaccineDetailActivity

    @ContributesAndroidInjector
    abstract fun bindCovid19CoverRegistrationActivity(): Covid19CoverRegistrationActivity

    @ContributesAndroidInjector
    abstract fun bindHealthStoreActivity(): HealthStoreActivity

    @ContributesAndroidInjector
    abstract fun bindEshopActivity(): EshopActivity

    @ContributesAndroidInjector
    abstract fun bindInsuranceListActivity(): InsuranceListActivity

    @ContributesAndroidInjector
    abstract fun bindScannerActivity(): ScannerActivity

    @ContributesAndroidInjector
    abstract fun bindHealthAdvisorHomeActivity(): HealthAdvisorHomeActivity

    @ContributesAndroidInjector
    abstract fun bindHealthArticleDetailActivity(): HealthArticleDetailActivity

    @ContributesAndroidInjector
    abstract fun bindHealthArticlesActivity(): HealthArticlesActivity

    @ContributesAndroidInjector
    abstract fun bindHealthProgramActivity(): HealthProgramActivity

    @ContributesAndroidInjector
    abstract fun bindHealthProgramListActivity(): HealthProgramListActivity

    @ContributesAndroidInjector
    abstract fun bindHealthTopicsInterestActivity(): HealthTopicsInterestActivity

    @ContributesAndroidInjector
    abstract fun bindHealthTravelActivity(): HealthTravelActivity

    @ContributesAndroidInjector
    abstract fun bindHealthTravelAdvisoryDetialActivity(): HealthTravelAdvisoryDetialActivity

    @ContributesAndroidInjector
    abstract fun bindHealthVideoListActivity(): HealthVideoListActivity

    @ContributesAndroidInjector
    abstract fun bindHealthVideosDetailActivity(): HealthVideosDetailActivity

    @ContributesAndroidInjector
    abstract fun bindSympthomIntroActivity(): SympthomIntroActivity

    @ContributesAndroidInjector
    abstract fun bindSympthomCheckerActivity(): SympthomCheckerActivity

    @ContributesAndroidInjector
    abstract fun bindSympthomResultsActivity(): SympthomResultsActivity

    @ContributesAndroidInjector
    abstract fun bindSympthomResultDetailActivity(): SympthomResultDetailActivity

    /**
     * A scope annotation on one of these methods would scope its subcomponent. The parent
     * component must not carry that same scope, or Dagger rejects the graph.
     */
    @ContributesAndroidInjector
    abstract fun bindTemperatureTrackingActivity(): TemperatureTrackingActivity

    @ContributesAndroidInjector
    abstract fun bindMedicineListActivity(): MedicineListActivity

    @ContributesAndroidInjector
    abstract fun bindAddMedicineActivity(): AddMedicineActivity

    @ContributesAndroidInjector
    abstract fun bindDetailMedicineActivity(): DetailMedicineActivity

    @ContributesAndroidInjector
    abstract fun bindMedicalReportsListActivity(): MedicalReportsListActivity

    @ContributesAndroidInjector
    abstract fun bindAddMedicalReportActivity(): AddMedicalReportActivity

    @ContributesAndroidInjector
    abstract fun bindDetailMedicalReportActivity(): DetailMedicalReportActivity

    @ContributesAndroidInjector
    abstract fun bindClinicVisitActivity(): ClinicVisitActivity

    @ContributesAndroidInjector
    abstract fun bindAddClinicVisitActivity(): AddClinicVisitActivity

    @ContributesAndroidInjector
    abstract fun bindDetailClinicVisitActivity(): DetailClinicVisitActivity

    @ContributesAndroidInjector
    abstract fun bindPersonalRecordActivity(): PersonalRecordActivity

    /**
     * UpdateClinicalInformation, UpdateClinicalReadings and UpdateNonClinicalReadings need entries
     * just as the classes ending in Activity do. The name plays no part; only the class does.
     */
    @ContributesAndroidInjector
    abstract fun bindUpdateClinicalInformation(): UpdateClinicalInformation

    @ContributesAndroidInjector
    abstract fun bindUpdateClinicalReadings(): UpdateClinicalReadings

    @ContributesAndroidInjector
    abstract fun bindUpdateNonClinicalReadings(): UpdateNonClinicalReadings

    @ContributesAndroidInjector
    abstract fun bindSelectTeleconsultationTypeActivity(): SelectTeleconsultationTypeActivity

    @ContributesAndroidInjector
    abstract fun bindSelectPreferenceActivity(): SelectPreferenceActivity

    @ContributesAndroidInjector
    abstract fun bindConsultationPersonalInfoActivity(): ConsultationPersonalInfoActivity

    @ContributesAndroidInjector
    abstract fun bindConsultationHealthParticularActivity(): ConsultationHealthParticularActivity

    @ContributesAndroidInjector
    abstract fun bindTriageQuestionActivity(): TriageQuestionActivity

    @ContributesAndroidInjector
    abstract fun bindSearchingDoctorActivity(): SearchingDoctorActivity

    /**
     * This class is distinct from ReceiveCallDialogActivity, ReceiveCallAnytimeDialogActivity and
     * ReceiveCancelCallDialogActivity above. Each class in the same package still needs its own
     * entry.
     */
    @ContributesAndroidInjector
    abstract fun bindReceiveCallActivity(): ReceiveCallActivity

    @ContributesAndroidInjector
    abstract fun bindDoctorDetailActivity(): DoctorDetailActivity

    @ContributesAndroidInjector
    abstract fun bindSearchDoctorActivity(): SearchDoctorActivity

    @ContributesAndroidInjector
    abstract fun bindAppointmentDetailActivity(): AppointmentDetailActivity

    @ContributesAndroidInjector
    abstract fun bindSpecialistActivity(): SpecialistActivity

    @ContributesAndroidInjector
    abstract fun bindRMGDoctorActivity(): RMGDoctorActivity

    @ContributesAndroidInjector
    abstract fun bindQueueRequestActivity(): QueueRequestActivity

    @ContributesAndroidInjector
    abstract fun bindRatingQueueDialog(): RatingQueueDialog

    @ContributesAndroidInjector
    abstract fun bindPatientCallActivity(): PatientCallActivity

    @ContributesAndroidInjector
    abstract fun bindPatientCallListActivity(): PatientCallListActivity

    /**
     * Every return type must resolve through an import at compile time, so moving or renaming one
     * of these classes means updating its import here too.
     */
    @ContributesAndroidInjector
    abstract fun bindSelectPaymentMethodActivity(): SelectPaymentMethodActivity

    @ContributesAndroidInjector
    abstract fun bindAddPaymentActivity(): AddPaymentActivity

    @ContributesAndroidInjector
    abstract fun bindLoginDetailActivity(): LoginDetailActivity

    @ContributesAndroidInjector
    abstract fun bindProfileActivity(): ProfileActivity

    @ContributesAndroidInjector
    abstract fun bindWalletActivity(): WalletActivity

    @ContributesAndroidInjector
    abstract fun bindSettingsActivity(): SettingsActivity

    @ContributesAndroidInjector
    abstract fun bindCovid19TestActivity(): Covid19TestActivity

    @ContributesAndroidInjector
    abstract fun bindHomeCareServicesActivity(): HomeCareServicesActivity

    @ContributesAndroidInjector
    abstract fun bindPostConsultationActivity(): PostConsultationActivity

    @ContributesAndroidInjector
    abstract fun bindTopUpWalletActivity(): TopUpWalletActivity

    @ContributesAndroidInjector
    abstract fun bindAddCreditCardActivity(): AddCreditCardActivity

    @ContributesAndroidInjector
    abstract fun bindNoticeProceedPayDialog(): NoticeProceedPayDialog

    @ContributesAndroidInjector
    abstract fun bindWaitingConsultationDialog(): WaitingConsultationDialog

    @ContributesAndroidInjector
    abstract fun bindChangePasswordActivity(): ChangePasswordActivity

    @ContributesAndroidInjector
    abstract fun bindUpdateProfileActivity(): UpdateProfileActivity

    /**
     * Position in the class has no effect, so a new entry can go at the end, as this one does.
     */
    @ContributesAndroidInjector
    abstract fun bindSearchDoctorResultActivity(): SearchDoctorResultActivity
}
