/*
 * Shows the service calls of one type (home, house or ambulance) and lets the user phone one of
 * them. The companion launchers put a title string resource and a ServiceCallType into the bundle,
 * and initView reads both back. initView also wires the call button, the LiveData observer and the
 * list, then passes the type to the view model and builds the charge description used in every
 * confirmation dialog. Confirming a call either sends a signed-out user to the landing page or
 * marks the call and dials its number. Each change in the view model's calls runs updateSwitcher,
 * which swaps between the list and the empty view.
 */
package com.garmelin.singsys.dow.module.patientcall

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.component.chrome.CustomTabActivityHelper
import com.garmelin.singsys.dow.component.chrome.WebviewFallback
import com.garmelin.singsys.dow.data.model.ServiceCall
import com.garmelin.singsys.dow.data.model.ServiceCallType
import com.garmelin.singsys.dow.databinding.ActivityPatientCallListBinding
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.utils.extensions.DateFormatter2
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_patient_call_list.*

class PatientCallListActivity : BaseActivity<ActivityPatientCallListBinding>() {

    val viewModel: PatientCallViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(PatientCallViewModel::class.java)
    }
    // Set on every call tap and read by that tap's confirm handler.
    var selectedCall: ServiceCall? = null
    // Assigned at the end of initView; the confirmation dialog reads it, so it must be set before
    // any item can be tapped.
    lateinit var description: CharSequence

    companion object {
        /**
         * The three launchers differ only in title resource and type; their "title" and "type"
         * keys must match what initView and setupCallButton read.
         */
        fun openHomeList(act: Activity) {
            val bundle = Bundle()
            bundle.putInt("title", R.string.call_home_title)
            bundle.putSerializable("type", ServiceCallType.HOME)
            DialogUtils.openActivity(act, PatientCallListActivity::class.java, bundle)
        }

        fun openHouseList(act: Activity) {
            val bundle = Bundle()
            bundle.putInt("title", R.string.call_house_title)
            bundle.putSerializable("type", ServiceCallType.HOUSE)
            DialogUtils.openActivity(act, PatientCallListActivity::class.java, bundle)
        }

        fun openAmbulanceList(act: Activity) {
            val bundle = Bundle()
            bundle.putInt("title", R.string.call_ambulance_title)
            bundle.putSerializable("type", ServiceCallType.AMBULANCE)
            DialogUtils.openActivity(act, PatientCallListActivity::class.java, bundle)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_call_list
    }

    override fun getSetViewModel(): BaseViewModel? {
        return viewModel
    }

    override fun setDataBinding(): Boolean {
        return false
    }

    override fun initView() {
        setupCallButton()
        observeCalls()
        // updateSwitcher uses adapter, which is only assigned here, so the observer registered
        // just above must not deliver before this call returns.
        setupRecyclerView()

        //setup title
        val type = intent.getIntExtra("title", -1)
        // A missing "title" extra yields -1, which is not a valid resource id, so getString fails
        // here.
        val tittle = getString(type)
        setScreenTitle(tittle)

        //get details from last screen
        val serviceType = intent.getSerializableExtra("type") as ServiceCallType
        //set details in viewModel
        viewModel.setType(serviceType)
        // Each branch formats the same charge twice: into the type-specific text and into the
        // "nett" text. buildDescription then combines the two.
        description = if (serviceType == ServiceCallType.AMBULANCE) {
            val desc1 = getString(R.string.des_ambulance_2, viewModel.getCharge(serviceType))
            val charge = getString(R.string.nett, viewModel.getCharge(serviceType))
            DateFormatter2.buildDescription(desc1, this, charge)
        } else if (serviceType == ServiceCallType.HOUSE) {
            val desc1 = getString(R.string.des_house_2, viewModel.getCharge(serviceType))
            val charge = getString(R.string.nett, viewModel.getCharge(serviceType))
            DateFormatter2.buildDescription(desc1, this, charge)
        } else {
            val desc1 = getString(R.string.des_home_2, viewModel.getCharge(serviceType))
            val charge = getString(R.string.nett, viewModel.getCharge(serviceType))
            DateFormatter2.buildDescription(desc1, this, charge)
        }
    }

    lateinit var adapter: PatientCallAdapter

    private fun setupRecyclerView() {
        with(recyclerViewAction) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@PatientCallListActivity, LinearLayoutManager.VERTICAL, false)
        }
        // Starts with three blank ServiceCall items until the first LiveData update replaces them
        // through updateItems.
        adapter = PatientCallAdapter(this, listOf(ServiceCall(), ServiceCall(), ServiceCall()), object : PatientCallAdapter.OnItemClickListener {
            override fun onCallClick(item: ServiceCall, position: Int) {
                selectedCall = item
                val msg = getString(R.string.proceed_to_call) + " " + item.name + "?"
                DialogUtils.showConfirmDialog(this@PatientCallListActivity, msg, description, getString(R.string.call)) {
                    onConfirmClick {
                        if (!viewModel.isLoggedIn()) {
                            startLandingPage()
                        } else {
                            // The call is marked on the view model before the dialer opens, and
                            // only for a logged-in user.
                            viewModel.markCalled(selectedCall!!._id)
                            PermissionSettings.callPhone(this@PatientCallListActivity, item.phoneNumber)
                        }
                    }
                }.show()
            }

            override fun onDocumentClick(item: ServiceCall, position: Int) {
                if (item.url.isNotBlank()) {
                    // PDFs are opened through Google's document viewer
                    val uri = if (item.url.contains(".pdf")) {
                        Uri.parse("https://docs.google.com/viewer?url=" + Uri.encode(item.url))
                    } else {
                        Uri.parse(item.url)
                    }
                    // WebviewFallback handles the case where no browser supports custom tabs.
                    CustomTabActivityHelper.openCustomTab(
                            this@PatientCallListActivity, CustomTabsIntent.Builder().build(), uri, WebviewFallback())
                }
            }

            override fun onItemLongClick(item: ServiceCall, position: Int) {}
        })
        recyclerViewAction.adapter = adapter
        recyclerViewAction.isNestedScrollingEnabled = false
    }

    private fun setupCallButton() {
        callMedic.setOnClickListener {
            startActivity(PatientCallActivity::class.java, Bundle().apply {
                // The same type is forwarded under a different key, "INTENT_TYPE". This screen
                // then finishes, so going back skips it.
                putSerializable("INTENT_TYPE", intent.getSerializableExtra("type") as ServiceCallType)
            })
            finish()
        }
    }

    private fun observeCalls() {
        viewModel.callsLiveData.observe(this, Observer {
            updateSwitcher()
        })
    }

    // Shows the list when there are calls, otherwise the empty view
    fun updateSwitcher() {
        if (viewModel.serviceCalls.isNotEmpty()) {
            adapter.updateItems(viewModel.serviceCalls)
            // The list is shown only when it is the next view, meaning the empty view is visible.
            // If the list is already showing, nextView is lnEmpty and nothing flips.
            if (R.id.recyclerViewImage == switcher.nextView.id) {
                switcher.showNext()
            }
        } else {
            // Mirrors the branch above: the switcher moves only when the empty view is next, so
            // repeated empty updates never toggle it back to the list.
            if (R.id.lnEmpty == switcher.nextView.id) {
                switcher.showNext()
            }
        }
    }

    override fun showErrorDialog(message: String) {
        // The dialog's dismiss action is a no-op, so the screen stays as it was after an error.
        DialogUtils.showMessageDialog(this@PatientCallListActivity, message, {}).show()
    }
}
