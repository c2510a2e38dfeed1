package com.garmelin.singsys.dow.di

import android.app.Application
import com.garmelin.singsys.dow.DrWorldApplication
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import javax.inject.Singleton

/**
 * The app's object graph: it injects the application, and through the builders every screen,
 * service and receiver.
 */
@Singleton
@Component(modules = [AndroidInjectionModule::class, AppModule::class, ActivityBuilder::class, ServiceBuilder::class, ViewModelModule::class])
interface AppComponent : AndroidInjector<DrWorldApplication> {

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): AppComponent
    }
}
