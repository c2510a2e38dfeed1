/*
 * Runs the patient's side of a Twilio video consultation. initView reads the token and session id
 * from the launching intent, builds the call provider around the two video views, starts audio
 * routing, registers for a cancel broadcast and then connects. The VideoCallListener callbacks
 * drive the call timer, the end-of-call dialog and event logging through InCallViewModel. Flags
 * shared across callbacks (joinedCall, connected, doctorEnded, callingAnytime) decide whether a
 * cancel broadcast closes the screen, whether the call is reported as answered, and whether
 * detachView opens the post-consultation screen. The dialogs and onResume keep the window in
 * immersive fullscreen.
 */
package com.garmelin.singsys.dow.module.video_call.incall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Chronometer
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.component.video_call.VideoCallListener
import com.garmelin.singsys.dow.component.video_call.VideoCallProvider
import com.garmelin.singsys.dow.component.video_call.VideoCallProviderFactory
import com.garmelin.singsys.dow.component.video_call.VideoCallProviderType
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationDetailsActivity
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.utils.extensions.NotificationUtils
import com.rcPatient.R
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch
import com.twilio.video.VideoView
import tvi.webrtc.MediaCodecVideoEncoder

class InCallActivity : BaseActivity<ViewDataBinding>() {

    /**
     * Read from the intent in readIntentExtras and used as the access token for
     * callProvider.connect; also sent as the detail field of several log events.
     */
    private var twilioToken: String? = null
    /**
     * Used as the room name for connect, cancelCall and reportCallAnswered, and matched against
     * the session id of incoming cancel broadcasts.
     */
    private var sessionId: String? = null
    /**
     * When true, reportCallAnswered does nothing and detachView skips the post-consultation
     * screen.
     */
    private var callingAnytime = false
    /**
     * Set only by onParticipantDisconnected; once true, cancel broadcasts no longer close the
     * screen.
     */
    private var connected = false
    /**
     * Set by the cancel receiver; once true, showDoctorEndedDialog returns without showing
     * anything.
     */
    private var doctorEnded = false
    /**
     * Set when the doctor joins the room; detachView opens the post-consultation screen only if
     * this is true.
     */
    private var joinedCall = false
    lateinit var callProvider: VideoCallProvider

