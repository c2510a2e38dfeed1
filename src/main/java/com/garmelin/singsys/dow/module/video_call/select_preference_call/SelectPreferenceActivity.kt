/*
 * Lets a logged-in user start a video consultation as a self-paying or corporate patient. Before
 * starting, it checks login, device location, an optional Singapore-only restriction, an FAQ
 * confirmation and whether notifications are enabled. The location is first read from stored
 * preferences and replaced by a fresh fix once location permission is granted; it is later passed
 * in the bundle to the next screen. Button handlers and the user observer go through
 * startCallFlow, and that flow and the clinic picker both end in navigateToNextScreen, which picks
 * the personal-info, health-particulars or triage screen and sets a matching PAGE_COUNT. A session
 * observer opens the doctor search screen directly.
 */
package com.garmelin.singsys.dow.module.video_call.select_preference_call

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.common.constants.PreferenceType
import com.garmelin.singsys.dow.analytics.tracking.TrackingParam
import com.garmelin.singsys.dow.data.model.ClinicGroup
import com.garmelin.singsys.dow.data.model.DeviceLocation
import com.garmelin.singsys.dow.ui.clinic.adapter.listener.ClinicGroupCallback
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.util.CountryResolver
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.utils.extensions.areNotificationsEnabled
import com.garmelin.singsys.dow.utils.extensions.buildLinkText
import com.garmelin.singsys.dow.utils.extensions.hideKeyboard
import com.garmelin.singsys.dow.utils.extensions.showActionDialog
import com.garmelin.singsys.dow.utils.extensions.showClinicGroupDialog
import com.garmelin.singsys.dow.utils.extensions.showConfirmDialog
import com.garmelin.singsys.dow.utils.extensions.showLinkConfirmDialog
import com.garmelin.singsys.dow.utils.extensions.showMessageDialog
import com.garmelin.singsys.dow.util.location.AppLocationHelper
import com.garmelin.singsys.dow.module.payment.wallet_payment.add_payment.AddPaymentActivity
import com.garmelin.singsys.dow.module.video_call.account_info.ConsultationHealthParticularActivity
import com.garmelin.singsys.dow.module.video_call.account_info.ConsultationPersonalInfoActivity
import com.garmelin.singsys.dow.module.video_call.call_any_doctor.SearchingDoctorActivity
import com.garmelin.singsys.dow.module.video_call.triage.TriageQuestionActivity
import com.garmelin.singsys.dow.module.webview.WebviewActivity
import com.rcPatient.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_select_preference.*

class SelectPreferenceActivity : BaseActivity<ViewDataBinding>() {

    // Delivers a current device fix through a callback that overwrites deviceLocation, so a fresh
    // fix replaces the one read from preferences.
    @Inject lateinit var appLocationHelper: AppLocationHelper

