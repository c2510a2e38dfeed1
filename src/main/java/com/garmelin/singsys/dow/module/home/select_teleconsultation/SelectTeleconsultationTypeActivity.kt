/*
 * Lists two teleconsultation choices and sends the user either into the general-practitioner
 * preference flow or into the chronic-condition flow. initView takes the last stored location,
 * fills the RecyclerView with the two actions, and then either asks the location helper for a
 * fresh fix or requests the location permissions; the permission callback repeats that fetch.
 * deviceLocation is the shared state: the eligibility check reads it and startChronicConsultation
 * forwards it to the next screen. The chronic path runs in order: location eligibility, the
 * requirements list dialog, the notification check, then one of three screens chosen by profile
 * completeness and whether the user counts as new.
 */
package com.garmelin.singsys.dow.module.home.select_teleconsultation

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.component.push.TaggingUtil
import com.garmelin.singsys.dow.constants.enums.PreferenceType
import com.garmelin.singsys.dow.data.model.DeviceLocation
import com.garmelin.singsys.dow.data.model.ItemType
import com.garmelin.singsys.dow.data.model.SelectTeleconsultActionModel
import com.garmelin.singsys.dow.module.home.select_teleconsultation.adapter.ActionAdapter
import com.garmelin.singsys.dow.module.payment.wallet_payment.add_payment.AddPaymentActivity
import com.garmelin.singsys.dow.module.video_call.account_info.ConsultationHealthParticularActivity
import com.garmelin.singsys.dow.module.video_call.account_info.ConsultationPersonalInfoActivity
import com.garmelin.singsys.dow.module.video_call.select_preference_call.SelectPreferenceActivity
import com.garmelin.singsys.dow.module.video_call.triage.TriageQuestionActivity
import com.garmelin.singsys.dow.module.webview.WebviewActivity
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.util.CountryResolver
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.utils.extensions.NotificationUtils
import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.garmelin.singsys.dow.util.extension.createHeader
import com.garmelin.singsys.dow.util.extension.showAlertDialog
import com.garmelin.singsys.dow.util.extension.showConfirmDialog
import com.garmelin.singsys.dow.util.extension.showDialog
import com.garmelin.singsys.dow.util.extension.showListDialog
import com.garmelin.singsys.dow.util.location.AppLocationHelper
import com.rcPatient.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_select_teleconsultation_type.*

private const val REQUEST_LOCATION_PERMISSION = 32618

/**
 * Data binding is turned off because setDataBinding returns false, so views such as
 * recyclerViewAction are reached through synthetic references.
 */
class SelectTeleconsultationTypeActivity : BaseActivity<ViewDataBinding>() {
    @Inject lateinit var appLocationHelper: AppLocationHelper

    @Inject lateinit var taggingUtil: TaggingUtil