    val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(InCallViewModel::class.java) }

    /**
     * Lazy, so the switch is built on first use in startAudioSwitch. The order of
     * preferredDeviceList sets which available device AudioSwitch picks first: a Bluetooth headset
     * wins over a wired one, and both win over speaker and earpiece.
     */
    private val audioSwitch by lazy {
        AudioSwitch(
            this,
            false,
            preferredDeviceList = listOf(
                AudioDevice.BluetoothHeadset::class.java,
                AudioDevice.WiredHeadset::class.java,
                AudioDevice.Speakerphone::class.java,
                AudioDevice.Earpiece::class.java
            )
        )
    }

    /**
     * The order matters: readIntentExtras must run before connectTwilio and logCallEvent, which
     * both need twilioToken and sessionId, and callProvider must exist before connectTwilio sets
     * its callback.
     */
    override fun initView() {
        checkMicrophoneAvailable()
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val primaryView = findViewById<VideoView>(R.id.local_video_view)
        val thumbnailView = findViewById<VideoView>(R.id.remote_video_view)
        callProvider = VideoCallProviderFactory.getProvider(VideoCallProviderType.TWILIO, this, this, primaryView, thumbnailView)
        startAudioSwitch()
        disableHwCodecOnPixel()
        supportActionBar?.hide()
        DialogUtils.registerActivity(this)
        val filter = IntentFilter()
        filter.addAction("com.garmelin.ACTION_CANCEL_CALL_SOCKET")
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelCallReceiver, filter)
        readIntentExtras()
        connectTwilio()
        logCallEvent(LogAction.PATIENT_ENTER_VIDEO_CALL, "Patient enter video call")
    }

    private fun connectTwilio() {
        callProvider.setCallback(object : VideoCallListener {
            override fun onConnected() {
                // Audio routing to the chosen device starts only once the room is connected;
                // startAudioSwitch only begins listening for devices.
                audioSwitch.activate()
				viewModel.logEvent(true,
					"Patient did connect to Twilio",
					sessionId,
					LogAction.PATIENT_CONNECT_TWILIO_STATUS,
					twilioToken)
            }

            override fun onConnectFailure(errorMessage: String) {
                AppLogger.error(errorMessage)
				viewModel.logEvent(
					false,
					errorMessage,
					sessionId,
					LogAction.PATIENT_CONNECT_TWILIO_STATUS,
					errorMessage
				)
            }

            override fun onParticipantConnected() {
                // Marks that the doctor actually joined, which later lets detachView open the
                // post-consultation screen.
                joinedCall = true
                showCallTimer()
                viewModel.logEvent(true,
                    "Patient see doctor ${intent.getStringExtra("INTENT_DOCTOR_NAME")}",
                    sessionId,
                    LogAction.PATIENT_SEE_DOCTOR_JOIN_IN,
                    twilioToken)
            }

            override fun onPermissionDenied() {
                Toast.makeText(this@InCallActivity, getString(R.string.incall_msg_permission_required), Toast.LENGTH_LONG).show()
            }

            override fun onParticipantDisconnected() {
                // This flag stops a later cancel broadcast from closing the screen while the
                // doctor-ended dialog is shown.
                connected = true
                showDoctorEndedDialog()
                reportCallAnswered()
            }

            override fun onCameraSwitched(isFlashEnable: Boolean, isBackCamera: Boolean) {
                val videoView = findViewById<VideoView>(R.id.local_video_view)
                // Mirroring follows isBackCamera as given by the provider.
                videoView.setMirror(isBackCamera)
                setFlashEnabled(isFlashEnable)
            }

            override fun onFlashAvailabilityChanged(isFlashEnable: Boolean) {
                setFlashEnabled(isFlashEnable)
            }

            override fun onDisconnected() {
                // Both this callback and onParticipantDisconnected call reportCallAnswered, so it
                // can run more than once for one call.
                reportCallAnswered()
                viewModel.logEvent(true,
                    "Patient click on hand off or receive disconnect event",
                    sessionId,
                    LogAction.PATIENT_DISCONNECT_TWILIO,
                    "doctor disconnect")
            }

        })
	
		// finish does not return early here; the let guards below still make sure connect only
		// runs when both values are present.
		if(twilioToken == null || sessionId == null){
			this.finish(true)
		}
	
        twilioToken?.let { access_token ->
            sessionId?.let { room_name ->
                callProvider.connect(access_token, room_name, null)
                viewModel.logEvent(true,
                    "Patient connect to Twilio",
                    room_name,
                    LogAction.PATIENT_CONNECT_TO_TWILIO,
                    access_token)
            }
        }
    }

    private fun showCallTimer() {
        // Hides the loading group and starts the chronometer from the moment the doctor joins.
        val group = findViewById<Group>(R.id.loading_group)
        group.visibility = View.GONE
        val chronometer = findViewById<Chronometer>(R.id.tv_timer)
        chronometer.visibility = View.VISIBLE
        findViewById<Chronometer>(R.id.tv_timer).start()
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    private fun startAudioSwitch() {
        // Each time the device list changes, the earpiece is dropped from the stored list while
        // the selected device is stored as given. For example, with [BluetoothHeadset,
        // Speakerphone, Earpiece] the view model keeps [BluetoothHeadset, Speakerphone].
        audioSwitch.start { audioDevices, device ->
            val earpiece = audioDevices.firstOrNull { it is AudioDevice.Earpiece }
            viewModel.setSelectedAudioDevice(device)
            viewModel.setAudioDevices(if (earpiece != null) audioDevices - earpiece else audioDevices)
        }
    }

    fun onClickSwitchCamera(view: View) {
        callProvider.switchCamera()
    }

    fun onClickEndCall(view: View) {
        showEndCallDialog()
    }

    fun onClickFlash(view: View) {
        // The selected state is toggled first and then passed to setFlashlight, so a selected
        // button asks for the flashlight on, with the bg_flash_button_off background.
        if (view.isSelected) {
            view.isSelected = false
            findViewById<Button>(R.id.btn_flash).setBackgroundResource(R.drawable.bg_flash_button_on)
        } else {
            view.isSelected = true
            findViewById<Button>(R.id.btn_flash).setBackgroundResource(R.drawable.bg_flash_button_off)
        }
        callProvider.setFlashlight(view.isSelected) { }
    }

    fun onClickMic(view: View) {
        // The callback's boolean picks the mic icon: true gives ic_mic_on_out_call, false gives
        // ic_mic_off_out_call.
        callProvider.toggleAudioMute(null) {
            // drawable resource ids for the two mic button states
            findViewById<Button>(R.id.btn_mic).setBackgroundResource(
                if (it) R.drawable.ic_mic_on_out_call
                else R.drawable.ic_mic_off_out_call
            )
        }
    }

    fun onSettingClick(view: View) {
        showAudioDeviceDialog()
    }

    private fun showAudioDeviceDialog() {
        val audioDeviceList = viewModel.getAudioDevices()
        val selectedDevice = viewModel.getSelectedAudioDevice()
        if (audioDeviceList != null && selectedDevice != null) {
            val selectedAudioDevicePosition = audioDeviceList.indexOf(selectedDevice)
            // Happens when the selected device is not in the stored list, e.g. the earpiece that
            // startAudioSwitch filtered out; then no dialog is shown.
            if (selectedAudioDevicePosition == -1) return
            val dialog =
                DialogUtils.createAudioDeviceDialog(
                    this,
                    audioDeviceList,
                    selectedAudioDevicePosition
                ) { builder ->
                    builder.onDeviceSelected { audioDevice ->
                        viewModel.setSelectedAudioDevice(audioDevice)
                        // Changes both the stored selection and the actual audio route.
                        audioSwitch.selectDevice(audioDevice)
                    }
                }
            // Showing the dialog while it is not focusable keeps it from bringing back the system
            // bars; the immersive flags are copied to its decor view before focus is given back.
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            dialog.show()
            dialog.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LOW_PROFILE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    private fun showDoctorEndedDialog() {
        // A cancel broadcast already set doctorEnded and finished the screen, so no dialog is
        // needed.
        if (doctorEnded) return
        val message = getString(R.string.videocall_doctor_ended_call)
        val dialog =
            DialogUtils.createMessageDialog(this, message) { builder ->
                builder.onConfirm {
                    this@InCallActivity.finish(true)
                }
            }
        dialog.show()
    }

    private fun showEndCallDialog() {
        val dialog =
            DialogUtils.createEndCallDialog(this) { builder ->
                builder.onConfirm {
                    endCall()
                }
            }
        // Same focus handling as showAudioDeviceDialog, so the confirm dialog does not bring back
        // the system bars.
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog.show()
        dialog.window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    private val cancelCallReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.garmelin.ACTION_CANCEL_CALL_SOCKET" -> {
                    AppLogger.debug("InCallActivity", "cancel by doctor")
                    // The screen closes only if the doctor has not left yet and the broadcast is
                    // for this session; a broadcast for another session id is ignored.
                    if (!connected &&
                        intent.getStringExtra("EXTRA_SESSION_ID") == sessionId
                    ) {
                        finish()
                        doctorEnded = true
                    }
                }
            }
        }
    }

    private fun openPostConsultation() {
        // Passes the consultation details from the launching intent on to
        // PostConsultationDetailsActivity, with sessionId under INTENT_SESSION_ID.
        val bundle = Bundle().apply {
            putString("INTENT_SESSION_ID", sessionId)
            putString("PREFERENCE_TYPE", intent.getStringExtra("PREFERENCE_TYPE"))
            putString(
                "CHRONIC_ILLNESS_OR_SPECIALITY",
                intent.getStringExtra("CHRONIC_ILLNESS_OR_SPECIALITY")
            )
            putString("TELECONSULTATION_TYPE", intent.getStringExtra("TELECONSULTATION_TYPE"))
            putString("INTENT_DOCTOR_NAME", intent.getStringExtra("INTENT_DOCTOR_NAME"))
        }
        startActivity(PostConsultationDetailsActivity::class.java, bundle)
    }

    /**
     * Unlike the Twilio callbacks, which log the token or error text, this attaches device info
     * built from the current user and settings.
     */
    private fun logCallEvent(action: LogAction, message: String) {
        viewModel.logEvent(
            true,
            message,
            sessionId,
            action,
            PermissionSettings.buildDeviceInfo(this, preferencesHelper.getUser(), viewModel.getDataManager().getSettings())
        )
    }

    /**
     * Cleanup: logs the exit, stops audio routing, opens the post-consultation screen only for a
     * joined call that is not a calling-anytime call, and unregisters the receiver and the
     * DialogUtils registration made in initView.
     */
    override fun detachView() {
        logCallEvent(LogAction.PATIENT_LEAVE_VIDEO_CALL, "Patient leave video call")
        audioSwitch.stop()
        if (joinedCall && !callingAnytime) {
            openPostConsultation()
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelCallReceiver)
        DialogUtils.unregisterActivity(this)
    }

    private fun setFlashEnabled(enable: Boolean) {
        // post queues the update on the button's UI thread. It always resets the button to
        // unselected with the "on" background, so a camera switch also clears a flash shown as on;
        // enable decides only whether it can be tapped.
        findViewById<Button>(R.id.btn_flash).post {
            findViewById<Button>(R.id.btn_flash).isSelected = false
            findViewById<Button>(R.id.btn_flash).setBackgroundResource(R.drawable.bg_flash_button_on)
            findViewById<Button>(R.id.btn_flash).isEnabled = enable
        }
    }

    private fun checkMicrophoneAvailable() {
        // Only shows a notice; the call still goes ahead when the microphone is busy.
        if (PermissionSettings.isMicrophoneAvailable().not()) {
            val message = getString(R.string.msg_microphone_in_used)
            NotificationUtils.showMessage(this, message)
        }
    }

    private fun disableHwCodecOnPixel() {
        val manuModal = Build.MODEL
        // The match is exact apart from case, so "pixel 4" matches but "Pixel 4a" or "Pixel 3 XL"
        // does not. It runs in initView before connectTwilio.
        if (manuModal.equals("Pixel 3", ignoreCase = true)
            || manuModal.equals("Pixel 4", ignoreCase = true)
        ) {
            MediaCodecVideoEncoder.disableVp8HwCodec()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume, since returning to the activity can bring the system bars
        // back.
        findViewById<ConstraintLayout>(R.id.fullscreen_content).systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so the provider can act on granted permissions or report denial
        // through onPermissionDenied.
        callProvider.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun readIntentExtras() {
        twilioToken  = intent.getStringExtra("INTENT_TWILIO_TOKEN")
        sessionId = intent.getStringExtra("INTENT_SESSION_ID")
        val doctorId = intent.getStringExtra("INTENT_DOCTOR_ID")
        val callAlias = intent.getStringExtra("INTENT_ALIAS")
        // Defaults to false when the extra is missing, which makes the call count as a normal
        // consultation.
        callingAnytime = intent.getBooleanExtra("INTENT_CALLING_ANYTIME", false)
    }

    override fun getLayoutId(): Int =
        R.layout.activity_in_call

    override fun getCustomTheme(): Int {
        return R.style.FullscreenTheme_RC
    }

    override fun setDataBinding(): Boolean {
        return false
    }

    private fun endCall() {
        // The server cancel is sent only when a session id exists; the provider is disconnected
        // and the screen finished either way.
        sessionId?.let { room_name ->
            viewModel.cancelCall(room_name)
        }
        callProvider.disconnect()

        finish(true)
    }

    fun reportCallAnswered() {
        // Calling-anytime calls are never reported as answered.
        if (!callingAnytime) {
            sessionId?.let { room_name ->
                viewModel.reportCallAnswered(room_name)
            }
        }
    }
}
