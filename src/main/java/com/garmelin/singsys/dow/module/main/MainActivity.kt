/*
 * Hosts the app's main tabbed screen and dispatches outside entry points to the right activity:
 * notification extras, deep-link referring params, QR scanner results and navigation events.
 * initView wires the result launchers and the broadcast and deep-link observers, sends the device
 * token and reschedules reminders. It then routes any notification intent, builds the five-page
 * pager and subscribes to NavViewModel events. Tab taps go through MainClickHandler.tabSelected,
 * which gates tabs on login or an OTP check before selectTab moves the pager and records the index
 * in the binding. Most routing converges on handleRouting, which maps a route string and optional
 * subject id to a screen and sends logged-out users to the landing page for protected routes.
 */
package com.garmelin.singsys.dow.module.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.analytics.tracking.TrackingParam
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseFragment2
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.component.chrome.CustomTabActivityHelper
import com.garmelin.singsys.dow.component.reminder.ReminderManager
import com.garmelin.singsys.dow.data.model.DeeplinkRoute
import com.garmelin.singsys.dow.data.model.HomeCareServiceCategory
import com.garmelin.singsys.dow.data.model.QueueStatus
import com.garmelin.singsys.dow.data.model.ReferringParams
import com.garmelin.singsys.dow.data.model.RoutingScreen
import com.garmelin.singsys.dow.databinding.ActivityMainBinding
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.common.BuildConfigHelper
import com.garmelin.singsys.dow.utils.CountryPicker2
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.helper.extension.BackPressUtils
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.utils.extensions.NotificationUtils
import com.garmelin.singsys.dow.helper.extension.isPDFUrl
import com.garmelin.singsys.dow.module.authentication.LandingActivity
import com.garmelin.singsys.dow.module.covid19.Covid19LandingActivity
import com.garmelin.singsys.dow.module.covid19.order.Covid19TestActivity
import com.garmelin.singsys.dow.module.covid19.vaccine.Covid19VaccineDetailActivity
import com.garmelin.singsys.dow.module.covid19.vaccine.cover_registration.Covid19CoverRegistrationActivity
import com.garmelin.singsys.dow.module.doctor.search.SearchDoctorActivity
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorHomeActivity
import com.garmelin.singsys.dow.module.health_advisor.health_article.HealthArticleDetailActivity
import com.garmelin.singsys.dow.module.health_advisor.health_travel.HealthTravelAdvisoryDetialActivity
import com.garmelin.singsys.dow.module.health_advisor.health_video.HealthVideosDetailActivity
import com.garmelin.singsys.dow.module.health_record.temperature_tracking.TemperatureTrackingActivity
import com.garmelin.singsys.dow.module.health_record.medicine.MedicineListActivity
import com.garmelin.singsys.dow.module.health_record.medical_reports.MedicalReportsListActivity
import com.garmelin.singsys.dow.module.health_record.clinic_visits.ClinicVisitActivity
import com.garmelin.singsys.dow.module.health_store.HealthStoreActivity
import com.garmelin.singsys.dow.module.home.SettingsActivity
import com.garmelin.singsys.dow.module.home.HomeFragment
import com.garmelin.singsys.dow.module.home.select_teleconsultation.SelectTeleconsultationTypeActivity
import com.garmelin.singsys.dow.module.home_care_services.HomeCareServicesActivity
import com.garmelin.singsys.dow.module.insurance.InsuranceListActivity
import com.garmelin.singsys.dow.module.notification.NotificationFragment
import com.garmelin.singsys.dow.module.patientcall.PatientCallActivity
import com.garmelin.singsys.dow.module.patientcall.PatientCallListActivity
import com.garmelin.singsys.dow.module.profile.LoginDetailActivity
import com.garmelin.singsys.dow.module.profile.ProfileActivity
import com.garmelin.singsys.dow.module.profile.WalletActivity
import com.garmelin.singsys.dow.module.queue_management.QueueRequestActivity
import com.garmelin.singsys.dow.module.rmg_doctor.RMGDoctorActivity
import com.garmelin.singsys.dow.module.scanner.ScannerActivity
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingActivity
import com.garmelin.singsys.dow.module.specialist_appointment.SpecialistActivity
import com.garmelin.singsys.dow.module.sympthom.SympthomIntroActivity
import com.garmelin.singsys.dow.module.verify_phone_number.VerifyPhoneNumberActivity
import com.garmelin.singsys.dow.module.video_call.select_preference_call.SelectPreferenceActivity
import com.garmelin.singsys.dow.module.webview.WebviewActivity
import com.garmelin.singsys.dow.util.lifecycle_observer.BranchObserver
import com.garmelin.singsys.dow.util.lifecycle_observer.LocalBroadcastObserver
import com.garmelin.singsys.dow.view.dialog.rating_queue.RatingQueueDialog
import com.garmelin.singsys.dow.tabs.record.HealthRecordFragment
import com.garmelin.singsys.dow.tabs.profile.ProfileFragment
import com.garmelin.singsys.dow.tabs.services.ServicesFragment
import com.google.gson.Gson
import com.rcPatient.R

