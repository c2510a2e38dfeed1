/*
 * Shows the patient's waiting screen while a doctor is being sought for a video call, and moves
 * the patient on when a call is accepted, an appointment is offered or the wait runs out. initView
 * reads the session id, registers the broadcast receiver, attaches the view model observers and
 * starts the countdown; the timer, receiver and observers then drive every later step. An accepted
 * call goes to ReceiveCallActivity, either straight from the broadcast or after the view model
 * loads session details. A nurse schedule stops the timer and offers an appointment, and the end
 * of the countdown lapses the session. Two flags are shared across these paths: isWarningShown
 * (set by the timer, read on cancel) and isDialogShown (set by whichever path opens an appointment
 * dialog first).
 */
package com.garmelin.singsys.dow.module.video_call.call_any_doctor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ResponseAutoSchedule
import com.garmelin.singsys.dow.data.model.Session
import com.garmelin.singsys.dow.data.model.SessionDetail
import com.garmelin.singsys.dow.data.model.SessionInApp
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.data.request.LogData
import com.garmelin.singsys.dow.data.request.LogRefType
import com.garmelin.singsys.dow.data.request.LogRequest
import com.garmelin.singsys.dow.data.request.LogSubject
import com.garmelin.singsys.dow.databinding.ActivitySearchingDoctorBinding
import com.garmelin.singsys.dow.network.error.ErrorResponse
import com.garmelin.singsys.dow.utils.AppLocale
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.utils.TextStyler
import com.garmelin.singsys.dow.utils.extensions.DateFormatter2
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.module.appoiment_detail.AppointmentDetailActivity
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallActivity
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_searching_doctor.*
import java.util.Date
import java.util.concurrent.TimeUnit

class SearchingDoctorActivity : BaseActivity<ActivitySearchingDoctorBinding>() {

