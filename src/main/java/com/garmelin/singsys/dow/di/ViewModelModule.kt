/*
 * Registers view model classes in a Dagger multibound map, each entry keyed by its own class
 * through ViewModelKey and stored as a plain ViewModel. Each abstract @Binds method only aliases a
 * concrete class to ViewModel. Dagger builds the instance through that class's injectable
 * constructor, so adding a view model needs such a constructor plus one entry here. AppComponent
 * includes this module, so the map can be injected anywhere the component reaches. Keys must be
 * unique: two entries for the same class fail Dagger's compile-time check, while two classes that
 * share a simple name, such as the two RatingViewModel types, are distinct keys.
 */
package com.garmelin.singsys.dow.di

import com.garmelin.singsys.dow.module.update_profile.UpdateProfileViewModel
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.garmelin.singsys.dow.module.health_advisor.health_topics.HealthTopicsInterestViewModel
import com.garmelin.singsys.dow.module.health_record.personal_record.ClinicalReadingsViewModel
import com.garmelin.singsys.dow.module.health_record.temperature_tracking.TemperatureTrackingViewModel
import com.garmelin.singsys.dow.module.health_record.medicine.MedicineViewModel
import com.garmelin.singsys.dow.module.health_record.medicine.MedicineDetailViewModel
import com.garmelin.singsys.dow.module.health_record.medical_reports.MedicalReportsViewModel
import com.garmelin.singsys.dow.module.health_record.medical_reports.MedicalReportViewModel
import com.garmelin.singsys.dow.module.health_record.clinic_visits.ClinicVisitViewModel
import com.garmelin.singsys.dow.module.sympthom.SympthomViewModel
import com.garmelin.singsys.dow.module.sympthom.SympthomViewModel2
import androidx.lifecycle.ViewModel
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationViewModel
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingViewModel
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingViewModel
import com.garmelin.singsys.dow.module.video_call.incall.InCallViewModel
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallViewModel
import com.garmelin.singsys.dow.module.home.select_teleconsultation.TeleconsultViewModel
import com.garmelin.singsys.dow.module.video_call.select_preference_call.SelectPreferenceViewModel
import com.garmelin.singsys.dow.module.video_call.account_info.AccountInfoViewModel
import com.garmelin.singsys.dow.module.video_call.triage.TriageViewModel
import com.garmelin.singsys.dow.module.video_call.call_any_doctor.CallAnyDoctorViewModel
import com.garmelin.singsys.dow.module.doctor.detail.DoctorViewModel
import com.garmelin.singsys.dow.ui.doctor.DoctorSearchViewModel
import com.garmelin.singsys.dow.module.appoiment_detail.AppointmentDetailViewModel
import com.garmelin.singsys.dow.module.specialist_appointment.SpecialistViewModel
import com.garmelin.singsys.dow.module.rmg_doctor.RMGDoctorViewModel
import com.garmelin.singsys.dow.module.queue_management.QueueViewModel
import com.garmelin.singsys.dow.module.patientcall.PatientCallViewModel
import com.garmelin.singsys.dow.module.payment.PaymentViewModel
import com.garmelin.singsys.dow.module.home.SettingsViewModel
import com.garmelin.singsys.dow.module.covid19.order.CovidTestViewModel
import com.garmelin.singsys.dow.module.home_care_services.HomeCareViewModel
import com.garmelin.singsys.dow.module.profile.ProfileViewModel
import com.garmelin.singsys.dow.module.profile.WalletViewModel
import com.garmelin.singsys.dow.viewmodel.ViewModelKey
import com.garmelin.singsys.dow.module.main.MainViewModel
import com.garmelin.singsys.dow.module.main.NavViewModel
import com.garmelin.singsys.dow.module.splash.SplashViewModel
import com.garmelin.singsys.dow.module.authentication.AuthViewModel
import com.garmelin.singsys.dow.module.verify_phone_number.VerifyPhoneNumberViewModel
import com.garmelin.singsys.dow.module.reset_password.ResetPasswordViewModel
import com.garmelin.singsys.dow.module.reset_password.EnterNewPasswordViewModel
import com.garmelin.singsys.dow.module.select_organization.SelectOrganizationViewModel
import com.garmelin.singsys.dow.module.covid19.list.TestListViewModel
import com.garmelin.singsys.dow.module.notification.NotificationViewModel
import com.garmelin.singsys.dow.module.appointment.past_appointment.PastAppointmentViewModel
import com.garmelin.singsys.dow.module.appointment.upcoming_appointment.tabs.UpcomingAppointmentsViewModel
import com.garmelin.singsys.dow.module.covid19.detail.Covid19TestDetailViewModel
import com.garmelin.singsys.dow.module.covid19.order.certificate.Covid19CertificateViewModel
import com.garmelin.singsys.dow.module.covid19.list.cancel.CancelOrderViewModel
import com.garmelin.singsys.dow.module.speciality_appointment.SpecialityViewModel
import com.garmelin.singsys.dow.module.health_store.update_profile.HealthStorePersonalInfoViewModel
import com.garmelin.singsys.dow.module.covid19.vaccine.Covid19VaccineDetailViewModel
import com.garmelin.singsys.dow.module.covid19.vaccine.cover_registration.Covid19CoverRegistrationViewModel
import com.garmelin.singsys.dow.module.health_store.HealthStoreViewModel
import com.garmelin.singsys.dow.module.insurance.InsuranceViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import com.garmelin.singsys.dow.module.webview.WebviewViewModel
import com.garmelin.singsys.dow.module.login.LoginViewModel
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationViewModel2
import com.garmelin.singsys.dow.module.payment.wallet_payment.add_wallet.TopUpWalletViewModel
import com.garmelin.singsys.dow.module.payment.wallet_payment.add_creditcard.CreditCardViewModel

