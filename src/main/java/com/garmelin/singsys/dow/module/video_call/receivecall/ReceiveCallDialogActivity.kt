/*
 * Shows an incoming video call as a transparent, bottom-anchored dialog activity that rings until
 * the patient accepts or declines, or until the call is cancelled elsewhere. The session arrives
 * either as a parcel in the launch intent or as a bare id; with only an id, the view model fetches
 * it, and the sessionResponse observer stores it and fills in the caller card. Accepting first
 * needs camera and microphone permission, then asks the view model to accept. When sessionFetched
 * emits, the activity logs the outcome, opens InCallActivity with the session's fields and
 * finishes. detachView undoes what initView set up: the cancel receiver, the ringtone and the
 * dialog-dismiss lock.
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
import androidx.lifecycle.Observer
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

class ReceiveCallDialogActivity : BaseActivity<ViewDataBinding>() {

    // Filled from the intent parcel or later by the sessionResponse observer. Every read below
    // uses safe calls, so while it is null the caller card and the InCallActivity extras get null
    // values.
    var session: Session? = null
    // The id passed in the intent. It is used whenever no session parcel was given, and the !! in
    // initView and acceptCall throws if both this and session are null.
    private var sessionIdCalling: String? = null
    // Assigned in initView; acceptCall, onClickCancel and detachView all use it after that point.
    private lateinit var soundPoolHelper: SoundPoolHelper
    // Built on first access with BaseActivity's viewModelFactory, so getSetViewModel and initView
    // share one instance.
    val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ReceiveCallViewModel::class.java)
    }

    // Closes the dialog when the call it shows is cancelled elsewhere
    private val cancelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.garmelin.ACTION_CANCEL_CALL_SOCKET" -> {
                    val sessionId = intent.getStringExtra("EXTRA_SESSION_ID")
                    // Finishes only when the broadcast's id equals either the intent id or the
                    // loaded session's id. For example, with sessionIdCalling "a" and no session,
                    // an extra of "a" closes the dialog, while "b" is ignored.
                    if (sessionId != this@ReceiveCallDialogActivity.getSessionId() && sessionId != session?._id) return
                    finish()
                }
            }
        }

    }

    override fun getCustomTheme(): Int {
        return R.style.Theme_DialogActivity_RC
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_incoming_call_dialog
    }

    // False because views are reached through the synthetic layout properties, not a data binding.
    override fun setDataBinding(): Boolean {
        return false
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initView() {
        // Removes the notification posted with id 890 once the dialog itself is showing the call.
        cancelIncomingNotification()
        soundPoolHelper = SoundPoolHelper[this@ReceiveCallDialogActivity]
        // Blocks dismissal while ringing; enableDismissDialog in detachView lifts this.
        DialogUtils.disableDismissDialog(this@ReceiveCallDialogActivity)
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.windowAnimations = R.style.DialogAnimation
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        supportActionBar?.hide()
        session = intent.getParcelableExtra("INTENT_SESSION_CALLING")
        sessionIdCalling = intent.getStringExtra("INTENT_SESSION_ID_CALLING")
        // This flag later decides which log action is sent on success and on accept failure.
        viewModel.setCallFromVoip(intent.getBooleanExtra("INTENT_IS_GO_FROM_VOIP", false))
        // The caller card is filled right away only for a parcelled session; otherwise it waits
        // for sessionResponse.
        if (session != null) showCallerInfo()
        // Observers are attached before getSessionDetail is called so that its result has someone
        // listening.
        observeViewModel()
        if (session == null) viewModel.getSessionDetail(sessionIdCalling!!)

        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
        // process reach it.
        LocalBroadcastManager.getInstance((this)).registerReceiver(
            cancelReceiver,
            IntentFilter().apply {
                addAction("com.garmelin.ACTION_CANCEL_CALL_SOCKET")
            })

        soundPoolHelper.run {
            playIncomingCall()
        }

    }

    // With both permissions held, it accepts at once. Otherwise it requests them, and
    // onRequestPermissionsResult accepts after they are granted.
    fun onClickAccept(view: View) {
        if (hasCallPermissions()) {
            acceptCall()
        } else {
            requestCallPermissions()
        }
    }

    // Uses the loaded session's id first and falls back to the intent id. The ringtone stops now,
    // while navigation waits for sessionFetched.
    private fun acceptCall() {
        if (session != null) {
            viewModel.acceptCall(session!!._id)
        } else {
            viewModel.acceptCall(this@ReceiveCallDialogActivity.sessionIdCalling!!)
        }
        soundPoolHelper.run {
            stopSound()
        }
    }

    fun onClickCancel(view: View) {
        val message = getString(R.string.videocall_proceed_cancel_notice)
        val positive = getString(R.string.yes)
        val nagative = getString(R.string.no)
        // Inside isSucess, a cancel request goes out only when a session is loaded. With just an
        // id, no request is sent, but the sound still stops and the activity still finishes.
        DialogUtils.showConfirmDialog(this, message, nagative, positive, onClick = {
            isSucess {
                session?.let { session ->
                    viewModel.cancelCall(session._id)
                }
                soundPoolHelper.stopSound()
                finish()
            }
        }).show()
    }

    private fun cancelIncomingNotification() {
        val notificationManager = NotificationManagerCompat.from(baseContext)
        notificationManager.cancel(890)
    }


    // True only when both CAMERA and RECORD_AUDIO are granted. One missing permission is enough to
    // trigger a request.
    private fun hasCallPermissions(): Boolean {
        val cameraPermissionForVideoCall = ContextCompat.checkSelfPermission(
            this@ReceiveCallDialogActivity,
            Manifest.permission.CAMERA
        )
        val microPermissionForVideoCall = ContextCompat.checkSelfPermission(
            this@ReceiveCallDialogActivity,
            Manifest.permission.RECORD_AUDIO
        )
        return cameraPermissionForVideoCall == PackageManager.PERMISSION_GRANTED && microPermissionForVideoCall == PackageManager.PERMISSION_GRANTED
    }

    private fun requestCallPermissions() {
        // Request code 32588 must match the branch in onRequestPermissionsResult, or the result is
        // ignored.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            32588
        )
    }

    private fun showCallerInfo() {
        // Makes the caller card visible. The avatar load falls back to the doctor avatar drawable
        // resolved from the current theme.
        root.visibility = View.VISIBLE
        tv_dr_name.text = session?.provider?.getName(this)
        tv_clinic_name.text = session?.provider?.organization?.name
        ImageLoader.loadImage(
            imv_avatar,
            session?.provider?.avatar,
            ThemeUtils.getResourceId(
                R.attr.ic_avatar_doctor,
                this
            )
        )
    }

    fun observeViewModel() {
        // For a VoIP call, this sends a PATIENT_ACCEPTED_VOIP log whose refId prefers the intent
        // id; otherwise it logs a session view. In both cases it then opens InCallActivity and
        // finishes.
        viewModel.sessionFetched.observe(this, Observer<SessionInApp> {
            if (viewModel.isCallFromVoip()) {
                viewModel.sendLog(
                    LogRequest(
                        LogData(
                            passed = true,
                            action = LogAction.PATIENT_ACCEPTED_VOIP.value,
                            subject = LogSubject.PATIENT.value,
                            message = "Patient accepted  voip call from ${session?.provider?.getName}",
                            result = session ?: viewModel.sessionResponse.value
                        ),
                        refId = this@ReceiveCallDialogActivity.getSessionId() ?: session?._id,
                        refType = LogRefType.SESSION.value
                    )
                )
            } else {
                viewModel.logViewSession(session)
            }
            startActivity(
                InCallActivity::class.java,
                Bundle().apply {
                    putString("INTENT_TWILIO_TOKEN", session?.twilioToken)
                    putString("INTENT_SESSION_ID", session?._id)
                    putString("INTENT_DOCTOR_ID", session?.provider?._id)
                    putString("INTENT_DOCTOR_NAME", session?.provider?.getName)
                    putBoolean(
                        "INTENT_RATED",
                        if (session?.rated != null) session?.rated!! else false
                    )
                    putString("INTENT_ALIAS", session?.alias)
                    // Sends the chronic illness type when present, otherwise the speciality.
                    putString(
                        "CHRONIC_ILLNESS_OR_SPECIALITY",
                        session?.chronicIllnessType ?: session?.speciality
                    )
                    putString("TELECONSULTATION_TYPE", session?.teleconsultationType)
                },
                false
            )
            finish()
        })
        viewModel.sessionResponse.observe(this, Observer {
            if (it != null) {
                // A session without a Twilio token is never stored, so the caller card stays
                // hidden and the error dialog closes the activity.
                if (it.twilioToken.isNullOrEmpty()) {
                    AppLogger.e("CallTest: twilio token is null")
                    showErrorDialog(getString(R.string.you_have_missed_a_call))
                } else {
                    session = it
                    if (session != null)
                        showCallerInfo()
                }
            }
        })
        // A failed fetch shows the request error and logs PATIENT_GET_SESSION_DETAIL with passed
        // set to false.
        viewModel.sessionFetchFailure.observe(this, Observer {
            if (it != null) {
                onErrorRequest(it)
                viewModel.sendLog(
                    LogRequest(
                        LogData(
                            passed = false,
                            action = LogAction.PATIENT_GET_SESSION_DETAIL.value,
                            subject = LogSubject.PATIENT.value,
                            message = it.message,
                            result = session ?: viewModel.sessionResponse.value
                        ),
                        refId = this@ReceiveCallDialogActivity.getSessionId()
                            ?: session?._id,
                        refType = LogRefType.SESSION.value
                    )
                )
            }
        })
        // A failed request is logged under the VoIP or the regular accept action, depending on how
        // the call was opened.
        viewModel.requestFailure.observe(this, Observer {
            if (it != null) {
                onErrorRequest(it)

                viewModel.sendLog(
                    LogRequest(
                        LogData(
                            passed = false,
                            action = if (viewModel.isCallFromVoip())
                                LogAction.PATIENT_ACCEPTED_VOIP.value
                            else
                                LogAction.PATIENT_ACCEPT_CALL.value,
                            subject = LogSubject.PATIENT.value,
                            message = it.message,
                            result = session ?: viewModel.sessionResponse.value
                        ),
                        refId = this@ReceiveCallDialogActivity.getSessionId()
                            ?: session?._id,
                        refType = LogRefType.SESSION.value
                    )
                )
            }
        })
    }

    // Overridden so that the action on any error dialog also finishes this activity.
    override fun showErrorDialog(message: String) {
        DialogUtils.showErrorCommon(this, message, onAction = {
            isSucess { finish() }
        }).show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            32588 -> {
                // An empty result, as from an interrupted request, does nothing. The check after
                // it reads the live permission state rather than grantResults.
                if (grantResults.isNotEmpty()) {
                    if (hasCallPermissions()) {
                        acceptCall()
                    } else {
                        // True when the user may still be asked again, so the dialog's action
                        // re-requests. False after a denial means further requests will not
                        // prompt, so the action opens the app's settings page instead.
                        val shouldShowRequestPermission =
                            ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.CAMERA
                            ) || ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.RECORD_AUDIO
                            )
                        if (shouldShowRequestPermission) {
                            showPermissionDialog(false)
                        } else {
                            showPermissionDialog(true)
                        }
                    }
                }
            }
        }
    }

    private fun showPermissionDialog(showSettingOption: Boolean) {
        val cmPermission = getString(R.string.lb_camera_and_microphone_permission)
        val message = getString(R.string.msg_camera_and_mic_are_restricted)
        val settingText = getString(R.string.lb_change_settings)
        val dismissText = getString(R.string.dismiss)
        DialogUtils.showPermissionDialog(
            this,
            cmPermission,
            R.drawable.ic_camera_mic_permission,
            message,
            settingText,
            dismissText,
            onClick = {
                isSucess {
                    if (showSettingOption) {
                        PermissionSettings.run {
                            gotoSettingPage(this@ReceiveCallDialogActivity)
                        }
                    } else {
                        requestCallPermissions()
                    }
                }
            }).show()
    }

    // Left empty so Back does nothing; the dialog closes only by accepting, declining, a cancel
    // broadcast or an error.
    override fun onBackPressed() {
    }

    override fun detachView() {
        // Unregistering can throw, for example if the receiver was never registered; the exception
        // is printed and teardown continues.
        try {
            LocalBroadcastManager.getInstance((this)).unregisterReceiver(
                cancelReceiver
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Stops the playing ringtone first, then stops the helper itself.
        soundPoolHelper.run {
            stopSound()
            stop()
        }
        DialogUtils.enableDismissDialog(this@ReceiveCallDialogActivity)
    }

    // Returns only the intent-supplied id, never the loaded session's id. Callers fall back to
    // session?._id when this is null.
    fun getSessionId(): String? {
        return sessionIdCalling
    }
}
