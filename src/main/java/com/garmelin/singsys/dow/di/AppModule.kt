/*
 * Supplies the app-wide single instances to AppComponent: the Context (the Application itself),
 * the settings helper, the API repository, the location helper, the lifecycle observer and the
 * push helpers. Dependencies build on each other in order: Context feeds PreferencesHelper, both
 * feed ApiRepository, and these plus AppLocationHelper are handed to AppLifecycleObserver. Because
 * every provider is @Singleton, Dagger calls each method at most once per component and hands the
 * same object to every later request.
 */
package com.garmelin.singsys.dow.di

import android.app.Application
import android.content.Context
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.component.push.NotificationRedirectionHelper
import com.garmelin.singsys.dow.component.push.TaggingUtil
import com.garmelin.singsys.dow.network.config.ServerConfig
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.util.lifecycle_observer.AppLifecycleObserver
import com.garmelin.singsys.dow.util.location.AppLocationHelper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The app-wide objects: its settings, the server it talks to and the helpers that run beside
 * the screens.
 */
@Module
class AppModule {

    @Provides
    @Singleton
    fun provideContext(application: Application): Context = application

    @Provides
    @Singleton
    fun providePreferencesHelper(context: Context) = PreferencesHelper(context)

    @Provides
    @Singleton
    fun provideApiRepository(context: Context, preferencesHelper: PreferencesHelper): ApiRepository {
        // Runs the server setup once, before the first ApiRepository exists, because @Singleton
        // makes Dagger call this method only once; whichever class first asks for ApiRepository
        // triggers it.
        ServerConfig.init(context, preferencesHelper)
        return ApiRepository(preferencesHelper)
    }

    @Provides
    @Singleton
    fun provideAppLocationHelper(context: Context) = AppLocationHelper(context)

    @Provides
    @Singleton
    fun provideAppLifecycleObserver(
        context: Context,
        preferencesHelper: PreferencesHelper,
        apiRepository: ApiRepository,
        appLocationHelper: AppLocationHelper
    ) = AppLifecycleObserver(context).also {
        // These are set as properties after construction instead of through the constructor, and
        // `also` assigns all three before the observer is returned to any caller.
        it.preferencesHelper = preferencesHelper
        it.apiRepository = apiRepository
        it.appLocationHelper = appLocationHelper
    }

    @Provides
    @Singleton
    fun provideNotificationRedirectionHelper(context: Context) = NotificationRedirectionHelper(context)

    @Provides
    @Singleton
    fun provideTaggingUtil() = TaggingUtil()
}
