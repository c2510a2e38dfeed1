package com.garmelin.singsys.dow.di

import com.garmelin.singsys.dow.module.health_record.temperature_tracking.TemperatureTrackingActivity
import com.garmelin.singsys.dow.module.sympthom.SympthomCheckerActivity
import com.garmelin.singsys.dow.module.sympthom.SympthomIntroActivity
import com.garmelin.singsys.dow.module.sympthom.SympthomResultDetailActivity
import com.garmelin.singsys.dow.module.sympthom.SympthomResultsActivity
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationDetailsActivity
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingActivity
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingCallDialog
import com.garmelin.singsys.dow.module.video_call.incall.InCallActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallAnytimeDialogActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallDialogActivity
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
    abstract fun bindSympthomIntroActivity(): SympthomIntroActivity

    @ContributesAndroidInjector
    abstract fun bindSympthomCheckerActivity(): SympthomCheckerActivity

    @ContributesAndroidInjector
    abstract fun bindSympthomResultsActivity(): SympthomResultsActivity

    @ContributesAndroidInjector
    abstract fun bindSympthomResultDetailActivity(): SympthomResultDetailActivity

    @ContributesAndroidInjector
    abstract fun bindTemperatureTrackingActivity(): TemperatureTrackingActivity
}
