/*
 * Shows a paged notification list backed by NotificationViewModel and opens a different screen
 * depending on the type of the tapped notification. initView registers a local refresh receiver,
 * attaches the LiveData observers, builds the RecyclerView and adapter, and then loads the first
 * page. Observers redraw the list after page loads and mark-as-read responses, and they route
 * queue-number results to a rating dialog or the queue screen. The adapter and the observers share
 * the view model's notifications list, and updateListState uses a ViewSwitcher to choose between
 * the list and the empty view.
 */
package com.garmelin.singsys.dow.module.notification

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.QueueStatus
import com.garmelin.singsys.dow.data.model.Notification
import com.garmelin.singsys.dow.data.request.NotificationRequest
import com.garmelin.singsys.dow.databinding.NotificationListBinding
import com.garmelin.singsys.dow.util.CountryResolver
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.util.location.AppLocationHelper
import com.garmelin.singsys.dow.module.appoiment_detail.AppointmentDetailActivity
import com.garmelin.singsys.dow.module.covid19.Covid19LandingActivity
import com.garmelin.singsys.dow.module.covid19.detail.Covid19TestDetailActivity
import com.garmelin.singsys.dow.module.covid19.vaccine.Covid19VaccineDetailActivity
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationActivity
import com.garmelin.singsys.dow.module.queue_management.QueueRequestActivity
import com.garmelin.singsys.dow.module.specialist_appointment.SpecialistActivity
import com.rcPatient.R
import javax.inject.Inject

class NotificationListActivity : BaseActivity<NotificationListBinding>() {

