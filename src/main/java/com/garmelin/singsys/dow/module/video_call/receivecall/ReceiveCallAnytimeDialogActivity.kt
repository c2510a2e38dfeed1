/*
 * Shows an incoming-call prompt as a transparent, bottom-anchored activity that rings through
 * SoundPoolHelper until the call is accepted or cancelled. The session arrives as a parcel extra,
 * or only as an id that the view model loads; the sessionLiveData observer then fills in the
 * caller details. Accepting needs camera and microphone permission, and it posts a SessionInApp
 * value whose observer starts InCallActivity and finishes. A local cancel-call broadcast closes
 * the screen when its session id matches, and detachView undoes the registrations made in
 * initView.
 */
package com.garmelin.singsys.dow.module.video_call.receivecall

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Session
import com.garmelin.singsys.dow.data.model.SessionInApp
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.data.request.LogData
import com.garmelin.singsys.dow.data.request.LogRefType
import com.garmelin.singsys.dow.data.request.LogRequest
import com.garmelin.singsys.dow.data.request.LogSubject
import com.garmelin.singsys.dow.module.video_call.incall.InCallActivity
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.utils.extensions.ImageLoader
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.garmelin.singsys.dow.utils.helper.SoundPoolHelper
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_incoming_call_dialog.*

class ReceiveCallAnytimeDialogActivity : BaseActivity<ViewDataBinding>() {
    // Created lazily so that viewModelFactory is read only on first use; getSetViewModel hands
    // this same instance to the base class.
    val viewModel: ReceiveCallViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ReceiveCallViewModel::class.java)
    }

    // Assigned in initView; detachView calls stopRinging and release on it, so it relies on
    // initView having run first.
    private lateinit var soundPoolHelper: SoundPoolHelper
    // Comes from the intent parcel, or later from sessionLiveData, but only when that session has
    // a non-empty twilio token; accept, cancel and the launch bundle all read it.
    var session: Session? = null
    // Writable only inside this class; it is the id passed to loadSession when no parcel was
    // given, and log requests prefer it over session's _id as the reference id.
    var sessionIdCalling: String? = null
        private set

    // Finishes the screen when the broadcast's EXTRA_SESSION_ID equals either the calling id or
    // the loaded session's _id, so a match works before or after the session loads.
    private val cancelCallReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.garmelin.ACTION_CANCEL_CALL_SOCKET" -> {
                    val extra = intent.getStringExtra("EXTRA_SESSION_ID")
                    if (extra == sessionIdCalling || extra == session?._id) finish()
                }
            }
        }
    }

    private fun cancelIncomingNotification() {
        // 890 is the id of the incoming call notification
        NotificationManagerCompat.from(baseContext).cancel(890)
    }

    // The observers are attached before loadSession is called, so the loaded result reaches the
    // sessionLiveData observer.
    override fun initView() {
        cancelIncomingNotification()
        soundPoolHelper = SoundPoolHelper.create(this)
        DialogUtils.registerCallbacks(this)
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.windowAnimations = R.style.DialogAnimation
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        supportActionBar?.hide()
        session = intent.getParcelableExtra("INTENT_SESSION_CALLING")
        sessionIdCalling = intent.getStringExtra("INTENT_SESSION_ID_CALLING")
        viewModel.setFromVoip(intent.getBooleanExtra("INTENT_IS_GO_FROM_VOIP", false))

        session?.let { bindCallerInfo() }
        observeViewModel()
        if (session == null) {
            // Requires INTENT_SESSION_ID_CALLING whenever no session parcel was passed, because
            // the non-null assertion throws on a null id.
            viewModel.loadSession(sessionIdCalling!!)
        }

        // Stays registered until detachView unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelCallReceiver, IntentFilter().apply {
            addAction("com.garmelin.ACTION_CANCEL_CALL_SOCKET")
        })
        soundPoolHelper.startRinging()
    }

    override fun setDataBinding(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_incoming_call_dialog
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    // Returns true only when both permissions are granted; if either is missing, the result is
    // false.
    private fun hasCameraAndMicPermission(): Boolean {
        val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val micPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        return cameraPermission == PackageManager.PERMISSION_GRANTED && micPermission == PackageManager.PERMISSION_GRANTED
    }

    // The request code 32588 is the only code that onRequestPermissionsResult acts on.
    private fun requestCameraAndMicPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            32588
        )
    }

    // With both permissions already granted, the call is accepted at once; otherwise acceptCall
    // runs later from onRequestPermissionsResult, once the grant is confirmed.
    fun onClickAccept(view: View) {
        if (hasCameraAndMicPermission()) {
            acceptCall()
        } else {
            requestCameraAndMicPermission()
        }
    }

    // Setting sessionInApp triggers its observer, which navigates to the call screen. If the
    // session or its twilio token is null, nothing navigates, but ringing still stops. The log
    // action is PATIENT_ACCEPTED_VOIP when the view model reports a VoIP launch, and
    // PATIENT_ACCEPT_CALL_ANY_TIME otherwise.
    private fun acceptCall() {
        session?.let {
            it.twilioToken?.let { token -> viewModel.sessionInApp.value = SessionInApp(it._id, token) }
            val logRequest = if (viewModel.isFromVoip()) {
                val getName = it.provider?.getName
                // sessionLiveData's value is used only when session is null at this point.
                val callSession = session ?: viewModel.sessionLiveData.value
                LogRequest(
                    LogData(
                        true, LogAction.PATIENT_ACCEPTED_VOIP.value,
                        LogSubject.PATIENT.value,
                        "Patient accepted  voip call from $getName", callSession
                    ), sessionIdCalling ?: session?._id, LogRefType.SESSION.value
                )
            } else {
                LogRequest(
                    LogData(
                        true, LogAction.PATIENT_ACCEPT_CALL_ANY_TIME.value,
                        LogSubject.PATIENT.value,
                        "Patient click on accept to go to Video Call screen",
                        session?._id
                    ), sessionIdCalling ?: session?._id, LogRefType.SESSION.value
                )
            }
            viewModel.sendLog(logRequest)
        }
        soundPoolHelper.stopRinging()
    }


    // Only the Yes choice cancels the session through the view model, stops ringing and closes the
    // screen; No leaves the call ringing.
    fun onClickCancel(view: View) {
        DialogUtils.showConfirmDialog(
            this,
            getString(R.string.videocall_proceed_cancel_notice),
            negativeLabel = getString(R.string.no),
            positiveLabel = getString(R.string.yes)
        ) {
            setOnYes {
                // onYes
                session?.let { viewModel.cancelSession(it._id) }
                soundPoolHelper.stopRinging()
                finish()
            }
        }.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results for other request codes and empty grant arrays are ignored, and both permissions
        // are checked again instead of reading grantResults.
        if (requestCode == 32588) {
            if (grantResults.isNotEmpty()) {
                // Once Android stops showing a rationale for both permissions, for example after
                // the user chose not to be asked again, the dialog sends the user to app settings;
                // otherwise it asks again.
                if (hasCameraAndMicPermission()) {
                    acceptCall()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)
                ) {
                    showPermissionDeniedDialog(true)
                } else {
                    showPermissionDeniedDialog(false)
                }
            }
        }
    }

    // The deny flag chooses what Change Settings does: true opens the app's settings page, while
    // false repeats the permission request.
    private fun showPermissionDeniedDialog(deny: Boolean) {
        DialogUtils.showPermissionDialog(
            this,
            getString(R.string.lb_camera_and_microphone_permission),
            R.drawable.ic_camera_mic_permission, // drawable resource id
            getString(R.string.msg_camera_and_mic_are_restricted),
            getString(R.string.lb_change_settings),
            getString(R.string.dismiss),
        ) {
            setOnChangeSettings {
                if (deny) {
                    PermissionSettings.openAppSettings(this@ReceiveCallAnytimeDialogActivity)
                } else {
                    requestCameraAndMicPermission()
                }
            }
        }.show()
    }

    // This is the only place that sets root visible. The avatar falls back to the theme's
    // ic_avatar_doctor drawable.
    private fun bindCallerInfo() {
        root.visibility = View.VISIBLE

        tv_dr_name.text = session?.provider?.getName(this)
        tv_clinic_name.text = session?.provider?.organization?.name

        ImageLoader.load(
            imv_avatar,
            session?.provider?.avatar,
            ThemeUtils.resolveAttr(R.attr.ic_avatar_doctor, this)
        )
    }

    // Ringing is stopped before the helper is released.
    override fun detachView() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelCallReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        soundPoolHelper.stopRinging()
        soundPoolHelper.release()
        DialogUtils.unregisterCallbacks(this)
    }

    fun observeViewModel() {
        // The extras are read from session, not from the emitted SessionInApp value. The screen
        // finishes so that the prompt is gone behind the call.
        viewModel.sessionInApp.observe(this) {
            val intent = Bundle()
            intent.putString("INTENT_TWILIO_TOKEN", session?.twilioToken)
            intent.putString("INTENT_SESSION_ID", session?._id)
            intent.putString("INTENT_DOCTOR_ID", session?.provider?._id)
            intent.putString("INTENT_DOCTOR_NAME", session?.provider?.getName)
            intent.putBoolean("INTENT_CALLING_ANYTIME", true)
            intent.putString("INTENT_ALIAS", session?.alias)
            // chronicIllnessType is used when present; speciality is used only when it is null.
            val illnessOrSpeciality = session?.chronicIllnessType ?: session?.speciality
            intent.putString("CHRONIC_ILLNESS_OR_SPECIALITY", illnessOrSpeciality)
            intent.putString("TELECONSULTATION_TYPE", session?.teleconsultationType)
            startActivity(InCallActivity::class.java, intent, false)
            finish()
        }

        // A loaded session with a null or empty token is treated as a missed call, and the error
        // dialog's OK finishes the screen. A null emission is ignored.
        viewModel.sessionLiveData.observe(this) { newSession ->
            if (newSession != null) {
                if (newSession.twilioToken.isNullOrEmpty()) {
                    AppLogger.log("CallTest: twilio token is null")
                    showErrorDialog(getString(R.string.you_have_missed_a_call))
                } else {
                    session = newSession
                    session?.let { bindCallerInfo() }
                }
            }
        }

        // The error goes to the base onErrorRequest first. Then a failed
        // PATIENT_GET_SESSION_DETAIL log is sent with the error message and no session data.
        viewModel.errorLiveData.observe(this) {
            if (it != null) {
                onErrorRequest(it)
                val logRequest = LogRequest(
                    LogData(
                        false, LogAction.PATIENT_GET_SESSION_DETAIL.value,
                        LogSubject.PATIENT.value, it.message, null
                    ), sessionIdCalling ?: session?._id, LogRefType.SESSION.value
                )
                viewModel.sendLog(logRequest)
            }
        }
    }

    // Overridden so that dismissing any error also closes this screen.
    override fun showErrorDialog(message: String) {
        DialogUtils.showErrorDialog(this, message) {
            setOnOk {
                finish()
            }
        }.show()
    }

    // Back presses are swallowed, so the user must accept or cancel.
    override fun onBackPressed() {}

    override fun getCustomTheme(): Int {
        return R.style.Theme_DialogActivity_RC
    }
}
