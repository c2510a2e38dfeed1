package com.garmelin.singsys.dow.di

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
    abstract fun bindReceiveCallDialogActivity(): ReceiveCallDialogActivity

    @ContributesAndroidInjector
    abstract fun bindReceiveCallAnytimeDialogActivity(): ReceiveCallAnytimeDialogActivity
}
