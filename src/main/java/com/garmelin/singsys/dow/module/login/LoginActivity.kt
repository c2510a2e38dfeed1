/*
 * Hosts the login fragments and turns a finished sign-in into the next screen. Google sign-in and
 * the terms pages are started for a result and come back through onActivityResult, where the
 * request code picks the branch; any other code goes to the Facebook CallbackManager. When the
 * view model publishes a Facebook token or Google account, the activity opens the terms page, and
 * only an OK result from it triggers the real login. When authResponse emits, the filtered
 * organization count chooses between organization selection, returning a result, or a fresh
 * MainActivity, and the activity then finishes.
 */
package com.garmelin.singsys.dow.module.login

import android.app.Activity
import android.content.Intent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.AppTheme
import com.garmelin.singsys.dow.data.model.FacebookAccInfo
import com.garmelin.singsys.dow.data.model.GoogleAccInfo
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.common.SentryInitializer
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.module.select_organization.SelectOrganizationRCActivity
import com.garmelin.singsys.dow.module.webview.WebviewActivity
import com.garmelin.singsys.dow.view.dialog.ErrorDialogBuilder
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.rcPatient.R

/**
 * Activity for Login
 */
class LoginActivity : BaseActivity<ViewDataBinding>() {

    private val viewModelHolder by lazy(LoginViewModelInitializer(this))
    /**
     * Read from the intent in initView, defaulting to false. When true, leaving the activity
     * reports RESULT_OK to the caller instead of just closing.
     */
    private var needResumeScreen = false
    lateinit var callbackManager: CallbackManager

    override fun getLayoutId() = R.layout.activity_blank

    fun getViewModel(): LoginViewModel = viewModelHolder

    override fun getSetViewModel(): BaseViewModel = getViewModel()

    override fun setDataBinding() = false

    override fun getCustomTheme() = R.style.AppTheme_DrWorld

    override fun showErrorDialog(message: String) {
        DialogUtils.showErrorDialog(this, message, ErrorDialogCallback.instance).show()
    }

    override fun initView() {
        // Created before any result can arrive, because the else branch of onActivityResult
        // forwards to it.
        callbackManager = CallbackManager.Factory.create()

        needResumeScreen = intent.getBooleanExtra("INTENT_NEED_RESUME_SCREEN", false)

        hideToolbar()
        setScreenTitle("")

        observeViewModel()
        addLoginFragment()
    }

    private fun addLoginFragment() {
        addFragment(null, LoginFragment.newInstance() as BaseFragment<ViewDataBinding>)
    }

