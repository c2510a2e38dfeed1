package com.garmelin.singsys.dow.component.video_call

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner

/**
 * Builds the provider of a call screen. The provider follows [lifecycleOwner]'s lifecycle and
 * renders into the two views: Twilio needs VideoViews, Agora FrameLayouts.
 */
object VideoCallProviderFactory {

    fun getProvider(
        type: VideoCallProviderType,
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        localVideoView: View,
        remoteVideoView: View
    ): VideoCallProvider = when (type) {
        VideoCallProviderType.TWILIO -> TwilioVideoProvider(activity, lifecycleOwner, localVideoView, remoteVideoView)
        VideoCallProviderType.AGORA -> AgoraVideoProvider(activity, lifecycleOwner, localVideoView, remoteVideoView)
    }
}
