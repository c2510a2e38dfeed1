/*
 * Runs the patient's side of a video consultation: it reads a token and session id from the
 * launching intent, asks for camera and microphone permission, then connects through a video call
 * provider and reacts to its listener callbacks. Flags set by those callbacks decide whether a
 * cancel broadcast closes the screen, whether the doctor-ended dialog appears, and whether the
 * post-consultation screen opens on teardown. Call events are logged through the view model, which
 * also reports the call as answered or cancelled. The cancel receiver registered in initView is
 * unregistered in detachView.
 */
package com.garmelin.singsys.dow.module.video_call.incall

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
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
import com.garmelin.singsys.dow.utils.DialogHelper
import com.rcPatient.R

class VideoCallActivity : BaseActivity<ViewDataBinding>() {

    /**
     * Passed to connect as the token. It is also logged with several events.
     */
    private var agoraToken: String? = null
    /**
     * Used as the channel id for connect, as the key that cancel broadcasts must match, and as the
     * id sent to the server.
     */
    private var sessionId: String? = null
    /**
     * When true, neither reportCallAnswered nor the post-consultation screen is triggered.
     */
    private var callingAnytime = false
    /**
     * Set once the remote side has joined or left; after that, cancel broadcasts are ignored.
     */
    private var connected = false
    /**
     * Set when a matching cancel closed the screen, so the doctor-ended dialog is not shown on top
     * of it.
     */
    private var callEnded = false
    /**
     * Set only when the remote participant actually joined; detachView uses it to decide whether
     * to open post-consultation.
     */
    private var joined = false

