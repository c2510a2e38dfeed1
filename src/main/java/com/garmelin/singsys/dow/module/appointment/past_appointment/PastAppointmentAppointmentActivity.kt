/*
 * Shows a user's past appointments in a paged, sectioned list and opens a detail or
 * post-consultation screen when an item is tapped. The view model is reset and refetched on every
 * resume, and its appointment LiveData drives the list, the empty state and the item cells. The
 * preference flag showPastOnly picks which fetch runs and whether more pages may load.
 * showLoading, hideLoading and showErrorDialog change the screen only when the view model reports
 * the first page, so later page loads keep the current list on screen.
 */
package com.garmelin.singsys.dow.module.appointment.past_appointment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.SessionType
import com.garmelin.singsys.dow.data.model.SessionUpcomingAppointment
import com.garmelin.singsys.dow.module.appoiment_detail.AppointmentDetailActivity
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationActivity
import com.garmelin.singsys.dow.ui.adapter.cell.GeneralAppointmentItem
import com.garmelin.singsys.dow.ui.adapter.cell.RmgAppointmentItem
import com.garmelin.singsys.dow.utils.DialogHelper.createAlertDialog
import com.garmelin.singsys.dow.utils.extensions.formatDate
import com.google.gson.Gson
import com.jaychang.srv.c
import com.jaychang.srv.o.f_2
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_past_appointment.*
import java.util.Calendar
import java.util.Date

class PastAppointmentAppointmentActivity : BaseActivity<ViewDataBinding>() {

