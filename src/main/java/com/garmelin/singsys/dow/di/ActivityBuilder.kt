package com.garmelin.singsys.dow.di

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
}
