/*
 * Turns local call broadcasts into a call dialog. For the two socket actions, and only when
 * ConnectivityChecker.isActive returns false, it starts ReceiveCallDialogActivity or
 * ReceiveCallAnytimeDialogActivity. The Parcelable from INTENT_SESSION_SOCKET is copied into
 * INTENT_SESSION_CALLING. Any other action, including a null one, is only logged.
 */
package com.garmelin.singsys.dow.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.common.ConnectivityChecker
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallAnytimeDialogActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallDialogActivity

class SocketBroadCastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.log("CallTest", "received socket event")
        AppLogger.log("SocketBroadCastReceiver", "Receive broadcast: ${intent?.action}")

        when (intent?.action) {
            "com.garmelin.ACTION_RECEIVED_CALL_SOCKET" -> {
                // The dialog starts only when isActive returns false. Otherwise the broadcast is
                // logged and dropped.
                if (!ConnectivityChecker.isActive(context)) {
                    AppLogger.log("CallTest", "start from socket")
                    // A null context skips the launch entirely.
                    context?.run {
                        Intent(
                            this,
                            ReceiveCallDialogActivity::class.java
                        ).apply {
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from a receiver context, not from an activity.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // If the broadcast carries no INTENT_SESSION_SOCKET extra, a null is
                            // put under INTENT_SESSION_CALLING.
                            putExtra(
                                "INTENT_SESSION_CALLING", intent?.getParcelableExtra<Parcelable>(
                                    "INTENT_SESSION_SOCKET"
                                )
                            )
                        }.also {
                            context.startActivity(it)
                        }
                    }
                }
            }
            "com.garmelin.ACTION_RECEIVED_CALL_ANYTIME_SOCKET" -> {
                if (!ConnectivityChecker.isActive(context)) {
                    AppLogger.log("CallTest", "start from socket")
                    context?.run {
                        Intent(
                            this,
                            ReceiveCallAnytimeDialogActivity::class.java
                        ).apply {
                            // Assigning flags replaces any earlier flags. SINGLE_TOP makes an
                            // instance already on top receive the intent through onNewIntent
                            // instead of a new instance starting.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            putExtra(
                                "INTENT_SESSION_CALLING", intent?.getParcelableExtra<Parcelable>(
                                    "INTENT_SESSION_SOCKET"
                                )
                            )
                        }.also {
                            context.startActivity(it)
                        }
                    }
                }
            }
        }
    }
}