    /**
     * Created lazily through the inherited viewModelFactory; the receiver, the timer and every
     * observer share this one instance.
     */
    val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(CallAnyDoctorViewModel::class.java)
    }

    /**
     * Set once in initView; it is the reference for every status change, lapse, cancel and log
     * call.
     */
    private lateinit var sessionId: String
    /**
     * Assigned in startCountdown, which initView calls, so back press, cancel, the receiver and
     * detachView all rely on initView having run.
     */
    private lateinit var timerEndSession: CountDownTimer
    /**
     * Starts false and is set true by onTick once the elapsed seconds pass the view model's
     * warning threshold; it is never reset.
     */
    var isWarningShown = false
    /**
     * Set true by the receiver's in-app schedule branch and by SessionDetailObserver so that only
     * the first of them opens an appointment dialog.
     */
    var isDialogShown = false

    /**
     * Registered through LocalBroadcastManager, so it only receives broadcasts sent within this
     * app process.
     */
    private val socketReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.garmelin.ACTION_DOCTOR_ACCEPT_CALL_SOCKET" -> {
                    val session = intent.getParcelableExtra<Session>("INTENT_SESSION_SOCKET")
                    val sessionIdExtra = intent.getStringExtra("INTENT_SESSION_ID")
                    // A parcelled Session wins; with only an id, the session details are loaded
                    // first; with neither extra, nothing happens.
                    when {
                        session != null -> {
                            AppLogger.d("CallTest", "start from socket")
                            // The searching screen is closed first, and the zero transition below
                            // avoids an animation between the two screens.
                            finish()
                            startActivity(Intent(context, ReceiveCallActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                putExtra("INTENT_IS_GO_FROM_SEARCHING", true)
                                putExtra("INTENT_SESSION_CALLING", session)
                                putExtra("PREFERENCE_TYPE", intent.getStringExtra("PREFERENCE_TYPE"))
                            })
                            overridePendingTransition(0, 0)
                        }
                        // The loaded details arrive in the sessionDetailResult observer, which
                        // builds a Session and opens the same call screen.
                        sessionIdExtra != null -> viewModel.loadSessionDetail(sessionIdExtra)
                    }
                }
                "com.garmelin.ACTION_NURSE_SCHEDULE_SOCKET" -> {
                    // Stops the countdown so onFinish cannot lapse the session while an
                    // appointment is being offered.
                    timerEndSession.cancel()
                    AppLogger.d("CallTest", "received nurse's schedule")
                    val isFromNotification =
                        intent.getBooleanExtra("NURSE_SCHEDULE_FROM_NOTI", false)
                    // A notification carries only the session id, so the schedule is fetched and
                    // shown by the autoScheduleResult observer.
                    if (isFromNotification) {
                        intent.getStringExtra("INTENT_SESSION_ID")
                            ?.let { viewModel.loadAutoSchedule(it) }
                    } else {
                        val sessionSocket =
                            intent.getParcelableExtra<SessionInApp>("INTENT_SESSION_SOCKET")
                        // Stops a repeated schedule broadcast from stacking a second appointment
                        // dialog.
                        if (!isDialogShown) {
                            isDialogShown = true
                            DialogUtils.showAppointmentDialog(
                                activity = this@SearchingDoctorActivity,
                                timeStart = sessionSocket!!.timeStart,
                                timeEnd = sessionSocket.timeEnd
                            ) {
                                // Accepting opens the appointment detail for the scheduled
                                // session's id and closes this screen.
                                setOnPrimaryAction {
                                    Bundle().apply {
                                        putString("INTENT_SESSION_ID", sessionSocket._id)
                                        startActivity(
                                            AppointmentDetailActivity::class.java,
                                            this
                                        )
                                        finish()
                                    }
                                }
                            }.show()
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_searching_doctor

    override fun getSetViewModel(): BaseViewModel = viewModel

    /**
     * The session id is read before anything else because every later call uses it; the receiver
     * and observers are attached before the timer starts.
     */
    override fun initView() {
        sessionId = intent.getStringExtra("INTENT_SESSION_ID") ?: ""
        // A missing extra becomes the empty string, which is logged and closes the screen.
        if (sessionId.isEmpty()) {
            AppLogger.e("Session id must not null")
            finish()
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
            socketReceiver,
            IntentFilter().apply {
                addAction("com.garmelin.ACTION_DOCTOR_ACCEPT_CALL_SOCKET")
                addAction("com.garmelin.ACTION_NURSE_SCHEDULE_SOCKET")
            }
        )
        supportActionBar?.hide()
        observeViewModel()
        startCountdown()
        showPreparationMessages()
    }

    override fun getCustomTheme(): Int = R.style.FullscreenTheme_RC

    /**
     * Back does not close the screen directly: it goes through the same cancel flow as the cancel
     * button and stops the countdown so it cannot lapse meanwhile.
     */
    override fun onBackPressed() {
        showCancelDialog()
        timerEndSession.cancel()
    }

    /**
     * Takes a View so it can serve as a click handler; the timer stays stopped whichever choice
     * the patient then makes.
     */
    fun onClickCancel(view: View) {
        showCancelDialog()
        timerEndSession.cancel()
    }

    /**
     * Before the warning threshold, cancelling updates the status and closes at once; after it,
     * the patient must confirm, and declining then leads to a reason list or a plain decline.
     */
    private fun showCancelDialog() {
        if (isWarningShown) {
            DialogUtils.showConfirmDialog(
                activity = this,
                messageHtml = DateFormatter2.highlight(
                    getString(R.string.videocall_cancel_searching_doctor_warn),
                    getString(R.string.fifteen_minutes)
                ),
                positiveText = getString(R.string.accept),
                negativeText = getString(R.string.decline),
                imageRes = R.drawable.ic_warning
            ) {
                // Only the session is cancelled here; this screen is not closed by this handler.
                setOnPositive { viewModel.cancelSession(sessionId) }
                setOnNegative {
                    // Try to fetch patient cancel reasons from preferences
                    val config = preferencesHelper.getConfig()
                    val patientCancelReasons =
                        config?.patientCancelReasons

                    // A missing config, a null list and an empty list all fall through to a plain
                    // "declined" update without a reason.
                    if (!patientCancelReasons.isNullOrEmpty()) {
                        showDeclineDialog(patientCancelReasons)
                    } else {
                        viewModel.updateSessionStatus(sessionId, "declined")
                        finish()
                    }
                }
            }.show()
        } else {
            // Called with the id alone, so the status sent is whatever default the view model
            // applies.
            viewModel.updateSessionStatus(sessionId)
            finish()
        }
    }

    /**
     * Runs for getCountdownSeconds seconds with one tick per second. Example with 900 seconds: the
     * timer lasts 900000 ms, and a tick at 754000 ms shows "12:34" with 146 seconds elapsed.
     */
    private fun startCountdown() {
        timerEndSession =
            object : CountDownTimer(viewModel.getCountdownSeconds() * 1000L, 1000L) {
                override fun onFinish() {
                    // Reaching zero lapses the session; the result is shown by the sessionLapsed
                    // observer.
                    viewModel.lapseSession(sessionId)
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division floors, so 59999 ms left shows as 59 seconds, i.e. "00:59".
                    val seconds = millisUntilFinished / 1000
                    val minutes = (seconds / 60).toInt()
                    val secondRemain = (seconds % 60).toInt()
                    val minuteSecond =
                        String.format(
                            AppLocale.currentLocale(), "%02d:%02d",
                            minutes, secondRemain
                        )
                    // Elapsed seconds, not minutes: the full duration minus the whole seconds
                    // still left; the warning flag is set only when this is strictly greater than
                    // the threshold.
                    val timeUpMinute = viewModel.getCountdownSeconds() -
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                    tv_count_time.text = minuteSecond
                    setCountdownDigits(minutes, secondRemain)
                    // Past the threshold, cancelling asks the patient to confirm first
                    if (!isWarningShown && timeUpMinute > viewModel.getWarningThreshold()) {
                        isWarningShown = true
                    }
                }
            }
        timerEndSession.start()
    }

    /**
     * The immersive flags are reapplied on every resume, since returning to the screen can bring
     * the system bars back.
     */
    override fun onResume() {
        super.onResume()
        hideSystemUi()
    }

    override fun setDataBinding(): Boolean {
        return true
    }

    /**
     * Every observer uses this activity as lifecycle owner, so the callbacks stop when the
     * activity is destroyed.
     */
    fun observeViewModel() {
        viewModel.apply {
            // Rebuilds a Session from the loaded details, with teleconsultationType passed for
            // three constructor arguments, and forwards three extras from this screen's own
            // starting intent to the call screen.
            sessionDetailResult().observe(this@SearchingDoctorActivity, object : Observer<SessionDetail> {
                override fun onChanged(t: SessionDetail?) {
                    if (t != null) {
                        AppLogger.d("CallTest", "start from notification")
                        val session = Session(
                            t._id,
                            t.twilioToken,
                            t.provider,
                            t.rated,
                            t.alias,
                            t.teleconsultationType,
                            t.teleconsultationType,
                            t.teleconsultationType,
                            t.agoraPatientToken
                        )

                        finish()
                        startActivity(Intent(this@SearchingDoctorActivity, ReceiveCallActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            putExtra("INTENT_IS_GO_FROM_SEARCHING", true)
                            putExtra("INTENT_SESSION_CALLING", session)
                            putExtra("PREFERENCE_TYPE", intent.getStringExtra("PREFERENCE_TYPE"))
                            putExtra(
                                "TELECONSULTATION_TYPE",
                                intent.getStringExtra("TELECONSULTATION_TYPE")
                            )
                            putExtra(
                                "CHRONIC_ILLNESS_OR_SPECIALITY",
                                intent.getStringExtra("CHRONIC_ILLNESS_OR_SPECIALITY")
                            )
                        })
                        overridePendingTransition(0, 0)
                    }
                }
            })

            // Runs after the countdown's lapse call succeeds; both choices record
            // DOCTOR_UNAVAILABLE, but only the positive one cancels the session, while the
            // negative one just closes.
            sessionLapsed().observe(this@SearchingDoctorActivity, object : Observer<SessionInApp> {
                override fun onChanged(it: SessionInApp?) {
                    DialogUtils.showConfirmDialog(
                        activity = this@SearchingDoctorActivity,
                        messageHtml = DateFormatter2.highlight(
                            getString(R.string.videocall_msg_timeout_call_notice),
                            getString(R.string.fifteen_minutes)
                        ),
                        positiveText = getString(R.string.accept),
                        negativeText = getString(R.string.decline),
                        imageRes = R.drawable.ic_warning
                    ) {
                        setOnPositive {
                            viewModel.cancelSession(sessionId)
                            trackWithUserInfo(AnalyticsEvent.DOCTOR_UNAVAILABLE)
                        }
                        setOnNegative {
                            finish()
                            trackWithUserInfo(AnalyticsEvent.DOCTOR_UNAVAILABLE)
                        }
                    }.show()
                    // The lapse is logged as soon as the result arrives, before the patient
                    // answers the dialog.
                    viewModel.logSessionAction(
                        isSuccess = true,
                        sessionId = sessionId,
                        message = "Patient call lapse API. Session status change to \"Lapsed\"",
                        action = LogAction.PATIENT_LAPSE_CALL,
                        request = it
                    )
                }
            })

            // Offers the auto-scheduled appointment from the response's times; accepting returns
            // to MainActivity.
            autoScheduleResult().observe(this@SearchingDoctorActivity, object : Observer<ResponseAutoSchedule> {
                override fun onChanged(data: ResponseAutoSchedule?) {
                    data?.let {
                        DialogUtils.showAppointmentDialog(
                            activity = this@SearchingDoctorActivity,
                            timeStart = it.data.timeStart,
                            timeEnd = it.data.timeEnd
                        ) {
                            setOnPrimaryAction {
                                trackWithUserInfo(AnalyticsEvent.TELECONSULT_APPOINTMENT_ACCEPT)

                                // Replaces this activity's own intent property, so later intent
                                // reads on this screen see the MainActivity intent.
                                intent = Intent(applicationContext, MainActivity::class.java)
                                // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity and
                                // removes the screens above it.
                                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(intent)
                                finish()
                            }
                        }.show()
                    }
                    // Logged even when data is null; the case number in the message then reads
                    // "null".
                    viewModel.logSessionAction(
                        isSuccess = true,
                        sessionId = sessionId,
                        message = "Patient click on accept to call auto-schedule appointment API. New session is created with case number" + " ${data?.data?._id} and status \"Pending Consultation\" .Old Session status change to \"Canceled\"",
                        action = LogAction.PATIENT_AUTO_SCHEDULE_APPOINTMENT,
                        request = data
                    )
                }
            })

            // Uses the named observer class below, which opens the appointment dialog from
            // socket-loaded details.
            socketSessionDetail().observe(
                this@SearchingDoctorActivity,
                SessionDetailObserver(this@SearchingDoctorActivity)
            )

            // A failed detail load is shown to the user and also logged as a failed
            // PATIENT_GET_SESSION_DETAIL entry referenced to this session.
            sessionDetailError().observe(
                this@SearchingDoctorActivity,
                object : Observer<ErrorResponse> {
                    override fun onChanged(error: ErrorResponse?) {
                        error?.run {
                            onErrorRequest(this)
                            val request = LogRequest(
                                logData = LogData(
                                    false,
                                    LogAction.PATIENT_GET_SESSION_DETAIL.value,
                                    LogSubject.PATIENT.value,
                                    error.errorMessage(),
                                    null
                                ),
                                refId = sessionId,
                                refType = LogRefType.SESSION.value
                            )
                            viewModel.logRequest(request)
                        }
                    }
                })

            // The failure is logged even for a null error, with a null message and request.
            lapseError().observe(this@SearchingDoctorActivity, object : Observer<ErrorResponse> {
                override fun onChanged(error: ErrorResponse?) {
                    error?.let { onErrorRequest(it) }
                    viewModel.logSessionAction(
                        isSuccess = false, sessionId = sessionId,
                        message = error?.errorMessage(),
                        action = LogAction.PATIENT_LAPSE_CALL,
                        request = error?.errorMessage()
                    )
                }
            })

            autoScheduleError().observe(this@SearchingDoctorActivity, object : Observer<ErrorResponse> {
                override fun onChanged(error: ErrorResponse?) {
                    error?.let { onErrorRequest(it) }
                    viewModel.logSessionAction(
                        isSuccess = false,
                        sessionId = sessionId,
                        message = error?.errorMessage(),
                        action = LogAction.PATIENT_AUTO_SCHEDULE_APPOINTMENT,
                        request = error?.errorMessage()
                    )
                }
            })
        }
    }

    /**
     * Unregisters the receiver and cancels the timer so no broadcast or onFinish reaches the
     * screen after it has been detached.
     */
    override fun detachView() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReceiver)
        timerEndSession.cancel()
    }

    /**
     * Holds the activity to read and set its isDialogShown flag; missing start or end times fall
     * back to the current Date so the dialog can still be built.
     */
    private class SessionDetailObserver(
        private val activity: SearchingDoctorActivity
    ) : Observer<SessionDetail> {
        override fun onChanged(t: SessionDetail?) {
            if (t != null && !activity.isDialogShown) {
                activity.isDialogShown = true
                DialogUtils.showAppointmentDialog(
                    activity = activity,
                    timeStart = t.timeStart ?: Date(),
                    timeEnd = t.timeEnd ?: Date(),
                ) {
                    setOnPrimaryAction {
                        Bundle().apply {
                            putString("INTENT_SESSION_ID", t._id)
                            activity.startActivity(
                                AppointmentDetailActivity::class.java,
                                this
                            )
                            activity.finish()
                        }
                    }
                }.show()
            }
        }
    }

    /**
     * Confirming requires a non-empty reason; an empty one leaves the dialog open. The decline
     * button sends "declined" without a reason.
     */
    private fun showDeclineDialog(patientCancelReasons: ArrayList<String>) {
        DialogUtils.showDeclineReasonDialog(
            this, getString(R.string.videocall_decline_appointment),
            patientCancelReasons
        ) {
            setOnConfirm { reason ->
                if (reason.isNotEmpty()) {
                    viewModel.declineWithReasons(sessionId, "declined", reason)
                    dismiss()
                    finish()
                }
            }
            setOnDecline {
                viewModel.updateSessionStatus(sessionId, "declined")
                finish()
            }
        }.show()
    }

    /**
     * Closes the screen once the error dialog is dismissed, so the patient does not stay on a
     * failed search.
     */
    override fun showErrorDialog(message: String) {
        DialogUtils.showErrorDialog(this, message) {
            setOnDismiss { finish() }
        }.show()
    }

    /**
     * Sets the two instruction texts, each styled with its own highlight colour, and records
     * CALL_WAITING_START each time initView runs.
     */
    private fun showPreparationMessages() {
        val styleFirst = TextStyler.styleText(
            this,
            getString(R.string.stay_on_this_screen),
            getString(R.string.msg_please_stay_on_this_screen),
            R.color.appBlue
        )
        tvStayOnThisScreen.text = styleFirst

        val styleSecond = TextStyler.styleText(
            this,
            getString(R.string.identification_card),
            getString(R.string.msg_prepare_identification_card_for_doctor),
            R.color.black
        )
        tvPrepareIdMsg.text = styleSecond
        trackWithUserInfo(AnalyticsEvent.CALL_WAITING_START)
    }

    /**
     * Splits each value into tens and ones digits; for example 12 minutes 34 seconds fills the
     * boxes with 1, 2, 3 and 4.
     */
    private fun setCountdownDigits(minutes: Int, seconds: Int) {
        minuteOne.text = "${minutes / 10}"
        minuteTwo.text = "${minutes % 10}"
        secondOne.text = "${seconds / 10}"
        secondTwo.text = "${seconds % 10}"
    }

    /**
     * Sticky immersive mode hides the status and navigation bars, letting a swipe show them only
     * briefly.
     */
    private fun hideSystemUi() {
        fullscreen_content.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
}
