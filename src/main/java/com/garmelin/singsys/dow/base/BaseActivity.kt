package com.garmelin.singsys.dow.base

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.module.authentication.LandingActivity
import com.garmelin.singsys.dow.network.error.ErrorResponse
import com.garmelin.singsys.dow.network.error.HttpApiError
import com.garmelin.singsys.dow.services.analytics.AnalyticsTracker
import com.garmelin.singsys.dow.util.lifecycle_observer.AdjustFontScaleObserver
import com.garmelin.singsys.dow.util.lifecycle_observer.AutoHideKeyboardObserver
import com.garmelin.singsys.dow.util.lifecycle_observer.DisableAutoFillObserver
import com.garmelin.singsys.dow.util.lifecycle_observer.FullScreenObserver
import com.garmelin.singsys.dow.util.lifecycle_observer.TrackEventObserver
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.utils.ProgressDialogs
import com.garmelin.singsys.dow.viewmodel.ViewModelFactory
import com.rcPatient.R
import dagger.android.AndroidInjection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The base of the app's screens: injects the screen, sets its theme and layout (bound when the
 * layout is a data-binding one), shows its view model's loading state, and offers the navigation
 * and dialogs that the screens share.
 */
abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity() {

    @Inject
    @get:JvmName("viewModelFactory")
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    @get:JvmName("preferencesHelper")
    lateinit var preferencesHelper: PreferencesHelper

    fun getViewModelFactory(): ViewModelFactory = viewModelFactory

    fun getPreferencesHelper(): PreferencesHelper = preferencesHelper

    lateinit var binding: B

    var progressDialog: ProgressDialog? = null

    private val requests = CompositeDisposable()

    abstract fun getLayoutId(): Int

    /** Sets the binding's variables; true when the layout shows data through them. */
    open fun setDataBinding(): Boolean = false

    open fun getSetViewModel(): BaseViewModel? = null

    open fun initView() {}

    open fun initView(bundle: Bundle?) = initView()

    open fun detachView() {}

    open fun isFullscreen(): Boolean = false

    /** A theme of the screen's own, or 0 for the application's. */
    open fun getCustomTheme(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        getCustomTheme().takeIf { it != 0 }?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        if (isFullscreen()) lifecycle.addObserver(FullScreenObserver())
        listOf(AdjustFontScaleObserver(), DisableAutoFillObserver(), AutoHideKeyboardObserver(),
            TrackEventObserver().apply { analytics = AnalyticsTracker() }).forEach(lifecycle::addObserver)
        val bound: B? = DataBindingUtil.setContentView(this, getLayoutId())
        if (bound != null) {
            binding = bound
            bound.lifecycleOwner = this
        }
        setDataBinding()
        getSetViewModel()?.isLoading()?.observe(this, Observer { loading ->
            if (loading == true) showLoading() else hideLoading()
        })
        getSetViewModel()?.requestError?.observe(this, Observer { error -> error?.let { onErrorRequest(it) } })
        initView(savedInstanceState)
    }

    override fun onDestroy() {
        requests.clear()
        detachView()
        progressDialog?.dismiss()
        super.onDestroy()
    }


    fun setScreenTitle(title: String) {
        setTitle(title)
        supportActionBar?.title = title
    }

    fun setScreenTitle(@StringRes title: Int) = setScreenTitle(getString(title))
    /** [setScreenTitle] with the string [titleRes]. */

    /** Takes the back arrow off the action bar, for screens the user must not leave that way. */
    fun hideBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)
    }

    fun startActivity(cls: Class<*>) = startActivity(Intent(this, cls))

    fun startActivity(cls: Class<*>, bundle: Bundle?) =
        startActivity(Intent(this, cls).apply { bundle?.let { putExtras(it) } })

    /** Opens [cls]; with [clearTask] it becomes the only screen and this one closes. */
    fun startActivity(cls: Class<*>, clearTask: Boolean) = startActivity(cls, null, clearTask)

    /** Opens [cls] with [bundle] as its extras; its result comes to onActivityResult under [requestCode]. */
    @Suppress("DEPRECATION")
    fun startActivityForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int) =
        startActivityForResult(Intent(this, cls).apply { bundle?.let { putExtras(it) } }, requestCode)

    /** Closes the screen; [animated] fades it out instead of the default transition. */
    fun finish(animated: Boolean) {
        finish()
        if (animated) overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /** Opens [cls] with [bundle] as its extras; with [clearTask] it becomes the only screen and this one closes. */
    fun startActivity(cls: Class<*>, bundle: Bundle?, clearTask: Boolean) {
        startActivity(Intent(this, cls).apply {
            bundle?.let { putExtras(it) }
            if (clearTask) flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        if (clearTask) finish()
    }

    fun hideToolbar() {
        supportActionBar?.hide()
    }

    fun showToolbar() {
        supportActionBar?.show()
    }

    /** Shows [fragment] in the screen's fragment_container, on top of what is there. */
    fun addFragment(title: String?, fragment: Fragment) {
        title?.let { setScreenTitle(it) }
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
    }

    /** Shows [fragment] in place of the current one; Back returns to the current one. */
    fun addFragmentToStack(title: String?, fragment: Fragment) {
        title?.let { setScreenTitle(it) }
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
            .addToBackStack(null).commit()
    }

    /** Shows [fragment] in place of the current one, which is gone for good. */
    fun replaceFragment(title: String?, fragment: Fragment) {
        title?.let { setScreenTitle(it) }
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    /** Like [replaceFragment], and the fragments that Back would return to are dropped too. */
    fun replaceFragmentPermanently(title: String?, fragment: Fragment) {
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        replaceFragment(title, fragment)
    }

    /** The keys of the steps [showSafeFragment] may show; see [createSafeFragmentByKey]. */
    open fun getSafeFragmentKeys(): List<String> = emptyList()

    open fun createSafeFragmentByKey(key: String): Fragment =
        throw IllegalArgumentException("No fragment for $key")

    /**
     * Shows the step [key], reusing its fragment when it is already there; with [addToStack] Back
     * returns to the step before, [animate] slides the step in.
     */
    fun showSafeFragment(key: String, addToStack: Boolean = false, animate: Boolean = false) {
        if (key !in getSafeFragmentKeys()) return
        val fragment = supportFragmentManager.findFragmentByTag(key) ?: createSafeFragmentByKey(key)
        val transaction = supportFragmentManager.beginTransaction()
        if (animate) transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.fade_out,
            android.R.anim.fade_in, android.R.anim.slide_out_right)
        transaction.replace(R.id.fragment_container, fragment, key)
        if (addToStack) transaction.addToBackStack(key)
        transaction.commit()
    }

    /**
     * Runs [onNext] (a view model's blocking request) off the main thread, then on the main thread
     * hands its result to [onReceived], and calls [onEmpty] too when there is none. A failure goes to
     * [errorBlock], or else to [onErrorRequest]. [showLoading] shows the loading dialog meanwhile.
     */
    fun <T> consumeResponse(
        onNext: () -> T?,
        onReceived: (T?) -> Unit = {},
        errorBlock: ((Throwable) -> Unit)? = null,
        onEmpty: () -> Unit = {},
        showLoading: Boolean = true
    ) {
        if (showLoading) showLoading()
        requests.add(Observable.fromCallable { listOf(onNext()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { if (showLoading) hideLoading() }
            .subscribe({ (result) ->
                if (result == null || result == Unit) onEmpty()
                onReceived(result)
            }, { thrown ->
                // A blocking call (blockingFirst) hands a checked error such as HttpApiError on
                // wrapped in a plain RuntimeException: pass on the error itself.
                val error = thrown.cause?.takeIf { thrown.javaClass == RuntimeException::class.java } ?: thrown
                errorBlock?.invoke(error) ?: onErrorRequest(error)
            }))
    }

    /** [consumeResponseBG] of [onNext] alone, whose result nothing reads. */
    fun <T> consumeResponseBG(onNext: () -> T?) = consumeResponse(onNext, showLoading = false)

    /** [consumeResponse] in the background: no loading dialog. */
    fun <T> consumeResponseBG(
        onNext: () -> T?,
        onReceived: (T?) -> Unit = {},
        errorBlock: ((Throwable) -> Unit)? = null
    ) = consumeResponse(onNext, onReceived, errorBlock, showLoading = false)

    /** A screen that works without a sign-in keeps going when the server says it has expired. */
    open fun ignoreSessionExpired(): Boolean = false

    /**
     * Handles a failed request: an expired sign-in goes to the landing page; anything else shows
     * why, the server's message or else the error itself.
     */
    open fun onErrorRequest(error: Throwable) {
        if (error is HttpApiError && error.isUnauthorized && !ignoreSessionExpired()) {
            startLandingPage()
            return
        }
        showErrorDialog(error.message ?: error.toString())
    }

    /** [onErrorRequest] for an error a view model reports: an expired sign-in goes to the landing page. */
    fun onErrorRequest(error: ErrorResponse) {
        if (error.code == 401 && !ignoreSessionExpired()) {
            startLandingPage()
            return
        }
        showErrorDialog(error.message ?: getString(R.string.error_request_failed))
    }

    /** [onErrorRequest]; without [showError] a failure other than an expired sign-in shows nothing. */
    fun onErrorRequest(error: Throwable, showError: Boolean) {
        if (showError || (error is HttpApiError && error.isUnauthorized)) onErrorRequest(error)
    }

    open fun showLoading() {
        if (progressDialog == null) progressDialog = ProgressDialogs.create(this)
        progressDialog?.show()
    }

    open fun hideLoading() {
        progressDialog?.dismiss()
    }

    open fun showErrorDialog(message: String) {
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * The text to show for a failed request: "401" when the sign-in has expired (the screen then
     * goes to the landing page), else the server's or the error's message.
     */
    fun getErrorMessage(error: Throwable): String = when {
        error is HttpApiError && error.isUnauthorized -> "401"
        !error.message.isNullOrBlank() -> error.message!!
        else -> getString(R.string.error_request_failed)
    }

    /**
     * Forgets the signed-in user and opens the landing page (sign in or sign up); every screen
     * open now is closed.
     */
    fun startLandingPage() {
        preferencesHelper.clearSession()
        startActivity(Intent(this, LandingActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finishAffinity()
    }

    /** Records [event] with the signed-in user's details and [params] in the analytics log. */
    fun trackWithUserInfo(event: AnalyticsEvent, params: Map<String, Any?> = emptyMap()) {
        val properties = preferencesHelper.getUser().getAnalyticUserInfo() + params
        AppLogger.log(ANALYTICS_TAG, "${event.eventName} $properties")
    }

    companion object {
        private const val ANALYTICS_TAG = "Analytics"
    }
}
