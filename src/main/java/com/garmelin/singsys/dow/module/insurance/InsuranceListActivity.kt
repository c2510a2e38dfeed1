/*
 * Shows a list of insurance entries with call, email and link actions, plus an insurance notice
 * until the user accepts it. initView registers the list observer, shows the notice if needed,
 * builds the RecyclerView with an empty adapter, then asks the view model to load. Each list the
 * view model publishes goes through showInsurances into the adapter. The view model is created
 * lazily and shared by every step through getViewModel, and the adapter field must be set by
 * setupRecyclerView before any list reaches showInsurances.
 */
package com.garmelin.singsys.dow.module.insurance

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Insurance
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_insurance.*

class InsuranceListActivity : BaseActivity<ViewDataBinding>() {

    // lazy runs the initializer only once, on first access, and ViewModelProvider keeps returning
    // the same view model across configuration changes.
    private val viewModelHolder by lazy(InsuranceViewModelInitializer(this))
    lateinit var adapter: InsuranceAdapter

    override fun getLayoutId() = R.layout.activity_insurance

    fun getViewModel(): InsuranceViewModel = viewModelHolder

    override fun getSetViewModel(): BaseViewModel? = getViewModel()

    override fun setDataBinding() = false

    override fun initView() {
        setScreenTitle(getString(R.string.title_insurance))
        observeInsurances()
        showInsuranceNotice()

        setupRecyclerView()

        getViewModel().loadInsurances()
    }

    private fun showInsuranceNotice() {
        if (!getViewModel().hasAcceptedNotice) {
            showNoticeDialog(getString(R.string.insurance_notice_content))
        }
    }

    private fun observeInsurances() {
        getViewModel().insurances.observe(this, {
            showInsurances(it)
        })
    }

    private fun setupRecyclerView() {
        insuranceList.setHasFixedSize(true)
        insuranceList.layoutManager = LinearLayoutManager(this)

        // The adapter starts with an empty list, so rows appear only through updateItems. Call and
        // email taps are tracked even when the value is empty and nothing opens, while link taps
        // are never tracked.
        adapter = InsuranceAdapter(this, listOf(), object: InsuranceAdapter.ActionListener{
            override fun onCall(item: Insurance, position: Int) {
                if (!item.phone.isNullOrEmpty()) {
                    PermissionSettings.dialPhone(this@InsuranceListActivity, item.phone)
                }
                trackWithUserInfo(AnalyticsEvent.SERVICES_INSURANCE_CALL)
            }

            override fun onEmail(item: Insurance, position: Int) {
                if(!item.email.isNullOrEmpty()) {
                    PermissionSettings.sendEmail(this@InsuranceListActivity, item.email)
                }
                trackWithUserInfo(AnalyticsEvent.SERVICES_INSURANCE_EMAIL)
            }

            override fun onLink(item: Insurance, position: Int) {
                if(item.link != null) {
                    PermissionSettings.openLink(this@InsuranceListActivity, item.link)
                }
            }
        })
        insuranceList.adapter = adapter
    }

    fun showInsurances(results: List<Insurance>?) {
        // A null or empty result leaves the adapter untouched, so a list already shown stays
        // visible instead of being cleared.
        if (!results.isNullOrEmpty()) {
            adapter.updateItems(results)
        }
    }

    private fun showNoticeDialog(message: String) {
        // Only a positive answer calls acceptNotice; any other result leaves the notice
        // unaccepted, so a later initView can show it again.
        DialogUtils.showMessageDialog(this, message) {
                onResult { isPositive ->
                    if(isPositive) {
                        getViewModel().acceptNotice()
                    }
                }
            }
            .show()
    }

    // Implemented as a function type so it can be handed to lazy; it builds the view model from
    // the activity's own factory.
    private class InsuranceViewModelInitializer(private val activity: BaseActivity<*>) : () -> InsuranceViewModel {

        override fun invoke(): InsuranceViewModel {
            return ViewModelProvider(activity, activity.viewModelFactory).get(InsuranceViewModel::class.java)
        }
    }
}
