package com.garmelin.singsys.dow.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import com.garmelin.singsys.dow.component.chrome.CustomTabActivityHelper
import com.garmelin.singsys.dow.component.chrome.WebviewFallback
import com.garmelin.singsys.dow.module.health_advisor.health_video.YoutubePlayerActivity
import com.garmelin.singsys.dow.data.model.Config
import com.garmelin.singsys.dow.data.model.User
import com.rcPatient.BuildConfig

/**
 * The device's permissions, media hardware and language as the app sees them.
 */
object PermissionSettings {

    /** The language code the app is shown in, as the server stores a user's language. */
    fun getLanguage(): String = AppLocale.current().language

    private const val SAMPLE_RATE = 44100

    /**
     * False when another app holds the microphone (or recording is not allowed): a short
     * recording is started and must actually run.
     */
    fun isMicrophoneAvailable(): Boolean {
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val recorder = try {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize.coerceAtLeast(SAMPLE_RATE))
        } catch (e: Exception) {
            return false
        }
        return try {
            if (recorder.state != AudioRecord.STATE_INITIALIZED) return false
            recorder.startRecording()
            val recording = recorder.recordingState == AudioRecord.RECORDSTATE_RECORDING
            recorder.stop()
            recording
        } catch (e: Exception) {
            false
        } finally {
            recorder.release()
        }
    }

    /**
     * The device, app and call permissions of [user], for the server's call logs; [settings] is
     * the app's config, whose expected app version is set beside the running one.
     */
    fun buildDeviceInfo(context: Context, user: User, settings: Config?): Map<String, Any?> = mapOf(
        "userId" to user._id,
        "device" to "${Build.MANUFACTURER} ${Build.MODEL}",
        "os" to "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
        "appVersion" to BuildConfig.VERSION_NAME,
        "latestAppVersion" to settings?.androidVersionRC,
        "cameraPermission" to isGranted(context, Manifest.permission.CAMERA),
        "microphonePermission" to isGranted(context, Manifest.permission.RECORD_AUDIO)
    )

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Opens this app's page in the system settings, where a refused permission can be granted. */
    fun openAppSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /** Opens the phone's dialler with [phone] filled in; the user places the call. */
    fun dialPhone(activity: Activity, phone: String) {
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /** The same as [openAppSettings]. */
    fun openSettings(activity: Activity) = openAppSettings(activity)

    /** The same as [openAppSettings]. */
    fun gotoSettingPage(activity: Activity) = openAppSettings(activity)

    /** Opens the mail app with a message to [to], copied to [cc]; without a mail app, nothing. */
    fun sendEmail(activity: Activity, to: String, cc: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            .putExtra(Intent.EXTRA_CC, arrayOf(cc))
        try {
            activity.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            AppLogger.logError(e.message)
        }
    }

    /** Opens the phone's dialer with [number] filled in; the user places the call. */
    fun callPhone(activity: Activity, number: String) {
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)))
    }

    /** The same as [callPhone]. */
    fun callNumber(activity: Activity, number: String) = callPhone(activity, number)

    /** Closes the soft keyboard that a field of [activity] has open. */
    fun hideKeyboard(activity: Activity) {
        val focused = activity.currentFocus ?: activity.window?.decorView ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(focused.windowToken, 0)
    }

    /** Opens an e-mail app with a new message to [email]. */
    fun sendEmail(activity: Activity, email: String) {
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)))
    }

    /** Opens [link] in the browser. */
    fun openLink(activity: Activity, link: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    /**
     * Opens the content at [link]: a YouTube video ([contentType] "youtube") plays in the app's
     * player, anything else opens in a Custom Tab (or the app's web view).
     */
    fun openLink(activity: Activity, link: String, contentType: String?) {
        val youtubeId = if (contentType == CONTENT_YOUTUBE) youtubeIdOf(link) else null
        if (youtubeId != null) {
            activity.startActivity(Intent(activity, YoutubePlayerActivity::class.java).putExtra("youtubeId", youtubeId))
        } else {
            CustomTabActivityHelper.openCustomTab(activity, CustomTabsIntent.Builder().build(), Uri.parse(link), WebviewFallback())
        }
    }

    /** Opens the file at [path], one of the app's downloads, in a viewer app if there is one. */
    fun handleDownloadedFile(activity: Activity, path: String) {
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.com.vansuita.pickimage.provider", File(path))
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } catch (e: android.content.ActivityNotFoundException) {
            AppLogger.logError(e.message)
        }
    }

    /** The same as [openLink]: playing or showing a link needs no runtime permission. */
    fun openLinkWithPermission(activity: Activity, link: String, contentType: String?) = openLink(activity, link, contentType)

    private const val CONTENT_YOUTUBE = "youtube"

    /** The video id of a YouTube link (watch?v=, youtu.be/, embed/), or the link itself when it is a bare id. */
    private fun youtubeIdOf(link: String): String? {
        val uri = Uri.parse(link.trim())
        val host = uri.host ?: return link.trim().takeIf { it.matches(Regex("[A-Za-z0-9_-]{6,}")) }
        return when {
            host.endsWith("youtu.be") -> uri.pathSegments.firstOrNull()
            host.contains("youtube") -> uri.getQueryParameter("v")
                ?: uri.pathSegments.takeIf { it.size >= 2 && it[0] in listOf("embed", "v", "shorts") }?.get(1)
            else -> null
        }
    }
}