    private var videoCallProvider: VideoCallProvider? = null
    val viewModel: InCallViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[InCallViewModel::class.java]
    }

    /**
     * Closes the screen only while the doctor has not joined yet and only for the broadcast whose
     * EXTRA_SESSION_ID equals this session. A cancel for another session, or one that arrives
     * after connection, does nothing.
     */
    private val cancelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.garmelin.ACTION_CANCEL_CALL_SOCKET" -> {
                    AppLogger.log("VideoCallActivity", "cancel by doctor")
                    if (!connected && intent.getStringExtra("EXTRA_SESSION_ID") == sessionId) {
                        finish()
                        callEnded = true
                    }
                }
            }
        }
    }

    override fun getCustomTheme(): Int {
        return R.style.Theme_DialogActivity_RC
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_call
    }

    override fun setDataBinding(): Boolean {
        return false
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initView() {
        DialogHelper.DialogUtils.prepareCallScreen(this)
        // Hide the action bar.
        supportActionBar?.hide()

        // Registered before the permission check, so a cancel that arrives while the permission
        // prompt is open still closes the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver, IntentFilter().apply {
            this.addAction("com.garmelin.ACTION_CANCEL_CALL_SOCKET")
        })

        // Must run before startVideoCall, which needs the token and session id.
        readIntentExtras()
        if (hasCallPermissions()) {
            startVideoCall()
        } else {
            requestCallPermissions()
        }
    }

    /**
     * Resets the button to its unselected look, with the "on" background, and enables it only when
     * flash is available. Any earlier manual toggle is lost after a camera switch.
     */
    private fun setFlashButtonState(isFlashOn: Boolean) {
        findViewById<Button>(R.id.btn_flash).post {
            findViewById<Button>(R.id.btn_flash).isSelected = false
            findViewById<Button>(R.id.btn_flash).setBackgroundResource(R.drawable.bg_flash_button_on)
            findViewById<Button>(R.id.btn_flash).isEnabled = isFlashOn
        }
    }

    // Permission for voice and video call
    private fun hasCallPermissions(): Boolean {
        // Both camera and audio must be granted. Either one missing sends the flow to the
        // permission request.
        val permissionCheckCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val permissionCheckAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        return permissionCheckCamera == PackageManager.PERMISSION_GRANTED && permissionCheckAudio == PackageManager.PERMISSION_GRANTED
    }

    private fun readIntentExtras() {
        agoraToken = intent.getStringExtra("EXTRA_AGORA_TOKEN")
        sessionId = intent.getStringExtra("INTENT_SESSION_ID")
        intent.getStringExtra("INTENT_DOCTOR_ID")
        intent.getStringExtra("INTENT_ALIAS")
        callingAnytime = intent.getBooleanExtra("INTENT_CALLING_ANYTIME", false)
    }

    /**
     * Can run from initView or from onRequestPermissionsResult. The listener is set before connect
     * so that early callbacks are not missed.
     */
    private fun startVideoCall() {
        videoCallProvider = VideoCallProviderFactory.getProvider(
                VideoCallProviderType.AGORA,
                this,
                this,
                findViewById<FrameLayout>(R.id.local_video_view),
                findViewById<FrameLayout>(R.id.remote_video_view)
        )
        videoCallProvider?.setCallback(object : VideoCallListener {
            override fun onCallStarted() {
            }

            // Shows the ended dialog and reports leaving. The dialog's confirm closes the screen.
            override fun onParticipantDisconnected() {
                connected = true
                showDoctorEndedAlert()
                notifyCallLeft()
            }

            // Hides the waiting group, starts the timer from zero and logs the join with the
            // doctor name from the intent.
            override fun onParticipantConnected() {
                joined = true
                connected = true
                showCallTimer()
                viewModel.logEvent(
                    true,
                    "Patient see doctor ${intent.getStringExtra("INTENT_DOCTOR_NAME")}",
                    sessionId,
                    LogAction.PATIENT_SEE_DOCTOR_JOIN_IN,
                    agoraToken
                )
            }

            // flashOn is not used. The button state follows only flash availability.
            override fun onCameraSwitched(flashAvailable: Boolean, flashOn: Boolean) {
                setFlashButtonState(flashAvailable)
            }

            override fun onFlashAvailabilityChanged(flashAvailable: Boolean) {
                setFlashButtonState(flashAvailable)
            }

            // Reports leaving as well, so both this path and onParticipantDisconnected reach
            // notifyCallLeft.
            override fun onDisconnected() {
                notifyCallLeft()
                viewModel.logEvent(
                    true,
                    "Patient click on hand off or receive disconnect event",
                    sessionId,
                    LogAction.PATIENT_DISCONNECT_TWILIO,
                    "doctor disconnect"
                )
            }

            override fun onConnected() {
                viewModel.logEvent(
                    true,
                    "Patient did connect to Twilio",
                    sessionId,
                    LogAction.PATIENT_CONNECT_TWILIO_STATUS,
                    agoraToken
                )
            }

            override fun onConnectFailure(error: String) {
                viewModel.logEvent(
                    false,
                    error,
                    sessionId,
                    LogAction.PATIENT_CONNECT_TWILIO_STATUS,
                    error
                )
            }
        })

        if (agoraToken == null || sessionId == null) {
            // Execution continues after finish(true), so the null check below is what keeps
            // connect from running without a token or session.
            finish(true)
        }
        // Read from stored preferences and passed to connect as the local user id.
        val patientId = preferencesHelper.getUser()._id

        // Copied into locals so the nullable vars can be smart-cast for connect.
        val token = agoraToken
        val channelId = sessionId

        if (token != null && channelId != null) {
            videoCallProvider?.connect(token, channelId, patientId)
            viewModel.logEvent(
                true,
                "Patient connect to Twilio",
                channelId,
                LogAction.PATIENT_CONNECT_TO_TWILIO,
                token
            )
        }
    }

    private fun requestCallPermissions() {
        // The request code must match the one checked in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), 332)
    }

    private fun showCallTimer() {
        val grWaitingDoctor = findViewById<Group>(R.id.loading_group)
        grWaitingDoctor.visibility = View.GONE
        val chCallTime = findViewById<Chronometer>(R.id.tv_timer)
        chCallTime.visibility = View.VISIBLE
        // Setting base to the current elapsed time makes the chronometer count from 00:00 at the
        // moment the doctor joins.
        chCallTime.base = SystemClock.elapsedRealtime()
        findViewById<Chronometer>(R.id.tv_timer).start()
    }

    /**
     * Forwards the session id and four values from the launching intent. Missing extras are
     * forwarded as null.
     */
    private fun openPostConsultation() {
        val bundle = Bundle()
        bundle.putString("INTENT_SESSION_ID", sessionId)
        bundle.putString("PREFERENCE_TYPE", intent.getStringExtra("PREFERENCE_TYPE"))
        bundle.putString("CHRONIC_ILLNESS_OR_SPECIALITY", intent.getStringExtra("CHRONIC_ILLNESS_OR_SPECIALITY"))
        bundle.putString("TELECONSULTATION_TYPE", intent.getStringExtra("TELECONSULTATION_TYPE"))
        bundle.putString("INTENT_DOCTOR_NAME", intent.getStringExtra("INTENT_DOCTOR_NAME"))
        startActivity(PostConsultationDetailsActivity::class.java, bundle)
    }

    private fun showDoctorEndedAlert() {
        // Skipped when a cancel broadcast already ended the call. runOnUiThread puts the dialog on
        // the main thread whatever thread delivered the callback.
        if(!callEnded) {
            runOnUiThread {
                DialogHelper.showMessageDialog(this, getString(R.string.videocall_doctor_ended_call)) {
                    onConfirm {
                        this@VideoCallActivity.finish(true)
                    }
                }.show()
            }
        }
    }

    fun notifyCallLeft() {
        // Calling-anytime sessions never report leaving. This runs from both onRemoteUserLeft and
        // onDisconnected, so reportCallAnswered can be sent twice for one call.
        if (!callingAnytime && sessionId != null) {
            viewModel.reportCallAnswered(sessionId!!)
        }
    }

    fun onClickSwitchCamera(view: View) {
        videoCallProvider?.switchCamera()
    }

    /**
     * A selected button means flash requested on. The selection is flipped first, then the new
     * value is passed to setFlashlight with an empty completion callback.
     */
    fun onClickFlash(view: View) {
        if (view.isSelected) {
            view.isSelected = false
            findViewById<Button>(R.id.btn_flash).setBackgroundResource(R.drawable.bg_flash_button_on)
        } else {
            view.isSelected = true
            findViewById<Button>(R.id.btn_flash).setBackgroundResource(R.drawable.bg_flash_button_off)
        }
        videoCallProvider?.setFlashlight(view.isSelected) { }
    }

    /**
     * A selected button means muted. For example, the first tap selects it, shows the mic-off icon
     * and calls toggleAudioMute(true).
     */
    fun onClickMic(view: View) {
        if (view.isSelected) {
            view.isSelected = false
            findViewById<Button>(R.id.btn_mic).setBackgroundResource(R.drawable.ic_mic_on_out_call)
        } else {
            view.isSelected = true
            findViewById<Button>(R.id.btn_mic).setBackgroundResource(R.drawable.ic_mic_off_out_call)
        }
        videoCallProvider?.toggleAudioMute(view.isSelected) { }
    }

    fun onClickSpeaker(view: View) {
        // Speaker toggling is not handled here.
    }

    /**
     * Reached from the end-call button.
     */
    fun onClickEndCall(view: View) {
        // The session is ended for both sides through cancelCall, not reportCallAnswered. The channel is left
        // before the activity finishes.
        if (sessionId != null) {
            viewModel.cancelCall(sessionId!!)
        }
        videoCallProvider?.disconnect()
        finish(true)
    }

    /**
     * The immersive flags are applied again on every resume, so fullscreen comes back after the
     * activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        findViewById<ConstraintLayout>(R.id.fullscreen_content).apply {
            systemUiVisibility =
                View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 332 is the code sent by requestCallPermissions. The current permissions are checked
        // again instead of reading grantResults. On denial only a toast is shown, and the screen
        // stays open without a call.
        if (requestCode == 332) {
            if (hasCallPermissions()) {
                startVideoCall()
            } else {
                Toast.makeText(this, getString(R.string.incall_msg_permission_required), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Post-consultation opens only if the doctor actually joined and the session is not
     * calling-anytime. A call that was cancelled or never answered just closes.
     */
    override fun detachView() {
        DialogHelper.DialogUtils.releaseCallScreen(this)
        if (joined && !callingAnytime) {
            openPostConsultation()
        }
        // Pairs with the registration in initView. Without it the receiver would stay registered
        // after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver)
    }
}
