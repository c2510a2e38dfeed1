package com.garmelin.singsys.dow.di

import com.garmelin.singsys.dow.module.post_consultation.PostConsultationDetailsActivity
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingActivity
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingCallDialog
import com.garmelin.singsys.dow.module.video_call.incall.InCallActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallAnytimeDialogActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallDialogActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationActivity
import com.garmelin.singsys.dow.module.payment.wallet_payment.add_wallet.TopUpWalletActivity
import com.garmelin.singsys.dow.view.dialog.NoticeProceedPayDialog
import com.garmelin.singsys.dow.view.dialog.WaitingConsultationDialog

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
    abstract fun bindPostConsultationActivity(): PostConsultationActivity

    @ContributesAndroidInjector
    abstract fun bindTopUpWalletActivity(): TopUpWalletActivity

    @ContributesAndroidInjector
    abstract fun bindNoticeProceedPayDialog(): NoticeProceedPayDialog

    @ContributesAndroidInjector
    abstract fun bindWaitingConsultationDialog(): WaitingConsultationDialog
}
