package com.garmelin.singsys.dow.di

import com.garmelin.singsys.dow.module.post_consultation.PostConsultationDetailsActivity
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingActivity
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingCallDialog
import com.garmelin.singsys.dow.module.video_call.incall.InCallActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallAnytimeDialogActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallDialogActivity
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
    abstract fun bindPatientCallActivity(): PatientCallActivity

    @ContributesAndroidInjector
    abstract fun bindPatientCallListActivity(): PatientCallListActivity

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
}
