/*
 * Reacts to ON_START and ON_STOP by keeping a foreground flag in preferences. On start it also
 * sends a local "enter_foreground" broadcast, sends the current language for a logged-in user,
 * requests the device location, and fetches the session detail, which can open an incoming-call
 * dialog activity. The three dependencies are lateinit and set after construction, so most steps
 * check isInitialized first and the location step relies on a try/catch.
 */
package com.garmelin.singsys.dow.util.lifecycle_observer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.util.location.AppLocationHelper
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.common.ConnectivityChecker
import com.garmelin.singsys.dow.data.model.RequestUpdateLanguage
import com.garmelin.singsys.dow.data.model.ResponseSessionDetail
import com.garmelin.singsys.dow.data.model.Session
import com.garmelin.singsys.dow.data.model.SessionDetail
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallAnytimeDialogActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallDialogActivity
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class AppLifecycleObserver constructor(private val context: Context) : LifecycleObserver {

    /**
     * Assigned from outside after construction; until they are set, the background flag, the
     * language update and the session fetch are all skipped.
     */
    lateinit var preferencesHelper: PreferencesHelper
    lateinit var apiRepository: ApiRepository
    lateinit var appLocationHelper: AppLocationHelper

    fun getContext(): Context = context

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        if (::preferencesHelper.isInitialized) {
            preferencesHelper.setAppInForeground(false)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @SuppressLint("CheckResult")
    fun onEnterForeground() {
        // Goes only to receivers inside this process that registered for this action through
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent().apply {
            action = "enter_foreground"
        })

        // call update language
        if (::preferencesHelper.isInitialized && ::apiRepository.isInitialized) {
            val user = preferencesHelper.getUser()
            // A user id of "0" or an empty id counts as no logged-in user, so no language request
            // is sent.
            if (user._id != "0" && user._id.isNotEmpty()) {
                // Fire-and-forget: the returned disposable is not kept, success is ignored, and
                // failures are only logged.
                apiRepository
                    .updateUserLanguage(user._id, RequestUpdateLanguage(PermissionSettings.getLanguage()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(EmptyResponseConsumer, LanguageUpdateErrorConsumer)
            }
        }
        // call update language - end
        com.phrase.android.sdk.d.m()

        //update app location
        try {
            // appLocationHelper is not checked here, so if it is unset the access throws
            // UninitializedPropertyAccessException, and the catch below absorbs it.
            appLocationHelper.requestLocation { latLng ->
                preferencesHelper.saveDeviceLocation(latLng)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Set only after the broadcast and the requests above have been started.
        if (::preferencesHelper.isInitialized) {
            preferencesHelper.setAppInForeground(true)
        }

        if (::apiRepository.isInitialized) {
            fetchSession()
        }
    }

    object EmptyResponseConsumer : Consumer<ResponseBody> {
        override fun accept(t: ResponseBody?) {
        }
    }

    object LanguageUpdateErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            AppLogger.logError("Error when updateUserLanguage request background: " + t?.localizedMessage)
        }
    }

    /**
     * Logs the error and disposes the composite it was given, which ends that fetch's
     * subscription.
     */
    class SubscriptionErrorHandler(private val disposable: CompositeDisposable) : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            AppLogger.logError(t?.message)
            disposable.dispose()
        }
    }

    /**
     * Returns without a request when preferences are unset or the auth token is null or empty.
     */
    private fun fetchSession() {
        if (!::preferencesHelper.isInitialized)
            return
        if (preferencesHelper.getAuthToken().isNullOrEmpty())
            return
        // Each call gets a new composite, disposed by whichever consumer receives the single
        // result or the error.
        val compositeDisposable = CompositeDisposable()
        val disposable = apiRepository.getSessionDetail()
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<ResponseSessionDetail> {
                override fun accept(responseSessionDetail: ResponseSessionDetail?) {
                    responseSessionDetail?.data?.let {
                        if (!ConnectivityChecker.isConnected(context)) {
                            startCallActivity(it)
                        }
                    }
                    // Disposed even when the response or its data is null.
                    compositeDisposable.dispose()
                }
            }, SubscriptionErrorHandler(compositeDisposable))
        disposable.addTo(compositeDisposable)
    }

    private fun startCallActivity(sessionDetail: SessionDetail) {
        // Copies nine fields of the detail into a Session that travels to the call activity as an
        // intent extra.
        val session = Session(
            sessionDetail._id,
            sessionDetail.twilioToken,
            sessionDetail.provider,
            sessionDetail.rated,
            sessionDetail.alias,
            sessionDetail.chronicIllnessType,
            sessionDetail.teleconsultationType,
            sessionDetail.speciality,
            sessionDetail.agoraPatientToken
        )
        // A null or false isCallAnytime selects ReceiveCallDialogActivity.
        val clazz = if (sessionDetail.isCallAnytime == true) ReceiveCallAnytimeDialogActivity::class.java else
            ReceiveCallDialogActivity::class.java
        context.startActivity(
            Intent(
                context,
                clazz
            ).apply {
                // The stored context may not be an Activity, and starting an activity from such a
                // context requires FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("INTENT_SESSION_CALLING", session)
            })
    }
}
