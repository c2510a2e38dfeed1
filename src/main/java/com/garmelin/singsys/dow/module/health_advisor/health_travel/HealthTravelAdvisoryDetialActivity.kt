/*
 * Shows one travel health advisory. initView takes the advisory parcel from the intent, puts it
 * into the view model's advisory LiveData and binds it. It then starts observing that LiveData and
 * passes the travel health id to the view model. Each emission rebinds the layout and loads the
 * advisory into a WebView, using the URL if there is one and the inline HTML otherwise. Links
 * tapped in the page open in a Custom Tab, and detachView destroys the WebView.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_travel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.component.chrome.CustomTabActivityHelper
import com.garmelin.singsys.dow.component.chrome.WebviewFallback
import com.garmelin.singsys.dow.data.model.HealthTravelAdvisory
import com.garmelin.singsys.dow.databinding.HealthTravelAdvisoryBinding
import com.garmelin.singsys.dow.utils.DialogHelper
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.rcPatient.R

@SuppressLint("Registered")
class HealthTravelAdvisoryDetialActivity : BaseActivity<HealthTravelAdvisoryBinding>() {

    /**
     * Created on first access with the base class's factory; getSetViewModel returns this same
     * instance.
     */
    val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[HealthAdvisorViewModel::class.java] }

    override fun getSetViewModel(): BaseViewModel? {
        return viewModel
    }

    override fun initView() {

        // Null when the intent carries no INTENT_ADVISORY extra, and the observer then returns
        // early.
        viewModel.advisory.value = if (intent.getParcelableExtra<HealthTravelAdvisory>("INTENT_ADVISORY") != null) intent.getParcelableExtra<HealthTravelAdvisory>("INTENT_ADVISORY") else null

        // Bound directly so the layout shows the passed advisory without waiting for the
        // observer's first delivery.
        binding.advisory = viewModel.advisory.value
        setupViews()
        observeAdvisory()

        setScreenTitle(getString(R.string.title_travel_advisory))

        // Called after observeAdvisory, so any advisory value set as a result reaches the
        // observer.
        viewModel.setTravelHealthId(intent.getStringExtra("INTENT_TRAVEL_HEALTH_ID"))

    }

    fun setupViews() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun observeAdvisory() {
        viewModel.advisory.observe(this, Observer {
            binding.advisory = viewModel.advisory.value
            // Nothing to show without HTML or a URL
            if (viewModel.advisory.value?.html.isNullOrBlank() && viewModel.advisory.value?.url.isNullOrBlank()) {
                return@Observer
            }
            // WebView settings are applied again on every emission that has content.
            val webView: WebView = findViewById(R.id.webView)
            webView.settings.domStorageEnabled = true
            webView.settings.databaseEnabled = true
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = HealthTravelAdvisoryWebViewClient(this)
            // The URL takes priority: with both url and html present, only the URL loads. With url
            // null or empty and html "<p>x</p>", the HTML is loaded directly.
            if (viewModel.advisory.value?.url.isNullOrEmpty()) {
                webView.loadDataWithBaseURL("", viewModel.advisory.value?.html, "text/html; charset=UTF-8", null, null)
            } else {
                webView.loadUrl( viewModel.advisory.value?.url)
            }
        })
    }

    override fun detachView() {
        // Frees the WebView's resources when the base class detaches the view.
        findViewById<WebView>(R.id.webView)?.destroy()
    }

    override fun showErrorDialog(message: String) {
        DialogHelper.createAlertDialog(this,message,{
        }).show()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_travel_advisory_detail
    }

    override fun setDataBinding(): Boolean {
        return true
    }

    // Opens links from the loaded page in a Custom Tab instead of the WebView
    inner class HealthTravelAdvisoryWebViewClient(private val context: Context) : WebViewClient() {
        /**
         * Every non-null URL goes to a Custom Tab with WebviewFallback. Both branches return true,
         * so the WebView itself never follows a link.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return if (url != null) {
                CustomTabActivityHelper.openCustomTab(context as Activity, androidx.browser.customtabs.CustomTabsIntent.Builder().build(), Uri.parse(url), WebviewFallback())
                true
            } else {
                true
            }
        }
    }

}