    fun addWelcomeFragment() {
        addFragmentToStack(null, WelcomeFragment.newInstance() as BaseFragment<ViewDataBinding>)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Google sign-in result
            321 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleSignInResult(task)
            }
            // terms screen closed during Facebook login
            223 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Reuses the credential stored before the terms page opened. A cancelled terms
                    // page or a missing value means no login call.
                    getViewModel().facebookToken.getValue()?.let {
                        getViewModel().loginWithFacebook(it, FacebookInfoCallback.instance)
                    }
                }
            }
            // terms screen closed during Google login
            224 -> {
                if (resultCode == Activity.RESULT_OK) {
                    getViewModel().googleAccInfo.getValue()?.let {
                        getViewModel().loginWithGoogle(it)
                    }
                }
            }
            else -> callbackManager.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // With no fragment on the back stack the activity closes itself, adding RESULT_OK and a
        // slide animation when it was opened to resume a screen. Otherwise the default handling
        // pops the top fragment.
        if (supportFragmentManager.backStackEntryCount == 0) {
            if (needResumeScreen) {
                setResult(Activity.RESULT_OK)
                finish()
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            } else {
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed, and it is logged below. A null
            // account or a missing ID token ends the attempt without any call.
            val account = completedTask.getResult(ApiException::class.java)
            account?.let {
                val token = it.idToken
                if (token != null) {
                    getViewModel().signInWithGoogle(GoogleAccInfo(token, it.email, it.displayName))
                }
            }
        } catch (e: ApiException) {
            e.printStackTrace()
            AppLogger.logError(e.toString())
        }
    }

    private fun observeViewModel() {
        getViewModel().authResponse.observe(this) {
            SentryInitializer.savePreferences(preferencesHelper)

            // Organizations whose rmgCode matches the SEAGATE theme are dropped before counting.
            val listOrganization = getViewModel().organizations.value?.data?.filter {
                it.rmgCode != AppTheme.SEAGATE.theme
            }

            // True only when the raw list is non-empty and more than one organization survives the
            // filter. For example, three organizations with one SEAGATE leaves two and opens
            // selection. A null list gives false by short-circuit.
            val isMultiOrg = getViewModel().organizations.value?.data != null && getViewModel().organizations.value?.data?.isNotEmpty()!! && listOrganization?.isNotEmpty() ?: false && listOrganization?.size!! > 1
            if (isMultiOrg) {
                startActivity(SelectOrganizationRCActivity::class.java)
            } else {
                // A single remaining organization is selected automatically, and that case always
                // continues to MainActivity, even when resuming. With none left and resume set,
                // only RESULT_OK is set and nothing is started.
                if (listOrganization?.size == 1)
                    getViewModel().selectOrganization(listOrganization.last())

                if (isNeedResumeScreen() && listOrganization?.size != 1) {
                    setResult(Activity.RESULT_OK)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                } else {
                    val intent = Intent(this, MainActivity::class.java).apply {
                        putExtra("intent_from_login", "intent_from_login")
                        // CLEAR_TASK with NEW_TASK starts MainActivity in a new task and removes
                        // the existing activities, so back cannot return to login.
                        flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or
                            Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                }
            }
            finish()
        }
        getViewModel().facebookToken.observe(this) {
            // Each published Facebook token opens the terms page; its result returns under 223 to
            // onActivityResult.
            startActivityForResult(Intent(this, WebviewActivity::class.java)
                .putExtra("THIRD_PARTY_LOGIN", true)
                .putExtra("title", getString(R.string.title_terms))
                .putExtra("show", true)
                .putExtra("url", "https://clinic.example/terms/"), 223)
        }
        getViewModel().googleAccInfo.observe(this) {
            startActivityForResult(Intent(this, WebviewActivity::class.java)
                .putExtra("THIRD_PARTY_LOGIN", true)
                .putExtra("title", getString(R.string.title_terms))
                .putExtra("show", true)
                .putExtra("url", "https://clinic.example/terms/"), 224)
        }
    }

    fun startGoogleSignIn() {
        // The result returns under 321 and is passed to handleSignInResult.
        val signInIntent = getViewModel().googleSignInClient.signInIntent
        startActivityForResult(signInIntent, 321)
    }

    override fun ignoreSessionExpired() = true

    fun isNeedResumeScreen() = needResumeScreen

    private class LoginViewModelInitializer(private val activity: BaseActivity<*>) : () -> LoginViewModel {

        override fun invoke(): LoginViewModel {
            return ViewModelProvider(activity, activity.viewModelFactory).get(LoginViewModel::class.java)
        }
    }

    /**
     * Passed to the error dialog. invoke forwards to an empty method, so the builder is left as it
     * is, and one stateless instance is shared.
     */
    private class ErrorDialogCallback : (ErrorDialogBuilder) -> Unit {

        companion object {
            val instance = ErrorDialogCallback() // singleton pattern
        }

        override fun invoke(builder: ErrorDialogBuilder) {
            onErrorDialogShown(builder)
        }

        fun onErrorDialogShown(builder: ErrorDialogBuilder) {

        }
    }

    /**
     * Handed to loginWithFacebook, and the account info it receives is ignored.
     */
    private class FacebookInfoCallback : (FacebookAccInfo) -> Unit {

        companion object {
            val instance = FacebookInfoCallback() // singleton pattern
        }

        override fun invoke(accInfo: FacebookAccInfo) {
            onFacebookInfo(accInfo)
        }

        fun onFacebookInfo(accInfo: FacebookAccInfo) {}
    }
}