    /**
     * Built lazily on first access from the base class's viewModelFactory, so every member that
     * reads viewModel shares one instance.
     */
    val viewModel: PastAppointmentViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(PastAppointmentViewModel::class.java)
    }

    /**
     * Readable from outside but set only in initView from preferences; onResume and the load-more
     * callback both branch on it.
     */
    var showPastOnly: Boolean = false
        private set


    private fun setupRecyclerView() {
        rv_appointment.setAutoLoadMoreThreshold(10)

        rv_appointment.setOnLoadMoreListener(object : c {
            override fun a(): Boolean {
                // More pages are requested only when the view model reports further pages and its
                // loading status is exactly false, so a null loading value also blocks loading.
                return viewModel.hasMorePages() && viewModel.loadingStatus().value == false
            }

            override fun b() {
                // In past-only mode no further page is requested, so that list holds only what
                // fetchPastOnlyAppointments returned in onResume.
                if (!showPastOnly) {
                    rv_appointment.L()
                    viewModel.loadNextPage()
                }
            }
        })
        rv_appointment.setSectionHeader(object : f_2<SessionUpcomingAppointment>() {
            @SuppressLint("InflateParams")
            override fun b(item: SessionUpcomingAppointment, position: Int): View {
                return (LayoutInflater.from(this@PastAppointmentAppointmentActivity).inflate(
                    R.layout.layout_section_header_appointment_item,
                    null,
                    false
                ) as TextView).apply {
                    // The header shows the formatted start time of the item it is built for, and a
                    // null start time leaves the header text null.
                    text =
                        item.timeStart?.let { t -> t.formatDate() }
                }
            }

            // Items fall into the same section when their start dates share the month
            override fun c(item: SessionUpcomingAppointment, nextItem: SessionUpcomingAppointment): Boolean {
                // A missing start time is treated as the current date. Both the calendar month and
                // the year are compared.
                val calendar1 = Calendar.getInstance().apply { time = item.timeStart ?: Date() }
                val month1 = calendar1.get(Calendar.MONTH)
                val calendar2 = Calendar.getInstance().apply { time = nextItem.timeStart ?: Date() }
                val month2 = calendar2.get(Calendar.MONTH)
                // Comparing the year as well keeps apart two items in the same month of
                // consecutive years, such as June of one year and June of the next, giving each
                // its own header.
                return month1 == month2 && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
            }

            override fun d(): Boolean {
                return true
            }
        })
    }

    /*
     * all abstract functions
     */
    override fun getLayoutId(): Int = R.layout.activity_past_appointment

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun setDataBinding(): Boolean {
        return false
    }

    override fun initView() {
        // Read once here, so a preference change takes effect only when initView runs again.
        showPastOnly = preferencesHelper.isShowPastOnly()

        val title = getString(R.string.appointment_past_appointment_title)
        setScreenTitle(title)

        setupRecyclerView()
        observeAppointments()
    }

    fun observeAppointments() {
        viewModel.appointmentList().observe(this, Observer { list ->
            val filtered = list?.filter {
                // RMG sessions whose provider name contains "COVID" are dropped before any cell is
                // built; a null provider keeps the item, because the comparison with true fails.
                !(it.type == SessionType.RMG.value && it.provider?.name?.contains("COVID") == true)
            }
            // The empty state appears only when nothing remains after filtering on the first page;
            // an empty later page leaves the list visible.
            if (filtered.isNullOrEmpty() && viewModel.isFirstPage()) {
                rv_appointment.visibility = View.GONE
                group_empty.visibility = View.VISIBLE
            } else {
                rv_appointment.visibility = View.VISIBLE
                group_empty.visibility = View.GONE

                rv_appointment.q()
                filtered?.let {
                    for (appointment in it) {
                        // Appointments in one of these five billing or delivery statuses get a
                        // GeneralAppointmentItem, and every other status gets an
                        // RmgAppointmentItem; both share the same tap handling.
                        if (appointment.status == "invoicing"
                            || appointment.status == "review-invoice"
                            || appointment.status == "pending-payment"
                            || appointment.status == "payment-failed"
                            || appointment.status == "pending-delivery"
                        ) {
                            val item = GeneralAppointmentItem(appointment)
                            item.l {
                                if (it.type == SessionType.RMG.value) {
                                    // RMG sessions open the detail screen with the session id plus
                                    // the session detail serialized to JSON under
                                    // "INTENT_SESSION", so that screen can read the session
                                    // without a new lookup.
                                    startActivity(AppointmentDetailActivity::class.java,
                                        Bundle().apply {
                                            putString("INTENT_SESSION_ID", appointment._id)
                                            if (appointment.type == SessionType.RMG.value) {
                                                putString(
                                                    "INTENT_SESSION",
                                                    Gson().toJson(appointment.getSessionDetail())
                                                )
                                            }
                                        })
                                } else {
                                    // Any non-RMG type goes to the post-consultation screen, and
                                    // only its id is passed.
                                    startActivity(PostConsultationActivity::class.java,
                                        Bundle().apply {
                                            putString("INTENT_SESSION_ID", it._id)
                                        })
                                }

                            }
                            rv_appointment.h(item)
                        } else {
                            val item = RmgAppointmentItem(appointment)
                            item.l {
                                if (it.type == SessionType.RMG.value) {
                                    startActivity(AppointmentDetailActivity::class.java,
                                        Bundle().apply {
                                            putString("INTENT_SESSION_ID", appointment._id)
                                            if (it.type == SessionType.RMG.value) {
                                                putString(
                                                    "INTENT_SESSION",
                                                    Gson().toJson(appointment.getSessionDetail())
                                                )
                                            }
                                        })
                                } else {
                                    startActivity(PostConsultationActivity::class.java,
                                        Bundle().apply {
                                            putString("INTENT_SESSION_ID", it._id)
                                        })
                                }

                            }
                            rv_appointment.h(item)
                        }
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        rv_appointment.u(false)
        // The page is reset before each fetch, so coming back to this screen reloads from the
        // first page and the first-page checks below apply again.
        viewModel.resetPage()
        if (showPastOnly) viewModel.fetchPastOnlyAppointments() else viewModel.fetchAppointments()
    }

    override fun showLoading() {
        // Later page loads leave the list and its scroll position alone, and only the first load
        // swaps the list for the progress bar.
        if (viewModel.isFirstPage()) {
            rv_appointment.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        // The safe call keeps this from failing if the bound view is null when loading ends.
        progressBar?.visibility = View.GONE
    }

    override fun showErrorDialog(message: String) {
        if (viewModel.isFirstPage()) {
            rv_appointment.q()
        }
        // The first-page check is repeated after handleLoadError, so whether the dialog shows
        // depends on the page state this call leaves behind.
        viewModel.handleLoadError()
        if (viewModel.isFirstPage()) {
            // The dialog's callback is empty, so dismissing it only closes the dialog.
            createAlertDialog(this, message) {
            }.show()
        }
    }
}
