/*
 * Turns off autofill for a whole activity at creation, on Android O and later.
 */
package com.garmelin.singsys.dow.util.lifecycle_observer

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class DisableAutoFillObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        // Autofill importance exists only from API 26, so older versions and non-activity owners
        // are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                owner is Activity) {
            disableAutofill(owner)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun disableAutofill(act: Activity) {
        // NO_EXCLUDE_DESCENDANTS excludes the decor view and every view inside it from autofill.
        act.window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
    }
}
