package com.garmelin.singsys.dow.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import androidx.core.content.ContextCompat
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
}