/**
 * The view models that ViewModelFactory creates, each bound under its class.
 */
@Module
abstract class ViewModelModule {

    /**
     * Binds BaseViewModel itself under its own key, so a request for the base class yields a
     * BaseViewModel and not any subclass listed below; Dagger must be able to construct
     * BaseViewModel for this to compile.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BaseViewModel::class)
    abstract fun bindBaseViewModel(viewModel: BaseViewModel): ViewModel

    /**
     * PostConsultationViewModel and PostConsultationViewModel2, further down, are separate classes
     * under separate keys; a lookup returns exactly the class asked for, never the other.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PostConsultationViewModel::class)
    abstract fun bindPostConsultationViewModel(viewModel: PostConsultationViewModel): ViewModel

    /**
     * This RatingViewModel comes from view.dialog.rating_call. The key is the class itself, not
     * its simple name, so it does not clash with the rating_queue class bound further down.
     */
    @Binds
    @IntoMap
    @ViewModelKey(RatingViewModel::class)
    abstract fun bindRatingViewModel(viewModel: RatingViewModel): ViewModel

    /**
     * InCallViewModel and ReceiveCallViewModel are separate entries, so nothing in this map links
     * the two. Any data one holds reaches the other only through code outside this module.
     */
    @Binds
    @IntoMap
    @ViewModelKey(InCallViewModel::class)
    abstract fun bindInCallViewModel(viewModel: InCallViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ReceiveCallViewModel::class)
    abstract fun bindReceiveCallViewModel(viewModel: ReceiveCallViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SecretSettingViewModel::class)
    abstract fun bindSecretSettingViewModel(viewModel: SecretSettingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel::class)
    abstract fun bindSplashViewModel(viewModel: SplashViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    abstract fun bindMainViewModel(viewModel: MainViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NavViewModel::class)
    abstract fun bindNavViewModel(viewModel: NavViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AuthViewModel::class)
    abstract fun bindAuthViewModel(viewModel: AuthViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VerifyPhoneNumberViewModel::class)
    abstract fun bindVerifyPhoneNumberViewModel(viewModel: VerifyPhoneNumberViewModel): ViewModel

    /**
     * ResetPasswordViewModel and EnterNewPasswordViewModel share a package but not a key, so each
     * is looked up and built on its own.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ResetPasswordViewModel::class)
    abstract fun bindResetPasswordViewModel(viewModel: ResetPasswordViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EnterNewPasswordViewModel::class)
    abstract fun bindEnterNewPasswordViewModel(viewModel: EnterNewPasswordViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectOrganizationViewModel::class)
    abstract fun bindSelectOrganizationViewModel(viewModel: SelectOrganizationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WebviewViewModel::class)
    abstract fun bindWebviewViewModel(viewModel: WebviewViewModel): ViewModel

    /**
     * LoginViewModel is bound apart from AuthViewModel above. They are different classes, and each
     * needs its own entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TestListViewModel::class)
    abstract fun bindTestListViewModel(viewModel: TestListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NotificationViewModel::class)
    abstract fun bindNotificationViewModel(viewModel: NotificationViewModel): ViewModel

    /**
     * Its constructor takes only ApiRepository, which AppModule provides as a singleton. Its
     * paging state (the request's page and the last Pagination) lives in the instance, so it lasts
     * only as long as that instance does.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PastAppointmentViewModel::class)
    abstract fun bindPastAppointmentViewModel(viewModel: PastAppointmentViewModel): ViewModel

    /**
     * Imported from a tabs package under upcoming_appointment. It is a different class from
     * PastAppointmentViewModel even though both work with appointment lists.
     */
    @Binds
    @IntoMap
    @ViewModelKey(UpcomingAppointmentsViewModel::class)
    abstract fun bindUpcomingAppointmentsViewModel(viewModel: UpcomingAppointmentsViewModel): ViewModel

    /**
     * The Covid19 detail, certificate and cancel classes come from different packages
     * (covid19.detail, covid19.order.certificate, covid19.list.cancel). Because keys are classes,
     * the package a class sits in never causes a collision.
     */
    @Binds
    @IntoMap
    @ViewModelKey(Covid19TestDetailViewModel::class)
    abstract fun bindCovid19TestDetailViewModel(viewModel: Covid19TestDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(Covid19CertificateViewModel::class)
    abstract fun bindCovid19CertificateViewModel(viewModel: Covid19CertificateViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CancelOrderViewModel::class)
    abstract fun bindCancelOrderViewModel(viewModel: CancelOrderViewModel): ViewModel

    /**
     * SpecialityViewModel (speciality_appointment) and SpecialistViewModel
     * (specialist_appointment, further down) have nearly the same names but are separate classes
     * with separate keys.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SpecialityViewModel::class)
    abstract fun bindSpecialityViewModel(viewModel: SpecialityViewModel): ViewModel

    /**
     * Comes from health_store.update_profile and is unrelated, as a key, to UpdateProfileViewModel
     * at the end of this module.
     */
    @Binds
    @IntoMap
    @ViewModelKey(HealthStorePersonalInfoViewModel::class)
    abstract fun bindHealthStorePersonalInfoViewModel(viewModel: HealthStorePersonalInfoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(Covid19VaccineDetailViewModel::class)
    abstract fun bindCovid19VaccineDetailViewModel(viewModel: Covid19VaccineDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(Covid19CoverRegistrationViewModel::class)
    abstract fun bindCovid19CoverRegistrationViewModel(viewModel: Covid19CoverRegistrationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HealthStoreViewModel::class)
    abstract fun bindHealthStoreViewModel(viewModel: HealthStoreViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InsuranceViewModel::class)
    abstract fun bindInsuranceViewModel(viewModel: InsuranceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HealthAdvisorViewModel::class)
    abstract fun bindHealthAdvisorViewModel(viewModel: HealthAdvisorViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HealthTopicsInterestViewModel::class)
    abstract fun bindHealthTopicsInterestViewModel(viewModel: HealthTopicsInterestViewModel): ViewModel

    /**
     * SympthomViewModel2 and SympthomViewModel, both in module.sympthom, are distinct keys.
     * Binding one does not make the other available.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SympthomViewModel2::class)
    abstract fun bindSympthomViewModel2(viewModel: SympthomViewModel2): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SympthomViewModel::class)
    abstract fun bindSympthomViewModel(viewModel: SympthomViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TemperatureTrackingViewModel::class)
    abstract fun bindTemperatureTrackingViewModel(viewModel: TemperatureTrackingViewModel): ViewModel

    /**
     * MedicineViewModel and MedicineDetailViewModel from the same package each need their own
     * entry. One cannot stand in for the other.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MedicineViewModel::class)
    abstract fun bindMedicineViewModel(viewModel: MedicineViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MedicineDetailViewModel::class)
    abstract fun bindMedicineDetailViewModel(viewModel: MedicineDetailViewModel): ViewModel

    /**
     * MedicalReportsViewModel and MedicalReportViewModel differ by a single letter. Each key must
     * name the exact class its parameter has.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MedicalReportsViewModel::class)
    abstract fun bindMedicalReportsViewModel(viewModel: MedicalReportsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MedicalReportViewModel::class)
    abstract fun bindMedicalReportViewModel(viewModel: MedicalReportViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ClinicVisitViewModel::class)
    abstract fun bindClinicVisitViewModel(viewModel: ClinicVisitViewModel): ViewModel

    /**
     * Imported from health_record.personal_record, despite the different word in its class name.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ClinicalReadingsViewModel::class)
    abstract fun bindClinicalReadingsViewModel(viewModel: ClinicalReadingsViewModel): ViewModel

    /**
     * Imported from module.home.select_teleconsultation, as SettingsViewModel further down comes
     * from module.home.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TeleconsultViewModel::class)
    abstract fun bindTeleconsultViewModel(viewModel: TeleconsultViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectPreferenceViewModel::class)
    abstract fun bindSelectPreferenceViewModel(viewModel: SelectPreferenceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AccountInfoViewModel::class)
    abstract fun bindAccountInfoViewModel(viewModel: AccountInfoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TriageViewModel::class)
    abstract fun bindTriageViewModel(viewModel: TriageViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CallAnyDoctorViewModel::class)
    abstract fun bindCallAnyDoctorViewModel(viewModel: CallAnyDoctorViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DoctorViewModel::class)
    abstract fun bindDoctorViewModel(viewModel: DoctorViewModel): ViewModel

    /**
     * Imported from ui.doctor, not from a module package. The map only cares which class it is,
     * not where it lives.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DoctorSearchViewModel::class)
    abstract fun bindDoctorSearchViewModel(viewModel: DoctorSearchViewModel): ViewModel

    /**
     * Its constructor takes ApiRepository, which AppModule provides as a singleton. So this view
     * model shares one repository with PastAppointmentViewModel, and if nothing asked for the
     * repository earlier, creating it runs ServerConfig.init.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AppointmentDetailViewModel::class)
    abstract fun bindAppointmentDetailViewModel(viewModel: AppointmentDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SpecialistViewModel::class)
    abstract fun bindSpecialistViewModel(viewModel: SpecialistViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RMGDoctorViewModel::class)
    abstract fun bindRMGDoctorViewModel(viewModel: RMGDoctorViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(QueueViewModel::class)
    abstract fun bindQueueViewModel(viewModel: QueueViewModel): ViewModel

    /**
     * Written fully qualified because RatingViewModel is already imported for the rating_call
     * class; importing both by simple name would not compile.
     */
    @Binds
    @IntoMap
    @ViewModelKey(com.garmelin.singsys.dow.view.dialog.rating_queue.RatingViewModel::class)
    abstract fun bindRatingQueueViewModel(viewModel: com.garmelin.singsys.dow.view.dialog.rating_queue.RatingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PatientCallViewModel::class)
    abstract fun bindPatientCallViewModel(viewModel: PatientCallViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PaymentViewModel::class)
    abstract fun bindPaymentViewModel(viewModel: PaymentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel::class)
    abstract fun bindSettingsViewModel(viewModel: SettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CovidTestViewModel::class)
    abstract fun bindCovidTestViewModel(viewModel: CovidTestViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeCareViewModel::class)
    abstract fun bindHomeCareViewModel(viewModel: HomeCareViewModel): ViewModel

    /**
     * ProfileViewModel and WalletViewModel share module.profile. WalletViewModel is a different
     * class from TopUpWalletViewModel in payment.wallet_payment.add_wallet.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ProfileViewModel::class)
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WalletViewModel::class)
    abstract fun bindWalletViewModel(viewModel: WalletViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PostConsultationViewModel2::class)
    abstract fun bindPostConsultationViewModel2(viewModel: PostConsultationViewModel2): ViewModel

    /**
     * TopUpWalletViewModel and CreditCardViewModel come from sibling packages under
     * payment.wallet_payment and are bound independently.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TopUpWalletViewModel::class)
    abstract fun bindTopUpWalletViewModel(viewModel: TopUpWalletViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CreditCardViewModel::class)
    abstract fun bindCreditCardViewModel(viewModel: CreditCardViewModel): ViewModel

    /**
     * A new entry needs all three annotations together, with the key class and the parameter type
     * kept the same; otherwise a request for one class would return an instance of another.
     */
    @Binds
    @IntoMap
    @ViewModelKey(UpdateProfileViewModel::class)
    abstract fun bindUpdateProfileViewModel(viewModel: UpdateProfileViewModel): ViewModel
}