class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * Created on first use with the shared viewModelFactory and scoped to this activity. It backs
     * the layout binding, answers isLoggedIn for every gated route and tab, and supplies the calls
     * wrapped by consumeResponse throughout this class.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MainViewModel::class.java)
    }

    /**
     * Source of the services-tab, routing and login-status events observed in initView, and target
     * of the home-tab and notification-tab events fired by tabSelected and selectTab.
     */
    private val navViewModel: NavViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(NavViewModel::class.java)
    }

    override fun getSetViewModel(): BaseViewModel = mainViewModel

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun isFullscreen(): Boolean = true

    override fun setDataBinding(): Boolean = true

    /**
     * Built by DialogUtils.registerCropLauncher in initView. Its callback sends the returned
     * base64 image to updateAvatar, and changeLanguageClicked hands this launcher to launchCrop.
     */
    private lateinit var cropLauncher: ActivityResultLauncher<Intent>
    /**
     * Assigned only by registerVerifyOtpLauncher at the end of initView. callCheckRmgOtp launches
     * it, so a tab-2 tap must not be handled before initView has finished.
     */
    private lateinit var verifyOtpLauncher: ActivityResultLauncher<Intent>
    /**
     * Assigned after callCameraPermLauncher is created. That order is fine because the permission
     * callback reads this field only later, once CAMERA has been granted.
     */
    private lateinit var scannerResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var languageSettingsLauncher: ActivityResultLauncher<Intent>

    /**
     * Holds the qms_message of the latest notification delivered through onNewIntent. The
     * REGISTERED queue branch prefers it over the launch intent's message and then resets it to
     * empty, so each cached message is forwarded at most once.
     */
    private var qmsMessage: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        binding.setVM(mainViewModel)

        // The cropped image arrives as base64 and is passed straight to updateAvatar inside
        // consumeResponse.
        cropLauncher = DialogUtils.registerCropLauncher(this) { base64 ->
            consumeResponse(onNext = { mainViewModel.updateAvatar(base64) })
        }
        // Launched by cameraPermissionClicked. The scanner opens only when CAMERA is granted; a
        // denial ends silently, with no message.
        val callCameraPermLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    scannerResultLauncher.launch(Intent(this, ScannerActivity::class.java))
                }
            }
        // Every scanner result flows to handleScannerResult, which ignores anything other than
        // RESULT_OK.
        scannerResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleScannerResult(result)
            }
        // restart this screen in a fresh task after the settings screen reports a change
        languageSettingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    startActivity(
                        Intent(this, javaClass)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    )
                }
            }

        // The same handler instance is bound to the layout and reused by the services-tab observer
        // below, so both paths share its login gating and tracking.
        val clickHandler = MainClickHandler(this, callCameraPermLauncher)
        binding.setClick(clickHandler)

        // Handles only the three actions registered below. The payment dialog receives
        // INTENT_SESSION_ID, which is null when the extra is absent.
        val localBroadcastReceiver: (Context, Intent) -> Unit = { _, intent ->
            when (intent.action) {
                "com.garmelin.ACTION_SHOW_PAYMENT_PROCEED_DIALOG" -> {
                    DialogUtils.showPaymentProceedDialog(
                        this,
                        intent.getStringExtra("INTENT_SESSION_ID")
                    )
                }

                "com.garmelin.ACTION_REFRESH_NOTIFICATION_LIST" -> {
                    // Uses consumeResponseBG, the same call onResume makes for this fetch.
                    consumeResponseBG { mainViewModel.fetchNotifications() }
                }

                "enter_foreground" -> {
                    // This broadcast calls onEnterForeground whether or not the user is logged in,
                    // unlike the onResume path.
                    mainViewModel.onEnterForeground()
                }
            }
        }
        // The action list must match the when branches above: an action added here without a
        // branch is received and ignored.
        lifecycle.addObserver(
            LocalBroadcastObserver(
                listOf(
                    "com.garmelin.ACTION_SHOW_PAYMENT_PROCEED_DIALOG",
                    "com.garmelin.ACTION_REFRESH_NOTIFICATION_LIST",
                    "enter_foreground"
                ),
                localBroadcastReceiver
            )
        )
        // Deep-link callback. The referring JSON is turned back into text with toString and parsed
        // by Gson into ReferringParams. Only the health declaration path is acted on here; other
        // paths are ignored, and a null URL from getHealthDeclarationUrl opens nothing.
        lifecycle.addObserver(
            BranchObserver { referringParams, error ->
                if (error == null && referringParams != null) {
                    val referringParamsObj = Gson().fromJson(
                        referringParams.toString(),
                        ReferringParams::class.java
                    )
                    if (referringParamsObj.deepLinkPath == DeeplinkRoute.HEALTH_DECLARATION.path) {
                        mainViewModel.getHealthDeclarationUrl()?.let {
                            WebviewActivity.openHealthDeclaration(this@MainActivity, it)
                        }
                    }
                } else {
                    // Reached both on an error and when params are null without an error; in the
                    // second case a null message is logged.
                    AppLogger.logError(error?.message)
                }
            }
        )
        mainViewModel.initData()
        // Prompts on every creation while notifications are disabled. The same enabled flag is
        // sent with the device token just below.
        showPushPermissionDialog()
        // if user logs in update reminder
        val isLogin = intent.getStringExtra("intent_from_login")
        // Any non-null value of intent_from_login counts as arriving from login; the value itself
        // is never read.
        if (isLogin != null) {
            // After login the medicine records are fetched and reminders are rescheduled from
            // them. A null list leaves the existing reminders untouched.
            consumeResponseBG(
                onNext = {
                    mainViewModel.getMedicineRecords()
                },
                onReceived = { list ->
                    if (list != null) {
                        // Only visible records with a reminder are scheduled. A record with a
                        // null isHidden counts as visible.
                        ReminderManager.updateReminders(
                            this@MainActivity,
                            list.filter { it.isHidden != true && it.hasReminder }
                        )
                    }
                }
            )
            // The extra true argument is passed only on the login path; otherwise only the
            // notification-enabled flag is sent.
            mainViewModel.updateDeviceToken(notiPermission = NotificationUtils.isNotificationEnabled(this), true)
        } else {
            mainViewModel.updateDeviceToken(NotificationUtils.isNotificationEnabled(this))
        }

        // show the privacy policy consent after a short delay
        if (mainViewModel.shouldShowPrivacyPolicy()) {
            // Posted with a 3000 ms delay. The isFinishing check keeps the dialog from appearing
            // on an activity that closed during the wait.
            Handler().postDelayed({
                if (!isFinishing) {
                    showPrivacyPolicyDialog()
                }
            }, 3000)
        }

        mainViewModel.onEnterForeground()
        mainViewModel.loadData()

        // Notification launches are dispatched in priority order: a non-empty qms_type wins, then
        // a non-empty TEMPERATURE_TRACKING, then the ROUTE and SUBJECTID extras. For example, an
        // intent carrying both qms_type and ROUTE only reaches the queue handling. onNewIntent
        // repeats this order for notifications that reach a running activity.
        if (intent.getBooleanExtra("STARTED_FROM_NOTI", false)) {
            val qmsType = intent.getStringExtra("qms_type")
            if (!qmsType.isNullOrEmpty()) {
                handleQmsNotification(intent)
            } else {
                val isTemperatureTracking = intent.getStringExtra("TEMPERATURE_TRACKING")
                if (!isTemperatureTracking.isNullOrEmpty()) {
                    openTemperatureTracking()
                } else {
                    handleRoutingIntent(intent)
                }
            }
        }
        // Checked on every creation, apart from the notification path, so a stored vaccination
        // referral can open its screen even when a notification route also opened one.
        handleVaccinationDeepLink()
        mainViewModel.onPageReady()
        /*Navigation bar function*/
        setupViewPager()
        disableDrawerScrim()
        // A services-tab event goes through clickHandler, so tabSelected(1) also records its
        // analytics event.
        navViewModel.getServicesTabEvent().observe(this) {
            clickHandler.tabSelected(1)
        }
        // Routing events reuse handleRouting, the same dispatcher used for notification and
        // scanner routes, with the same login gating.
        navViewModel.getRoutingEvent().observe(this) {
            handleRouting(it.route, it.subjectId)
        }
        // When logged out, the drawer is locked shut, closed if open, and the pager returns to
        // home, since tabSelected gates tabs 2 to 4 on a session. When logged in, the drawer
        // unlocks.
        navViewModel.getLoginStatus().observe(this) {
            findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(if (!it) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
            if (!it) {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
                selectTab(0)
            }
        }
        val badge = n.a.a.e_2(this)
        badge.d(findViewById(R.id.badge))
        badge.b(false)
        mainViewModel.getUnreadCount().observe(this) {
            if (it <= 0) {
                badge.b(false)
            } else {
                badge.a(it)
            }
        }
        /*Navigation bar function end here*/
        registerVerifyOtpLauncher()
    }

    /**
     * Prompts only when notifications are disabled. Confirming opens the app settings through
     * PermissionSettings; no other action is attached.
     */
    private fun showPushPermissionDialog() {
        // Ask push notification permission
        if (!NotificationUtils.isNotificationEnabled(this)) {
            DialogUtils.createConfirmDialog(
                this,
                getString(R.string.warning_enable_push_permission),
                getString(R.string.go_settings),
                getString(R.string.later)
            ) {
                onConfirm {
                    PermissionSettings.openAppSettings(this@MainActivity)
                }
            }.show()
        }
    }

    /*
    ///////////////////////////////////////////////////////////////////////////
    // Utilities functions
    ///////////////////////////////////////////////////////////////////////////
     */

    interface ClickListener {
        fun termsClicked(view: View)
        fun loginClicked(view: View)
        fun signupClicked(view: View)
        fun cameraPermissionClicked(view: View)
        fun privacyPolicyClicked(view: View)
        fun logoutClicked(view: View)
        fun FAQClicked(view: View)

        fun accountClicked(view: View)
        fun testSettingsClicked(view: View)
        fun changeLanguageClicked(view: View)
        fun loginDetailClicked(view: View)
        /**
         * item is a pager index as built by createPage: 0 home, 1 services, 2 health record, 3
         * profile, 4 notifications.
         */
        fun tabSelected(item: Int)
        fun profileClicked(view: View)
        fun settingsClicked(view: View)
        fun walletClicked(view: View)
        fun contactClicked(view: View)
    }

    /**
     * Binds layout clicks to actions on the owning activity. Because it is nested in MainActivity
     * it can reach private members such as mainViewModel, cropLauncher, navViewModel and
     * selectTab, so it works only with this activity.
     */
    class MainClickHandler(
        private val activity: MainActivity,
        private val cameraPermissionLauncher:
        ActivityResultLauncher<String>
    ) : ClickListener {

        override fun termsClicked(view: View) {
            WebviewActivity.openTerms(activity)
            activity.trackWithUserInfo(AnalyticsEvent.ACCOUNT_TERMS)
        }

        override fun loginClicked(view: View) {
            activity.openLogin()
        }

        override fun signupClicked(view: View) {
            activity.openSignup()
        }

        /**
         * The result arrives in callCameraPermLauncher, which opens the scanner when the
         * permission is granted.
         */
        override fun cameraPermissionClicked(view: View) {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }

        override fun privacyPolicyClicked(view: View) {
            WebviewActivity.openPrivacyPolicy(activity)
            activity.trackWithUserInfo(AnalyticsEvent.ACCOUNT_PRIVACY)
        }

        override fun logoutClicked(view: View) {
            // Tracked when the dialog opens, before confirmation, so a cancelled logout is counted
            // as well.
            activity.trackWithUserInfo(AnalyticsEvent.ACCOUNT_LOGOUT)
            DialogUtils.createActionDialog(
                activity,
                activity.getString(R.string.process_logout),
                activity.getString(R.string.ok)
            ) {
                onConfirm {
                    // The landing page and finish run from consumeResponse's onEmpty callback,
                    // that is, after a logout call that yields no payload. Finishing removes this
                    // screen, so back from the landing page does not return here.
                    activity.consumeResponse(
                        onNext = {
                            activity.mainViewModel.logout()
                        },
                        onEmpty = {
                            DialogUtils.launchActivity(activity, LandingActivity::class.java)
                            activity.finish()
                        }
                    )
                }
            }.show()
        }

        override fun FAQClicked(view: View) {
            WebviewActivity.openFaq(activity)
            activity.trackWithUserInfo(AnalyticsEvent.ACCOUNT_FAQ)
        }

        override fun accountClicked(view: View) {
            activity.findViewById<DrawerLayout>(R.id.drawer_layout)
                .openDrawer(Gravity.START)
            activity.trackWithUserInfo(AnalyticsEvent.ACCOUNT)
        }

        override fun testSettingsClicked(view: View) {
            // Only debug builds reach the hidden settings; in other builds the click does nothing.
            if (BuildConfigHelper.isDebug()) {
                DialogUtils.launchActivity(activity, SecretSettingActivity::class.java)
            }
        }

        override fun changeLanguageClicked(view: View) {
            // The value picked in CountryPicker2 goes to launchCrop together with cropLauncher, so
            // the result ends in updateAvatar through the callback registered in initView.
            CountryPicker2.show(activity, activity.supportFragmentManager) {
                DialogUtils.launchCrop(activity, it, activity.cropLauncher)
            }
        }

        override fun loginDetailClicked(view: View) {
            DialogUtils.launchActivity(activity, LoginDetailActivity::class.java)
            activity.trackWithUserInfo(AnalyticsEvent.ACCOUNT_DETAILS)
        }

        /**
         * Reselecting home (lastIndex 0, item 0) fires the home-tab event instead of switching,
         * while tapping home from services (lastIndex 1) switches pages. Tab 2 first goes through
         * the RMG OTP check. Tab 1 is open to everyone. Indices 3, 4 and any other value need a
         * session, or the landing page opens.
         */
        override fun tabSelected(item: Int) {
            when (item) {
                2 -> {
                    if (activity.mainViewModel.isLoggedIn()) {
                        activity.callCheckRmgOtp()
                    } else {
                        activity.startLandingPage()
                    }
                }

                1 -> {
                    // Services is open without a session and is tracked on every selection,
                    // including reselection.
                    activity.selectTab(item)
                    activity.trackWithUserInfo(AnalyticsEvent.SERVICES)
                }

                0 -> {
                    // getSelectedTab is null before the first selectTab call, which counts as a
                    // change of tab.
                    val lastIndex = activity.binding.getSelectedTab()
                    if (lastIndex != null && lastIndex == item) {
                        BackPressUtils.fireEvent(activity.navViewModel.getHomeTabEvent())
                    } else {
                        activity.selectTab(item)
                    }
                }

                else -> {
                    if (activity.mainViewModel.isLoggedIn()) {
                        activity.selectTab(item)
                    } else {
                        activity.startLandingPage()
                    }
                }
            }
        }

        override fun profileClicked(view: View) {
            DialogUtils.launchActivity(activity, ProfileActivity::class.java)
            activity.trackWithUserInfo(AnalyticsEvent.ACCOUNT_PROFILE)
        }

        override fun settingsClicked(view: View) {
            // Launched for a result so that a RESULT_OK from settings restarts this activity in a
            // cleared task through languageSettingsLauncher.
            activity.languageSettingsLauncher.launch(
                Intent(
                    activity,
                    SettingsActivity::class.java
                )
            )
        }

        override fun walletClicked(view: View) {
            DialogUtils.launchActivity(activity, WalletActivity::class.java)
        }

        override fun contactClicked(view: View) {
            PermissionSettings.sendEmail(
                activity,
                activity.getString(R.string.email_doctorworld)
            )
            activity.trackWithUserInfo(AnalyticsEvent.ACCOUNT_CONTACT)
        }

    }

    /**
     * Both entry points open LandingActivity. The PAGE_EXTRA value chooses whether it shows login
     * or signup.
     */
    fun openLogin() = startActivity(
        LandingActivity::class.java, bundleOf(
            "PAGE_EXTRA" to LandingActivity.AuthPage.LOGIN
        )
    )

    fun openSignup() = startActivity(
        LandingActivity::class.java, bundleOf(
            "PAGE_EXTRA" to LandingActivity.AuthPage.SIGNUP
        )
    )

    // check the RMG OTP state before opening the health record tab
    private fun callCheckRmgOtp() {
        // Stores the RMG flag, defaulting to false when the response or the field is null. Only an
        // RMG patient whose verification has expired is sent to VerifyPhoneNumberActivity with
        // INTENT_TYPE 3; a RESULT_OK from there selects tab 2 through verifyOtpLauncher. Everyone
        // else, including a null response, gets tab 2 at once.
        consumeResponse(
            onNext = { mainViewModel.checkRmgOtp() },
            onReceived = { response ->
                getPreferencesHelper().setRMGPatient(response?.isRMGPatient ?: false)
                if (response?.isRMGPatient == true && response.isExpired == true) {
                    val intent = Intent(this, VerifyPhoneNumberActivity::class.java)
                    intent.putExtras(bundleOf("INTENT_TYPE" to 3))
                    verifyOtpLauncher.launch(intent)
                } else {
                    selectTab(2)
                }
            }
        )
    }

    /**
     * A fixed count of five pages; each page comes from createPage by position.
     */
    private inner class ViewPagerAdapter(activity: FragmentActivity) :
        FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return 5
        }

        override fun createFragment(position: Int): Fragment {
            return createPage(position)
        }
    }

    /**
     * Positions 0 to 3 map to fixed fragments. Position 4, and any other position, falls to
     * NotificationFragment.
     */
    private fun createPage(position: Int): BaseFragment2<*> {
        return when (position) {
            0 -> HomeFragment()
            1 -> ServicesFragment()
            2 -> HealthRecordFragment()
            3 -> ProfileFragment()
            else -> NotificationFragment()
        }
    }

    /*
    ///////////////////////////////////////////////////////////////////////////
    // function handle branch referring param
    ///////////////////////////////////////////////////////////////////////////
    */
    private fun handleVaccinationDeepLink() {
        // Null params fail both checks and nothing opens. Otherwise the stored params are cleared
        // before launching, so the referral is used once and a later recreation does not reopen
        // the vaccine screen.
        val params = getPreferencesHelper().getReferringParams()
        if (!params?.clinicCode.isNullOrEmpty() || params?.isAddingCovid19Vax() == true) {
            getPreferencesHelper().setReferringParams(null)
            val bundle = Bundle()
            bundle.putSerializable("INTENT_DEEP_LINKING_DATA", params)
            DialogUtils.launchActivityWithExtras(this, Covid19VaccineDetailActivity::class.java, bundle)
        }
    }

    /*
    /////////////////////////////////////////////////////////////////////////////
    // function to handling qms notification
    /////////////////////////////////////////////////////////////////////////////
     */
    private fun handleRoutingIntent(intent: Intent) {
        // Either extra may be missing; handleRouting returns at once when ROUTE is null or empty.
        handleRouting(
            intent.getStringExtra("ROUTE"),
            intent.getStringExtra("SUBJECTID")
        )
    }

    private fun handleQmsNotification(intent: Intent) {
        // A missing SUBJECTID becomes empty and opens the queue screen without a lookup.
        val subjectId = intent.getStringExtra("SUBJECTID") ?: ""
        if (subjectId.isEmpty()) {
            startActivity(QueueRequestActivity::class.java)
        } else {
            // A null queue response does nothing. COMPLETED with a rating of exactly 0 opens the
            // rating dialog for that queue id. COMPLETED with a null or non-zero rating, and any
            // status other than REGISTERED, opens the plain queue screen.
            consumeResponse(
                onNext = { mainViewModel.getQueueNumber(subjectId) },
                onReceived = { data ->
                    if (data != null) {
                        when (data.status) {
                            QueueStatus.COMPLETED.value -> {
                                val intentRating =
                                    if (data.rating != null && data.rating == 0) {
                                        Intent(this, RatingQueueDialog::class.java).apply {
                                            putExtra(
                                                "INTENT_QUEUE_ID",
                                                data._id
                                            )
                                        }
                                    } else {
                                        Intent(this, QueueRequestActivity::class.java)
                                    }
                                startActivity(intentRating)
                            }

                            // The message comes from qmsMessage if onNewIntent cached one, and
                            // otherwise from the launch intent. getIntent() still returns the
                            // intent that created the activity unless setIntent is called, so
                            // without the cache a newer notification's text would be replaced by
                            // the first one's.
                            QueueStatus.REGISTERED.value -> {
                                val intent =
                                    Intent(this, QueueRequestActivity::class.java).apply {
                                        putExtra(
                                            "QUEUE_MESSAGE_EXTRA",
                                            if (qmsMessage == "") getIntent().getStringExtra(
                                                "qms_message"
                                            ) else qmsMessage
                                        )
                                    }
                                // Cleared so that a later lookup without a new intent falls back
                                // to the launch intent's message.
                                qmsMessage = ""
                                startActivity(intent)
                            }

                            else -> {
                                val intent = Intent(this, QueueRequestActivity::class.java)
                                startActivity(intent)
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Maps a route string, and for some routes a subject id, to a screen. Null or empty routes
     * return at once, and routes without a branch do nothing. Routes checked with isLoggedIn send
     * logged-out users to startLandingPage, while the rest open regardless of session. Routes that
     * need a subject id do nothing when it is null.
     */
    private fun handleRouting(route: String?, subjectId: String?) {
        if (route.isNullOrEmpty()) {
            return
        }
        when (route) {
            RoutingScreen.COVID19_VACCINATION.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    DialogUtils.launchActivity(
                        this,
                        Covid19VaccineDetailActivity::class.java
                    )
                } else startLandingPage()
            }

            RoutingScreen.COVID19_COVER_REGISTRATION_FORM.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    // If the safe-cover record is missing or has no id, the registration form
                    // opens with request code 1001, and onActivityResult opens vaccine details
                    // after a RESULT_OK. Otherwise vaccine details open directly.
                    consumeResponse(
                        onNext = { mainViewModel.getCovid19SafeCover() },
                        onReceived = {
                            if (it?.id.isNullOrEmpty()) {
                                startActivityForResult(
                                    Covid19CoverRegistrationActivity::class.java,
                                    null,
                                    1001
                                )
                            } else {
                                DialogUtils.launchActivity(
                                    this,
                                    Covid19VaccineDetailActivity::class.java
                                )
                            }
                        }
                    )
                } else startLandingPage()
            }

            RoutingScreen.COVID19_TEST.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    // Availability is checked only after login; when tests are unavailable a toast
                    // appears instead of a screen.
                    if (mainViewModel.isCovid19TestAvailable()) DialogUtils.launchActivity(
                        this,
                        Covid19LandingActivity::class.java
                    )
                    else NotificationUtils.showToast(this, R.string.covid19_test_not_available)
                } else startLandingPage()
            }

            RoutingScreen.SYMPTOM_CHECKER.screen -> {
                DialogUtils.launchActivity(this, SympthomIntroActivity::class.java)
            }

            RoutingScreen.SEARCH_DOCTOR.screen -> {
                DialogUtils.launchActivity(this, SearchDoctorActivity::class.java)
            }

            RoutingScreen.VIDEO_CALL.screen -> {
                DialogUtils.launchActivity(this, SelectPreferenceActivity::class.java)
            }

            RoutingScreen.HOUSE_CALL.screen -> {
                // With no existing house call requests a new request starts; otherwise the
                // existing list opens. HOME_CARE and the ambulance dialog follow the same pattern
                // with their own lists.
                if (!mainViewModel.hasHouseCallRequests()) {
                    PatientCallActivity.startHouse(this)
                } else {
                    PatientCallListActivity.openHouseList(this)
                }
            }

            RoutingScreen.HOME_CARE_SERVICES.screen -> {
                DialogUtils.launchActivity(this, HomeCareServicesActivity::class.java)
            }

            RoutingScreen.HEALTH_STORE.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    DialogUtils.launchActivity(this, HealthStoreActivity::class.java)
                } else startLandingPage()
            }

            RoutingScreen.HEALTH_ADVISOR.screen -> {
                DialogUtils.launchActivity(this, HealthAdvisorHomeActivity::class.java)
            }

            RoutingScreen.HEALTH_INSURANCE.screen -> {
                DialogUtils.launchActivity(this, InsuranceListActivity::class.java)
            }

            RoutingScreen.HOME_CARE.screen -> {
                if (!mainViewModel.hasHomeCareRequests()) {
                    PatientCallActivity.startHome(this)
                } else {
                    PatientCallListActivity.openHomeList(this)
                }
            }

            RoutingScreen.MY_HEALTH_FOLDER.screen -> {
                // A null folder URL opens nothing. This route and RMG_BOOKING make no login check
                // of their own.
                consumeResponse(
                    onNext = { mainViewModel.getMyHealthFolderUrl() },
                    onReceived = {
                        it?.let {
                            WebviewActivity.openMyHealthFolder(
                                this,
                                it
                            )
                        }
                    }
                )
            }

            RoutingScreen.RMG_BOOKING.screen -> {
                consumeResponse(
                    onNext = { mainViewModel.getRmgBookingUrl() },
                    onReceived = {
                        it?.let {
                            WebviewActivity.openBookingAppointment(this, it)
                        }
                    }
                )
            }

            RoutingScreen.VISIT_RAFFLES_MEDICAL.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    startActivity(RMGDoctorActivity::class.java)
                } else startLandingPage()
            }

            RoutingScreen.AMBULANCE_CALL.screen -> {
                showAmbulanceDialog()
            }

            // The subject id is passed as heathstore_id for both category routes; a null id opens
            // nothing.
            RoutingScreen.HEALTH_STORE_CATEGORY.screen, RoutingScreen.HEALTH_STORE_CATEGORY_DETAIL.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    if (subjectId != null) {
                        val bundle = Bundle()
                        bundle.putString("heathstore_id", subjectId)
                        startActivity(HealthStoreActivity::class.java, bundle)
                    }
                } else startLandingPage()
            }

            RoutingScreen.HEALTH_STORE_PARTNER_PROMOTION.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    if (subjectId != null) {
                        startActivity(HealthStoreActivity::class.java)
                    }
                } else startLandingPage()
            }

            RoutingScreen.HEALTH_STORE_PARTNER_PROMOTION_CATEGORY.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    if (subjectId != null) {
                        val bundle = Bundle()
                        bundle.putString("heathstore_id", subjectId)
                        startActivity(HealthStoreActivity::class.java, bundle)
                    }
                } else startLandingPage()
            }

            RoutingScreen.HEALTH_STORE_PARTNER_PROMOTION_CATEGORY_DETAIL.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    if (subjectId != null) {
                        // Only subject ids that pass isPDFUrl are opened, in a custom tab; any
                        // other subject id is ignored.
                        if (subjectId.isPDFUrl()) {
                            CustomTabActivityHelper.openCustomTabPdfLink(this, subjectId)
                        }
                    }
                } else startLandingPage()
            }

            RoutingScreen.HOME_CARE_SERVICES_CATEGORY.screen -> {
                if (subjectId != null) {
                    // Only three category values are handled; an unmatched subject id opens
                    // nothing.
                    when (subjectId) {
                        HomeCareServiceCategory.AMBULANCE_CALL.value -> {
                            showAmbulanceDialog()
                        }

                        HomeCareServiceCategory.HOME_CALL.value -> {
                            PatientCallListActivity.openHouseList(this)
                        }

                        HomeCareServiceCategory.HOME_NURSING_CARE.value -> {
                            PatientCallListActivity.openHomeList(this)
                        }
                    }
                }
            }

            // Each advisor route passes subjectId under its own extra key to its target screen.
            RoutingScreen.HEALTH_ADVISOR_CATEGORY.screen -> {
                if (subjectId != null) {
                    val bundle = Bundle()
                    bundle.putString("action", subjectId)
                    startActivity(HealthAdvisorHomeActivity::class.java, bundle)
                }
            }

            RoutingScreen.HEALTH_ADVISOR_ARTICAL_DETAIL.screen -> {
                if (subjectId != null) {
                    val bundle = Bundle()
                    bundle.putString("INTENT_ARTICLE_ID", subjectId)
                    startActivity(HealthArticleDetailActivity::class.java, bundle)
                }
            }

            RoutingScreen.HEALTH_ADVISOR_VIDEO_DETAIL.screen -> {
                if (subjectId != null) {
                    val bundle = Bundle()
                    bundle.putString("INTENT_VIDEO_ID", subjectId)
                    startActivity(HealthVideosDetailActivity::class.java, bundle)
                }
            }

            RoutingScreen.HEALTH_ADVISOR_TRAVEL_DETAIL.screen -> {
                if (subjectId != null) {
                    val bundle = Bundle()
                    bundle.putString(
                        "INTENT_TRAVEL_HEALTH_ID",
                        subjectId
                    )
                    startActivity(HealthTravelAdvisoryDetialActivity::class.java, bundle)
                }
            }

            // These three routes share the PDF handling; a non-PDF subject id does nothing, and no
            // login is required.
            RoutingScreen.HOME_CARE_SERVICES_CATEGORY_DETAIL.screen, RoutingScreen.HEALTH_INSURANCE_CATEGORY_DETAIL.screen, RoutingScreen.HEALTH_ADVISOR_PROGRAM_DETAIL.screen -> {
                if (subjectId != null) {
                    if (subjectId.isPDFUrl()) {
                        CustomTabActivityHelper.openCustomTabPdfLink(this, subjectId)
                    }
                }
            }

            // Uses the same login check as the TEMPERATURE_TRACKING notification path.
            RoutingScreen.TEMPERATURE_TRACKING.screen -> openTemperatureTracking()

            RoutingScreen.MEDICINE.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    startActivity(MedicineListActivity::class.java)
                } else startLandingPage()
            }

            RoutingScreen.MEDICAL_REPORTS.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    startActivity(MedicalReportsListActivity::class.java)
                } else startLandingPage()
            }

            RoutingScreen.CLINIC_VISITS.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    startActivity(ClinicVisitActivity::class.java)
                } else startLandingPage()
            }

            RoutingScreen.CHRONIC_MED_REFILL.screen -> {
                // Chronic refill opens the teleconsultation type selection without a login check.
                startActivity(SelectTeleconsultationTypeActivity::class.java)
            }

            RoutingScreen.QMS_SCREEN.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    startActivity(QueueRequestActivity::class.java)
                } else startLandingPage()
            }

            RoutingScreen.SELECT_SPECIALTY_SCREEN.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    DialogUtils.launchActivity(this, SpecialistActivity::class.java)
                } else startLandingPage()
            }

            RoutingScreen.COVID19_TEST_FOR_TRAVEL.screen -> {
                if (mainViewModel.isLoggedIn()) {
                    Covid19TestActivity.startPredeparture(this)
                } else startLandingPage()
            }
        }
    }

    /**
     * Only RESULT_OK is handled. A vaccination-record scan opens vaccine details with the flag set
     * and tracks the clinic code and QR version, sending empty strings when either is missing. Any
     * other scan routes by ROUTING_RESULT with no subject id, so a null route does nothing.
     */
    private fun handleScannerResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val intentData = result.data
            val routing = result.data?.getStringExtra("ROUTING_RESULT")
            val vaccType = intentData?.getBooleanExtra("VACCINATION_RECORD", false)
            val clinicCode = intentData?.getStringExtra("CLINIC_CODE")
            val version = intentData?.getStringExtra("QR_VERSION")

            if (vaccType == true) {
                val bundle = Bundle()
                bundle.putBoolean("VACCINATION_RECORD", true)
                DialogUtils.launchActivityWithExtras(this, Covid19VaccineDetailActivity::class.java, bundle)
                trackWithUserInfo(
                    AnalyticsEvent.QR_SCANNER,
                    mapOf(
                        TrackingParam.CLINIC_CODE.key to (clinicCode ?: ""),
                        TrackingParam.CAMPAIGN.key to (version ?: "")
                    )
                )
            } else {
                handleRouting(route = routing, subjectId = null)
            }
        }
    }

    /**
     * A transparent scrim leaves the content behind the open drawer undimmed.
     */
    private fun disableDrawerScrim() {
        findViewById<DrawerLayout>(R.id.drawer_layout).setScrimColor(Color.TRANSPARENT)
    }

    /**
     * All five pages stay alive with offscreenPageLimit 5, and swiping is off, so pages change
     * only through selectTab.
     */
    private fun setupViewPager() {
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = ViewPagerAdapter(this)
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 5
        findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
    }

    /**
     * Switching to notifications first fires the notification-tab event. The pager jumps without
     * animation, and the index stored in the binding is what tabSelected(0) compares to detect a
     * reselected home tab.
     */
    private fun selectTab(index: Int) {
        if (index == 4) {
            BackPressUtils.fireEvent(navViewModel.getNotificationTabEvent())
        }
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(index, false)
        binding.setSelectedTab(index)
    }

    /**
     * A RESULT_OK from phone verification opens the health record tab; any other result leaves the
     * current tab.
     */
    private fun registerVerifyOtpLauncher() {
        verifyOtpLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    selectTab(2)
                }
            }
    }

    /**
     * Shown only through the delayed post in initView. The trailing lambda opens the privacy
     * policy page.
     */
    private fun showPrivacyPolicyDialog() {
        DialogUtils.createPolicyDialog(
            this,
            getString(R.string.welcome),
            getString(R.string.privacy_policy),
            getString(R.string.policy_desc),
            getString(R.string.consent)
        ) {
            // Open webview policy
            WebviewActivity.openPrivacyPolicy(this)
        }.show()
    }

    /**
     * Empty messages produce no dialog at all.
     */
    override fun showErrorDialog(message: String) {
        if (message.isNotEmpty()) {
            DialogUtils.createErrorDialog(this, message).show()
        }
    }

    /**
     * Pairs with the 1001 request from the cover registration route. Any other request code, or a
     * result other than RESULT_OK, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            DialogUtils.launchActivity(this, Covid19VaccineDetailActivity::class.java)
        }
    }

    /**
     * Back moves the whole task to the background instead of finishing this activity.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    /**
     * Handles notifications that reach the running activity, in the same order as initView. Only
     * the queue branch differs: it first caches qms_message in qmsMessage, because getIntent()
     * still returns the original launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            if (intent.getBooleanExtra("STARTED_FROM_NOTI", false)) {
                val qmsType = intent.getStringExtra("qms_type")
                // open qms type is not null
                if (!qmsType.isNullOrEmpty()) {
                    qmsMessage = intent.getStringExtra("qms_message") ?: ""
                    handleQmsNotification(intent)
                } else {
                    val isTemperatureTracking = intent.getStringExtra("TEMPERATURE_TRACKING")
                    if (!isTemperatureTracking.isNullOrEmpty()) {
                        openTemperatureTracking()
                    } else {
                        handleRoutingIntent(intent)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged-out users skip all three calls on resume.
        if (mainViewModel.isLoggedIn()) {
            consumeResponseBG(onNext = { mainViewModel.fetchNotifications() })
            mainViewModel.onResumed()
            mainViewModel.onEnterForeground()
        }
    }

    /**
     * Requires a session; logged-out users get the landing page instead.
     */
    private fun openTemperatureTracking() {
        if (!mainViewModel.isLoggedIn()) {
            startLandingPage()
        } else {
            startActivity(TemperatureTrackingActivity::class.java)
        }
    }

    private fun showAmbulanceDialog() {
        // Skip opens the in-app ambulance request flow, either a new request or the existing list.
        // Confirm dials the number through PermissionSettings.callPhone.
        DialogUtils.createCallDialog(
            this,
            getString(R.string.call_ambulance_995),
            getString(R.string.skip),
            getString(R.string.call_995)
        ) {
            onSkip {
                if (!mainViewModel.hasAmbulanceRequests()) {
                    PatientCallActivity.startAmbulance(this@MainActivity)
                } else {
                    PatientCallListActivity.openAmbulanceList(this@MainActivity)
                }
            }
            onConfirm {
                PermissionSettings.callPhone(this@MainActivity, "995")
            }
        }.show()
    }
}