    /**
     * Built on first access from viewModelFactory, so getSetViewModel and every later call share
     * this one instance.
     */
    val viewModel: TeleconsultViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[TeleconsultViewModel::class.java]
    }

    /**
     * Assigned only in setupActions, so reading it before initView has run throws.
     */
    private lateinit var actions: ArrayList<SelectTeleconsultActionModel>
    lateinit var adapter: ActionAdapter
    /**
     * Stays null until preferences hold a last location or the location helper callback sets one;
     * while it is null, isLocationEligible blocks the chronic flow and startChronicConsultation
     * forwards null.
     */
    private var deviceLocation: DeviceLocation? = null

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    /*
   Check if the user has logged previously or not;
   */
    private fun isNewUserForTeleconsult(): Boolean {
        // True while the current user's _id is missing from dismissedUserIds;
        // startChronicConsultation can still force the result to false from clinical records.
        return (preferencesHelper.currentUser._id !in preferencesHelper.dismissedUserIds)
    }

    /*
   Get if the users Location is in SG or not;
   */
    private fun isLocationEligible(): Boolean {
        // With no known location, the user is offered a jump to settings and false is returned, so
        // callers stop before the requirements dialog.
        val loc = deviceLocation ?: run {
            AppLogger.log("SelectPreference", "Cannot get current location")
            showConfirmDialog(
                getString(R.string.warning_location_turn_off),
                getString(R.string.go_settings),
                getString(R.string.later),
                actions = {
                    onConfirm {
                        PermissionSettings.openSettings(this@SelectTeleconsultationTypeActivity)
                    }
                }
            ).show()
            return false
        }
        AppLogger.log("SelectPreference", "checkLocation $loc")
        val country = CountryResolver.resolve(this, loc)
        // This fails only when a country is resolved, its code is not "SG" and the view model
        // reports overseas calls blocked; an unresolved country passes. For example, "MY" with
        // blocking on shows the warning and returns false, while "MY" with blocking off returns
        // true.
        if (country != null && country.countryCode != "SG" &&
            viewModel.isOverseasCallBlocked()
        ) {
            val message = getString(R.string.warning_call_not_sg)
            showDialog(message) {
                // The action is empty, so the dialog only informs the user and nothing runs
                // afterwards.
                setAction {
                }
            }.show()
            return false
        }
        return true
    }

    /*
 Check if the app permissions allowed or not;
 */
    private fun hasLocationPermission(): Boolean {
        // Both fine and coarse must be granted; if only coarse is granted this returns false, and
        // initView requests both again.
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestLocationPermission() {
        // The answer arrives in onRequestPermissionsResult under REQUEST_LOCATION_PERMISSION.
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            REQUEST_LOCATION_PERMISSION
        )
    }

    /*
    If user needs to Teleconsultation then user first should agree to these requirements;
    */
    private fun showTelemedicineRequirements() {
        val title = getString(R.string.telemedicine_requirements_title)
        val requirements = resources.getStringArray(R.array.telemedicine_requirements)
        val faqContent = getString(R.string.videocall_msg_faq_alert)
        val listDialog = showListDialog(
            createHeader(faqContent) {
                startActivity(
                    Intent(this, WebviewActivity::class.java)
                        .putExtra("title", getString(R.string.title_faq))
                        .putExtra("show", false)
                        .putExtra("url", "https://clinic.example/faq/?embed/")
                )
            },
            title,
            listStr = requirements,
            positiveText = getString(R.string.proceed),
            negativeText = getString(R.string.lb_cancel),
            positiveImage = R.drawable.bg_round_button_left_brand90v1,
        ) {
            // Only the proceed action is wired here, and it continues with
            // startChronicConsultation.
            setAction {
                startChronicConsultation()
            }
        }
        listDialog.show()
    }


    override fun getLayoutId(): Int = R.layout.activity_select_teleconsultation_type

    override fun setDataBinding(): Boolean {
        return false
    }

    override fun initView() {
        // The stored location is loaded first so that the CHRONIC_CALL check below has a value
        // even if the fresh fix has not arrived yet.
        deviceLocation = preferencesHelper.lastLocation
        val title = getString(R.string.videocall_select_teleconsultation_type)
        setScreenTitle(title)
        setupActions()
        if (hasLocationPermission()) {
            // Whenever the callback fires, it overwrites deviceLocation with the newer fix.
            appLocationHelper.requestLocation { location ->
                deviceLocation = location
            }
        } else {
            requestLocationPermission()
        }
        // start sets this flag, so the chronic eligibility check and the requirements dialog run
        // without the user tapping the chronic item.
        if (this.intent.getBooleanExtra("CHRONIC_CALL", false)) {
            if (isLocationEligible()) {
                showTelemedicineRequirements()
            }
        }
        // Only logged-in users are tagged, because the user info is read from the view model.
        if (viewModel.isLoggedIn()) {
            taggingUtil.tagUser(viewModel.getUserInfo().currentUser)
        }

    }

    private fun setupActions() {
        // The config may be null or lack a charge; both fees then fall back to 18.00. For example,
        // a missing defaultDayConsultationCharge formats the general fee with 18.0.
        val config = viewModel.getConfig()
        // Item order matters: the first item opens SelectPreferenceActivity with the general type.
        // The second item runs eligibility and the requirements dialog for logged-in users and
        // calls startLandingPage otherwise.
        actions = arrayListOf(
            SelectTeleconsultActionModel(
                imageResSmall = ThemeUtils.resolveAttr(
                    R.attr.ic_clock_time_small,
                    context = this
                ),
                imageResBig = R.drawable.ic_sp_24_hours_service,
                firstTitle = getString(R.string.select_teleconsultation_general_practitioner_title),
                desRes = getString(
                    R.string.select_teleconsultation_consultation_fee,
                    config?.defaultDayConsultationCharge?.toDouble() ?: 18.00
                ),
                clickedAction = {
                    startActivity(
                        SelectPreferenceActivity::class.java,
                        bundleOf("TELECONSULTATION_TYPE" to PreferenceType.TELECONSUL_GENERAL.value)
                    )
                },
                typeNotice = getString(R.string.lb_24_7_teleconsultation),
                itemType = ItemType.NORMAL,
            ),
            SelectTeleconsultActionModel(
                imageResSmall = ThemeUtils.resolveAttr(
                    R.attr.ic_clock_time_small,
                    context = this
                ),
                imageResBig = R.drawable.ic_sp_chronic_condition,
                firstTitle = getString(R.string.select_teleconsultation_chronic_title),
                desRes = getString(
                    R.string.select_teleconsultation_consultation_fee,
                    config?.defaultNightConsultationCharge?.toDouble() ?: 18.00
                ),
                clickedAction = {
                    if (viewModel.isLoggedIn()) {
                        // A failed eligibility check has already shown its own dialog, so nothing
                        // else happens here.
                        if (isLocationEligible()) {
                            showTelemedicineRequirements()
                        }
                    } else {
                        startLandingPage()
                    }

                },
                typeNotice = getString(R.string.lb_24_7_teleconsultation),
                itemType = ItemType.NORMAL,
            )
        )

        // The list never changes size after setup; it always holds exactly two items.
        recyclerViewAction.setHasFixedSize(true)

        recyclerViewAction.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The adapter receives the same list instance that is stored in actions.
        adapter = ActionAdapter(this, actions)
        recyclerViewAction.adapter = adapter
    }

    /*
   Once push notifications are enabled, the user moves on to Personal info, HealthParticular or Triage;
   */
    private fun startChronicConsultation() {
        // When notifications are off, the user is sent toward settings and the flow stops; they
        // must tap proceed again afterwards.
        if (!NotificationUtils.isEnabled(context = this)) {
            showConfirmDialog(
                getString(R.string.warning_enable_push_permission),
                getString(R.string.go_settings),
                getString(R.string.later),
                actions = {
                    onConfirm {
                        PermissionSettings.openSettings(this@SelectTeleconsultationTypeActivity)
                    }
                }
            ).show()
            return
        }
        val userObj = viewModel.getUserInfo().currentUser
        // This starts from the dismissed-user check and is forced to false when the first clinical
        // record has none of its four fields equal to "-". For example, filled allergies, history
        // and condition but Others "-" leave the initial value unchanged.
        var isNewUser = isNewUserForTeleconsult()
        val chronicObj = viewModel.getClinicalRecords().value?.firstOrNull()
        if (chronicObj != null
            && chronicObj.getDrugAllergies != "-"
            && chronicObj.getfamilyMedicalHistory != "-"
            && chronicObj.getcurrentMedicalCondition != "-"
            && chronicObj.getOthers != "-"
        ) isNewUser = false
        val bundle = Bundle()
        bundle.putString("ITENT_CLINICID", "5b55a2c8be99b0d2ca8a0982")
        bundle.putString("TELECONSULTATION_TYPE", PreferenceType.TELECONSUL_CHRONIC.value)
        // deviceLocation may still be null here, and the bundle then carries null.
        bundle.putParcelable("ITENT_LOCATION", deviceLocation)
        // The clinical record is passed only to new users; returning users get null under
        // ITENT_CLINICAL_RECORD.
        val chronicDataObj =
            if (isNewUser) viewModel.getClinicalRecords().value?.firstOrNull() else null
        bundle.putParcelable("ITENT_CLINICAL_RECORD", chronicDataObj)

        // Routing: an incomplete profile opens personal info with PAGE_COUNT 3 for new users or 2
        // otherwise. A complete profile with a new user opens health particulars with 2, and a
        // returning user goes to triage with 1. Each skipped screen lowers the count by one, and
        // ILLNESS_CHRONIC_TELE is true on every branch.
        if (ConsultationPersonalInfoActivity.isProfileIncomplete(userObj)) {
            val count = if (isNewUser) 3 else 2
            bundle.putInt("PAGE_COUNT", count)
            bundle.putBoolean("ILLNESS_CHRONIC_TELE", true)
            startActivity(ConsultationPersonalInfoActivity::class.java, bundle)
        } else {
            if (isNewUser) {
                bundle.putInt("PAGE_COUNT", 2)
                bundle.putBoolean("ILLNESS_CHRONIC_TELE", true)
                startActivity(ConsultationHealthParticularActivity::class.java, bundle)
            } else {
                bundle.putInt("PAGE_COUNT", 1)
                bundle.putBoolean("ILLNESS_CHRONIC_TELE", true)
                startActivity(TriageQuestionActivity::class.java, bundle)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this screen's own request code is handled. Permission is re-checked with
        // hasLocationPermission instead of grantResults, so both permissions must be granted.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (hasLocationPermission()) {
                appLocationHelper.requestLocation { location ->
                    deviceLocation = location
                }
            } else {
                // On refusal, the same settings prompt that isLocationEligible shows for a missing
                // location is shown here.
                val msg = getString(R.string.warning_location_turn_off)
                showConfirmDialog(
                    msg,
                    getString(R.string.go_settings),
                    getString(R.string.later),
                    actions = {
                        onConfirm {
                            PermissionSettings.openSettings(this@SelectTeleconsultationTypeActivity)
                        }
                    }
                ).show()
            }
        }
    }

    override fun showErrorDialog(message: String) {
        // Any message containing "credit card", ignoring case, turns into the payment notice whose
        // OK button opens AddPaymentActivity with the toolbar hidden; every other message is shown
        // as it is.
        when {
            message.contains("credit card", true) -> {
                showAlertDialog(
                    getString(R.string.videocall_msg_require_payment_notice),
                    getString(R.string.ok),
                    actions = {
                        onConfirm {
                            val bundle = Bundle()
                            bundle.putBoolean("SHOW_TOOLBAR", false)
                            this@SelectTeleconsultationTypeActivity.startActivity(
                                AddPaymentActivity::class.java,
                                bundle
                            )
                        }
                    }
                ).show()
            }
            else -> {
                showDialog(this@SelectTeleconsultationTypeActivity, message) {
                }.show()
            }
        }
    }

    companion object {
        /*
        Opens this screen and goes straight into the chronic teleconsultation flow;
        */
        fun start(act: BaseActivity<*>) {
            // CHRONIC_CALL makes initView enter the chronic flow straight away.
            val bundle = Bundle()
            bundle.putBoolean("CHRONIC_CALL", true)
            act.startActivity(SelectTeleconsultationTypeActivity::class.java, bundle)
        }
    }
}
