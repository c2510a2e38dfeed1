/*
 * Shows one appointment session and lets the patient accept, cancel or reschedule it, depending on
 * the session's status. initView takes a session id and an optional JSON session from the
 * launching intent, seeds viewModel.dataSession with the JSON session, and asks the view model to
 * refresh unless that session's type is "rmg". Each dataSession emission rebinds the layout,
 * refills the preferred-day list and rebuilds the action buttons. Result LiveData log the success
 * and show a dialog that closes or refreshes the screen, while error LiveData report the failure
 * and log it.
 */
package com.garmelin.singsys.dow.module.appoiment_detail

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.PreferedDay
import com.garmelin.singsys.dow.data.model.SessionDetail
import com.garmelin.singsys.dow.data.model.SessionType
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.data.request.SessionUpdateRequest
import com.garmelin.singsys.dow.databinding.ActivityAppointmentDetailBinding
import com.garmelin.singsys.dow.module.doctor.detail.DoctorDetailActivity
import com.garmelin.singsys.dow.module.notification.NotificationType
import com.garmelin.singsys.dow.utils.dialog.showConfirmDialog
import com.garmelin.singsys.dow.utils.dialog.showErrorMessageDialog
import com.garmelin.singsys.dow.utils.dialog.showInfoDialog
import com.garmelin.singsys.dow.utils.dialog.showMoreOptionsDialog
import com.garmelin.singsys.dow.utils.dialog.showSessionTypeDialog
import com.garmelin.singsys.dow.utils.extensions.formatDate
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rcPatient.R

