/*
 * Declares a video call backend that its lifecycle owner drives: once it is registered as an
 * observer, ON_CREATE, ON_RESUME, ON_PAUSE and ON_DESTROY reach the matching abstract hooks, while
 * permission results and the listener come in through direct calls.
 */
package com.garmelin.singsys.dow.component.video_call

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

abstract class VideoCallProvider : LifecycleObserver, VideoCallCallback {
    abstract fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    )

    abstract fun setCallback(callback: VideoCallListener?)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    abstract fun onCreate()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    abstract fun onResume()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    abstract fun onPause()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    abstract fun onDestroy()
}
