/*
 * Runs a two-page flow for requesting a service (ambulance, house call or home care), with the
 * service chosen by a serializable extra read at start-up. initView reads that type, builds the
 * content of both pages into two DataDetail records, shows the page for the current step and wires
 * the buttons. Next and Back flip step and redraw the page. Ok opens the call list screen with the
 * title and type, sets the matching called flag on the view model's call status and closes this
 * screen. loadDetails must run before the first redraw, because updateStepViews reads both records
 * and the view model's charge.
 */
package com.garmelin.singsys.dow.module.patientcall

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ServiceCallType
import com.garmelin.singsys.dow.databinding.ActivityPatientCallBinding
import com.garmelin.singsys.dow.utils.extensions.DateFormatter2
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R

class PatientCallActivity : BaseActivity<ActivityPatientCallBinding>() {

    // 0 shows the first (intro) page, 1 shows the second (confirm) page
    private var step: Int = 0

    /**
     * Created on first access through the activity's viewModelFactory, so every later use in this
     * activity gets the same instance.
     */
    val viewModel: PatientCallViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)
            .get(PatientCallViewModel::class.java)
    }

    /**
     * These start with zero resource ids and are only replaced in loadDetails, so no page may be
     * drawn before that call.
     */
    private var firstDetail: DataDetail = DataDetail()
    private var secondDetail: DataDetail = DataDetail()

    /**
     * Written only from the intent extra in initView; others can read it but not change it.
     */
    var serviceType: ServiceCallType = ServiceCallType.AMBULANCE
        private set

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun setDataBinding() = true

    override fun getLayoutId() = R.layout.activity_patient_call

    /**
     * The order matters: loadDetails branches on serviceType, and updateStepViews and the title
     * read the records that loadDetails fills. The title comes from the first page, which in every
     * branch has the same title resource as the second.
     */
    override fun initView() {
        // The key must match the one the companion starters put in the bundle.
        serviceType = intent.getSerializableExtra("INTENT_TYPE") as ServiceCallType

        loadDetails()

        updateStepViews()

        bindListeners()

        initState()

        setScreenTitle(firstDetail.titleRes)

        findViewById<ImageButton>(R.id.btnToolbarBack)?.setOnClickListener {
            finish()
        }
    }

    /**
     * Step 0 shows only Next, and step 1 shows Back and Ok, so each page offers its own way
     * forward. A step value other than 0 or 1 matches no branch and leaves the views unchanged.
     */
    private fun updateStepViews() {
        when (step) {
            0 -> {
                findViewById<Button>(R.id.btnNext).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnBack).visibility = View.GONE
                findViewById<Button>(R.id.btnOk).visibility = View.GONE

                // On the first page the call text is formatted with the charge. On the second page
                // the call string is used without arguments.
                findViewById<TextView>(R.id.tvCall)
                    .setText(
                        getString(
                            firstDetail.callRes,
                            viewModel.getCharge(serviceType)
                        )
                    )

                findViewById<TextView>(R.id.tvDes)
                    .setText(
                        firstDetail.charSequence
                    )

                findViewById<ImageView>(R.id.imgCall)
                    .setImageResource(firstDetail.imageRes)
            }

            1 -> {
                findViewById<Button>(R.id.btnNext).visibility = View.GONE
                findViewById<Button>(R.id.btnBack).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnOk).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvCall)
                    .setText(
                        getString(
                            secondDetail.callRes
                        )
                    )

                findViewById<TextView>(R.id.tvDes)
                    .setText(
                        secondDetail.charSequence
                    )

                findViewById<ImageView>(R.id.imgCall)
                    .setImageResource(secondDetail.imageRes)
            }
        }
    }

    /**
     * Each branch builds the first page from a plain description string. The second page's
     * description is built from a description formatted with the charge plus a nett string
     * formatted with the same charge, merged by DateFormatter2.combine. getCharge is called once
     * per formatted string, not cached.
     */
    private fun loadDetails() {
        when (serviceType) {
            ServiceCallType.AMBULANCE -> {
                val charSequance1 = getString(R.string.des_ambulance_1)

                firstDetail =
                    DataDetail(
                        R.string.call_ambulance_1,
                        R.drawable.ic_ambulance,
                        charSequance1,
                        R.string.call_ambulance_title
                    )

                val charSequence2 =
                    getString(
                        R.string.des_ambulance_2,
                        viewModel.getCharge(serviceType)
                    )

                val nett =
                    getString(
                        R.string.nett,
                        viewModel.getCharge(serviceType)
                    )

                // The activity is passed as the context for the merge, and the result is stored as
                // the second page's description.
                val combine = DateFormatter2.combine(charSequence2, this, nett)

                secondDetail =
                    DataDetail(
                        R.string.call_ambulance_2,
                        R.drawable.ic_stretcher,
                        combine,
                        R.string.call_ambulance_title
                    )
            }

            ServiceCallType.HOUSE -> {
                val charSequance1 = getString(R.string.des_house_1)

                firstDetail =
                    DataDetail(R.string.call_house_1, R.drawable.ic_house, charSequance1, R.string.call_house_title)

                val charSequence2 =
                    getString(R.string.des_house_2, viewModel.getCharge(serviceType))

                val nett =
                    getString(R.string.nett, viewModel.getCharge(serviceType))

                val combine = DateFormatter2.combine(charSequence2, this, nett)

                secondDetail = DataDetail(
                    R.string.call_house_2,
                    R.drawable.ic_house_doctor,
                    combine,
                    R.string.call_house_title
                )
            }

            ServiceCallType.HOME -> {
                val charSequance1 = getString(R.string.des_home_1)

                firstDetail =
                    DataDetail(R.string.call_home_1, R.drawable.ic_home_nurse, charSequance1, R.string.call_home_title)

                val charSequence2 =
                    getString(R.string.des_home_2, viewModel.getCharge(serviceType))

                val nett =
                    getString(R.string.nett, viewModel.getCharge(serviceType))

                val combine = DateFormatter2.combine(charSequence2, this, nett)

                secondDetail = DataDetail(
                    R.string.call_home_2,
                    R.drawable.ic_home_med,
                    combine,
                    R.string.call_home_title
                )
            }
        }
    }

    /**
     * Next moves to step 1. Analytics are logged only for AMBULANCE and HOUSE, so HOME advances
     * without an event. Back returns to step 0 without logging.
     */
    private fun bindListeners() {
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            step = 1
            updateStepViews()

            if (serviceType == ServiceCallType.AMBULANCE) {
                trackWithUserInfo(AnalyticsEvent.SERVICES_AMBULANCE_NEXT)
            } else if (serviceType == ServiceCallType.HOUSE) {
                trackWithUserInfo(AnalyticsEvent.SERVICES_HOUSE_CALL_NEXT)
            }
        }

        findViewById<Button>(R.id.btnBack).setOnClickListener {
            step = 0
            updateStepViews()
        }

        // The list screen receives the first page's title resource under "title" and the service
        // type under "type".
        findViewById<Button>(R.id.btnOk).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("title", firstDetail.titleRes)
            bundle.putSerializable("type", serviceType)
            startActivity(PatientCallListActivity::class.java, bundle)

            // Any type other than AMBULANCE or HOUSE falls to the else branch and sets the
            // home-called flag.
            when (serviceType) {
                ServiceCallType.AMBULANCE -> {
                    viewModel.getCallStatus().setAmbulanceCalled(true)
                }

                ServiceCallType.HOUSE -> {
                    viewModel.getCallStatus().setHouseCalled(true)
                }

                else -> {
                    viewModel.getCallStatus().setHomeCalled(true)
                }
            }

            // Finishing removes this screen from the back stack, so going back from the list skips
            // the two-page flow.
            finish()
        }
    }

    private fun initState() {

    }

    /**
     * Errors appear in a dialog whose callback does nothing, so closing it leaves the current page
     * as it was.
     */
    override fun showErrorDialog(message: String) {
        DialogUtils.createDialog(this, message) {}.show()
    }

    /**
     * The three starters differ only in the ServiceCallType they put under "INTENT_TYPE". initView
     * reads that value back to pick the content.
     */
    companion object {
        fun startAmbulance(act: Activity) {
            val bundle = Bundle()
            bundle.putSerializable("INTENT_TYPE", ServiceCallType.AMBULANCE)

            DialogUtils.startActivity(
                act,
                PatientCallActivity::class.java,
                bundle
            )
        }

        fun startHouse(act: Activity) {
            val bundle = Bundle()
            bundle.putSerializable("INTENT_TYPE", ServiceCallType.HOUSE)

            DialogUtils.startActivity(
                act,
                PatientCallActivity::class.java,
                bundle
            )
        }

        fun startHome(act: Activity) {
            val bundle = Bundle()
            bundle.putSerializable("INTENT_TYPE", ServiceCallType.HOME)

            DialogUtils.startActivity(
                act,
                PatientCallActivity::class.java,
                bundle
            )
        }
    }

    /**
     * Holds one page's content: the call text, image, description and toolbar title. The defaults
     * are seen only until loadDetails replaces both records.
     */
    data class DataDetail(
        @StringRes val callRes: Int = 0,
        @DrawableRes val imageRes: Int = 0,
        val charSequence: CharSequence = "",
        @StringRes val titleRes: Int = 0
    )
}