class AppointmentDetailActivity :
    BaseActivity<ActivityAppointmentDetailBinding>() {
    /**
     * Session decoded from the "INTENT_SESSION" extra; it stays null when that extra is absent,
     * and its type decides whether initView asks for a refresh.
     */
    private var sessionDetail: SessionDetail? = null
    /**
     * Created in setupRecyclerView and read by bindPreferredDays, so the first dataSession
     * emission must not reach the observer before setupRecyclerView has run, or the lateinit
     * access throws.
     */
    lateinit var adapter: PreferredDayAdapter

    /**
     * Built on first use from the factory supplied by BaseActivity, so the binding, observers and
     * click handlers all share one view model instance.
     */
    val viewModel: AppointmentDetailViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(AppointmentDetailViewModel::class.java)
    }

    /**
     * Becomes true on the first observed session whose type is the e-consult value and never goes
     * back to false.
     */
    private var econsultShown = false

    override fun getLayoutId(): Int {
        return R.layout.activity_appointment_detail
    }


    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun setDataBinding(): Boolean {
        return true
    }

    override fun initView() {

        // Takes whatever session the view model already holds, which may be null until a session
        // is set or loaded.
        binding.sessionDetail = viewModel.dataSession.value
        // Session id passed by the caller
        viewModel.setSessionId(intent.getStringExtra("INTENT_SESSION_ID") ?: "")
        setupProfileButton()
        observeViewModel()
        setupRecyclerView()
        intent.getStringExtra("INTENT_SESSION")?.also {
            // Gson fills a SessionDetail from the JSON text; malformed JSON makes Gson throw here
            // instead of leaving the field null.
            sessionDetail = Gson().fromJson(it, object : TypeToken<SessionDetail>() {}.type)
            sessionDetail?.let { d ->
                viewModel.dataSession.value = d
            }
        }
        // When the session extra is missing, sessionDetail is null and null != "rmg" is true, so
        // the session is still refreshed; only an "rmg" session passed in by the caller skips the
        // refresh.
        if (sessionDetail?.type != "rmg") viewModel.refreshSession()
        // Track appointment detail view
        trackWithUserInfo(AnalyticsEvent.TELECONSULT_APPOINTMENT)
    }

    /**
     * Rebuilds the bottom buttons from the current status and type; it runs on every dataSession
     * emission, so each call replaces earlier texts and click listeners.
     */
    private fun updateActionButtons() {
        when (viewModel.dataSession.value?.status) {
            "awaiting-client" -> {
                findViewById<Button>(R.id.btnAction1).apply {
                    text = getString(R.string.more_options)
                }
                findViewById<Button>(R.id.btnAction2).apply {
                    text = getString(R.string.accept)
                }
                // Handle button clicks
                findViewById<Button>(R.id.btnAction1).setOnClickListener {
                    // The two lambdas configure the dialog: cancel leads to the cancel
                    // confirmation and reschedule leads to the session-type and date picker.
                    showMoreOptionsDialog(
                        {
                            setOnCancelClick {
                                showCancelConfirmation()
                            }
                        },
                        {
                            setOnRescheduleClick {
                                showPreferredDateDialog()
                            }
                        }
                    ).show()
                }
                findViewById<Button>(R.id.btnAction2).setOnClickListener {
                    viewModel.acceptAppointment()
                }
            }

            "requested", "pending-consultation" -> {
                // Show cancel and reschedule buttons
                findViewById<Button>(R.id.btnAction1).apply {
                    text = getString(R.string.lb_cancel)
                }
                findViewById<Button>(R.id.btnAction2).apply {
                    text = getString(R.string.reschedule)
                }
                // Handle button clicks
                findViewById<Button>(R.id.btnAction1).setOnClickListener {
                    // Both buttons in this branch report the same analytics event before opening
                    // their dialogs.
                    trackWithUserInfo(AnalyticsEvent.TELECONSULT_APPOINTMENT_RESCHEDULE)
                    showCancelConfirmation()
                }
                findViewById<Button>(R.id.btnAction2).setOnClickListener {
                    trackWithUserInfo(AnalyticsEvent.TELECONSULT_APPOINTMENT_RESCHEDULE)
                    showPreferredDateDialog()
                }
            }

            else -> {
                // Hide all buttons for other statuses
                findViewById<View>(R.id.view).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linearLayout).visibility = View.GONE
            }
        }
        // Preferred dates are listed only for "requested"; a "pending-consultation" session shows
        // the cancel and reschedule buttons but hides the date list.
        if (viewModel.dataSession.value?.status == "requested") {
            findViewById<TextView>(R.id.tvPreferedDate).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerViewAction).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvPreferedDate).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerViewAction).visibility = View.GONE
        }

        // Checked after the status branches, so an RMG session hides the buttons, case number,
        // preferred-date title, profile button and image whatever its status is.
        if (viewModel.dataSession.value?.type == SessionType.RMG.value) {
            findViewById<View>(R.id.view).visibility = View.GONE
            findViewById<Button>(R.id.btnAction1).visibility = View.GONE
            findViewById<Button>(R.id.btnAction2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title_case_no).visibility = View.GONE
            findViewById<TextView>(R.id.tvPreferedDate).visibility = View.GONE
            findViewById<Button>(R.id.btn_view_profile).visibility = View.GONE
            findViewById<ImageView>(R.id.imageView4).visibility = View.GONE
        }
    }

    private fun setupProfileButton() {
        // Does nothing when the session or its provider is null; otherwise it opens the provider's
        // detail screen under request code 1001.
        findViewById<Button>(R.id.btn_view_profile).setOnClickListener {
            viewModel.dataSession.value?.provider?.let { provider ->
                val intent = Intent(this, DoctorDetailActivity::class.java)
                intent.putExtra("INTENT_DOCTOR_ITEM", provider)
                startActivityForResult(
                    intent,
                    1001
                )
            }
        }
    }

    private fun observeViewModel() {

        viewModel.dataSession.observe(this) { session ->
            binding.sessionDetail = session
            bindPreferredDays()
            updateActionButtons()

            // Remember that an e-consult session has been shown
            if (session.type == NotificationType.ECONSULT.value && !econsultShown) {
                econsultShown = true
            }
        }

        // The emitted response is passed into the success log, and closing the info dialog also
        // closes this screen.
        viewModel.acceptResult.observe(this) {
            viewModel.logAction(
                true,
                "Patient accept appointement with API response. Session status change to \"Pending consultation\"",
                LogAction.PATIENT_ACCEPT_APPOINTMENT,
                it
            )
            showInfoDialog(getString(R.string.accept_appointment)) {
                setOkAction {
                    finish()
                }
            }.show()
        }

        viewModel.rejectResult.observe(this) {
            viewModel.logAction(
                true,
                "Patient reject appointment with API response. Session status change to \"Canceled\"",
                LogAction.PATIENT_REJECT_APPOINTMENT,
                it
            )
            showInfoDialog(getString(R.string.cancel_appointment_sucess)) {
                setOkAction {
                    finish()
                }
            }.show()
        }

        // Unlike accept and reject, a reschedule keeps the screen open and refreshes the session,
        // so the new status comes back through dataSession and rebuilds buttons and dates.
        viewModel.rescheduleResult.observe(this) {
            viewModel.logAction(
                true,
                "Patient reschedule appointment with API response. Session status change to \"Requested\"",
                LogAction.PATIENT_RESCHEDULE_APPOINTMENT,
                it
            )
            showInfoDialog(getString(R.string.request_appointment_sent)) {
                setOkAction {
                    viewModel.refreshSession()
                }
            }.show()
        }

        // The failure is logged even when the emitted value is null, in which case both message
        // fields are logged as null.
        viewModel.acceptError.observe(this) {
            if (it != null) {
                onErrorRequest(it)
            }
            viewModel.logAction(
                false,
                it?.message,
                LogAction.PATIENT_ACCEPT_APPOINTMENT,
                it?.message
            )
        }

        viewModel.rejectError.observe(this) {
            if (it != null) {
                onErrorRequest(it)
            }
            viewModel.logAction(
                false,
                it?.message,
                LogAction.PATIENT_REJECT_APPOINTMENT,
                it?.message
            )
        }

        viewModel.rescheduleError.observe(this) {
            if (it != null) {
                onErrorRequest(it)
            }
            viewModel.logAction(
                false,
                it?.message,
                LogAction.PATIENT_RESCHEDULE_APPOINTMENT,
                it?.message
            )
        }
    }


    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerViewAction).apply {
            // The list sits inside a scrolling layout, so nested scrolling is turned off and the
            // parent handles all scrolling.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@AppointmentDetailActivity)
            // Inside apply, a bare adapter means RecyclerView.adapter, so the activity's field has
            // to be qualified to store the new adapter and then attach it to the list.
            this@AppointmentDetailActivity.adapter =
                PreferredDayAdapter(this@AppointmentDetailActivity, ArrayList(), PreferredDayClickListener())
            adapter = this@AppointmentDetailActivity.adapter
            isNestedScrollingEnabled = false
        }
    }

    private fun showCancelConfirmation() {
        showConfirmDialog(
            getString(R.string.warning_cancel_appointment),
            getString(R.string.yes),
            getString(R.string.back),
            {
                // Only the positive button calls the view model; the negative action adds nothing
                // beyond the dialog's own behaviour.
                setPositiveAction {
                    viewModel.cancelAppointment()
                }
            },
            {
                setNegativeAction {}
            }
        ).show()
    }

    private fun showPreferredDateDialog() {
        // Preselect the current session type
        val currentType = viewModel.dataSession.value?.type
        // Any type other than the e-consult value, including null, preselects the clinic-visit
        // label; for example a session of type "rmg" opens with clinic visit chosen.
        val defaultType = when (currentType) {
            SessionType.ECONSULT.value -> getString(SessionType.ECONSULT.displayRes)
            else -> getString(SessionType.CLINICVISIT.displayRes)
        }

        showSessionTypeDialog(
            getString(R.string.submit),
            defaultType,
            {
                setOnSubmit { selectedLabel, dates ->
                    // Map label to session type
                    val sessionType = when (selectedLabel) {
                        this@AppointmentDetailActivity.getString(SessionType.ECONSULT.displayRes) -> SessionType.ECONSULT.value
                        else -> SessionType.CLINICVISIT.value
                    }
                    
                    // Each picked Calendar becomes a string through formatDate, and the list keeps
                    // the order in which the dialog returned the dates.
                    val preferredDates = dates.map { calendar ->
                        calendar.formatDate()
                    }

                    // The request carries only the chosen type and the dates; the session id comes
                    // from what was set on the view model in initView.
                    val request = SessionUpdateRequest(
                        sessionType,
                        preferredDates
                    )
                    
                    viewModel.reschedule(request)
                }
            }
        ).show()
    }

    override fun showErrorDialog(message: String) {
        // Here every error dialog closes the screen when its OK button is pressed.
        showErrorMessageDialog(message) {
            setOkAction { finish() }
        }.show()
    }

    private fun bindPreferredDays() {

        // Items are replaced only when preferredDate has entries; a null or empty list leaves the
        // adapter showing whatever it held before.
        viewModel.dataSession.value.also {
            if (it?.preferredDate?.isNotEmpty() == true) {
                adapter.items = viewModel.dataSession.value!!.getPreferedDay()
            }
        }
    }

    /**
     * Passed to every PreferredDayAdapter this activity creates, so tapping a preferred day has no
     * effect.
     */
    class PreferredDayClickListener : PreferredDayAdapter.OnPreferredDayClickListener {
        override fun onPreferredDayClick(item: PreferedDay, position: Int) {

        }
    }
}
