/*
 * Runs the splash flow that decides where the app opens. onStart opens a Branch session, and its
 * callback stores the referring data and error in the view model and then asks for location
 * permissions. Whatever the user answers, setupInitData loads state, settings, feature flags and
 * the app version in the background. If an update is required, a dialog is shown; otherwise the
 * stored referring params are routed to a screen or to MainActivity. The order is session
 * callback, permission request, initial data, update check, then deep-link routing.
 */
package com.garmelin.singsys.dow.module.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.AppVersion
import com.garmelin.singsys.dow.data.model.Article
import com.garmelin.singsys.dow.data.model.DeeplinkRoute
import com.garmelin.singsys.dow.data.model.ReferringParams
import com.garmelin.singsys.dow.module.covid19.vaccine.Covid19VaccineDetailActivity
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.module.webview.WebviewActivity
import com.garmelin.singsys.dow.utils.VersionUtils
import com.garmelin.singsys.dow.utils.extensions.navigateTo
import com.garmelin.singsys.dow.utils.extensions.showConfirmDialog
import com.garmelin.singsys.dow.utils.extensions.showHealthDeclaration
import com.garmelin.singsys.dow.utils.preferences.AppPreferences
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.rcPatient.R
import io.branch.referral.BranchError
import org.json.JSONObject

class SplashActivity : BaseActivity<ViewDataBinding>() {

    lateinit var appPreferences: AppPreferences

