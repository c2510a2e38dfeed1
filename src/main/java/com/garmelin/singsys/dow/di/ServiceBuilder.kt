/*
 * Generates a Dagger subcomponent for each listed service and for the broadcast receiver, so each
 * can request its own injection from AppComponent's graph, which includes this module.
 */
package com.garmelin.singsys.dow.di

import com.garmelin.singsys.dow.broadcast.LocationProviderChangedReceiver
import com.garmelin.singsys.dow.component.push.getui.GetuiHandlerService
import com.garmelin.singsys.dow.component.push.one_signal.OneSignalNotificationExtenderService
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The services and receivers that Dagger injects.
 */
@Module
abstract class ServiceBuilder {
    /**
     * The return type names the class that gets injected; the method itself is never called.
     */
    @ContributesAndroidInjector
    abstract fun bindGetuiHandlerService(): GetuiHandlerService

    @ContributesAndroidInjector
    abstract fun bindOneSignalNotificationExtenderService(): OneSignalNotificationExtenderService

    @ContributesAndroidInjector
    abstract fun bindLocationProviderChangedReceiver(): LocationProviderChangedReceiver
}
