/*
 * Builds the Dagger graph for the process, injects this Application, and then hands out
 * dispatching injectors so activities, services and broadcast receivers can inject themselves.
 * onCreate then sets up the third-party and in-app services in a fixed order: storage, error
 * tracking, call broadcasts, lifecycle observation, deferred app links, analytics, locale, push,
 * Branch and fonts. Injection must come first because later steps read the lateinit fields.
 * Reading any of those fields before injection throws UninitializedPropertyAccessException. Push
 * tagging and the analytics user id only run when a non-empty access token is already stored.
 */
package com.garmelin.singsys.dow

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.IntentFilter
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmelin.singsys.dow.broadcast.SocketBroadCastReceiver
import com.garmelin.singsys.dow.utils.AppLocale
import com.garmelin.singsys.dow.common.BuildConfigHelper
import com.garmelin.singsys.dow.common.SentryInitializer
import com.garmelin.singsys.dow.common.WeChatRegistrar
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.component.push.NotificationRedirectionHelper
import com.garmelin.singsys.dow.component.push.TaggingUtil
import com.garmelin.singsys.dow.component.push.getui.GetuiHandlerService
import com.garmelin.singsys.dow.component.push.getui.GetuiPushService
import com.garmelin.singsys.dow.component.push.one_signal.OneSignalNotificationHandler
import com.garmelin.singsys.dow.di.DaggerAppComponent
import com.garmelin.singsys.dow.monitoring.error.ErrorTrackingHub
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.util.lifecycle_observer.AppLifecycleObserver
import com.facebook.applinks.AppLinkData
import com.google.firebase.analytics.FirebaseAnalytics
import com.igexin.sdk.PushManager
import com.onesignal.OneSignal
import com.rcPatient.R
import com.tencent.mmkv.MMKV
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasBroadcastReceiverInjector
import dagger.android.HasServiceInjector
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import javax.inject.Inject

class DrWorldApplication : Application(), HasActivityInjector, HasServiceInjector, HasBroadcastReceiverInjector {

    @Inject
    lateinit var activityInjector: DispatchingAndroidInjector<Activity>

    @Inject
    lateinit var mServiceDispatchingAndroidInjector: DispatchingAndroidInjector<Service>

    @Inject
    lateinit var broadCastReceiverInjector: DispatchingAndroidInjector<BroadcastReceiver>

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var appLifecycleObserver: AppLifecycleObserver

    @Inject
    lateinit var appSettings: ApiRepository

    @Inject
    lateinit var taggingUtil: TaggingUtil

    @Inject
    lateinit var notificationRedirectionHelper: NotificationRedirectionHelper

    override fun broadcastReceiverInjector(): AndroidInjector<BroadcastReceiver> = broadCastReceiverInjector

    override fun serviceInjector(): AndroidInjector<Service> = mServiceDispatchingAndroidInjector

    override fun activityInjector(): AndroidInjector<Activity> = activityInjector

    override fun onCreate() {
        super.onCreate()
        // Must stay the first step after super.onCreate. Every lateinit field below is read
        // further down, for example preferencesHelper, appLifecycleObserver, taggingUtil and
        // notificationRedirectionHelper.
        DaggerAppComponent.factory().create(this).inject(this)

        // MMKV requires initialize before any MMKV instance is opened.
        MMKV.initialize(applicationContext)
        ErrorTrackingHub.init(this)

        // Catches failures from either registration so the remaining setup still runs. The
        // exception is only printed.
        try {
            // Registered through LocalBroadcastManager, so only intents sent through
            // LocalBroadcastManager inside this process reach SocketBroadCastReceiver. The
            // receiver stays registered for the life of the process.
            LocalBroadcastManager.getInstance(this).registerReceiver(SocketBroadCastReceiver(), IntentFilter().apply {
                addAction("com.garmelin.ACTION_RECEIVED_CALL_SOCKET")
                addAction("com.garmelin.ACTION_RECEIVED_CALL_NOTIFICATION")
                addAction("com.garmelin.ACTION_RECEIVED_CALL_ANYTIME_SOCKET")
            })
            // ProcessLifecycleOwner reports app-wide foreground and background transitions to
            // appLifecycleObserver, not per-activity events.
            ProcessLifecycleOwner.get().lifecycle.apply { addObserver(appLifecycleObserver) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppLinkData.fetchDeferredAppLinkData(this, deferredLinkHandler)

        // A null or empty token skips this step. Otherwise the stored user's _id becomes the
        // Firebase Analytics user id.
        preferencesHelper.getAccessToken()?.takeIf {
            it.isNotEmpty()
        }?.let {
            FirebaseAnalytics.getInstance(this).apply { setUserId(preferencesHelper.getUser()._id) }
        }

        initLibrary()
        initDataLayer()
        SentryInitializer.init(this@DrWorldApplication, getString(R.string.sentry_dns))
        WeChatRegistrar.register(applicationContext, getString(R.string.wx_id))

        configureTimeouts()

        setupPush()

        setupOneSignal()

        setupFonts()
    }

    @SuppressLint("HardwareIds")
    private fun setupPush() {
        // Getui is initialized with GetuiPushService, and GetuiHandlerService is registered to
        // receive its push intents.
        PushManager.getInstance().initialize(this.applicationContext, GetuiPushService::class.java)
        PushManager.getInstance().registerPushIntentService(
            this.applicationContext,
            GetuiHandlerService::class.java
        )
        // Same token gate as the analytics step: users are tagged for push only when a non-empty
        // access token exists.
        preferencesHelper.getAccessToken()?.takeIf {
            it.isNotEmpty()
        }?.let {
            taggingUtil.tagUser(preferencesHelper.getUser())
        }
    }

    private fun initDataLayer() {
        AppLocale.setLocale(this@DrWorldApplication)
    }

    private fun setupOneSignal() {
        // Configures the OneSignal builder before init() applies it. Foreground notifications show
        // as normal notifications, taps are routed through notificationRedirectionHelper, and the
        // device unsubscribes while notifications are disabled.
        OneSignal.startInit(this@DrWorldApplication).apply {
            inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            setNotificationOpenedHandler(OneSignalNotificationHandler(this@DrWorldApplication, notificationRedirectionHelper))
            unsubscribeWhenNotificationsAreDisabled(true)
            init()
        }
    }

    private fun initLibrary() {
        g.j.a.b.e(this@DrWorldApplication)
    }

    /**
     * Installs a global ViewPump with a Calligraphy interceptor. Text views get the font at
     * R.string.AvenirNext_Regular unless their fontPath attribute names another one. This runs
     * before any activity inflates views.
     */
    private fun setupFonts() {
        ViewPump.apply {
            init(builder().apply {
                addInterceptor(CalligraphyInterceptor(CalligraphyConfig.Builder()
                    .setDefaultFontPath(getString(R.string.AvenirNext_Regular))
                    .setFontAttrId(R.attr.fontPath)
                    .build()
                ))
            }.build())
        }
    }

    private object deferredLinkHandler : AppLinkData.CompletionHandler {
        override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
        }
    }

    /**
     * Branch test mode and logging are enabled only in debug builds. Every build gets a 3 * 1000 =
     * 3000 ms network timeout, a 1000 ms retry interval and 2 retries.
     */
    private fun configureTimeouts() {
        if (BuildConfigHelper.isDebug()) {
            io.branch.referral.Branch.enableTestMode()
            io.branch.referral.Branch.enableLogging()
        }
        io.branch.referral.Branch.getAutoInstance(this@DrWorldApplication).apply {
            setNetworkTimeout(3 * 1000)
            setRetryInterval(1 * 1000)
            setRetryCount(2)
        }
    }
}
