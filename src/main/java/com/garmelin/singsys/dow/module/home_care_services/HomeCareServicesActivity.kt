/*
 * Lists three home-care services as cards in a recycler view and decides where each tap goes. For
 * house and home calls, a tap opens PatientCallActivity with the call type when the view model's
 * status reports no call of that type, and otherwise opens PatientCallListActivity with a title
 * and the type. The ambulance card first shows a dialog that either dials 995 or, on skip, takes
 * the same two-way route.
 */
package com.garmelin.singsys.dow.module.home_care_services

import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ServiceCallType
import com.garmelin.singsys.dow.module.home.ServiceCard
import com.garmelin.singsys.dow.module.patientcall.PatientCallActivity
import com.garmelin.singsys.dow.module.patientcall.PatientCallListActivity
import com.garmelin.singsys.dow.utils.DialogHelper
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_home_care_services.*

class HomeCareServicesActivity : BaseActivity<ViewDataBinding>() {

    // Created lazily and used by all three card actions, which read status when tapped rather than
    // when the cards are built.
    val homeCareViewModel: HomeCareViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[HomeCareViewModel::class.java]
    }

    override fun getSetViewModel(): BaseViewModel? = homeCareViewModel

    override fun setDataBinding(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_home_care_services

    override fun initView() {
        setScreenTitle(getString(R.string.title_home_care_services))

        setupServiceCards()
    }

    private fun setupServiceCards() {
        // First argument of each card is a drawable resource id
        val houseCallCard = ServiceCard(
            R.drawable.ic_house,
            R.string.title_house_call,
            R.string.des_house_call,
            {
                // Example: with no house call in status, the tap opens PatientCallActivity with
                // INTENT_TYPE HOUSE; with one, it opens the list with call_house_title and type
                // HOUSE.
                if (!homeCareViewModel.status.hasHouseCall())
                    startActivity(
                        PatientCallActivity::class.java,
                        bundleOf("INTENT_TYPE" to ServiceCallType.HOUSE)
                    )
                else
                    startActivity(
                        PatientCallListActivity::class.java,
                        bundleOf(
                            "title" to R.string.call_house_title,
                            "type" to ServiceCallType.HOUSE
                        )
                    )
            }
        )
        // Uses the same branching as the house card, with HOME and its own title; the extra keys
        // differ between the two destinations and must match what each one reads.
        val homeCallCard = ServiceCard(
            R.drawable.ic_home_nurse,
            R.string.title_home_care,
            R.string.des_home_care,
            {
                if (!homeCareViewModel.status.hasHomeCall())
                    startActivity(
                        PatientCallActivity::class.java,
                        bundleOf("INTENT_TYPE" to ServiceCallType.HOME)
                    )
                else
                    startActivity(
                        PatientCallListActivity::class.java,
                        bundleOf(
                            "title" to R.string.call_home_title,
                            "type" to ServiceCallType.HOME
                        )
                    )
            }
        )

        val ambulanceCard = ServiceCard(
            R.drawable.ic_ambulance,
            R.string.title_ambulance_call,
            R.string.des_ambulance_call,
            {
                DialogHelper.createMessageDialog(
                    this,
                    getString(R.string.call_ambulance_995),
                    getString(R.string.skip),
                    getString(R.string.call_995)
                ) {
                    // Skip takes the same new-or-list route as the other cards, using AMBULANCE.
                    setOnSkipClick {
                        if (!homeCareViewModel.status.hasAmbulanceCall())
                            startActivity(
                                PatientCallActivity::class.java,
                                bundleOf("INTENT_TYPE" to ServiceCallType.AMBULANCE)
                            )
                        else
                            startActivity(
                                PatientCallListActivity::class.java,
                                bundleOf(
                                    "title" to R.string.call_ambulance_title,
                                    "type" to ServiceCallType.AMBULANCE
                                )
                            )
                    }
                    setOnCallClick {
                        // Dials 995 through PermissionSettings with this activity as the context;
                        // no call screen is opened on this branch.
                        PermissionSettings.callNumber(this@HomeCareServicesActivity, "995")
                    }
                }.show()
            }
        )
        recyclerView.apply {
            // Tells RecyclerView that changes to its content never change its own size, so it can
            // skip relaying out itself.
            setHasFixedSize(true)
            // Rows appear in the order they are added, ambulance, home care, then house call,
            // which is not the order the cards are declared above.
            addCell(ServiceCardItem(ambulanceCard))
            addCell(ServiceCardItem(homeCallCard))
            addCell(ServiceCardItem(houseCallCard))
        }
    }

}