    // Resolved lazily on first use, so observers, click handlers and getSetViewModel all share the
    // same instance.
    val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(SelectPreferenceViewModel::class.java) }
    // Null until a location is read from preferences or delivered by the helper; checkLocation
    // treats null as no location and stops the call flow.
    private var deviceLocation: DeviceLocation? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_select_preference
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    // Reads the stored location first so checkLocation has a value before any fresh fix arrives,
    // and starts observing before asking for a fix or for permission.
    override fun initView() {
        setScreenTitle (getString(R.string.videocall_select_preference_title))
        deviceLocation = preferencesHelper.getDeviceLocation()
        tv_day_rate_value.text = getString(R.string.videocall_money_format, viewModel.getConfig()?.defaultDayConsultationCharge?.toDouble())
        this.observeViewModel()

        // Without both permissions the system request is made instead, and the fix is fetched
        // later in onRequestPermissionsResult.
        if (hasLocationPermission())
            appLocationHelper.getCurrentLocation { deviceLocation=it }
        else
            requestLocationPermission()

    }

    // Requires both fine and coarse location; having only one counts as not granted.
    private fun hasLocationPermission (): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }


    // Matched in onRequestPermissionsResult to pick this request out from other permission
    // results.
    private val locationPermissionRequestCode = 1
    private fun requestLocationPermission () {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), locationPermissionRequestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == locationPermissionRequestCode) {
            // Checks the actual grant state rather than grantResults; if the permissions are still
            // denied, a dialog offers the app settings screen.
            if (hasLocationPermission()) {
                appLocationHelper.getCurrentLocation { deviceLocation=it }
            }
            else {
                showConfirmDialog(getString(R.string.warning_location_turn_off), getString(R.string.go_settings), getString(R.string.later)) { onConfirm { PermissionSettings.openAppSettings(this@SelectPreferenceActivity) } }.show()
            }
        }
    }

    // Reloads view-model data on every resume while logged in, so returning from settings or
    // another screen refreshes it.
    override fun onResume() {
        if (viewModel.isLoggedIn()) viewModel.loadData()
        super.onResume()
    }
    // Returns true only when a location is known and the call is not blocked by the Singapore
    // restriction. For example, a location that resolves to "MY" with the restriction on shows the
    // not-Singapore message and returns false. If the country cannot be resolved (null), the call
    // is allowed.
    private fun checkLocation (): Boolean {
        if (deviceLocation == null) {
            AppLogger.log("SelectPreference", "Cannot get current location")
            val dialog = showConfirmDialog(getString(R.string.warning_location_turn_off), getString(R.string.go_settings), getString(R.string.later)) { onConfirm { PermissionSettings.openAppSettings(this@SelectPreferenceActivity) } }
            dialog.show()
            return false
        }
        AppLogger.log ("SelectPreference", "checkLocation $deviceLocation")
        // The non-null assertion holds because the null case has already returned above.
        val country = CountryResolver.getCountry(this, deviceLocation!!)
        if (country != null && country.countryCode != "SG" && viewModel.isRestrictedToSingapore()) {
            showMessageDialog (getString (R.string.warning_call_not_sg)) { onOk {} }.show()
            return false
        }
        return true
    }

    fun observeViewModel () {
        // Each session emission opens the doctor search screen with the session id and the general
        // teleconsultation type; a null session still starts it, with a null id.
        viewModel.getSessionLiveData().observe(this, Observer { session ->
            val bundle = Bundle()
            bundle.putString("INTENT_SESSION_ID", session?._id)
            bundle.putString("TELECONSULTATION_TYPE", PreferenceType.TELECONSUL_GENERAL.type())
            this.startActivity(SearchingDoctorActivity::class.java, bundle)

        })
        // Each clinic-group list opens a picker. Choosing a group dismisses the picker and shows
        // the FAQ confirmation; Proceed then navigates with that group's id as the clinic id and
        // the corporate preference type.
        viewModel.getClinicGroupsLiveData().observe(this, Observer { list ->
            showClinicGroupDialog(list) { setClinicGroupCallback(object : ClinicGroupCallback {
                override fun onClinicGroupClick(item: ClinicGroup?, position: Int) {
                    this@showClinicGroupDialog.dismissDialog()
                    val faqDialog = this@SelectPreferenceActivity.buildLinkText(getString(R.string.videocall_msg_faq_alert)) {
                        this@SelectPreferenceActivity.startActivity(Intent(this@SelectPreferenceActivity, WebviewActivity::class.java).putExtra("title", this@SelectPreferenceActivity.getString(R.string.title_faq)).putExtra("show", false).putExtra("url", "https://telehealth.example/app-faq/?embed/"))
                    }
                    this@SelectPreferenceActivity.showLinkConfirmDialog(faqDialog, this@SelectPreferenceActivity.getString(R.string.proceed)) { onConfirm {
                        this@SelectPreferenceActivity.navigateToNextScreen(item?._id, PreferenceType.PREFERENCE_CORPORATE.type()) }}.show()
                }
            }) }.show()
        })
        // Any user emission reruns the call flow with no view and no preference type, so the next
        // screen receives a null PREFERENCE_TYPE.
        viewModel.getUserLiveData().observe(this, Observer {
            this.startCallFlow(null, null)
        })
    }

    // The patient type is tracked after startCallFlow returns, whether or not the flow got past
    // the login and location checks.
    fun onClickCallAnyDoctor(v: View?) {
        val type = PreferenceType.PREFERENCE_SELF.type()
        startCallFlow(v, type)
        this.trackWithUserInfo(AnalyticsEvent.PATIENT_TYPE, mapOf(TrackingParam.PATIENT_TYPE.value() to type))
    }

    // Same as the self path, but with the corporate preference type.
    fun onClickCallCompanyDoctor(v: View?) {
        val type = PreferenceType.PREFERENCE_CORPORATE.type()
        startCallFlow(v, type)
        this.trackWithUserInfo(AnalyticsEvent.PATIENT_TYPE, mapOf(TrackingParam.PATIENT_TYPE.value() to type))
    }

    // Checks run in order: hide the keyboard, then login, then location. Only when both pass does
    // the FAQ confirmation appear, and Proceed navigates with a fixed clinic id and the given
    // preference type.
    private fun startCallFlow (v: View?, preferenceType: String?) {
        if (v != null) v.hideKeyboard()
        // A user who is not logged in goes to the landing page and sees no dialog.
        if (!this@SelectPreferenceActivity.viewModel.isLoggedIn()) {
            this@SelectPreferenceActivity.startLandingPage()
        }
        else if (this@SelectPreferenceActivity.checkLocation()) {
            // The FAQ text carries a link that opens the FAQ page in the web view screen.
            val dialog = buildLinkText(getString(R.string.videocall_msg_faq_alert)) {
                this.startActivity(Intent(this, WebviewActivity::class.java).putExtra("title", getString(R.string.title_faq)).putExtra("show", false).putExtra("url", "https://telehealth.example/app-faq/?embed/"))
            }
            showLinkConfirmDialog(dialog, getString(R.string.proceed)) { onConfirm { navigateToNextScreen("5b55a2c8be99b0d2ca8a0982", preferenceType) }}.show()
        }
    }

    @SuppressLint("NewApi")
    fun navigateToNextScreen(clinicId: String?, preferenceType: String?) {
        // Stops here while notifications are off and offers the app settings; the user has to tap
        // the entry point again once they are enabled.
        if(!this@SelectPreferenceActivity.areNotificationsEnabled()) {
            val dialog = showConfirmDialog(getString(R.string.warning_enable_push_permission), getString(R.string.go_settings), getString(R.string.later)) { onConfirm { PermissionSettings.openAppSettings(this@SelectPreferenceActivity) } }
            dialog.show()
            return
        }
        val user = this.viewModel.getPreferencesHelper().getUser()
        // Starts true when the current user's id is not in the stored list of ids.
        var isHasParticular = this.needsHealthParticulars()
        // Only the first record is checked; a null or empty list leaves the flag as it is.
        val temp = this.viewModel.getClinicalRecordsLiveData().value
        if (temp != null) {
            val record = temp.firstOrNull()
            // Health particulars are already filled in the latest record
            if (record != null && record.getDrugAllergies != "-" && record.getfamilyMedicalHistory != "-" && record.getcurrentMedicalCondition != "-" && record.getOthers != "-") {
                isHasParticular = false
            }
        }
        val bundle = Bundle()
        bundle.putString("ITENT_CLINICID", clinicId)
        bundle.putParcelable("ITENT_LOCATION", deviceLocation)
        // The first clinical record is attached only when particulars are still needed; otherwise
        // null is stored under this key.
        bundle.putParcelable("ITENT_CLINICAL_RECORD", if (isHasParticular) this.viewModel.getClinicalRecordsLiveData().value?.firstOrNull() else null)
        // PAGE_COUNT depends on both checks: an incomplete profile with particulars needed gives
        // 3, an incomplete profile alone gives 2, particulars needed alone gives 2 on the
        // health-particulars screen, and neither gives 1 on the triage screen.
        if (ConsultationPersonalInfoActivity.isProfileIncomplete(user)) {
            bundle.putInt("PAGE_COUNT",  if (isHasParticular) 3 else 2)
            bundle.putString("PREFERENCE_TYPE", preferenceType)
            this@SelectPreferenceActivity.startActivity(ConsultationPersonalInfoActivity::class.java, bundle)
        } else if (isHasParticular) {
            bundle.putInt("PAGE_COUNT", 2)
            bundle.putString("PREFERENCE_TYPE", preferenceType)
            this@SelectPreferenceActivity.startActivity(ConsultationHealthParticularActivity::class.java, bundle)
        } else {
            bundle.putInt("PAGE_COUNT", 1)
            bundle.putString("PREFERENCE_TYPE", preferenceType)
            this@SelectPreferenceActivity.startActivity(TriageQuestionActivity::class.java, bundle)
        }
    }

    // True when the current user's id is absent from the stored ids, so an empty stored list makes
    // it true.
    private fun needsHealthParticulars(): Boolean =
            this.preferencesHelper.getHealthParticularUserIds().contains(this.preferencesHelper.getUser()._id).not()

    // A case-insensitive match on "credit card" in the error message replaces the plain message
    // with a payment notice. Its OK button opens the add-payment screen with SHOW_TOOLBAR set to
    // false.
    override fun showErrorDialog(message: String) {
        if (message.contains("credit card", true)) {
            showActionDialog(getString(R.string.videocall_msg_require_payment_notice), getString(R.string.ok)) { onConfirm { val bundle = Bundle()
                bundle.putBoolean("SHOW_TOOLBAR", false)
                this@SelectPreferenceActivity.startActivity(AddPaymentActivity::class.java, bundle) }}.show()
        } else
            showMessageDialog(message) { }.show()
    }

    // Returns false to the base class; the views are reached through synthetic accessors such as
    // tv_day_rate_value.
    override fun setDataBinding(): Boolean =
            false

}
