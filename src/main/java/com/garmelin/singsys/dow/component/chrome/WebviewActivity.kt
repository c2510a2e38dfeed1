/*
 * Opens a web page inside the app: the URL comes from the intent extra under EXTRA_URL and is also
 * shown as the screen title. Before the page loads, stored cookies are wiped so the page starts
 * without cookies from earlier visits.
 */
package com.garmelin.singsys.dow.component.chrome

import android.annotation.SuppressLint
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.databinding.ScreenBinding
import com.rcPatient.R

class WebviewActivity : BaseActivity<ScreenBinding>() {

    override fun getLayoutId() = R.layout.activity_webview_chrome

    val viewModel: BaseViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[BaseViewModel::class.java]
    }

    override fun getSetViewModel() = viewModel

    override fun setDataBinding(): Boolean {
        binding.setViewModel(viewModel)
        return false
    }

    override fun initView() {

        // A missing extra gives an empty title rather than a crash; the raw extra is read again
        // separately for loading.
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        setScreenTitle(url)
        buildWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun buildWebView() {

        // Cookies are cleared before loadUrl so that the request already goes out with the emptied
        // cookie store.
        clearCookies()

        findViewById<WebView>(R.id.webview).apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(intent.getStringExtra(EXTRA_URL))
        }
    }

    private fun clearCookies() {
        // From API 22 on, removeAllCookies runs asynchronously and flush persists the change.
        // Older releases need the CookieSyncManager start, remove and sync sequence.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()

        } else {
            val cookieSyncMngr = CookieSyncManager.createInstance(this)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }

    companion object {
        const val EXTRA_URL = "extra.url"
    }
}
