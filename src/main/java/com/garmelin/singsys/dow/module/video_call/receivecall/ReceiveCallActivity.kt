/*
 * Shows an incoming video call for the session passed in the launching intent and rings until the
 * call is accepted, declined or cancelled by a local broadcast. initView reads the session, fills
 * in the provider details, subscribes to the view model and the cancel broadcast, then starts
 * ringing. detachView undoes those registrations and releases the sound helper. Accepting asks the
 * view model to accept the call; when sessionInApp emits, the session is stored and its details
 * are passed in a bundle to InCallActivity before this screen finishes.
 */
package com.garmelin.singsys.dow.module.video_call.receivecall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Session
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.data.request.LogData
import com.garmelin.singsys.dow.data.request.LogRefType
import com.garmelin.singsys.dow.data.request.LogRequest
import com.garmelin.singsys.dow.data.request.LogSubject
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.garmelin.singsys.dow.utils.extension.loadImage
import com.garmelin.singsys.dow.utils.helper.SoundPoolHelper
import com.garmelin.singsys.dow.module.video_call.incall.InCallActivity
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_receive_call.*

class ReceiveCallActivity : BaseActivity<ViewDataBinding>() {
    val viewModel: ReceiveCallViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ReceiveCallViewModel::class.java)
    }
    var session: Session? = null
        private set
    // Assigned only in initView, and detachView calls it without a check, so detachView depends on
    // initView having run first.
    private lateinit var soundPoolHelper: SoundPoolHelper

    override fun getCustomTheme(): Int {
        return R.style.FullscreenTheme_RC
    }

    override fun getLayoutId(): Int = R.layout.activity_receive_call

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun setDataBinding(): Boolean = false

    override fun detachView() {
        try {
            // Any exception is only printed, so the event bus and sound cleanup below still run.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callCancelReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DialogUtils.unregisterEventBus(this)
        soundPoolHelper.stopRinging()
        soundPoolHelper.release()
    }

    override fun initView() {
        DialogUtils.registerEventBus(this)
        soundPoolHelper = SoundPoolHelper.getInstance(this)
        // May be null when the extra is missing; then no details are bound, and accept or decline
        // only stop the ringing without calling the view model.
        session = intent.getParcelableExtra("INTENT_SESSION_CALLING")
        intent.getBooleanExtra("INTENT_IS_GO_FROM_SEARCHING", false)
        supportActionBar?.hide()
        bindSessionDetails()
        observeViewModel()
        // Registered before ringing starts, so a cancel broadcast sent while ringing is handled.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            callCancelReceiver,
            IntentFilter().apply {
                addAction("com.garmelin.ACTION_CANCEL_CALL_SOCKET")
            })
        soundPoolHelper.startRinging()
    }

    private fun bindSessionDetails() {
        session?.let { session ->
            tv_dr_name.text = session.provider?.getName(this)
            tv_group_name.text = session.provider?.organization?.getOrganizationType(this)
            tv_clinic_name.text = session.provider?.organization?.name
            imv_avatar.loadImage(session.provider?.avatar,
                ThemeUtils.resolveAttr(R.attr.ic_avatar_doctor, this))
        }
    }

    // Ringing stops even without a session, but the screen stays open until sessionInApp emits or
    // the error dialog is dismissed.
    fun onClickAccept(view: View) {
        session?.let {
            trackWithUserInfo(AnalyticsEvent.VIDEO_CALL_START)
            viewModel.acceptCall(it._id)
        }
        soundPoolHelper.stopRinging()
    }

    fun onClickCancel(view: View) {
        val title = getString(R.string.videocall_proceed_cancel_notice)
        val txtYes = getString(R.string.yes)
        val txtNo = getString(R.string.no)
        // Only the confirm branch ends the call; cancelCall is fired and the activity finishes at
        // once, without waiting for its result.
        DialogUtils.showConfirmDialog(this, title, txtNo, txtYes, onClick = {
            onConfirm {
                session?.let {
                    viewModel.cancelCall(it._id)
                }
                soundPoolHelper.stopRinging()
                this@ReceiveCallActivity.closeActivity()
            }
            onCancel {
                // Reapplies the immersive flags after the dialog is dismissed without confirming.
                applyFullscreen()
            }
        }).show()
    }

    override fun onBackPressed() {
        // Back presses are ignored, so the call can only leave through accept, decline, a cancel
        // broadcast or an error dialog.
        return
    }

    private fun closeActivity() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, since system UI visibility flags can be cleared while the
        // activity is in the background.
        applyFullscreen()
    }

    private fun applyFullscreen() {
        fullscreen_content.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private val callCancelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.garmelin.ACTION_CANCEL_CALL_SOCKET" -> {
                    // Closes only for this session: an id of "abc" matches session "abc" and "xyz"
                    // is ignored. If both the extra and the session are null, null equals null and
                    // the screen also closes.
                    if (intent.getStringExtra("EXTRA_SESSION_ID") == session?._id) {
                        this@ReceiveCallActivity.closeActivity()
                    }
                }
            }
        }
    }

    fun observeViewModel() {
        viewModel.sessionInApp.observe(this, Observer {
            // Read from the launching intent when sessionInApp emits and passed on unchanged to
            // the call screen.
            val preferenceType = intent.getStringExtra("PREFERENCE_TYPE")
            viewModel.storeSession(session)
            val bundle = Bundle().apply {
                putString("INTENT_TWILIO_TOKEN", session?.twilioToken)
                putString("INTENT_SESSION_ID", session?._id)
                putString("INTENT_DOCTOR_ID", session?.provider?._id)
                putString("INTENT_DOCTOR_NAME", session?.provider?.getName)
                putBoolean("INTENT_RATED", session?.rated ?: false)
                putString("INTENT_ALIAS", session?.alias)
                putString("PREFERENCE_TYPE", preferenceType)
                // The chronic illness type is preferred; the speciality is sent only when it is
                // null.
                val chronicOrSpeciality = session?.chronicIllnessType ?: session?.speciality
                putString("CHRONIC_ILLNESS_OR_SPECIALITY", chronicOrSpeciality)
                putString("TELECONSULTATION_TYPE", session?.teleconsultationType)
            }
            startActivity(InCallActivity::class.java, bundle, false)
            // Finishing here means leaving the call screen does not return to the ringing screen.
            finish()
        })
        viewModel.errorResponse.observe(this, Observer {
            // The error is shown to the user and also logged as a failed accept for this session,
            // even if it came from the cancel request.
            it?.let {
                onErrorRequest(it)
                val logData = LogData(
                    false,
                    LogAction.PATIENT_ACCEPT_CALL.value,
                    LogSubject.PATIENT.value,
                    it.message, it.message
                )
                // The session id may be null here, and it is sent as is.
                val logRequest = LogRequest(logData, session?._id, LogRefType.SESSION.value)
                viewModel.sendLog(logRequest)
            }
        })
    }

    override fun showErrorDialog(message: String) {
        // Dismissing any error dialog finishes the activity, so an error ends the incoming call
        // screen.
        DialogUtils.showMessageDialog(this, message) {
            onDismiss {
                finish()
            }
        }.show()
    }
}
