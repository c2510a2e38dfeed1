package com.garmelin.singsys.dow.di

import com.garmelin.singsys.dow.module.post_consultation.PostConsultationDetailsActivity
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingActivity
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingCallDialog
import com.garmelin.singsys.dow.module.video_call.incall.InCallActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallAnytimeDialogActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallDialogActivity
import com.garmelin.singsys.dow.module.covid19.list.Covid19TestListActivity
import com.garmelin.singsys.dow.module.covid19.vaccine.Covid19VaccineDetailActivity
import com.garmelin.singsys.dow.module.covid19.vaccine.cover_registration.Covid19CoverRegistrationActivity
import com.garmelin.singsys.dow.module.health_store.HealthStoreActivity
import com.garmelin.singsys.dow.module.health_store.EshopActivity
import com.garmelin.singsys.dow.module.insurance.InsuranceListActivity
import com.garmelin.singsys.dow.module.scanner.ScannerActivity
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
    abstract fun bindCovid19TestListActivity(): Covid19TestListActivity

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
}
