/*
 * Forwards each lifecycle event of the given activity as a local broadcast with action
 * ACTIVITY_LIFECYCLE and the event name in the APP_STATE extra, so receivers in the same process
 * can follow that activity's state. Events are only sent once the observer has been added to a
 * lifecycle, and every handler funnels into one private sender.
 */
package com.ixlatra.channel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ActivityLifecycleObserver(val activity: Activity) : LifecycleObserver {
    /**
     * Created on the first broadcast, not when the observer is constructed.
     */
    private val broadcastManager by lazy { LocalBroadcastManager.getInstance(activity) }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() = sendLifecycleEvent("ON_CREATE")

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() = sendLifecycleEvent("ON_START")

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() = sendLifecycleEvent("ON_RESUME")

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() = sendLifecycleEvent("ON_PAUSE")

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() = sendLifecycleEvent("ON_STOP")

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = sendLifecycleEvent("ON_DESTROY")

    private fun sendLifecycleEvent(state: String) {
        val intent = Intent()
        intent.action = "ACTIVITY_LIFECYCLE"
        intent.putExtra("APP_STATE", state)
        broadcastManager.sendBroadcast(intent)
    }
}