    private val splashViewModel: SplashViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SplashViewModel::class.java)
    }

    override fun getSetViewModel(): BaseViewModel = splashViewModel

    lateinit var permissionResult: ActivityResultLauncher<Array<String>>

    /**
     * Fires after init() in onStart or reInit() in onNewIntent. It saves the data and error,
     * either of which may be null, before requesting permissions, because parseReferringParams
     * later reads the JSON back from the view model.
     */
    private val deeplinkListener = object : io.branch.referral.Branch.BranchReferralInitListener {
        override fun onInitFinished(deeplinkData: JSONObject?, error: BranchError?) {
            splashViewModel.saveReferringParamsJson(deeplinkData)
            splashViewModel.saveBranchError(error)
            requestLocationPermissions()
        }
    }

    /**
     * finish() only marks the activity to close, so navigateToMain can still read this activity's
     * intent extras afterward.
     */
    private fun finishSplash() {
        finish()
        navigateToMain()
    }

    /**
     * When the vaccination detail screen is enabled, the stored params are cleared and passed
     * directly under "INTENT_DEEP_LINKING_DATA". Otherwise they are saved to preferences only when
     * a clinic code is present or a COVID-19 vaccine is being added, and the splash closes to the
     * main screen.
     */
    private fun handleVaccineDeepLink(params: ReferringParams) {
        if (splashViewModel.isVaccinationDetailEnabled()) {
            preferencesHelper.saveReferringParams(null)
            val bundle = Bundle().apply {
                putSerializable("INTENT_DEEP_LINKING_DATA", params)
            }
            navigateTo(Covid19VaccineDetailActivity::class.java, bundle)
        } else {
            if (!params.clinicCode.isNullOrEmpty() || params.isAddingCovid19Vax()) {
                preferencesHelper.saveReferringParams(params)
            }
            finishSplash()
        }

    }

    private fun navigateToMain() {
        splashViewModel.markSplashShown()
        // This starts MainActivity on the UI thread whichever thread the caller runs on, with the
        // extras a tapped notification opened the app with.
        runOnUiThread {
            startActivity(MainActivity::class.java, intent.extras, true)
        }
    }

    private fun parseReferringParams() {
        // A non-null deep-link state skips parsing entirely and goes straight to the main screen.
        if (splashViewModel.checkDeeplinkState() != null) {
            finishSplash()
            return
        }

        // Any failure while parsing or routing falls back to the main screen
        runCatching {
            val gson = Gson()
            val jsonString = splashViewModel.referringParamsJson()?.toString()
            // When no referring JSON was saved, jsonString is null and Gson returns null. Reading
            // deepLinkPath then throws inside runCatching, which lands in finishSplash.
            val params = gson.fromJson(jsonString, ReferringParams::class.java)
            routeDeepLink(params)
        }.onFailure {
            finishSplash()
        }
    }

    private fun routeDeepLink(params: ReferringParams) {
        // Matches the path against known routes. An unmatched path still reaches vaccine handling
        // when the params mark a T4 vaccination record or the adding of a COVID-19 vaccine; any
        // other path goes to the main screen.
        when (params.deepLinkPath) {
            DeeplinkRoute.HEALTH_DECLARATION.path -> {
                showHealthDeclaration(preferencesHelper)
            }
            DeeplinkRoute.VACCINATION_RECORD.path -> {
                handleVaccineDeepLink(params)
            }
            DeeplinkRoute.HIGHLIGHT_ARTICLE.path -> {
                WebviewActivity.openArticle(this,
                    Article("",
                        params.linkImageUrl,
                        params.fallbackUrl,
                        params.deeplinkTitle))
            }
            else -> {
                if (!params.isT4VaccinationRecord() && !params.isAddingCovid19Vax()) {
                    finishSplash()
                } else {
                    handleVaccineDeepLink(params)
                }
            }
        }
    }

    private fun initDeepLinkSession() {
        io.branch.referral.Branch.sessionBuilder(this).apply {
            withCallback(deeplinkListener)
            withData(intent?.data)
            init()
        }
    }

    private fun requestLocationPermissions() {
        // The result callback registered in initView runs setupInitData whether or not permission
        // is granted. This relies on initView having assigned permissionResult, since the lateinit
        // property throws if it is read first.
        permissionResult.launch(arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ))
    }

    @SuppressLint("HardwareIds")
    private fun registerDeviceId() {
        // On success, the instance id is saved as both the device id and the instance id, along
        // with the token. On failure, only the device id is saved, taken from ANDROID_ID.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener {
            preferencesHelper.saveDeviceId(it.id)
            preferencesHelper.saveInstanceId(it.id)
            preferencesHelper.saveToken(it.token)
        }.addOnFailureListener {
            preferencesHelper.saveDeviceId(Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID))
        }
    }

    private fun setupInitData() {
        // The first lambda runs the loads in the background and its result reaches the second
        // lambda; the third handles errors. A null version, an update that is not required, or an
        // error all continue to deep-link routing, so version checks never block startup.
        consumeResponseBG({
            with(splashViewModel) {
                loadInitialState()
                loadSettings()
                loadFeatureFlags()
                fetchAppVersion()
            }
        }, { data: AppVersion? ->
            if (data != null && VersionUtils.isUpdateRequired("3.13.0", data.androidVersionRC.orEmpty())) {
                showUpdateDialogContent(data.mobileForceUpdateRC)
            } else {
                parseReferringParams()
            }
        }, {
            parseReferringParams()
        })

    }

    private fun showUpdateDialogContent(isForceUpdate: Boolean) {
        // Only the wording of the negative button differs between forced and optional updates.
        // Declining a forced update closes the activity, while declining an optional one continues
        // routing.
        showConfirmDialog(
            getString(R.string.inform_update_new_version),
            getString(R.string.yes),
            if (isForceUpdate) getString(R.string.no) else getString(R.string.no_thanks)) {
            setPositiveAction {
                openStoreListing()
                finish()
            }
            setNegativeAction {
                if (isForceUpdate) {
                    finish()
                } else {
                    parseReferringParams()
                }
            }
        }.show()
    }

    private fun openStoreListing() {
        val appContext = applicationContext
        val appPackageName = appContext.packageName
        try {
            // The market: scheme is tried first; if no installed app handles it,
            // ActivityNotFoundException falls back to the web listing URL.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun setDataBinding(): Boolean = false

    override fun initView() {
        setScreenTitle("")
        registerDeviceId()
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, which is why registration happens here rather than in the Branch callback.
        permissionResult = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            setupInitData()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent lets later reads, such as the extras in navigateToMain, see the
        // newly delivered intent.
        setIntent(intent)
        io.branch.referral.Branch.sessionBuilder(this).apply {
            withCallback(deeplinkListener)
            reInit()
        }
    }

    override fun onStart() {
        super.onStart()
        initDeepLinkSession()
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen bounds.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    // Errors are not shown on the splash screen
    override fun showErrorDialog(message: String) {

    }

}
