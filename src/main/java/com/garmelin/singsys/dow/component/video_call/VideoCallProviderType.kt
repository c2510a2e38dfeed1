package com.garmelin.singsys.dow.component.video_call

/** The video SDK a call runs on. */
enum class VideoCallProviderType {
    TWILIO,
    AGORA
}