    /**
     * Resolved on first access and then reused, so the receiver, observers, adapter and scroll
     * listener all work on the same view model instance.
     */
    val viewModel: NotificationViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(NotificationViewModel::class.java)
    }

    @Inject
    lateinit var appLocationHelper: AppLocationHelper

    lateinit var adapter: NotificationAdapter

    /**
     * Reacts only to the refresh action; any other action reaching it is ignored.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.garmelin.ACTION_REFRESH_NOTIFICATION_LIST" -> viewModel.refresh()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_notification_list

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initView() {
        setScreenTitle(getString(R.string.title_notification))
        // Registered through the local broadcast manager, so only broadcasts sent through that
        // same manager arrive here; detachView unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter().apply {
            addAction("com.garmelin.ACTION_REFRESH_NOTIFICATION_LIST")
        })
        observeViewModel()
        setupRecyclerView()
        viewModel.loadFirstPage()
        // With location services on and both permissions granted, the location is fetched
        // asynchronously and stored when it arrives. With services off, the stored location is
        // cleared. With services on but a permission missing, the stored value is left unchanged.
        if (CountryResolver.isLocationServiceEnabled(this)) {
            if (hasLocationPermission()) {
                appLocationHelper.requestLocation { coordinates ->
                    preferencesHelper.apply {
                        setDeviceLocation(coordinates)
                    }
                }
            }
        } else {
            preferencesHelper.apply {
                setDeviceLocation(null)
            }
        }
    }

    private fun hasLocationPermission(): Boolean {
        val fineLocationPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        val coarseLocationPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Both permissions must be granted; a user who allows only coarse location gets false
        // here.
        return fineLocationPermission == PackageManager.PERMISSION_GRANTED &&
                coarseLocationPermission == PackageManager.PERMISSION_GRANTED
    }

    override fun setDataBinding(): Boolean {
        binding.viewModel = viewModel
        return false
    }

    override fun showErrorDialog(message: String) {
        DialogUtils.showMessageDialog(this, message) {}.show()
    }

    /**
     * Pairs with the registration in initView, so the receiver does not outlive this screen.
     */
    override fun detachView() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    /**
     * The switcher holds the list and the empty view, and showNext is called only when the wanted
     * view is the next one. Repeated calls therefore never toggle away from the correct view: with
     * items present and the list already shown, nextView is tvEmpty and nothing changes.
     */
    fun updateListState() {
        if (viewModel.notifications.isNotEmpty()) {
            adapter.updateItems(viewModel.notifications)

            if (findViewById<ViewSwitcher>(R.id.switcher).nextView.id == R.id.recyclerViewAction) {
                findViewById<ViewSwitcher>(R.id.switcher).showNext()
            }
        } else {
            if (findViewById<ViewSwitcher>(R.id.switcher).nextView.id == R.id.tvEmpty) {
                findViewById<ViewSwitcher>(R.id.switcher).showNext()
            }
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerViewAction).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerViewAction).layoutManager = LinearLayoutManager(this)
        // The adapter starts with the view model's own notifications list, and updateListState
        // passes that same list again after each change.
        adapter = NotificationAdapter(this,
            viewModel.notifications, object : NotificationAdapter.ItemClickListener {
                override fun onItemClick(item: Notification, position: Int) {
                    // A type matching no branch opens nothing, but the notification is still
                    // marked as read below.
                    when (item.ntype) {
                        NotificationType.ACKNOWLEDGEMENT.value,
                        NotificationType.SETTLEMENT.value,
                        NotificationType.STARTCALL.value -> {
                            startActivity(
                                PostConsultationActivity::class.java,
                                Bundle().apply {
                                    putString(
                                        "INTENT_LINK_CHECKOUT",
                                        item.link
                                    )
                                }
                            )
                        }
                        NotificationType.CONSULTATION.value,
                        NotificationType.ECONSULT.value,
                        NotificationType.ECONSULTATION.value -> {
                            startActivity(
                                AppointmentDetailActivity::class.java,
                                Bundle().apply {
                                    putString("INTENT_SESSION_ID", item.sessionId)
                                }
                            )
                        }

                        NotificationType.QMS.value -> {
                            // Without a subjectId a QMS tap does nothing beyond marking as read.
                            // Otherwise the loader shown here is hidden in the queueNumberLiveData
                            // observer.
                            item.subjectId?.let {
                                showLoading()
                                viewModel.fetchQueueNumber(it)
                            }
                        }

                        NotificationType.COVID19TEST.value -> {

                            // When the link is the STP value, the landing screen opens; for any
                            // other link the detail screen needs subjectId, and a null there
                            // throws.
                            if (item.link == LinkType.STP.value) {
                                startActivity(Covid19LandingActivity::class.java)
                            } else {
                                startActivity(Covid19TestDetailActivity.createIntent(
                                    this@NotificationListActivity,
                                    item.subjectId!!
                                ))
                            }

                        }

                        NotificationType.COVID19VACCINATION.value -> {
                            startActivity(Covid19VaccineDetailActivity::class.java)
                        }

                        NotificationType.SPECIALISTAPPOINTMENT.value -> {
                            startActivity(SpecialistActivity::class.java)
                        }
                    }
                    // Only unread items trigger a request; the response comes back through
                    // markAsReadLiveData.
                    if (!item.read) {
                        viewModel.markAsRead(NotificationRequest(item._id))
                    }

                }
            })
        findViewById<RecyclerView>(R.id.recyclerViewAction).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // No further page is requested while pages holds true.
                if (viewModel.pages.value!!) return
                // Request the next page once the last item becomes visible
                val lastChild = recyclerView.getChildAt(recyclerView.childCount - 1)
                val lastItem = recyclerView.getChildAdapterPosition(lastChild)
                // This is the index of the last adapter item. With 20 items it is 19, so the next
                // page is requested once the child at position 19 is laid out and hasMore is true.
                val itemCount = adapter.itemCount - 1
                if (viewModel.hasMore() && lastItem >= itemCount) {
                    // Posting moves loadNextPage out of the scroll callback, so it runs after the
                    // current scroll pass finishes.
                    recyclerView.post {
                        viewModel.loadNextPage()
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.recyclerViewAction).adapter = adapter
    }

    private fun observeViewModel() {
        viewModel.notificationsLiveData.observe(this, Observer {
            updateListState()
        })
        // Null responses are skipped. onMarkedAsRead applies the returned data to the local list
        // before the list is redrawn.
        viewModel.markAsReadLiveData.observe(this, Observer { response ->
            if (response != null) {
                viewModel.onMarkedAsRead(response.data)
                updateListState()
            }
        })
        // Reaching this point ends the loading state started by the QMS tap, and the stored
        // location is cleared again if services are now off.
        viewModel.queueNumberLiveData.observe(this, Observer { queueNumber ->
            queueNumber?.let {
                hideLoading()
                if (!CountryResolver.isLocationServiceEnabled(this)) {
                    preferencesHelper.apply {
                        setDeviceLocation(null)
                    }
                }
                // A completed queue entry with a rating of exactly 0 shows the rating dialog.
                // Every other case, including a completed entry with a null or nonzero rating,
                // opens QueueRequestActivity.
                if (queueNumber.getQueueStatus() == QueueStatus.COMPLETED) {
                    if(queueNumber.rating !=null &&queueNumber.rating==0) {
                        DialogUtils.showRatingDialog(this,queueNumber._id)
                    }else  startActivity(QueueRequestActivity::class.java)
                } else {
                    startActivity(QueueRequestActivity::class.java)
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 with RESULT_OK reloads the list; other codes or results are left
        // to the superclass call above.
        when (requestCode) {
            100 -> {
                if (resultCode== RESULT_OK) {
                    viewModel.refresh()
                }
            }
        }
    }



}
