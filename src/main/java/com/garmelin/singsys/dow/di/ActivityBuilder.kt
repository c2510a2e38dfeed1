package com.garmelin.singsys.dow.di

import com.garmelin.singsys.dow.module.post_consultation.PostConsultationDetailsActivity
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingActivity
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingCallDialog
import com.garmelin.singsys.dow.module.video_call.incall.InCallActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallAnytimeDialogActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallDialogActivity
import com.garmelin.singsys.dow.module.home.select_teleconsultation.SelectTeleconsultationTypeActivity
import com.garmelin.singsys.dow.module.video_call.select_preference_call.SelectPreferenceActivity
import com.garmelin.singsys.dow.module.video_call.account_info.ConsultationPersonalInfoActivity
import com.garmelin.singsys.dow.module.video_call.account_info.ConsultationHealthParticularActivity
import com.garmelin.singsys.dow.module.video_call.triage.TriageQuestionActivity
import com.garmelin.singsys.dow.module.video_call.call_any_doctor.SearchingDoctorActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The screens that Dagger injects: one @ContributesAndroidInjector entry for each activity.
 */
@Module
abstract class ActivityBuilder {

    @ContributesAndroidInjector
    abstract fun bindPostConsultationDetailsActivity(): PostConsultationDetailsActivity

    @ContributesAndroidInjector
    abstract fun bindRatingCallDialog(): RatingCallDialog

    @ContributesAndroidInjector
    abstract fun bindInCallActivity(): InCallActivity

    @ContributesAndroidInjector
    abstract fun bindReceiveCallDialogActivity(): ReceiveCallDialogActivity

    @ContributesAndroidInjector
    abstract fun bindReceiveCallAnytimeDialogActivity(): ReceiveCallAnytimeDialogActivity

    @ContributesAndroidInjector
    abstract fun bindSecretSettingActivity(): SecretSettingActivity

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

    @ContributesAndroidInjector
    abstract fun bindReceiveCallActivity(): ReceiveCallActivity
}
