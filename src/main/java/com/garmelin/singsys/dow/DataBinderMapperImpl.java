/*
 * Turns Android layout resources into data binding objects. A static table gives each mapped
 * layout id from com.rcPatient.R.layout a code from 1 to 237. getDataBinder reads that code, picks
 * one of five creator methods by the block of 50 the code falls in, and the creator checks the
 * root view's tag before building the binding class for that layout. getLayoutId goes the other
 * way, from a tag string to a layout id, by reflection on R.layout. convertBrIdToString finds a
 * property name by reflection on com.rcPatient.BR, and the table is written only while the class
 * initializes.
 */
package com.garmelin.singsys.dow;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garmelin.singsys.dow.databinding.ActivityAppointmentDetailBinding2;
import com.garmelin.singsys.dow.databinding.ActivityCancelCallDialogBinding;
import com.garmelin.singsys.dow.databinding.ActivityChangePasswordBinding;
import com.garmelin.singsys.dow.databinding.ActivityClinicVisitBinding;
import com.garmelin.singsys.dow.databinding.ActivityClinicvisitAddBinding;
import com.garmelin.singsys.dow.databinding.ActivityClinicvisitDetailBinding;
import com.garmelin.singsys.dow.databinding.ActivityCovid19CancelOrderBinding;
import com.garmelin.singsys.dow.databinding.ActivityCovid19CertificatePurchaseBinding;
import com.garmelin.singsys.dow.databinding.ActivityCovid19LandingBinding;
import com.garmelin.singsys.dow.databinding.ActivityCovid19TestDetailBinding;
import com.garmelin.singsys.dow.databinding.ActivityCovid19TestListBinding;
import com.garmelin.singsys.dow.databinding.ActivityCovid19UniversalCertificateBinding;
import com.garmelin.singsys.dow.databinding.ActivityDoctorProfileBinding;
import com.garmelin.singsys.dow.databinding.ActivityEnterNewPasswordBinding;
import com.garmelin.singsys.dow.databinding.ActivityEshopBinding;
import com.garmelin.singsys.dow.databinding.ActivityHealthArticleDetailBinding;
import com.garmelin.singsys.dow.databinding.ActivityHealthArticlesBinding;
import com.garmelin.singsys.dow.databinding.ActivityHealthProgramBinding2;
import com.garmelin.singsys.dow.databinding.ActivityHealthProgramListBinding2;
import com.garmelin.singsys.dow.databinding.ActivityHealthStoreBinding;
import com.garmelin.singsys.dow.databinding.ActivityHealthTopicsInterestBinding2;
import com.garmelin.singsys.dow.databinding.ActivityHealthTravelBinding2;
import com.garmelin.singsys.dow.databinding.ActivityHealthTravelAdvisoryDetailBinding;
import com.garmelin.singsys.dow.databinding.ActivityHealthVideoDetailBinding;
import com.garmelin.singsys.dow.databinding.ActivityHealthVideosListBinding;
import com.garmelin.singsys.dow.databinding.ActivityIncomingCallDialogBinding;
import com.garmelin.singsys.dow.databinding.ActivityMainBinding;
import com.garmelin.singsys.dow.databinding.ActivityMedicalreportAddBinding;
import com.garmelin.singsys.dow.databinding.ActivityMedicalreportDetailBinding;
import com.garmelin.singsys.dow.databinding.ActivityMedicineAddBinding;
import com.garmelin.singsys.dow.databinding.ActivityMedicineDetailBinding;
import com.garmelin.singsys.dow.databinding.ActivityNotificationListBinding;
import com.garmelin.singsys.dow.databinding.ActivityOrganizationRcBinding;
import com.garmelin.singsys.dow.databinding.ActivityPatientCallBinding2;
import com.garmelin.singsys.dow.databinding.ActivityPatientCallListBinding;
import com.garmelin.singsys.dow.databinding.ActivityPostConsultationBinding;
import com.garmelin.singsys.dow.databinding.ActivityPostConsultationDetailsBinding;
import com.garmelin.singsys.dow.databinding.ActivityRmgDoctorBinding2;
import com.garmelin.singsys.dow.databinding.ActivitySearchDoctorBinding2;
import com.garmelin.singsys.dow.databinding.ActivitySearchDoctorResultBinding;
import com.garmelin.singsys.dow.databinding.ActivitySearchingDoctorBinding;
import com.garmelin.singsys.dow.databinding.ActivitySecretSettingBinding2;
import com.garmelin.singsys.dow.databinding.ActivitySelectPaymentMethodBinding;
import com.garmelin.singsys.dow.databinding.ActivitySelectTeleconsultationTypeBinding;
import com.garmelin.singsys.dow.databinding.ActivitySettingsBinding;
import com.garmelin.singsys.dow.databinding.ActivitySymthomCheckerIntroBinding;
import com.garmelin.singsys.dow.databinding.ActivitySymthomCheckerResultBinding;
import com.garmelin.singsys.dow.databinding.ActivitySymthomCheckerResultDetailBinding;
import com.garmelin.singsys.dow.databinding.ActivityTriageQuestionBinding;
import com.garmelin.singsys.dow.databinding.ActivityUpdateProfileBinding;
import com.garmelin.singsys.dow.databinding.ActivityWebviewBinding;
import com.garmelin.singsys.dow.databinding.ActivityWebviewChromeBinding;
import com.garmelin.singsys.dow.databinding.DialogChangeLanguageBinding;
import com.garmelin.singsys.dow.databinding.DialogClinicvisitFilterBinding;
import com.garmelin.singsys.dow.databinding.DialogCommonNewDesignBinding;
import com.garmelin.singsys.dow.databinding.DialogCovid19CancelOrderBinding;
import com.garmelin.singsys.dow.databinding.DialogCovid19PaymentErrorBinding;
import com.garmelin.singsys.dow.databinding.DialogCovid19PaymentLoadingBinding;
import com.garmelin.singsys.dow.databinding.DialogCovid19PaymentSuccessBinding;
import com.garmelin.singsys.dow.databinding.DialogCovid19PaymentVerificationBinding;
import com.garmelin.singsys.dow.databinding.DialogCovid19SuccessBinding;
import com.garmelin.singsys.dow.databinding.DialogGenericActionBinding;
import com.garmelin.singsys.dow.databinding.DialogInsuranceNoticeBinding;
import com.garmelin.singsys.dow.databinding.DialogInvalidPromoCodeBinding;
import com.garmelin.singsys.dow.databinding.DialogMedicineDateFilterBinding;
import com.garmelin.singsys.dow.databinding.DialogMedicineDosageBinding;
import com.garmelin.singsys.dow.databinding.DialogMedicineReminderScheduleBinding;
import com.garmelin.singsys.dow.databinding.DialogNoticeAppointmentConfirmBinding;
import com.garmelin.singsys.dow.databinding.DialogNoticeConfirmBinding;
import com.garmelin.singsys.dow.databinding.DialogNoticeConfirmCall995Binding;
import com.garmelin.singsys.dow.databinding.DialogNoticeConfirmCallServiceBinding;
import com.garmelin.singsys.dow.databinding.DialogNoticeErrorBinding;
import com.garmelin.singsys.dow.databinding.DialogNoticeNurseScheduledBinding;
import com.garmelin.singsys.dow.databinding.DialogNoticePolicyBinding;
import com.garmelin.singsys.dow.databinding.DialogNoticeSuccessBinding;
import com.garmelin.singsys.dow.databinding.DialogNoticeTemperatureTrackingBinding;
import com.garmelin.singsys.dow.databinding.DialogNoticeTitleMessageBinding;
import com.garmelin.singsys.dow.databinding.DialogNoticeWithListBinding;
import com.garmelin.singsys.dow.databinding.DialogQueueNoticeBinding;
import com.garmelin.singsys.dow.databinding.DialogRequestAppointmentBinding;
import com.garmelin.singsys.dow.databinding.DialogSelectAudioDeviceBinding;
import com.garmelin.singsys.dow.databinding.DialogSunsettingEWalletBinding;
import com.garmelin.singsys.dow.databinding.DialogVaccinationDetailBinding;
import com.garmelin.singsys.dow.databinding.DialogWarningBinding;
import com.garmelin.singsys.dow.databinding.FragmentAccountBinding;
import com.garmelin.singsys.dow.databinding.FragmentAddEditVaxRecordBinding;
import com.garmelin.singsys.dow.databinding.FragmentChangeEmailBinding;
import com.garmelin.singsys.dow.databinding.FragmentChangePhoneNumberBinding;
import com.garmelin.singsys.dow.databinding.FragmentChooseDoctorBinding;
import com.garmelin.singsys.dow.databinding.FragmentChooseLocationBinding;
import com.garmelin.singsys.dow.databinding.FragmentChooseSpecialityBinding;
import com.garmelin.singsys.dow.databinding.FragmentClinicDetailBinding;
import com.garmelin.singsys.dow.databinding.FragmentClinicFilterResultBinding;
import com.garmelin.singsys.dow.databinding.FragmentClinicVisitDrWorldBinding;
import com.garmelin.singsys.dow.databinding.FragmentClinicVisitListBinding;
import com.garmelin.singsys.dow.databinding.FragmentCoverFormSuccessBinding;
import com.garmelin.singsys.dow.databinding.FragmentCoverFormUnsuccessBinding;
import com.garmelin.singsys.dow.databinding.FragmentCovid19AppointmentDateBinding;
import com.garmelin.singsys.dow.databinding.FragmentCovid19CoverFormBinding;
import com.garmelin.singsys.dow.databinding.FragmentCovid19FlightItineraryBinding;
import com.garmelin.singsys.dow.databinding.FragmentCovid19PersonalInformationBinding;
import com.garmelin.singsys.dow.databinding.FragmentCovid19PurchasePageBinding;
import com.garmelin.singsys.dow.databinding.FragmentCovid19SelectClinicPageBinding;
import com.garmelin.singsys.dow.databinding.FragmentCovid19SelectTypeBinding;
import com.garmelin.singsys.dow.databinding.FragmentCovid19TestListBinding;
import com.garmelin.singsys.dow.databinding.FragmentEmembershipBinding;
import com.garmelin.singsys.dow.databinding.FragmentFavorDoctorBinding;
import com.garmelin.singsys.dow.databinding.FragmentHealthArticleListBinding;
import com.garmelin.singsys.dow.databinding.FragmentHealthProgramListBinding;
import com.garmelin.singsys.dow.databinding.FragmentHealthStorePersonalInfoBinding;
import com.garmelin.singsys.dow.databinding.FragmentHealthTravelAdvisoryListBinding;
import com.garmelin.singsys.dow.databinding.FragmentHealthTravelVaccinationBinding;
import com.garmelin.singsys.dow.databinding.FragmentHomeV2Binding;
import com.garmelin.singsys.dow.databinding.FragmentInsuranceBinding;
import com.garmelin.singsys.dow.databinding.FragmentLandingPageBinding;
import com.garmelin.singsys.dow.databinding.FragmentLandingPageV2Binding;
import com.garmelin.singsys.dow.databinding.FragmentLoginBinding;
import com.garmelin.singsys.dow.databinding.FragmentLoginWithPasswordBinding;
import com.garmelin.singsys.dow.databinding.FragmentMainQueueBinding;
import com.garmelin.singsys.dow.databinding.FragmentMoreBinding;
import com.garmelin.singsys.dow.databinding.FragmentNotificationListBinding;
import com.garmelin.singsys.dow.databinding.FragmentOnboardingBinding;
import com.garmelin.singsys.dow.databinding.FragmentOnboardingCarouselPageBinding;
import com.garmelin.singsys.dow.databinding.FragmentPersonalRecordClinicalBinding;
import com.garmelin.singsys.dow.databinding.FragmentProfileBinding;
import com.garmelin.singsys.dow.databinding.FragmentProfileDetailBinding;
import com.garmelin.singsys.dow.databinding.FragmentProfileInfoBinding;
import com.garmelin.singsys.dow.databinding.FragmentProfileMembershipBinding;
import com.garmelin.singsys.dow.databinding.FragmentQueueNoBinding;
import com.garmelin.singsys.dow.databinding.FragmentRecordBinding;
import com.garmelin.singsys.dow.databinding.FragmentRegisteredAccountConfirmationBinding;
import com.garmelin.singsys.dow.databinding.FragmentResetPasswordBinding;
import com.garmelin.singsys.dow.databinding.FragmentSearchClinicBinding;
import com.garmelin.singsys.dow.databinding.FragmentSearchDoctorBinding;
import com.garmelin.singsys.dow.databinding.FragmentSelectSpecialityBinding;
import com.garmelin.singsys.dow.databinding.FragmentSelectSpecialityDoctorBinding;
import com.garmelin.singsys.dow.databinding.FragmentServiceBinding;
import com.garmelin.singsys.dow.databinding.FragmentSetResetPasswordBinding;
import com.garmelin.singsys.dow.databinding.FragmentSigninBinding;
import com.garmelin.singsys.dow.databinding.FragmentSignupBinding;
import com.garmelin.singsys.dow.databinding.FragmentSignupCompleteProfileBinding;
import com.garmelin.singsys.dow.databinding.FragmentSignupCompleteProfileV2Binding;
import com.garmelin.singsys.dow.databinding.FragmentSignupHealthParticularBinding;
import com.garmelin.singsys.dow.databinding.FragmentSignupPersonalInfoConsultationBinding;
import com.garmelin.singsys.dow.databinding.FragmentSpecialistBookingInfoBinding;
import com.garmelin.singsys.dow.databinding.FragmentSpecialistDateTimeBinding;
import com.garmelin.singsys.dow.databinding.FragmentSpecialistPersonalInfoBinding;
import com.garmelin.singsys.dow.databinding.FragmentSpecialityDoctorDetailBinding;
import com.garmelin.singsys.dow.databinding.FragmentSymthomCheckerMultiSinglechoiceBinding;
import com.garmelin.singsys.dow.databinding.FragmentSymthomCheckerMultichoiceBinding;
import com.garmelin.singsys.dow.databinding.FragmentSymthomCheckerSinglechoiceBinding;
import com.garmelin.singsys.dow.databinding.FragmentTemperatureCorporateContactBinding;
import com.garmelin.singsys.dow.databinding.FragmentTemperatureRecordBinding;
import com.garmelin.singsys.dow.databinding.FragmentTemperatureRecordHistoryBinding;
import com.garmelin.singsys.dow.databinding.FragmentVaccinationEditBinding;
import com.garmelin.singsys.dow.databinding.FragmentVaccinationInfoBinding;
import com.garmelin.singsys.dow.databinding.FragmentVerifyOtpCodeBinding;
import com.garmelin.singsys.dow.databinding.HeaderCovid19TestBinding;
import com.garmelin.singsys.dow.databinding.ItemAppointmentRowBinding;
import com.garmelin.singsys.dow.databinding.ItemAudioDeviceBinding;
import com.garmelin.singsys.dow.databinding.ItemCertificateMemoBinding;
import com.garmelin.singsys.dow.databinding.ItemClinicGroupListDialogBinding;
import com.garmelin.singsys.dow.databinding.ItemClinicVisitsCompletedSeesionRowBinding;
import com.garmelin.singsys.dow.databinding.ItemClinicVisitsRowBinding;
import com.garmelin.singsys.dow.databinding.ItemCountrySelectionBinding;
import com.garmelin.singsys.dow.databinding.ItemCovid19AddOnsBinding;
import com.garmelin.singsys.dow.databinding.ItemCovid19AppointmentSlotBinding;
import com.garmelin.singsys.dow.databinding.ItemCovid19BookingClinicBinding;
import com.garmelin.singsys.dow.databinding.ItemCovid19CertificationPurchaseBinding;
import com.garmelin.singsys.dow.databinding.ItemCovid19ClinicBinding;
import com.garmelin.singsys.dow.databinding.ItemCovid19DynamicFormBinding;
import com.garmelin.singsys.dow.databinding.ItemCovid19ReceiptBinding;
import com.garmelin.singsys.dow.databinding.ItemCovid19TestListBinding;
import com.garmelin.singsys.dow.databinding.ItemCovid19TestTypeBinding;
import com.garmelin.singsys.dow.databinding.ItemCovid19TestTypeWithPriceBinding;
import com.garmelin.singsys.dow.databinding.ItemCovid19VaccineDoseBinding;
import com.garmelin.singsys.dow.databinding.ItemDeclineAppointmentReasonBinding;
import com.garmelin.singsys.dow.databinding.ItemDeclineAppointmentReasonRadioBinding;
import com.garmelin.singsys.dow.databinding.ItemDialogMessageBinding;
import com.garmelin.singsys.dow.databinding.ItemDoctorBinding;
import com.garmelin.singsys.dow.databinding.ItemEducationBinding;
import com.garmelin.singsys.dow.databinding.ItemEshopBinding;
import com.garmelin.singsys.dow.databinding.ItemHealthArticleBannerBinding;
import com.garmelin.singsys.dow.databinding.ItemHealthArticlesBinding;
import com.garmelin.singsys.dow.databinding.ItemHealthProgramBinding;
import com.garmelin.singsys.dow.databinding.ItemHealthReadingClinicalBinding;
import com.garmelin.singsys.dow.databinding.ItemHealthStoreBinding;
import com.garmelin.singsys.dow.databinding.ItemHealthTopicBinding;
import com.garmelin.singsys.dow.databinding.ItemHealthTravelAdvisoryBinding;
import com.garmelin.singsys.dow.databinding.ItemHealthTravelVaccinationBinding;
import com.garmelin.singsys.dow.databinding.ItemHealthVideoBinding;
import com.garmelin.singsys.dow.databinding.ItemHealthadvisorActionBinding;
import com.garmelin.singsys.dow.databinding.ItemHighlightBinding;
import com.garmelin.singsys.dow.databinding.ItemHomeActionBinding;
import com.garmelin.singsys.dow.databinding.ItemHomeActionFirstBinding;
import com.garmelin.singsys.dow.databinding.ItemHomeCareBinding;
import com.garmelin.singsys.dow.databinding.ItemInsuranceBinding;
import com.garmelin.singsys.dow.databinding.ItemMediaAddBinding;
import com.garmelin.singsys.dow.databinding.ItemMediaViewBinding;
import com.garmelin.singsys.dow.databinding.ItemMedicalReportRowBinding;
import com.garmelin.singsys.dow.databinding.ItemMedicineDosageBinding;
import com.garmelin.singsys.dow.databinding.ItemMedicineReminderFrequencyBinding;
import com.garmelin.singsys.dow.databinding.ItemMedicineRowBinding;
import com.garmelin.singsys.dow.databinding.ItemNearByClinicBinding;
import com.garmelin.singsys.dow.databinding.ItemNotificationBinding;
import com.garmelin.singsys.dow.databinding.ItemOpeningHoursBinding;
import com.garmelin.singsys.dow.databinding.ItemOrganizationRcBinding;
import com.garmelin.singsys.dow.databinding.ItemPastAppointmentRowBinding;
import com.garmelin.singsys.dow.databinding.ItemPendingAppointmentRowBinding;
import com.garmelin.singsys.dow.databinding.ItemPerferedDayBinding;
import com.garmelin.singsys.dow.databinding.ItemSelectionBinding;
import com.garmelin.singsys.dow.databinding.ItemServiceBinding;
import com.garmelin.singsys.dow.databinding.ItemServiceCallBinding;
import com.garmelin.singsys.dow.databinding.ItemSpecialistBinding;
import com.garmelin.singsys.dow.databinding.ItemSpecialistDoctorBinding;
import com.garmelin.singsys.dow.databinding.ItemSpecialistLocationBinding;
import com.garmelin.singsys.dow.databinding.ItemSpecialityBinding;
import com.garmelin.singsys.dow.databinding.ItemSpecialityDoctorBinding;
import com.garmelin.singsys.dow.databinding.ItemSymptomCheckerSearchBinding;
import com.garmelin.singsys.dow.databinding.ItemSymthomBinding;
import com.garmelin.singsys.dow.databinding.ItemSymthomCheckerCheckBinding;
import com.garmelin.singsys.dow.databinding.ItemSymthomCheckerResultDetailBinding;
import com.garmelin.singsys.dow.databinding.ItemSymthomCheckerSingleChoiceBinding;
import com.garmelin.singsys.dow.databinding.ItemSymthomConditionBinding;
import com.garmelin.singsys.dow.databinding.ItemTeleconsultationTypeBinding;
import com.garmelin.singsys.dow.databinding.ItemTimeSlotBinding;
import com.garmelin.singsys.dow.databinding.ItemTitleBinding;
import com.garmelin.singsys.dow.databinding.ItemVaccinationDoseStatusBinding;
import com.garmelin.singsys.dow.databinding.ItemVaccinationEditRecordDosesBinding;
import com.garmelin.singsys.dow.databinding.ItemVaccineArticlesBinding;
import com.garmelin.singsys.dow.databinding.ItemVaxDetailAdviceBinding;
import com.garmelin.singsys.dow.databinding.LayoutCommonHeaderBinding;
import com.garmelin.singsys.dow.databinding.LayoutContryPickerDialogBinding;
import com.garmelin.singsys.dow.databinding.LayoutCountryPickerDialogBinding;
import com.garmelin.singsys.dow.databinding.LayoutLandingHeaderBinding;
import com.garmelin.singsys.dow.databinding.RevampDialogErrorBinding;
import com.garmelin.singsys.dow.databinding.RevampDialogNoticeSuccessBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-instance state: every method reads only the static table or reflects over resource
 * classes, so any number of instances give the same answers to the same arguments.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are codes 1 to 237. SparseIntArray.get returns 0 for a
   * key it lacks, and no code here is 0, so a result of 0 always means the layout is not mapped.
   * The capacity of 237 equals the number of puts in the static block, so the array has room for
   * every entry from the start.
   */
  private static final SparseIntArray layoutIdToCode = new SparseIntArray(237);

  static {
    // Codes run from 1 in order of layout name, leaving 0 free as the not-found value that
    // getLayoutId and getDataBinder test for. The code, not the resource id, decides which creator
    // method builds a layout, so every code here must match a case label in the creator that
    // serves its block. Code 1 builds ActivityAppointmentDetailBinding2, a class name used as it
    // stands.
    layoutIdToCode.put(com.rcPatient.R.layout.activity_appointment_detail, 1);
    // Each put pairs one resource id with one code. If two puts used the same key, the later value
    // would replace the earlier one, so each layout appears exactly once.
    layoutIdToCode.put(com.rcPatient.R.layout.activity_cancel_call_dialog, 2);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_change_password, 3);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_clinic_visit, 4);
    // activity_clinic_visit takes 4 and activity_clinicvisit_add takes 5 because an underscore
    // sorts before the letter v. They are separate layouts with separate ids, tags and binding
    // classes.
    layoutIdToCode.put(com.rcPatient.R.layout.activity_clinicvisit_add, 5);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_clinicvisit_detail, 6);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_covid19_cancel_order, 7);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_covid19_certificate_purchase, 8);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_covid19_landing, 9);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_covid19_test_detail, 10);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_covid19_test_list, 11);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_covid19_universal_certificate, 12);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_doctor_profile, 13);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_enter_new_password, 14);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_eshop, 15);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_health_article_detail, 16);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_health_articles, 17);
    // Codes 18, 19, 21 and 22 lead to classes whose names end in 2, such as
    // ActivityHealthProgramBinding2. Only the case label in createActivityBinding ties a layout to
    // its class, so the class name carries no meaning for the lookup.
    layoutIdToCode.put(com.rcPatient.R.layout.activity_health_program, 18);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_health_program_list, 19);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_health_store, 20);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_health_topics_interest, 21);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_health_travel, 22);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_health_travel_advisory_detail, 23);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_health_video_detail, 24);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_health_videos_list, 25);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_incoming_call_dialog, 26);
    // Worked example: activity_main gets code 27, so getDataBinder computes (27 - 1) / 50 = 0 and
    // hands it to createActivityBinding. There, case 27 accepts only the tag
    // layout/activity_main_0.
    layoutIdToCode.put(com.rcPatient.R.layout.activity_main, 27);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_medicalreport_add, 28);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_medicalreport_detail, 29);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_medicine_add, 30);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_medicine_detail, 31);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_notification_list, 32);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_organization_rc, 33);
    // Codes 34 and 35 belong to activity_patient_call and activity_patient_call_list. The shared
    // prefix does not matter because the table is keyed by resource id, never by a name or prefix.
    layoutIdToCode.put(com.rcPatient.R.layout.activity_patient_call, 34);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_patient_call_list, 35);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_post_consultation, 36);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_post_consultation_details, 37);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_rmg_doctor, 38);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_search_doctor, 39);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_search_doctor_result, 40);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_searching_doctor, 41);
    // Code 42 is another layout whose binding class, ActivitySecretSettingBinding2, ends in 2; it
    // is built in block 0 like every other code up to 50.
    layoutIdToCode.put(com.rcPatient.R.layout.activity_secret_setting, 42);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_select_payment_method, 43);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_select_teleconsultation_type, 44);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_settings, 45);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_symthom_checker_intro, 46);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_symthom_checker_result, 47);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_symthom_checker_result_detail, 48);
    layoutIdToCode.put(com.rcPatient.R.layout.activity_triage_question, 49);
    // Code 50 is the last one in block 0, because (50 - 1) / 50 = 0; activity_update_profile is
    // therefore still built by createActivityBinding.
    layoutIdToCode.put(com.rcPatient.R.layout.activity_update_profile, 50);
    // Code 51 opens block 1, because (51 - 1) / 50 = 1. activity_webview is therefore built by
    // createDialogOrFragmentBinding even though its name starts with activity_.
    layoutIdToCode.put(com.rcPatient.R.layout.activity_webview, 51);
    // activity_webview_chrome at 52 is the second and last activity_ layout in block 1; the
    // dialogs follow from 53.
    layoutIdToCode.put(com.rcPatient.R.layout.activity_webview_chrome, 52);
    // Dialog layouts take codes 53 to 84, and all of them sit inside block 1, whose bounds are 51
    // and 100.
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_change_language, 53);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_clinicvisit_filter, 54);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_common_new_design, 55);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_covid19_cancel_order, 56);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_covid19_payment_error, 57);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_covid19_payment_loading, 58);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_covid19_payment_success, 59);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_covid19_payment_verification, 60);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_covid19_success, 61);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_generic_action, 62);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_insurance_notice, 63);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_invalid_promo_code, 64);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_medicine_date_filter, 65);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_medicine_dosage, 66);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_medicine_reminder_schedule, 67);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_notice_appointment_confirm, 68);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_notice_confirm, 69);
    // The layout name dialog_notice_confirm_call_995 is kept exactly. The digits also appear in
    // the class DialogNoticeConfirmCall995Binding and in the expected tag
    // layout/dialog_notice_confirm_call_995_0.
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_notice_confirm_call_995, 70);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_notice_confirm_call_service, 71);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_notice_error, 72);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_notice_nurse_scheduled, 73);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_notice_policy, 74);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_notice_success, 75);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_notice_temperature_tracking, 76);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_notice_title_message, 77);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_notice_with_list, 78);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_queue_notice, 79);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_request_appointment, 80);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_select_audio_device, 81);
    // dialog_sunsetting_e_wallet at 82 is used as named; its tag must spell the name the same way,
    // since the check is a literal string comparison.
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_sunsetting_e_wallet, 82);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_vaccination_detail, 83);
    layoutIdToCode.put(com.rcPatient.R.layout.dialog_warning, 84);
    // Fragment layouts start at 85 and run to 157, so they span blocks 1, 2 and 3 and are built by
    // three different creator methods.
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_account, 85);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_add_edit_vax_record, 86);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_change_email, 87);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_change_phone_number, 88);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_choose_doctor, 89);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_choose_location, 90);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_choose_speciality, 91);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_clinic_detail, 92);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_clinic_filter_result, 93);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_clinic_visit_dr_world, 94);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_clinic_visit_list, 95);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_cover_form_success, 96);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_cover_form_unsuccess, 97);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_covid19_appointment_date, 98);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_covid19_cover_form, 99);
    // Code 100 is the last in block 1, because 99 / 50 is 1 in integer division;
    // fragment_covid19_flight_itinerary is built by createDialogOrFragmentBinding.
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_covid19_flight_itinerary, 100);
    // Code 101 opens block 2, because (101 - 1) / 50 = 2; fragment_covid19_personal_information is
    // the first layout built by createFragmentBinding.
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_covid19_personal_information, 101);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_covid19_purchase_page, 102);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_covid19_select_clinic_page, 103);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_covid19_select_type, 104);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_covid19_test_list, 105);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_emembership, 106);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_favor_doctor, 107);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_health_article_list, 108);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_health_program_list, 109);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_health_store_personal_info, 110);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_health_travel_advisory_list, 111);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_health_travel_vaccination, 112);
    // fragment_home_v2 has its own code, 113. Its tag is layout/fragment_home_v2_0, with the
    // name's own _v2 followed by the _0 suffix.
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_home_v2, 113);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_insurance, 114);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_landing_page, 115);
    // fragment_landing_page and fragment_landing_page_v2 are separate layouts with codes 115 and
    // 116 and separate binding classes; an entry for one does not cover the other.
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_landing_page_v2, 116);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_login, 117);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_login_with_password, 118);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_main_queue, 119);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_more, 120);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_notification_list, 121);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_onboarding, 122);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_onboarding_carousel_page, 123);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_personal_record_clinical, 124);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_profile, 125);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_profile_detail, 126);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_profile_info, 127);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_profile_membership, 128);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_queue_no, 129);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_record, 130);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_registered_account_confirmation, 131);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_reset_password, 132);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_search_clinic, 133);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_search_doctor, 134);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_select_speciality, 135);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_select_speciality_doctor, 136);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_service, 137);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_set_reset_password, 138);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_signin, 139);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_signup, 140);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_signup_complete_profile, 141);
    // The same holds for fragment_signup_complete_profile and its _v2 variant at 141 and 142: two
    // keys, two codes, two classes.
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_signup_complete_profile_v2, 142);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_signup_health_particular, 143);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_signup_personal_info_consultation, 144);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_specialist_booking_info, 145);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_specialist_date_time, 146);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_specialist_personal_info, 147);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_speciality_doctor_detail, 148);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_symthom_checker_multi_singlechoice, 149);
    // Code 150 is the last in block 2, because 149 / 50 = 2; fragment_symthom_checker_multichoice
    // is built by createFragmentBinding.
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_symthom_checker_multichoice, 150);
    // Code 151 opens block 3, because 150 / 50 = 3. fragment_symthom_checker_singlechoice is
    // therefore built by createFragmentOrItemBinding, while its siblings 149 and 150 stay in
    // createFragmentBinding.
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_symthom_checker_singlechoice, 151);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_temperature_corporate_contact, 152);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_temperature_record, 153);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_temperature_record_history, 154);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_vaccination_edit, 155);
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_vaccination_info, 156);
    // fragment_verify_otp_code at 157 is the last fragment_ code; it sits in block 3 with the
    // item_ layouts that follow.
    layoutIdToCode.put(com.rcPatient.R.layout.fragment_verify_otp_code, 157);
    // header_covid19_test, code 158, is the only header_ layout in the table and sits between the
    // fragments and the items.
    layoutIdToCode.put(com.rcPatient.R.layout.header_covid19_test, 158);
    // Item layouts start at 159 and run to 231, covering the end of block 3 and most of block 4.
    layoutIdToCode.put(com.rcPatient.R.layout.item_appointment_row, 159);
    layoutIdToCode.put(com.rcPatient.R.layout.item_audio_device, 160);
    layoutIdToCode.put(com.rcPatient.R.layout.item_certificate_memo, 161);
    layoutIdToCode.put(com.rcPatient.R.layout.item_clinic_group_list_dialog, 162);
    // The layout name item_clinic_visits_completed_seesion_row is used as it stands; the tag and
    // the class name ItemClinicVisitsCompletedSeesionRowBinding spell it the same way.
    layoutIdToCode.put(com.rcPatient.R.layout.item_clinic_visits_completed_seesion_row, 163);
    layoutIdToCode.put(com.rcPatient.R.layout.item_clinic_visits_row, 164);
    layoutIdToCode.put(com.rcPatient.R.layout.item_country_selection, 165);
    layoutIdToCode.put(com.rcPatient.R.layout.item_covid19_add_ons, 166);
    layoutIdToCode.put(com.rcPatient.R.layout.item_covid19_appointment_slot, 167);
    layoutIdToCode.put(com.rcPatient.R.layout.item_covid19_booking_clinic, 168);
    layoutIdToCode.put(com.rcPatient.R.layout.item_covid19_certification_purchase, 169);
    layoutIdToCode.put(com.rcPatient.R.layout.item_covid19_clinic, 170);
    layoutIdToCode.put(com.rcPatient.R.layout.item_covid19_dynamic_form, 171);
    layoutIdToCode.put(com.rcPatient.R.layout.item_covid19_receipt, 172);
    layoutIdToCode.put(com.rcPatient.R.layout.item_covid19_test_list, 173);
    layoutIdToCode.put(com.rcPatient.R.layout.item_covid19_test_type, 174);
    layoutIdToCode.put(com.rcPatient.R.layout.item_covid19_test_type_with_price, 175);
    layoutIdToCode.put(com.rcPatient.R.layout.item_covid19_vaccine_dose, 176);
    layoutIdToCode.put(com.rcPatient.R.layout.item_decline_appointment_reason, 177);
    layoutIdToCode.put(com.rcPatient.R.layout.item_decline_appointment_reason_radio, 178);
    layoutIdToCode.put(com.rcPatient.R.layout.item_dialog_message, 179);
    layoutIdToCode.put(com.rcPatient.R.layout.item_doctor, 180);
    layoutIdToCode.put(com.rcPatient.R.layout.item_education, 181);
    layoutIdToCode.put(com.rcPatient.R.layout.item_eshop, 182);
    layoutIdToCode.put(com.rcPatient.R.layout.item_health_article_banner, 183);
    layoutIdToCode.put(com.rcPatient.R.layout.item_health_articles, 184);
    layoutIdToCode.put(com.rcPatient.R.layout.item_health_program, 185);
    layoutIdToCode.put(com.rcPatient.R.layout.item_health_reading_clinical, 186);
    layoutIdToCode.put(com.rcPatient.R.layout.item_health_store, 187);
    layoutIdToCode.put(com.rcPatient.R.layout.item_health_topic, 188);
    layoutIdToCode.put(com.rcPatient.R.layout.item_health_travel_advisory, 189);
    layoutIdToCode.put(com.rcPatient.R.layout.item_health_travel_vaccination, 190);
    layoutIdToCode.put(com.rcPatient.R.layout.item_health_video, 191);
    layoutIdToCode.put(com.rcPatient.R.layout.item_healthadvisor_action, 192);
    layoutIdToCode.put(com.rcPatient.R.layout.item_highlight, 193);
    layoutIdToCode.put(com.rcPatient.R.layout.item_home_action, 194);
    layoutIdToCode.put(com.rcPatient.R.layout.item_home_action_first, 195);
    layoutIdToCode.put(com.rcPatient.R.layout.item_home_care, 196);
    layoutIdToCode.put(com.rcPatient.R.layout.item_insurance, 197);
    layoutIdToCode.put(com.rcPatient.R.layout.item_media_add, 198);
    layoutIdToCode.put(com.rcPatient.R.layout.item_media_view, 199);
    // Code 200 is the last in block 3, because 199 / 50 = 3; item_medical_report_row is built by
    // createFragmentOrItemBinding.
    layoutIdToCode.put(com.rcPatient.R.layout.item_medical_report_row, 200);
    // Code 201 opens block 4, because 200 / 50 = 4; item_medicine_dosage is the first layout built
    // by createItemBinding.
    layoutIdToCode.put(com.rcPatient.R.layout.item_medicine_dosage, 201);
    layoutIdToCode.put(com.rcPatient.R.layout.item_medicine_reminder_frequency, 202);
    layoutIdToCode.put(com.rcPatient.R.layout.item_medicine_row, 203);
    layoutIdToCode.put(com.rcPatient.R.layout.item_near_by_clinic, 204);
    layoutIdToCode.put(com.rcPatient.R.layout.item_notification, 205);
    layoutIdToCode.put(com.rcPatient.R.layout.item_opening_hours, 206);
    layoutIdToCode.put(com.rcPatient.R.layout.item_organization_rc, 207);
    layoutIdToCode.put(com.rcPatient.R.layout.item_past_appointment_row, 208);
    layoutIdToCode.put(com.rcPatient.R.layout.item_pending_appointment_row, 209);
    // item_perfered_day is kept with that spelling; any tag must match it character for character.
    layoutIdToCode.put(com.rcPatient.R.layout.item_perfered_day, 210);
    layoutIdToCode.put(com.rcPatient.R.layout.item_selection, 211);
    layoutIdToCode.put(com.rcPatient.R.layout.item_service, 212);
    layoutIdToCode.put(com.rcPatient.R.layout.item_service_call, 213);
    layoutIdToCode.put(com.rcPatient.R.layout.item_specialist, 214);
    layoutIdToCode.put(com.rcPatient.R.layout.item_specialist_doctor, 215);
    layoutIdToCode.put(com.rcPatient.R.layout.item_specialist_location, 216);
    layoutIdToCode.put(com.rcPatient.R.layout.item_speciality, 217);
    layoutIdToCode.put(com.rcPatient.R.layout.item_speciality_doctor, 218);
    // item_symptom_checker_search, 219, comes before item_symthom, 220, because p sorts before t.
    // The two spellings are different layouts, and neither tag matches the other's case.
    layoutIdToCode.put(com.rcPatient.R.layout.item_symptom_checker_search, 219);
    layoutIdToCode.put(com.rcPatient.R.layout.item_symthom, 220);
    layoutIdToCode.put(com.rcPatient.R.layout.item_symthom_checker_check, 221);
    layoutIdToCode.put(com.rcPatient.R.layout.item_symthom_checker_result_detail, 222);
    layoutIdToCode.put(com.rcPatient.R.layout.item_symthom_checker_single_choice, 223);
    layoutIdToCode.put(com.rcPatient.R.layout.item_symthom_condition, 224);
    layoutIdToCode.put(com.rcPatient.R.layout.item_teleconsultation_type, 225);
    layoutIdToCode.put(com.rcPatient.R.layout.item_time_slot, 226);
    layoutIdToCode.put(com.rcPatient.R.layout.item_title, 227);
    layoutIdToCode.put(com.rcPatient.R.layout.item_vaccination_dose_status, 228);
    layoutIdToCode.put(com.rcPatient.R.layout.item_vaccination_edit_record_doses, 229);
    layoutIdToCode.put(com.rcPatient.R.layout.item_vaccine_articles, 230);
    layoutIdToCode.put(com.rcPatient.R.layout.item_vax_detail_advice, 231);
    // layout_ layouts take 232 to 235. Their tags begin with layout/layout_, with the word layout
    // appearing twice.
    layoutIdToCode.put(com.rcPatient.R.layout.layout_common_header, 232);
    layoutIdToCode.put(com.rcPatient.R.layout.layout_contry_picker_dialog, 233);
    // layout_contry_picker_dialog and layout_country_picker_dialog are two distinct layouts, with
    // codes 233 and 234 and their own binding classes.
    layoutIdToCode.put(com.rcPatient.R.layout.layout_country_picker_dialog, 234);
    layoutIdToCode.put(com.rcPatient.R.layout.layout_landing_header, 235);
    // revamp_dialog_error and revamp_dialog_notice_success take the last two codes, 236 and 237,
    // and both are built in block 4.
    layoutIdToCode.put(com.rcPatient.R.layout.revamp_dialog_error, 236);
    // Code 237 is the highest. (237 - 1) / 50 = 4, the last block getDataBinder dispatches, and
    // createItemBinding covers 201 to 237. A new code up to 250 would still fall in block 4, but
    // code 251 would give block 5, which getDataBinder has no case for.
    layoutIdToCode.put(com.rcPatient.R.layout.revamp_dialog_notice_success, 237);
  }

  /**
   * Builds bindings for codes 1 to 50, block 0, all of them activity_ layouts. getDataBinder has
   * already rejected a null tag. Each case compares the tag with the one text its layout's root
   * view must carry, then either constructs that layout's binding or throws
   * IllegalArgumentException.
   */
  private final ViewDataBinding createActivityBinding(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Every case body either returns or throws, so no case falls through into the next one, and
    // only a code with no case here reaches the final return.
    switch(internalId) {
      // The literal is the receiver of equals, so the test works for any Object tag: a String with
      // other text, or a tag that is not a String at all, fails the test and reaches the throw.
      case  1:{
        if ("layout/activity_appointment_detail_0".equals(tag)) {
          return new ActivityAppointmentDetailBinding2(component, view);
        }
        // The message names the layout and includes the tag actually found, so a failure shows
        // which layout's code was matched to a view carrying a different tag.
        throw new IllegalArgumentException("The tag for activity_appointment_detail is invalid. Received: " + tag);
      }
      // Each case below repeats the same two steps for its own layout: compare the tag with
      // layout/ plus the layout name plus _0, then construct or throw. Moving a layout to another
      // code means moving its case into the creator for the new block.
      case  2:{
        if ("layout/activity_cancel_call_dialog_0".equals(tag)) {
          return new ActivityCancelCallDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cancel_call_dialog is invalid. Received: " + tag);
      }
      // Code 3 builds ActivityChangePasswordBinding only for the exact tag
      // layout/activity_change_password_0. String.equals is case-sensitive, so a tag differing
      // only in letter case is rejected.
      case  3:{
        if ("layout/activity_change_password_0".equals(tag)) {
          return new ActivityChangePasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
      }
      // Code 4 expects layout/activity_clinic_visit_0 with an underscore, while code 5 expects
      // layout/activity_clinicvisit_add_0. Neither tag satisfies the other case, so a view tagged
      // for one layout cannot be built as the other.
      case  4:{
        if ("layout/activity_clinic_visit_0".equals(tag)) {
          return new ActivityClinicVisitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_clinic_visit is invalid. Received: " + tag);
      }
      case  5:{
        if ("layout/activity_clinicvisit_add_0".equals(tag)) {
          return new ActivityClinicvisitAddBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_clinicvisit_add is invalid. Received: " + tag);
      }
      case  6:{
        if ("layout/activity_clinicvisit_detail_0".equals(tag)) {
          return new ActivityClinicvisitDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_clinicvisit_detail is invalid. Received: " + tag);
      }
      case  7:{
        if ("layout/activity_covid19_cancel_order_0".equals(tag)) {
          return new ActivityCovid19CancelOrderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_covid19_cancel_order is invalid. Received: " + tag);
      }
      case  8:{
        if ("layout/activity_covid19_certificate_purchase_0".equals(tag)) {
          return new ActivityCovid19CertificatePurchaseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_covid19_certificate_purchase is invalid. Received: " + tag);
      }
      // The tag expected for code 9, layout/activity_covid19_landing_0, is the form getLayoutId
      // parses. getLayoutId on it returns the resource id stored with code 9, and getDataBinder
      // with that id comes back to this case.
      case  9:{
        if ("layout/activity_covid19_landing_0".equals(tag)) {
          return new ActivityCovid19LandingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_covid19_landing is invalid. Received: " + tag);
      }
      case  10:{
        if ("layout/activity_covid19_test_detail_0".equals(tag)) {
          return new ActivityCovid19TestDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_covid19_test_detail is invalid. Received: " + tag);
      }
      case  11:{
        if ("layout/activity_covid19_test_list_0".equals(tag)) {
          return new ActivityCovid19TestListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_covid19_test_list is invalid. Received: " + tag);
      }
      case  12:{
        if ("layout/activity_covid19_universal_certificate_0".equals(tag)) {
          return new ActivityCovid19UniversalCertificateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_covid19_universal_certificate is invalid. Received: " + tag);
      }
      case  13:{
        if ("layout/activity_doctor_profile_0".equals(tag)) {
          return new ActivityDoctorProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_doctor_profile is invalid. Received: " + tag);
      }
      case  14:{
        if ("layout/activity_enter_new_password_0".equals(tag)) {
          return new ActivityEnterNewPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_enter_new_password is invalid. Received: " + tag);
      }
      case  15:{
        if ("layout/activity_eshop_0".equals(tag)) {
          return new ActivityEshopBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eshop is invalid. Received: " + tag);
      }
      case  16:{
        if ("layout/activity_health_article_detail_0".equals(tag)) {
          return new ActivityHealthArticleDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_health_article_detail is invalid. Received: " + tag);
      }
      case  17:{
        if ("layout/activity_health_articles_0".equals(tag)) {
          return new ActivityHealthArticlesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_health_articles is invalid. Received: " + tag);
      }
      // Case 18 constructs ActivityHealthProgramBinding2 for the layout activity_health_program;
      // this line alone links the two names.
      case  18:{
        if ("layout/activity_health_program_0".equals(tag)) {
          return new ActivityHealthProgramBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_health_program is invalid. Received: " + tag);
      }
      // Case 19 likewise builds a class ending in 2, ActivityHealthProgramListBinding2, for
      // activity_health_program_list.
      case  19:{
        if ("layout/activity_health_program_list_0".equals(tag)) {
          return new ActivityHealthProgramListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_health_program_list is invalid. Received: " + tag);
      }
      case  20:{
        if ("layout/activity_health_store_0".equals(tag)) {
          return new ActivityHealthStoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_health_store is invalid. Received: " + tag);
      }
      // Cases 21 and 22 also build classes ending in 2, for activity_health_topics_interest and
      // activity_health_travel; the layout name inside the tag carries no 2.
      case  21:{
        if ("layout/activity_health_topics_interest_0".equals(tag)) {
          return new ActivityHealthTopicsInterestBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_health_topics_interest is invalid. Received: " + tag);
      }
      case  22:{
        if ("layout/activity_health_travel_0".equals(tag)) {
          return new ActivityHealthTravelBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_health_travel is invalid. Received: " + tag);
      }
      case  23:{
        if ("layout/activity_health_travel_advisory_detail_0".equals(tag)) {
          return new ActivityHealthTravelAdvisoryDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_health_travel_advisory_detail is invalid. Received: " + tag);
      }
      case  24:{
        if ("layout/activity_health_video_detail_0".equals(tag)) {
          return new ActivityHealthVideoDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_health_video_detail is invalid. Received: " + tag);
      }
      case  25:{
        if ("layout/activity_health_videos_list_0".equals(tag)) {
          return new ActivityHealthVideosListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_health_videos_list is invalid. Received: " + tag);
      }
      case  26:{
        if ("layout/activity_incoming_call_dialog_0".equals(tag)) {
          return new ActivityIncomingCallDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_incoming_call_dialog is invalid. Received: " + tag);
      }
      // Tracing code 27: getDataBinder computed block 0 and passed 27 here. With tag
      // layout/activity_main_0 the result is a new ActivityMainBinding; with any other non-null
      // tag the exception below names activity_main and the tag received.
      case  27:{
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  28:{
        if ("layout/activity_medicalreport_add_0".equals(tag)) {
          return new ActivityMedicalreportAddBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_medicalreport_add is invalid. Received: " + tag);
      }
      case  29:{
        if ("layout/activity_medicalreport_detail_0".equals(tag)) {
          return new ActivityMedicalreportDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_medicalreport_detail is invalid. Received: " + tag);
      }
      case  30:{
        if ("layout/activity_medicine_add_0".equals(tag)) {
          return new ActivityMedicineAddBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_medicine_add is invalid. Received: " + tag);
      }
      case  31:{
        if ("layout/activity_medicine_detail_0".equals(tag)) {
          return new ActivityMedicineDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_medicine_detail is invalid. Received: " + tag);
      }
      case  32:{
        if ("layout/activity_notification_list_0".equals(tag)) {
          return new ActivityNotificationListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notification_list is invalid. Received: " + tag);
      }
      case  33:{
        if ("layout/activity_organization_rc_0".equals(tag)) {
          return new ActivityOrganizationRcBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_organization_rc is invalid. Received: " + tag);
      }
      // Case 34 builds ActivityPatientCallBinding2 for activity_patient_call; case 35 builds
      // ActivityPatientCallListBinding without the trailing 2.
      case  34:{
        if ("layout/activity_patient_call_0".equals(tag)) {
          return new ActivityPatientCallBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_patient_call is invalid. Received: " + tag);
      }
      case  35:{
        if ("layout/activity_patient_call_list_0".equals(tag)) {
          return new ActivityPatientCallListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_patient_call_list is invalid. Received: " + tag);
      }
      case  36:{
        if ("layout/activity_post_consultation_0".equals(tag)) {
          return new ActivityPostConsultationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_post_consultation is invalid. Received: " + tag);
      }
      case  37:{
        if ("layout/activity_post_consultation_details_0".equals(tag)) {
          return new ActivityPostConsultationDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_post_consultation_details is invalid. Received: " + tag);
      }
      // Case 38 builds ActivityRmgDoctorBinding2 for activity_rmg_doctor; the name is used as it
      // stands.
      case  38:{
        if ("layout/activity_rmg_doctor_0".equals(tag)) {
          return new ActivityRmgDoctorBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_rmg_doctor is invalid. Received: " + tag);
      }
      // Case 39 handles activity_search_doctor with ActivitySearchDoctorBinding2.
      // fragment_search_doctor is another layout with code 134 and is built by
      // createFragmentBinding.
      case  39:{
        if ("layout/activity_search_doctor_0".equals(tag)) {
          return new ActivitySearchDoctorBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_doctor is invalid. Received: " + tag);
      }
      case  40:{
        if ("layout/activity_search_doctor_result_0".equals(tag)) {
          return new ActivitySearchDoctorResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_doctor_result is invalid. Received: " + tag);
      }
      case  41:{
        if ("layout/activity_searching_doctor_0".equals(tag)) {
          return new ActivitySearchingDoctorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_searching_doctor is invalid. Received: " + tag);
      }
      // Case 42 builds ActivitySecretSettingBinding2 for activity_secret_setting, the last block-0
      // code whose class ends in 2.
      case  42:{
        if ("layout/activity_secret_setting_0".equals(tag)) {
          return new ActivitySecretSettingBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_secret_setting is invalid. Received: " + tag);
      }
      case  43:{
        if ("layout/activity_select_payment_method_0".equals(tag)) {
          return new ActivitySelectPaymentMethodBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_payment_method is invalid. Received: " + tag);
      }
      case  44:{
        if ("layout/activity_select_teleconsultation_type_0".equals(tag)) {
          return new ActivitySelectTeleconsultationTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_teleconsultation_type is invalid. Received: " + tag);
      }
      case  45:{
        if ("layout/activity_settings_0".equals(tag)) {
          return new ActivitySettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
      }
      // The tag for code 46 repeats symthom exactly as spelled in the layout name, because the
      // comparison is literal.
      case  46:{
        if ("layout/activity_symthom_checker_intro_0".equals(tag)) {
          return new ActivitySymthomCheckerIntroBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_symthom_checker_intro is invalid. Received: " + tag);
      }
      case  47:{
        if ("layout/activity_symthom_checker_result_0".equals(tag)) {
          return new ActivitySymthomCheckerResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_symthom_checker_result is invalid. Received: " + tag);
      }
      case  48:{
        if ("layout/activity_symthom_checker_result_detail_0".equals(tag)) {
          return new ActivitySymthomCheckerResultDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_symthom_checker_result_detail is invalid. Received: " + tag);
      }
      case  49:{
        if ("layout/activity_triage_question_0".equals(tag)) {
          return new ActivityTriageQuestionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_triage_question is invalid. Received: " + tag);
      }
      // Code 50 is the last case this method handles; code 51 is served by
      // createDialogOrFragmentBinding.
      case  50:{
        if ("layout/activity_update_profile_0".equals(tag)) {
          return new ActivityUpdateProfileBinding(component, view);
        }
        // As in every case, the exception carries the received tag, which is already known to be
        // non-null but may be any object.
        throw new IllegalArgumentException("The tag for activity_update_profile is invalid. Received: " + tag);
      }
    }
    // Reached only for a code with no case above. getDataBinder sends only codes whose block is 0,
    // that is 1 to 50, and each of those has a case.
    return null;
  }

  /**
   * Builds bindings for codes 51 to 100, block 1. These are the two activity_webview layouts,
   * every dialog_ layout from 53 to 84, and the first sixteen fragment_ layouts from 85 to 100.
   * The grouping follows code numbers, not layout kind.
   */
  private final ViewDataBinding createDialogOrFragmentBinding(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // getDataBinder calls this only when (code - 1) / 50 is 1, so the cases run from 51 to 100
    // without gaps.
    switch(internalId) {
      // activity_webview is here, not with the other activities, only because its code is 51. The
      // tag check is the same as in block 0.
      case  51:{
        if ("layout/activity_webview_0".equals(tag)) {
          return new ActivityWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
      }
      // Case 52, activity_webview_chrome, expects layout/activity_webview_chrome_0. That tag
      // differs from case 51's, so the two webview layouts cannot be confused.
      case  52:{
        if ("layout/activity_webview_chrome_0".equals(tag)) {
          return new ActivityWebviewChromeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_webview_chrome is invalid. Received: " + tag);
      }
      // Code 53 starts the dialog layouts; each expects a tag of the form layout/dialog_ plus name
      // plus _0.
      case  53:{
        if ("layout/dialog_change_language_0".equals(tag)) {
          return new DialogChangeLanguageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_change_language is invalid. Received: " + tag);
      }
      case  54:{
        if ("layout/dialog_clinicvisit_filter_0".equals(tag)) {
          return new DialogClinicvisitFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_clinicvisit_filter is invalid. Received: " + tag);
      }
      // dialog_common_new_design, code 55, is checked and built like every other dialog; only the
      // name in the tag differs.
      case  55:{
        if ("layout/dialog_common_new_design_0".equals(tag)) {
          return new DialogCommonNewDesignBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_new_design is invalid. Received: " + tag);
      }
      case  56:{
        if ("layout/dialog_covid19_cancel_order_0".equals(tag)) {
          return new DialogCovid19CancelOrderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_covid19_cancel_order is invalid. Received: " + tag);
      }
      case  57:{
        if ("layout/dialog_covid19_payment_error_0".equals(tag)) {
          return new DialogCovid19PaymentErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_covid19_payment_error is invalid. Received: " + tag);
      }
      case  58:{
        if ("layout/dialog_covid19_payment_loading_0".equals(tag)) {
          return new DialogCovid19PaymentLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_covid19_payment_loading is invalid. Received: " + tag);
      }
      case  59:{
        if ("layout/dialog_covid19_payment_success_0".equals(tag)) {
          return new DialogCovid19PaymentSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_covid19_payment_success is invalid. Received: " + tag);
      }
      case  60:{
        if ("layout/dialog_covid19_payment_verification_0".equals(tag)) {
          return new DialogCovid19PaymentVerificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_covid19_payment_verification is invalid. Received: " + tag);
      }
      case  61:{
        if ("layout/dialog_covid19_success_0".equals(tag)) {
          return new DialogCovid19SuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_covid19_success is invalid. Received: " + tag);
      }
      // Case 62 builds DialogGenericActionBinding only for layout/dialog_generic_action_0. Other
      // dialog tags, even if they look similar, fail the literal match.
      case  62:{
        if ("layout/dialog_generic_action_0".equals(tag)) {
          return new DialogGenericActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_generic_action is invalid. Received: " + tag);
      }
      case  63:{
        if ("layout/dialog_insurance_notice_0".equals(tag)) {
          return new DialogInsuranceNoticeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_insurance_notice is invalid. Received: " + tag);
      }
      case  64:{
        if ("layout/dialog_invalid_promo_code_0".equals(tag)) {
          return new DialogInvalidPromoCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_invalid_promo_code is invalid. Received: " + tag);
      }
      case  65:{
        if ("layout/dialog_medicine_date_filter_0".equals(tag)) {
          return new DialogMedicineDateFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_medicine_date_filter is invalid. Received: " + tag);
      }
      case  66:{
        if ("layout/dialog_medicine_dosage_0".equals(tag)) {
          return new DialogMedicineDosageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_medicine_dosage is invalid. Received: " + tag);
      }
      case  67:{
        if ("layout/dialog_medicine_reminder_schedule_0".equals(tag)) {
          return new DialogMedicineReminderScheduleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_medicine_reminder_schedule is invalid. Received: " + tag);
      }
      case  68:{
        if ("layout/dialog_notice_appointment_confirm_0".equals(tag)) {
          return new DialogNoticeAppointmentConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notice_appointment_confirm is invalid. Received: " + tag);
      }
      case  69:{
        if ("layout/dialog_notice_confirm_0".equals(tag)) {
          return new DialogNoticeConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notice_confirm is invalid. Received: " + tag);
      }
      // Case 70 expects layout/dialog_notice_confirm_call_995_0. The digits are part of the layout
      // name, and the trailing _0 is the suffix all root tags here share.
      case  70:{
        if ("layout/dialog_notice_confirm_call_995_0".equals(tag)) {
          return new DialogNoticeConfirmCall995Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notice_confirm_call_995 is invalid. Received: " + tag);
      }
      // Case 71, dialog_notice_confirm_call_service, shares the prefix of case 70, but the
      // full-string comparison keeps the two apart.
      case  71:{
        if ("layout/dialog_notice_confirm_call_service_0".equals(tag)) {
          return new DialogNoticeConfirmCallServiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notice_confirm_call_service is invalid. Received: " + tag);
      }
      case  72:{
        if ("layout/dialog_notice_error_0".equals(tag)) {
          return new DialogNoticeErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notice_error is invalid. Received: " + tag);
      }
      case  73:{
        if ("layout/dialog_notice_nurse_scheduled_0".equals(tag)) {
          return new DialogNoticeNurseScheduledBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notice_nurse_scheduled is invalid. Received: " + tag);
      }
      case  74:{
        if ("layout/dialog_notice_policy_0".equals(tag)) {
          return new DialogNoticePolicyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notice_policy is invalid. Received: " + tag);
      }
      case  75:{
        if ("layout/dialog_notice_success_0".equals(tag)) {
          return new DialogNoticeSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notice_success is invalid. Received: " + tag);
      }
      case  76:{
        if ("layout/dialog_notice_temperature_tracking_0".equals(tag)) {
          return new DialogNoticeTemperatureTrackingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notice_temperature_tracking is invalid. Received: " + tag);
      }
      case  77:{
        if ("layout/dialog_notice_title_message_0".equals(tag)) {
          return new DialogNoticeTitleMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notice_title_message is invalid. Received: " + tag);
      }
      case  78:{
        if ("layout/dialog_notice_with_list_0".equals(tag)) {
          return new DialogNoticeWithListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notice_with_list is invalid. Received: " + tag);
      }
      case  79:{
        if ("layout/dialog_queue_notice_0".equals(tag)) {
          return new DialogQueueNoticeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_queue_notice is invalid. Received: " + tag);
      }
      case  80:{
        if ("layout/dialog_request_appointment_0".equals(tag)) {
          return new DialogRequestAppointmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_request_appointment is invalid. Received: " + tag);
      }
      case  81:{
        if ("layout/dialog_select_audio_device_0".equals(tag)) {
          return new DialogSelectAudioDeviceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_audio_device is invalid. Received: " + tag);
      }
      // Case 82 keeps the layout name dialog_sunsetting_e_wallet as it stands in both the tag
      // literal and the message.
      case  82:{
        if ("layout/dialog_sunsetting_e_wallet_0".equals(tag)) {
          return new DialogSunsettingEWalletBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sunsetting_e_wallet is invalid. Received: " + tag);
      }
      case  83:{
        if ("layout/dialog_vaccination_detail_0".equals(tag)) {
          return new DialogVaccinationDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_vaccination_detail is invalid. Received: " + tag);
      }
      // Code 84, dialog_warning, is the last dialog; codes 85 to 100 in this block are fragments.
      case  84:{
        if ("layout/dialog_warning_0".equals(tag)) {
          return new DialogWarningBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_warning is invalid. Received: " + tag);
      }
      // Code 85, fragment_account, is the first fragment and is built here because (85 - 1) / 50 =
      // 1.
      case  85:{
        if ("layout/fragment_account_0".equals(tag)) {
          return new FragmentAccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
      }
      case  86:{
        if ("layout/fragment_add_edit_vax_record_0".equals(tag)) {
          return new FragmentAddEditVaxRecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_edit_vax_record is invalid. Received: " + tag);
      }
      case  87:{
        if ("layout/fragment_change_email_0".equals(tag)) {
          return new FragmentChangeEmailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_email is invalid. Received: " + tag);
      }
      case  88:{
        if ("layout/fragment_change_phone_number_0".equals(tag)) {
          return new FragmentChangePhoneNumberBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_phone_number is invalid. Received: " + tag);
      }
      case  89:{
        if ("layout/fragment_choose_doctor_0".equals(tag)) {
          return new FragmentChooseDoctorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_choose_doctor is invalid. Received: " + tag);
      }
      case  90:{
        if ("layout/fragment_choose_location_0".equals(tag)) {
          return new FragmentChooseLocationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_choose_location is invalid. Received: " + tag);
      }
      case  91:{
        if ("layout/fragment_choose_speciality_0".equals(tag)) {
          return new FragmentChooseSpecialityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_choose_speciality is invalid. Received: " + tag);
      }
      case  92:{
        if ("layout/fragment_clinic_detail_0".equals(tag)) {
          return new FragmentClinicDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_clinic_detail is invalid. Received: " + tag);
      }
      case  93:{
        if ("layout/fragment_clinic_filter_result_0".equals(tag)) {
          return new FragmentClinicFilterResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_clinic_filter_result is invalid. Received: " + tag);
      }
      case  94:{
        if ("layout/fragment_clinic_visit_dr_world_0".equals(tag)) {
          return new FragmentClinicVisitDrWorldBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_clinic_visit_dr_world is invalid. Received: " + tag);
      }
      case  95:{
        if ("layout/fragment_clinic_visit_list_0".equals(tag)) {
          return new FragmentClinicVisitListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_clinic_visit_list is invalid. Received: " + tag);
      }
      case  96:{
        if ("layout/fragment_cover_form_success_0".equals(tag)) {
          return new FragmentCoverFormSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cover_form_success is invalid. Received: " + tag);
      }
      case  97:{
        if ("layout/fragment_cover_form_unsuccess_0".equals(tag)) {
          return new FragmentCoverFormUnsuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cover_form_unsuccess is invalid. Received: " + tag);
      }
      case  98:{
        if ("layout/fragment_covid19_appointment_date_0".equals(tag)) {
          return new FragmentCovid19AppointmentDateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_covid19_appointment_date is invalid. Received: " + tag);
      }
      case  99:{
        if ("layout/fragment_covid19_cover_form_0".equals(tag)) {
          return new FragmentCovid19CoverFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_covid19_cover_form is invalid. Received: " + tag);
      }
      // Case 100, fragment_covid19_flight_itinerary, ends block 1. Its neighbour
      // fragment_covid19_personal_information at 101 is built by createFragmentBinding.
      case  100:{
        if ("layout/fragment_covid19_flight_itinerary_0".equals(tag)) {
          return new FragmentCovid19FlightItineraryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_covid19_flight_itinerary is invalid. Received: " + tag);
      }
    }
    // Reached only for a code outside 51 to 100; getDataBinder never passes one, since every code
    // in this block has a case.
    return null;
  }

  /**
   * Builds bindings for codes 101 to 150, block 2. Every one of them is a fragment_ layout, from
   * fragment_covid19_personal_information to fragment_symthom_checker_multichoice.
   */
  private final ViewDataBinding createFragmentBinding(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // getDataBinder calls this only when (code - 1) / 50 is 2, and cases 101 to 150 cover that
    // range fully.
    switch(internalId) {
      // Code 101 is the first in block 2, because (101 - 1) / 50 = 2. Its tag is
      // layout/fragment_covid19_personal_information_0.
      case  101:{
        if ("layout/fragment_covid19_personal_information_0".equals(tag)) {
          return new FragmentCovid19PersonalInformationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_covid19_personal_information is invalid. Received: " + tag);
      }
      case  102:{
        if ("layout/fragment_covid19_purchase_page_0".equals(tag)) {
          return new FragmentCovid19PurchasePageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_covid19_purchase_page is invalid. Received: " + tag);
      }
      case  103:{
        if ("layout/fragment_covid19_select_clinic_page_0".equals(tag)) {
          return new FragmentCovid19SelectClinicPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_covid19_select_clinic_page is invalid. Received: " + tag);
      }
      case  104:{
        if ("layout/fragment_covid19_select_type_0".equals(tag)) {
          return new FragmentCovid19SelectTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_covid19_select_type is invalid. Received: " + tag);
      }
      case  105:{
        if ("layout/fragment_covid19_test_list_0".equals(tag)) {
          return new FragmentCovid19TestListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_covid19_test_list is invalid. Received: " + tag);
      }
      // Case 106 expects layout/fragment_emembership_0; the layout name is used as it stands.
      case  106:{
        if ("layout/fragment_emembership_0".equals(tag)) {
          return new FragmentEmembershipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_emembership is invalid. Received: " + tag);
      }
      case  107:{
        if ("layout/fragment_favor_doctor_0".equals(tag)) {
          return new FragmentFavorDoctorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favor_doctor is invalid. Received: " + tag);
      }
      case  108:{
        if ("layout/fragment_health_article_list_0".equals(tag)) {
          return new FragmentHealthArticleListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_health_article_list is invalid. Received: " + tag);
      }
      case  109:{
        if ("layout/fragment_health_program_list_0".equals(tag)) {
          return new FragmentHealthProgramListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_health_program_list is invalid. Received: " + tag);
      }
      case  110:{
        if ("layout/fragment_health_store_personal_info_0".equals(tag)) {
          return new FragmentHealthStorePersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_health_store_personal_info is invalid. Received: " + tag);
      }
      case  111:{
        if ("layout/fragment_health_travel_advisory_list_0".equals(tag)) {
          return new FragmentHealthTravelAdvisoryListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_health_travel_advisory_list is invalid. Received: " + tag);
      }
      case  112:{
        if ("layout/fragment_health_travel_vaccination_0".equals(tag)) {
          return new FragmentHealthTravelVaccinationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_health_travel_vaccination is invalid. Received: " + tag);
      }
      // The tag joins the layout name, which itself ends in _v2, with the _0 suffix, giving
      // layout/fragment_home_v2_0. getLayoutId strips only the last two characters, so it recovers
      // fragment_home_v2 intact.
      case  113:{
        if ("layout/fragment_home_v2_0".equals(tag)) {
          return new FragmentHomeV2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_v2 is invalid. Received: " + tag);
      }
      case  114:{
        if ("layout/fragment_insurance_0".equals(tag)) {
          return new FragmentInsuranceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_insurance is invalid. Received: " + tag);
      }
      // Cases 115 and 116 differ only by _v2 in the tag. A view tagged
      // layout/fragment_landing_page_v2_0 fails case 115 and must be looked up with the v2 layout
      // id to reach case 116.
      case  115:{
        if ("layout/fragment_landing_page_0".equals(tag)) {
          return new FragmentLandingPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_landing_page is invalid. Received: " + tag);
      }
      case  116:{
        if ("layout/fragment_landing_page_v2_0".equals(tag)) {
          return new FragmentLandingPageV2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_landing_page_v2 is invalid. Received: " + tag);
      }
      case  117:{
        if ("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      case  118:{
        if ("layout/fragment_login_with_password_0".equals(tag)) {
          return new FragmentLoginWithPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_with_password is invalid. Received: " + tag);
      }
      case  119:{
        if ("layout/fragment_main_queue_0".equals(tag)) {
          return new FragmentMainQueueBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_queue is invalid. Received: " + tag);
      }
      case  120:{
        if ("layout/fragment_more_0".equals(tag)) {
          return new FragmentMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
      }
      case  121:{
        if ("layout/fragment_notification_list_0".equals(tag)) {
          return new FragmentNotificationListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_list is invalid. Received: " + tag);
      }
      case  122:{
        if ("layout/fragment_onboarding_0".equals(tag)) {
          return new FragmentOnboardingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
      }
      case  123:{
        if ("layout/fragment_onboarding_carousel_page_0".equals(tag)) {
          return new FragmentOnboardingCarouselPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_onboarding_carousel_page is invalid. Received: " + tag);
      }
      case  124:{
        if ("layout/fragment_personal_record_clinical_0".equals(tag)) {
          return new FragmentPersonalRecordClinicalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_personal_record_clinical is invalid. Received: " + tag);
      }
      case  125:{
        if ("layout/fragment_profile_0".equals(tag)) {
          return new FragmentProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  126:{
        if ("layout/fragment_profile_detail_0".equals(tag)) {
          return new FragmentProfileDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_detail is invalid. Received: " + tag);
      }
      case  127:{
        if ("layout/fragment_profile_info_0".equals(tag)) {
          return new FragmentProfileInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_info is invalid. Received: " + tag);
      }
      case  128:{
        if ("layout/fragment_profile_membership_0".equals(tag)) {
          return new FragmentProfileMembershipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_membership is invalid. Received: " + tag);
      }
      case  129:{
        if ("layout/fragment_queue_no_0".equals(tag)) {
          return new FragmentQueueNoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_queue_no is invalid. Received: " + tag);
      }
      case  130:{
        if ("layout/fragment_record_0".equals(tag)) {
          return new FragmentRecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_record is invalid. Received: " + tag);
      }
      case  131:{
        if ("layout/fragment_registered_account_confirmation_0".equals(tag)) {
          return new FragmentRegisteredAccountConfirmationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_registered_account_confirmation is invalid. Received: " + tag);
      }
      case  132:{
        if ("layout/fragment_reset_password_0".equals(tag)) {
          return new FragmentResetPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
      }
      case  133:{
        if ("layout/fragment_search_clinic_0".equals(tag)) {
          return new FragmentSearchClinicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_clinic is invalid. Received: " + tag);
      }
      // fragment_search_doctor at 134 builds FragmentSearchDoctorBinding. The activity layout with
      // a similar name is code 39 in createActivityBinding.
      case  134:{
        if ("layout/fragment_search_doctor_0".equals(tag)) {
          return new FragmentSearchDoctorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_doctor is invalid. Received: " + tag);
      }
      case  135:{
        if ("layout/fragment_select_speciality_0".equals(tag)) {
          return new FragmentSelectSpecialityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_speciality is invalid. Received: " + tag);
      }
      case  136:{
        if ("layout/fragment_select_speciality_doctor_0".equals(tag)) {
          return new FragmentSelectSpecialityDoctorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_speciality_doctor is invalid. Received: " + tag);
      }
      case  137:{
        if ("layout/fragment_service_0".equals(tag)) {
          return new FragmentServiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_service is invalid. Received: " + tag);
      }
      case  138:{
        if ("layout/fragment_set_reset_password_0".equals(tag)) {
          return new FragmentSetResetPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_set_reset_password is invalid. Received: " + tag);
      }
      case  139:{
        if ("layout/fragment_signin_0".equals(tag)) {
          return new FragmentSigninBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signin is invalid. Received: " + tag);
      }
      // Case 140, fragment_signup, needs the exact tag layout/fragment_signup_0. Longer tags such
      // as the ones for 141 to 144 do not match it, because equals compares the whole string.
      case  140:{
        if ("layout/fragment_signup_0".equals(tag)) {
          return new FragmentSignupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signup is invalid. Received: " + tag);
      }
      case  141:{
        if ("layout/fragment_signup_complete_profile_0".equals(tag)) {
          return new FragmentSignupCompleteProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signup_complete_profile is invalid. Received: " + tag);
      }
      // Case 142 is the _v2 variant of case 141, with its own tag and its own binding class,
      // FragmentSignupCompleteProfileV2Binding.
      case  142:{
        if ("layout/fragment_signup_complete_profile_v2_0".equals(tag)) {
          return new FragmentSignupCompleteProfileV2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signup_complete_profile_v2 is invalid. Received: " + tag);
      }
      case  143:{
        if ("layout/fragment_signup_health_particular_0".equals(tag)) {
          return new FragmentSignupHealthParticularBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signup_health_particular is invalid. Received: " + tag);
      }
      case  144:{
        if ("layout/fragment_signup_personal_info_consultation_0".equals(tag)) {
          return new FragmentSignupPersonalInfoConsultationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signup_personal_info_consultation is invalid. Received: " + tag);
      }
      case  145:{
        if ("layout/fragment_specialist_booking_info_0".equals(tag)) {
          return new FragmentSpecialistBookingInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_specialist_booking_info is invalid. Received: " + tag);
      }
      case  146:{
        if ("layout/fragment_specialist_date_time_0".equals(tag)) {
          return new FragmentSpecialistDateTimeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_specialist_date_time is invalid. Received: " + tag);
      }
      case  147:{
        if ("layout/fragment_specialist_personal_info_0".equals(tag)) {
          return new FragmentSpecialistPersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_specialist_personal_info is invalid. Received: " + tag);
      }
      case  148:{
        if ("layout/fragment_speciality_doctor_detail_0".equals(tag)) {
          return new FragmentSpecialityDoctorDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_speciality_doctor_detail is invalid. Received: " + tag);
      }
      // Case 149 keeps the spelling symthom and the form multi_singlechoice in its tag; case 150
      // next is multichoice without the single part.
      case  149:{
        if ("layout/fragment_symthom_checker_multi_singlechoice_0".equals(tag)) {
          return new FragmentSymthomCheckerMultiSinglechoiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_symthom_checker_multi_singlechoice is invalid. Received: " + tag);
      }
      // Code 150 ends block 2. The third symptom-checker fragment, singlechoice at 151, is built
      // by createFragmentOrItemBinding.
      case  150:{
        if ("layout/fragment_symthom_checker_multichoice_0".equals(tag)) {
          return new FragmentSymthomCheckerMultichoiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_symthom_checker_multichoice is invalid. Received: " + tag);
      }
    }
    // Reached only for a code outside 101 to 150, which getDataBinder does not send here.
    return null;
  }

  /**
   * Builds bindings for codes 151 to 200, block 3. These are the last seven fragment_ layouts (151
   * to 157), header_covid19_test at 158, and item_ layouts 159 to 200.
   */
  private final ViewDataBinding createFragmentOrItemBinding(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // getDataBinder calls this only when (code - 1) / 50 is 3; the fifty cases below fill 151 to
    // 200.
    switch(internalId) {
      // Code 151 opens block 3, because 150 / 50 = 3. The tag check is the same as in every other
      // block.
      case  151:{
        if ("layout/fragment_symthom_checker_singlechoice_0".equals(tag)) {
          return new FragmentSymthomCheckerSinglechoiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_symthom_checker_singlechoice is invalid. Received: " + tag);
      }
      case  152:{
        if ("layout/fragment_temperature_corporate_contact_0".equals(tag)) {
          return new FragmentTemperatureCorporateContactBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_temperature_corporate_contact is invalid. Received: " + tag);
      }
      case  153:{
        if ("layout/fragment_temperature_record_0".equals(tag)) {
          return new FragmentTemperatureRecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_temperature_record is invalid. Received: " + tag);
      }
      case  154:{
        if ("layout/fragment_temperature_record_history_0".equals(tag)) {
          return new FragmentTemperatureRecordHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_temperature_record_history is invalid. Received: " + tag);
      }
      case  155:{
        if ("layout/fragment_vaccination_edit_0".equals(tag)) {
          return new FragmentVaccinationEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vaccination_edit is invalid. Received: " + tag);
      }
      case  156:{
        if ("layout/fragment_vaccination_info_0".equals(tag)) {
          return new FragmentVaccinationInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vaccination_info is invalid. Received: " + tag);
      }
      // Code 157, fragment_verify_otp_code, is the last fragment; the next case is a header
      // layout.
      case  157:{
        if ("layout/fragment_verify_otp_code_0".equals(tag)) {
          return new FragmentVerifyOtpCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_verify_otp_code is invalid. Received: " + tag);
      }
      // header_covid19_test is checked with layout/header_covid19_test_0, which passes
      // getLayoutId's prefix and suffix test like every other name here.
      case  158:{
        if ("layout/header_covid19_test_0".equals(tag)) {
          return new HeaderCovid19TestBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for header_covid19_test is invalid. Received: " + tag);
      }
      // Code 159, item_appointment_row, is the first item layout; item cases continue through 200
      // here and on through 231 in createItemBinding.
      case  159:{
        if ("layout/item_appointment_row_0".equals(tag)) {
          return new ItemAppointmentRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_appointment_row is invalid. Received: " + tag);
      }
      case  160:{
        if ("layout/item_audio_device_0".equals(tag)) {
          return new ItemAudioDeviceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_audio_device is invalid. Received: " + tag);
      }
      case  161:{
        if ("layout/item_certificate_memo_0".equals(tag)) {
          return new ItemCertificateMemoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_certificate_memo is invalid. Received: " + tag);
      }
      case  162:{
        if ("layout/item_clinic_group_list_dialog_0".equals(tag)) {
          return new ItemClinicGroupListDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_clinic_group_list_dialog is invalid. Received: " + tag);
      }
      // Case 163 repeats the spelling seesion from the layout name; a tag spelled otherwise is
      // rejected.
      case  163:{
        if ("layout/item_clinic_visits_completed_seesion_row_0".equals(tag)) {
          return new ItemClinicVisitsCompletedSeesionRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_clinic_visits_completed_seesion_row is invalid. Received: " + tag);
      }
      case  164:{
        if ("layout/item_clinic_visits_row_0".equals(tag)) {
          return new ItemClinicVisitsRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_clinic_visits_row is invalid. Received: " + tag);
      }
      case  165:{
        if ("layout/item_country_selection_0".equals(tag)) {
          return new ItemCountrySelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_country_selection is invalid. Received: " + tag);
      }
      case  166:{
        if ("layout/item_covid19_add_ons_0".equals(tag)) {
          return new ItemCovid19AddOnsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_covid19_add_ons is invalid. Received: " + tag);
      }
      case  167:{
        if ("layout/item_covid19_appointment_slot_0".equals(tag)) {
          return new ItemCovid19AppointmentSlotBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_covid19_appointment_slot is invalid. Received: " + tag);
      }
      case  168:{
        if ("layout/item_covid19_booking_clinic_0".equals(tag)) {
          return new ItemCovid19BookingClinicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_covid19_booking_clinic is invalid. Received: " + tag);
      }
      case  169:{
        if ("layout/item_covid19_certification_purchase_0".equals(tag)) {
          return new ItemCovid19CertificationPurchaseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_covid19_certification_purchase is invalid. Received: " + tag);
      }
      case  170:{
        if ("layout/item_covid19_clinic_0".equals(tag)) {
          return new ItemCovid19ClinicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_covid19_clinic is invalid. Received: " + tag);
      }
      case  171:{
        if ("layout/item_covid19_dynamic_form_0".equals(tag)) {
          return new ItemCovid19DynamicFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_covid19_dynamic_form is invalid. Received: " + tag);
      }
      case  172:{
        if ("layout/item_covid19_receipt_0".equals(tag)) {
          return new ItemCovid19ReceiptBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_covid19_receipt is invalid. Received: " + tag);
      }
      case  173:{
        if ("layout/item_covid19_test_list_0".equals(tag)) {
          return new ItemCovid19TestListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_covid19_test_list is invalid. Received: " + tag);
      }
      case  174:{
        if ("layout/item_covid19_test_type_0".equals(tag)) {
          return new ItemCovid19TestTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_covid19_test_type is invalid. Received: " + tag);
      }
      case  175:{
        if ("layout/item_covid19_test_type_with_price_0".equals(tag)) {
          return new ItemCovid19TestTypeWithPriceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_covid19_test_type_with_price is invalid. Received: " + tag);
      }
      case  176:{
        if ("layout/item_covid19_vaccine_dose_0".equals(tag)) {
          return new ItemCovid19VaccineDoseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_covid19_vaccine_dose is invalid. Received: " + tag);
      }
      case  177:{
        if ("layout/item_decline_appointment_reason_0".equals(tag)) {
          return new ItemDeclineAppointmentReasonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_decline_appointment_reason is invalid. Received: " + tag);
      }
      case  178:{
        if ("layout/item_decline_appointment_reason_radio_0".equals(tag)) {
          return new ItemDeclineAppointmentReasonRadioBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_decline_appointment_reason_radio is invalid. Received: " + tag);
      }
      case  179:{
        if ("layout/item_dialog_message_0".equals(tag)) {
          return new ItemDialogMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_dialog_message is invalid. Received: " + tag);
      }
      // Case 180 builds ItemDoctorBinding for item_doctor, unrelated to the doctor-related
      // fragments and activities in earlier blocks.
      case  180:{
        if ("layout/item_doctor_0".equals(tag)) {
          return new ItemDoctorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_doctor is invalid. Received: " + tag);
      }
      case  181:{
        if ("layout/item_education_0".equals(tag)) {
          return new ItemEducationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_education is invalid. Received: " + tag);
      }
      case  182:{
        if ("layout/item_eshop_0".equals(tag)) {
          return new ItemEshopBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_eshop is invalid. Received: " + tag);
      }
      case  183:{
        if ("layout/item_health_article_banner_0".equals(tag)) {
          return new ItemHealthArticleBannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_health_article_banner is invalid. Received: " + tag);
      }
      case  184:{
        if ("layout/item_health_articles_0".equals(tag)) {
          return new ItemHealthArticlesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_health_articles is invalid. Received: " + tag);
      }
      case  185:{
        if ("layout/item_health_program_0".equals(tag)) {
          return new ItemHealthProgramBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_health_program is invalid. Received: " + tag);
      }
      case  186:{
        if ("layout/item_health_reading_clinical_0".equals(tag)) {
          return new ItemHealthReadingClinicalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_health_reading_clinical is invalid. Received: " + tag);
      }
      case  187:{
        if ("layout/item_health_store_0".equals(tag)) {
          return new ItemHealthStoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_health_store is invalid. Received: " + tag);
      }
      case  188:{
        if ("layout/item_health_topic_0".equals(tag)) {
          return new ItemHealthTopicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_health_topic is invalid. Received: " + tag);
      }
      case  189:{
        if ("layout/item_health_travel_advisory_0".equals(tag)) {
          return new ItemHealthTravelAdvisoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_health_travel_advisory is invalid. Received: " + tag);
      }
      case  190:{
        if ("layout/item_health_travel_vaccination_0".equals(tag)) {
          return new ItemHealthTravelVaccinationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_health_travel_vaccination is invalid. Received: " + tag);
      }
      case  191:{
        if ("layout/item_health_video_0".equals(tag)) {
          return new ItemHealthVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_health_video is invalid. Received: " + tag);
      }
      case  192:{
        if ("layout/item_healthadvisor_action_0".equals(tag)) {
          return new ItemHealthadvisorActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_healthadvisor_action is invalid. Received: " + tag);
      }
      case  193:{
        if ("layout/item_highlight_0".equals(tag)) {
          return new ItemHighlightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_highlight is invalid. Received: " + tag);
      }
      case  194:{
        if ("layout/item_home_action_0".equals(tag)) {
          return new ItemHomeActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_action is invalid. Received: " + tag);
      }
      // Case 195, item_home_action_first, and case 194, item_home_action, need different full
      // tags, so a view carries one or the other, never both.
      case  195:{
        if ("layout/item_home_action_first_0".equals(tag)) {
          return new ItemHomeActionFirstBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_action_first is invalid. Received: " + tag);
      }
      case  196:{
        if ("layout/item_home_care_0".equals(tag)) {
          return new ItemHomeCareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_care is invalid. Received: " + tag);
      }
      case  197:{
        if ("layout/item_insurance_0".equals(tag)) {
          return new ItemInsuranceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_insurance is invalid. Received: " + tag);
      }
      case  198:{
        if ("layout/item_media_add_0".equals(tag)) {
          return new ItemMediaAddBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_media_add is invalid. Received: " + tag);
      }
      case  199:{
        if ("layout/item_media_view_0".equals(tag)) {
          return new ItemMediaViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_media_view is invalid. Received: " + tag);
      }
      // Code 200 ends block 3, because 199 / 50 = 3. item_medical_report_row is the last layout
      // built here.
      case  200:{
        if ("layout/item_medical_report_row_0".equals(tag)) {
          return new ItemMedicalReportRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_medical_report_row is invalid. Received: " + tag);
      }
    }
    // Reached only for a code outside 151 to 200, which getDataBinder does not pass to this
    // method.
    return null;
  }

  /**
   * Builds bindings for codes 201 to 237, block 4. These are item_ layouts 201 to 231, layout_
   * layouts 232 to 235, and revamp_ dialogs 236 and 237. With 37 cases it is the only block not
   * filled to 50.
   */
  private final ViewDataBinding createItemBinding(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // getDataBinder calls this only when (code - 1) / 50 is 4, that is for codes 201 to 250; 238
    // to 250 have no table entry and so never arrive.
    switch(internalId) {
      // Code 201 opens block 4, because 200 / 50 = 4; item_medicine_dosage is its first layout.
      case  201:{
        if ("layout/item_medicine_dosage_0".equals(tag)) {
          return new ItemMedicineDosageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_medicine_dosage is invalid. Received: " + tag);
      }
      case  202:{
        if ("layout/item_medicine_reminder_frequency_0".equals(tag)) {
          return new ItemMedicineReminderFrequencyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_medicine_reminder_frequency is invalid. Received: " + tag);
      }
      case  203:{
        if ("layout/item_medicine_row_0".equals(tag)) {
          return new ItemMedicineRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_medicine_row is invalid. Received: " + tag);
      }
      case  204:{
        if ("layout/item_near_by_clinic_0".equals(tag)) {
          return new ItemNearByClinicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_near_by_clinic is invalid. Received: " + tag);
      }
      case  205:{
        if ("layout/item_notification_0".equals(tag)) {
          return new ItemNotificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
      }
      case  206:{
        if ("layout/item_opening_hours_0".equals(tag)) {
          return new ItemOpeningHoursBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_opening_hours is invalid. Received: " + tag);
      }
      case  207:{
        if ("layout/item_organization_rc_0".equals(tag)) {
          return new ItemOrganizationRcBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_organization_rc is invalid. Received: " + tag);
      }
      case  208:{
        if ("layout/item_past_appointment_row_0".equals(tag)) {
          return new ItemPastAppointmentRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_past_appointment_row is invalid. Received: " + tag);
      }
      case  209:{
        if ("layout/item_pending_appointment_row_0".equals(tag)) {
          return new ItemPendingAppointmentRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pending_appointment_row is invalid. Received: " + tag);
      }
      // Case 210 expects layout/item_perfered_day_0, with the layout name spelled as it stands.
      case  210:{
        if ("layout/item_perfered_day_0".equals(tag)) {
          return new ItemPerferedDayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_perfered_day is invalid. Received: " + tag);
      }
      case  211:{
        if ("layout/item_selection_0".equals(tag)) {
          return new ItemSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_selection is invalid. Received: " + tag);
      }
      case  212:{
        if ("layout/item_service_0".equals(tag)) {
          return new ItemServiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_service is invalid. Received: " + tag);
      }
      case  213:{
        if ("layout/item_service_call_0".equals(tag)) {
          return new ItemServiceCallBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_service_call is invalid. Received: " + tag);
      }
      case  214:{
        if ("layout/item_specialist_0".equals(tag)) {
          return new ItemSpecialistBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_specialist is invalid. Received: " + tag);
      }
      case  215:{
        if ("layout/item_specialist_doctor_0".equals(tag)) {
          return new ItemSpecialistDoctorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_specialist_doctor is invalid. Received: " + tag);
      }
      case  216:{
        if ("layout/item_specialist_location_0".equals(tag)) {
          return new ItemSpecialistLocationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_specialist_location is invalid. Received: " + tag);
      }
      case  217:{
        if ("layout/item_speciality_0".equals(tag)) {
          return new ItemSpecialityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_speciality is invalid. Received: " + tag);
      }
      case  218:{
        if ("layout/item_speciality_doctor_0".equals(tag)) {
          return new ItemSpecialityDoctorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_speciality_doctor is invalid. Received: " + tag);
      }
      // Case 219 spells symptom, while case 220 and the other symthom items use symthom. Each tag
      // must match its own spelling exactly.
      case  219:{
        if ("layout/item_symptom_checker_search_0".equals(tag)) {
          return new ItemSymptomCheckerSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_symptom_checker_search is invalid. Received: " + tag);
      }
      case  220:{
        if ("layout/item_symthom_0".equals(tag)) {
          return new ItemSymthomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_symthom is invalid. Received: " + tag);
      }
      case  221:{
        if ("layout/item_symthom_checker_check_0".equals(tag)) {
          return new ItemSymthomCheckerCheckBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_symthom_checker_check is invalid. Received: " + tag);
      }
      case  222:{
        if ("layout/item_symthom_checker_result_detail_0".equals(tag)) {
          return new ItemSymthomCheckerResultDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_symthom_checker_result_detail is invalid. Received: " + tag);
      }
      case  223:{
        if ("layout/item_symthom_checker_single_choice_0".equals(tag)) {
          return new ItemSymthomCheckerSingleChoiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_symthom_checker_single_choice is invalid. Received: " + tag);
      }
      case  224:{
        if ("layout/item_symthom_condition_0".equals(tag)) {
          return new ItemSymthomConditionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_symthom_condition is invalid. Received: " + tag);
      }
      case  225:{
        if ("layout/item_teleconsultation_type_0".equals(tag)) {
          return new ItemTeleconsultationTypeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_teleconsultation_type is invalid. Received: " + tag);
      }
      case  226:{
        if ("layout/item_time_slot_0".equals(tag)) {
          return new ItemTimeSlotBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_time_slot is invalid. Received: " + tag);
      }
      // item_title at 227 needs the tag layout/item_title_0. Tags of other items beginning with
      // item_t do not match, because the comparison covers the whole string.
      case  227:{
        if ("layout/item_title_0".equals(tag)) {
          return new ItemTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_title is invalid. Received: " + tag);
      }
      case  228:{
        if ("layout/item_vaccination_dose_status_0".equals(tag)) {
          return new ItemVaccinationDoseStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vaccination_dose_status is invalid. Received: " + tag);
      }
      case  229:{
        if ("layout/item_vaccination_edit_record_doses_0".equals(tag)) {
          return new ItemVaccinationEditRecordDosesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vaccination_edit_record_doses is invalid. Received: " + tag);
      }
      case  230:{
        if ("layout/item_vaccine_articles_0".equals(tag)) {
          return new ItemVaccineArticlesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vaccine_articles is invalid. Received: " + tag);
      }
      case  231:{
        if ("layout/item_vax_detail_advice_0".equals(tag)) {
          return new ItemVaxDetailAdviceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_vax_detail_advice is invalid. Received: " + tag);
      }
      // The tag reads layout/layout_common_header_0, with layout both as the fixed prefix and as
      // the start of the name. getLayoutId removes only the first seven characters, so it still
      // finds layout_common_header.
      case  232:{
        if ("layout/layout_common_header_0".equals(tag)) {
          return new LayoutCommonHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_common_header is invalid. Received: " + tag);
      }
      // Cases 233 and 234 differ by one letter, contry versus country. Each accepts only its own
      // tag and builds its own class.
      case  233:{
        if ("layout/layout_contry_picker_dialog_0".equals(tag)) {
          return new LayoutContryPickerDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_contry_picker_dialog is invalid. Received: " + tag);
      }
      case  234:{
        if ("layout/layout_country_picker_dialog_0".equals(tag)) {
          return new LayoutCountryPickerDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_country_picker_dialog is invalid. Received: " + tag);
      }
      case  235:{
        if ("layout/layout_landing_header_0".equals(tag)) {
          return new LayoutLandingHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_landing_header is invalid. Received: " + tag);
      }
      // Code 236, revamp_dialog_error, is built here with the items because its code falls in
      // block 4, not because of its name.
      case  236:{
        if ("layout/revamp_dialog_error_0".equals(tag)) {
          return new RevampDialogErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for revamp_dialog_error is invalid. Received: " + tag);
      }
      // Code 237 is the highest case and the last entry in the table; a new layout added after it
      // needs both a put and a case here.
      case  237:{
        if ("layout/revamp_dialog_notice_success_0".equals(tag)) {
          return new RevampDialogNoticeSuccessBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for revamp_dialog_notice_success is invalid. Received: " + tag);
      }
    }
    // Reached only for a code outside 201 to 237. getDataBinder does not pass one, because codes
    // 238 to 250 are not in the table.
    return null;
  }

  /**
   * The layout id of a root tag such as "layout/activity_main_0" when that layout is mapped here,
   * else 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Tags not shaped like a root tag are rejected before any reflection: null, a tag without the
    // layout/ prefix, or one not ending in _0. A slash and an underscore cannot share a character,
    // so any tag passing both tests is at least nine characters long, and the substring below
    // never has its start past its end.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Worked example: for layout/activity_main_0, which is 22 characters, substring(7, 20) skips
      // layout/ and drops the trailing _0, giving activity_main. getField finds that public field
      // on R.layout, and getInt(null) reads it as a static field.
      int layoutId = com.rcPatient.R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // A field can exist on R.layout without a table entry. Then get returns 0 and so does this
      // method, which keeps getLayoutId and getDataBinder in agreement about which layouts are
      // mapped.
      return layoutIdToCode.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      // NoSuchFieldException, for a name with no R.layout field, and IllegalAccessException are
      // both ReflectiveOperationException, so an unknown tag yields 0 instead of throwing.
      return 0;
    }
  }

  /** The name of a binding property id of com.rcPatient.BR, or null when it has none. */
  @Override
  public String convertBrIdToString(int localId) {
    // A linear scan over the public fields of BR on every call, with nothing cached. getFields
    // gives no defined order, so if two fields held the same value, which name comes back is not
    // fixed.
    for (java.lang.reflect.Field field : com.rcPatient.BR.class.getFields()) {
      try {
        // getInt(null) reads each field as static. The first field whose value equals localId ends
        // the scan and returns its name.
        if (field.getInt(null) == localId) {
          return field.getName();
        }
      } catch (IllegalAccessException e) {
        // An IllegalAccessException on any field returns null at once, so fields after it are not
        // examined.
        return null;
      }
    }
    // No field held localId, as for any id that BR does not declare.
    return null;
  }

  /**
   * Returns a new list with one element on each call: a mapper from the data binding library's
   * baseAdapters package. Data binding consults the mappers listed here as well as this one, so
   * lookups that this table misses can be tried against that mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the binding for a single root view, or null when layoutId has no table entry. For a
   * mapped layout, a root view without a tag fails with RuntimeException, and a tag other than the
   * expected text fails with IllegalArgumentException from the creator.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // 0 means unmapped, since codes start at 1; any layout id missing from the table, including
    // ids of layouts with no binding here, yields 0.
    int internalId = layoutIdToCode.get(layoutId);
    if(internalId > 0) {
      // The tag is read only after the layout is known to be mapped, so unmapped layouts return
      // null even when their views carry no tag.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Codes are split into blocks of 50, one creator method per block.
      int code = (internalId - 1) / 50;
      // Subtracting 1 first keeps each multiple of 50 in the block below it: code 50 gives 49 / 50
      // = 0, code 51 gives 50 / 50 = 1, and code 237 gives 236 / 50 = 4. Without the subtraction,
      // code 50 would go to block 1, whose creator has no case 50 and would return null.
      switch(code) {
        case 0: {
          // Block 0, codes 1 to 50.
          return createActivityBinding(component, view, internalId, tag);
        }
        case 1: {
          // Block 1, codes 51 to 100: two webview activities, the dialogs and the first fragments.
          return createDialogOrFragmentBinding(component, view, internalId, tag);
        }
        case 2: {
          // Block 2, codes 101 to 150, all fragments.
          return createFragmentBinding(component, view, internalId, tag);
        }
        case 3: {
          // Block 3, codes 151 to 200: the remaining fragments, the header and the first items.
          return createFragmentOrItemBinding(component, view, internalId, tag);
        }
        case 4: {
          // Block 4, codes 201 to 237: the remaining items, the layout_ layouts and the revamp_
          // dialogs.
          return createItemBinding(component, view, internalId, tag);
        }
      }
    }
    // Reached for an unmapped layout, or for a block above 4. Because the table's codes stop at
    // 237, the highest block is 4, so only the unmapped case reaches this line.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    int internalId = layoutIdToCode.get(layoutId);
    if(internalId > 0) {
      // Only the first view's tag is read; a mapped layout whose first root view has no tag fails
      // with RuntimeException.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
