/*
 * Ties a local-broadcast receiver to an activity's lifecycle. On create it registers for every
 * given action, and on destroy it unregisters. Each matching intent is passed to the receive
 * lambda. Only Activity owners register; any other owner gets no broadcasts.
 */
package com.garmelin.singsys.dow.util.lifecycle_observer

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class LocalBroadcastObserver(
    private val actions: List<String>,
    private val receive: (Context, Intent) -> Unit): LifecycleObserver{

    /**
     * Convenience form for a single action, wrapped into a one-element list.
     */
    constructor(action: String, receive: (Context, Intent) -> Unit) : this(listOf(action), receive)

    /**
     * One receiver per observer, so the instance unregistered in onDestroy is the one registered
     * in onCreate.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            receive.invoke(context, intent)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner){
        if (owner is Activity){
            LocalBroadcastManager.getInstance(owner)
                .registerReceiver(broadcastReceiver, IntentFilter().apply {
                    actions.forEach {
                        addAction(it)
                    }
                })
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner){
        // The same non-Activity check as onCreate applies here, so register and unregister stay
        // paired.
        if (owner is Activity)
            LocalBroadcastManager.getInstance(owner)
                .unregisterReceiver(broadcastReceiver)
    }
}
