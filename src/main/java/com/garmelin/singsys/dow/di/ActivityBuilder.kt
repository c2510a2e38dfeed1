package com.garmelin.singsys.dow.di

import com.garmelin.singsys.dow.module.post_consultation.PostConsultationDetailsActivity
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingActivity
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingCallDialog
import com.garmelin.singsys.dow.module.video_call.incall.InCallActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallAnytimeDialogActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallDialogActivity
import com.garmelin.singsys.dow.module.doctor.detail.DoctorDetailActivity
import com.garmelin.singsys.dow.module.doctor.search.SearchDoctorActivity
import com.garmelin.singsys.dow.module.appoiment_detail.AppointmentDetailActivity
import com.garmelin.singsys.dow.module.specialist_appointment.SpecialistActivity
import com.garmelin.singsys.dow.module.rmg_doctor.RMGDoctorActivity
import com.garmelin.singsys.dow.module.queue_management.QueueRequestActivity
import com.garmelin.singsys.dow.view.dialog.rating_queue.RatingQueueDialog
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
}
