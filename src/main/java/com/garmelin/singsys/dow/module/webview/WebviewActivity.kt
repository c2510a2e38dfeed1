/*
 * Shows one web page in an AdvancedWebView and shapes the screen from intent extras set by the
 * companion's open functions. initView reads the extras for the title, toolbar, confirm bar and
 * share button, then wires the buttons. setupWebView installs the clients, the callback, the
 * JavaScript bridge and any extra headers, and then loadInitialUrl picks the first page from the
 * url extra. PdfAwareWebViewClient checks each navigation and sends PDFs to an online viewer and a
 * home link to MainActivity. It returns Singpass callbacks to the caller as a result and hands
 * Singpass login links to the Singpass app or a fallback page.
 */
package com.garmelin.singsys.dow.module.webview

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton

import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Article
import com.garmelin.singsys.dow.data.model.DeeplinkCustomDataKey
import com.garmelin.singsys.dow.data.model.DeeplinkRoute
import com.garmelin.singsys.dow.network.config.ServerConfig
import com.garmelin.singsys.dow.databinding.ActivityWebviewBinding
import com.garmelin.singsys.dow.utils.DialogHelper.MapUtils
import com.garmelin.singsys.dow.utils.extensions.NotificationUtils
import com.garmelin.singsys.dow.module.login.LoginActivity
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.view.webview.AdvancedWebView
import com.rcPatient.R

import io.branch.referral.util.LinkProperties
import io.branch.referral.util.ShareSheetStyle

import java.io.UnsupportedEncodingException
import java.net.URISyntaxException
import java.net.URLEncoder

class WebviewActivity : BaseActivity<ActivityWebviewBinding>() {
    /**
     * Wrapped in lazy so the ViewModelProvider lookup runs on first access rather than while the
     * activity object is being constructed. ViewModelInitializer returns a BaseViewModel, which is
     * why getViewModel casts it back to WebviewViewModel.
     */
    private val viewModel = lazy(ViewModelInitializer(this))
    private fun getViewModel() = viewModel.value as WebviewViewModel
    /**
     * Read from the THIRD_PARTY_LOGIN extra in initView. When it is true, the confirm button
     * closes the screen without also opening LoginActivity.
     */
    private var isThirdPartyLogin: Boolean = false

    /**
     * Every launcher below sets the extras that initView and loadInitialUrl read: a title, show
     * set to false so the confirm bar stays hidden, and a url. Some launchers add extras specific
     * to their screen.
     */
    companion object {
        fun openHealthDeclaration(act: Activity, url: String) {
            act.startActivity(
                Intent(act, WebviewActivity::class.java)
                    .putExtra("title", act.getString(R.string.lb_health_declaration))
                    .putExtra("show", false)
                    .putExtra("url", url)
            )
            // The slide transition applies to the activity that was just started. openArticle has
            // only a Context and sets no transition.
            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        fun openMyHealthFolder(act: Activity, url: String) {
            act.startActivity(
                Intent(act, WebviewActivity::class.java)
                    .putExtra("title", act.getString(R.string.route_my_health_folder))
                    .putExtra("show", false)
                    .putExtra("url", url)
            )
            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        fun openFaq(act: Activity) {
            act.startActivity(
                Intent(act, WebviewActivity::class.java)
                    .putExtra("title", act.getString(R.string.title_faq))
                    .putExtra("show", false)
                    .putExtra("url", "https://info.example/app-faq/?embed/")
            )
            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        }

        fun openTerms(act: Activity) {
            act.startActivity(
                Intent(act, WebviewActivity::class.java)
                    .putExtra("title", act.getString(R.string.title_terms))
                    .putExtra("show", false)
                    .putExtra("url", "https://info.example/app-terms/")
            )
            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        }

        /**
         * The extra CAN_SHARE, ARTICLE_IMAGE_URL and ARTICLE_TITLE values make initView show the
         * share button and give shareArticle the data it puts in the shared link.
         */
        fun openArticle(context: Context, article: Article) {
            context.startActivity(Intent(context, WebviewActivity::class.java)
                .putExtra("title", context.getString(R.string.highlights))
                .putExtra("show", false)
                .putExtra("url", article.url)
                .putExtra("CAN_SHARE", true)
                .putExtra("ARTICLE_IMAGE_URL", article.imgUrl)
                .putExtra("ARTICLE_TITLE", article.title))
        }

        fun openPrivacyPolicy(act: Activity) {
            act.startActivity(
                Intent(act, WebviewActivity::class.java)
                    .putExtra("title", act.getString(R.string.title_policy))
                    .putExtra("show", false)
                    .putExtra("url", "https://info.example/app-privacy-policy/")
            )
            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        /**
         * The url extra is the server base URL. loadInitialUrl matches that exact value to choose
         * between the regional login page and loading with encryptionKey.
         */
        fun openMediAccess(act: Activity, key: String) {
            act.startActivity(
                Intent(act, WebviewActivity::class.java)
                    .putExtra("title", act.getString(R.string.lb_medi_access))
                    .putExtra("show", false)
                    .putExtra("url", ServerConfig.Companion.instance.baseUrl())
                    .putExtra("encryptionKey", key)
            )
            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        }

        fun openLinkTree(act: Activity, title: String) {
            val url = "https://linktr.ee/example-clinic"
            act.startActivity(
                Intent(act, WebviewActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("show", false)
                    .putExtra("url", url)
            )
            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        }

        /**
         * Here url is a marker string, not an address. loadInitialUrl recognises it and loads the
         * RMG_URL extra instead.
         */
        fun openBookingAppointment(act: Activity, params: String) {
            act.startActivity(
                Intent(act, WebviewActivity::class.java)
                    .putExtra("title", act.getString(R.string.rmg_booking_appointment_title))
                    .putExtra("show", false)
                    .putExtra("url", "RMG_BOOKING_APPOINTMENT")
                    .putExtra("RMG_URL", params)
            )
            act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun setDataBinding(): Boolean {
        return true
    }

    override fun getSetViewModel(): BaseViewModel? {
        return getViewModel()
    }

    /**
     * Setup runs in a fixed order: visibility from the extras, then the buttons, then the web
     * view. setupWebView ends by loading the first page, so every view is configured before
     * anything loads.
     */
    override fun initView() {
        isThirdPartyLogin = intent.getBooleanExtra("THIRD_PARTY_LOGIN", false)
        binding.run {
            setTitle(intent.getStringExtra("title"))
            if (intent.getBooleanExtra("DISABLE_TOOL_BAR", false)) {
                toolbar.visibility = View.GONE
            }
            // Only a true show extra reveals the shadow and the Cancel/Confirm bar. All the
            // launchers in this class pass false.
            if (intent.getBooleanExtra("show", false)) {
                findViewById<View>(R.id.lnShadow).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lnConfirm).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.lnShadow).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lnConfirm).visibility = View.GONE
            }
            // The share button is made visible and wired to shareArticle only when CAN_SHARE is
            // true, which only openArticle sets here.
            if (intent.getBooleanExtra("CAN_SHARE", false)) {
                findViewById<AppCompatImageButton>(R.id.shareButton).visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(R.id.shareButton).setOnClickListener {
                    shareArticle()
                }
            }

            setupButtons()

            setupWebView()
        }
    }

    /**
     * Cancel returns RESULT_CANCELED and Confirm returns RESULT_OK, and Confirm also starts
     * LoginActivity unless isThirdPartyLogin is true. Back only finishes, so the caller receives
     * whatever result was last set, which is RESULT_CANCELED by Android default.
     */
    private fun setupButtons() {
        findViewById<Button>(R.id.cancelButton).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        findViewById<Button>(R.id.confirmButton).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
            if (!isThirdPartyLogin){
                startActivity(LoginActivity::class.java)
            }
        }

        findViewById<AppCompatImageButton>(R.id.backButton).setOnClickListener {
            finish()
        }
    }

    /**
     * The clients, callback, JavaScript setting, bridge and headers are all applied before
     * loadInitialUrl, so the first page load already uses them.
     */
    private fun setupWebView() {
        findViewById<AdvancedWebView>(R.id.advancedWebView).setWebViewClient(PdfAwareWebViewClient())
        findViewById<AdvancedWebView>(R.id.advancedWebView).setWebChromeClient(
            CustomizedWebChromeClient()
        )

        // Only two callback methods act: b passes the URL, MIME type, content disposition and user
        // agent to downloadFile, and c makes the webViewError overlay visible. The other methods
        // are empty.
        val callback = object : AdvancedWebView.c {
            override fun d(url: String?) {}

            override fun e(url: String?) {}

            override fun a(url: String?, favicon: Bitmap?) {
            }

            override fun b(
                url: String?,
                fileName: String?,
                mimeType: String?,
                contentLength: Long,
                contentDisposition: String?,
                userAgent: String?
            ) {
                downloadFile(url, mimeType, contentDisposition, userAgent)
            }

            override fun c(errorCode: Int, description: String?, failingUrl: String?) {
                findViewById<RelativeLayout>(R.id.webViewError).visibility = View.VISIBLE
            }
        }

        findViewById<AdvancedWebView>(R.id.advancedWebView).v(
            this@WebviewActivity,
            callback
        )

        // WebView settings
        findViewById<AdvancedWebView>(R.id.advancedWebView).settings.apply {
            // JavaScript must be enabled for loaded pages to call the RCJsInterface bridge
            // registered below.
            javaScriptEnabled = true
        }

        // Pages reach CacheJsBridge through the name RCJsInterface. Only its methods annotated
        // with @JavascriptInterface can be called from page script.
        findViewById<AdvancedWebView>(R.id.advancedWebView).addJavascriptInterface(
            CacheJsBridge(), "RCJsInterface"
        )

        // HEADER is an optional serializable map. When it is absent nothing is added; otherwise
        // each key/value pair is handed to the web view's c.
        val headerMap = intent.getSerializableExtra("HEADER")?.let { it as HashMap<String, String> }

        headerMap?.let {
            MapUtils.forEachEntry(it) { key, value ->
                findViewById<AdvancedWebView>(R.id.advancedWebView).c(key, value)
            }
        }


        loadInitialUrl()
    }

    /**
     * Picks the first page from the url extra. The exact server base URL gets region handling, the
     * RMG_BOOKING_APPOINTMENT marker loads RMG_URL, and anything else, such as the FAQ or terms
     * address, is loaded directly.
     */
    private fun loadInitialUrl() {
        val url = intent.getStringExtra("url")
        when (url) {
            ServerConfig.Companion.instance.baseUrl() -> {
                // Hong Kong users go straight to the regional login page
                if (preferencesHelper.getRegionCode() == "HK" ||
                    (preferencesHelper.getRegionCode().isNullOrEmpty() &&
                            preferencesHelper.getRegionConfig()?.country == "HK")) {
                    // getRegionConfig's country is consulted only when getRegionCode is null or
                    // empty. For example, code "SG" with config country "HK" skips this branch,
                    // while an empty code with country "HK" takes it.
                    findViewById<AdvancedWebView>(R.id.advancedWebView).loadUrl(
                        "https://portal.clinic.example/MediAccess/Account/Login"
                    )
                    // The return stops the encryptionKey load below from also running.
                    return
                }
                val encryptionKey = intent.getStringExtra("encryptionKey")
                // With no encryptionKey extra, nothing is loaded for this URL. Otherwise the key
                // is added as the param query value of the URL given to postUrl, so key k gives
                // baseUrl?param=k.
                encryptionKey?.let {
                    val postData = "param=$it"
                    findViewById<AdvancedWebView>(R.id.advancedWebView).postUrl(
                        "$url?$postData", null
                    )
                }
            }

            "RMG_BOOKING_APPOINTMENT" -> {
                // If the RMG_URL extra is missing, the web view is left without a page.
                intent.getStringExtra("RMG_URL")?.let {
                    findViewById<AdvancedWebView>(R.id.advancedWebView).loadUrl(it)
                }
            }

            else -> {
                findViewById<AdvancedWebView>(R.id.advancedWebView).loadUrl(url)
            }
        }
    }

    /**
     * Builds a Branch share. LinkProperties carry the channel, the feature, the deep-link path of
     * the highlight-article route and the article url as the fallback. The BranchUniversalObject
     * carries the title and image. showShareSheet opens the sheet with ShareCallbackStub, so share
     * outcomes are not acted on.
     */
    private fun shareArticle() {
        val url = intent.getStringExtra("url")
        // Missing image or title extras become empty strings rather than nulls.
        val articleImgUrl = intent.getStringExtra("ARTICLE_IMAGE_URL") ?: ""
        val articleTitle = intent.getStringExtra("ARTICLE_TITLE") ?: ""

        val lp = LinkProperties().apply {
            setChannel("sharing_article")
            setFeature("new user")
            // The backslash escapes Kotlin string templating, so the key is the literal text
            // $deeplink_path.
            addControlParameter("\$deeplink_path", DeeplinkRoute.HIGHLIGHT_ARTICLE.path)
            addControlParameter(DeeplinkCustomDataKey.FALLBACK_URL.value, url)
        }

        // Both message strings of the style are empty; only the full-width layout and the sharing
        // title are set.
        val ss: ShareSheetStyle = ShareSheetStyle(this, "", "").apply {
            setAsFullWidthStyle(true)
            setSharingTitle(getString(R.string.share_with))
        }

        var msg = io.branch.indexing.BranchUniversalObject().apply {
            setTitle(articleTitle)
            setContentImageUrl(articleImgUrl)
            setContentIndexingMode(io.branch.indexing.BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
            setLocalIndexMode(io.branch.indexing.BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
        }

        msg.showShareSheet(this, lp, ss, ShareCallbackStub())
    }

    /**
     * Activity results and, below, permission results are forwarded to the web view's m and o
     * after the base class has handled them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findViewById<AdvancedWebView>(R.id.advancedWebView).m(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<AdvancedWebView>(R.id.advancedWebView).n()
    }

    /**
     * WebView.onPause and onResume follow the activity lifecycle, so pausable page work such as
     * animations stops while the screen is not in front.
     */
    override fun onPause() {
        super.onPause()
        findViewById<AdvancedWebView>(R.id.advancedWebView).onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        findViewById<AdvancedWebView>(R.id.advancedWebView).o(requestCode, permissions)
    }

    override fun onResume() {
        super.onResume()
        findViewById<AdvancedWebView>(R.id.advancedWebView).onResume()
    }

    /**
     * Drives linearIndicator from page progress: an animated setProgress on API 24 (N) and later,
     * a plain assignment before that. The bar hides at 100 and shows otherwise, so 40 shows it and
     * a later 100 hides it until the next load reports less.
     */
    inner class CustomizedWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<ProgressBar>(R.id.linearIndicator).setProgress(newProgress, true)
            } else {
                findViewById<ProgressBar>(R.id.linearIndicator).progress = newProgress
            }
            if (newProgress == 100) {
                findViewById<ProgressBar>(R.id.linearIndicator).visibility = View.GONE
            } else {
                findViewById<ProgressBar>(R.id.linearIndicator).visibility = View.VISIBLE
            }
        }
    }

    // Returns the Singpass callback result, or hands Singpass QR login links to the Singpass app
    private fun handleSingpassUri(uri: Uri, view: WebView?): Boolean {
        val host = uri.host
        val scheme = uri.scheme
        val path = uri.path ?: ""
        val uriString = uri.toString()

        // Any URL containing singpass/callback? ends this screen, whatever its host. Its code and
        // state query values go back to the caller as RESULT_OK extras, each null when absent; for
        // example, ...callback?code=abc&state=xyz returns abc and xyz.
        if (uriString.contains("singpass/callback?")) {
            val code = uri.getQueryParameter("code")
            val state = uri.getQueryParameter("state")

            Intent().apply {
                val bundle = Bundle()
                bundle.putString("code", code)
                bundle.putString("state", state)
                putExtras(bundle)
            }.let {
                setResult(RESULT_OK, it)
            }
            finish()
            return true
        }

        // A QR login link qualifies only with the intent or https scheme, one of the three listed
        // hosts and qrlogin in its path. Every qualifying link is consumed by returning true,
        // whichever way it is then handled.
        if ((scheme == "intent" || scheme == "https") &&
            (host == "app.singpass.gov.sg" ||
                    host == "singpassmobile.sg" ||
                    host == "www.singpassmobile.sg") &&
            path.contains("qrlogin")
        ) {
            val packageManager = view?.context?.packageManager

            return if (scheme == "intent") {
                try {
                    // The intent: URI is parsed into an Intent. BROWSABLE is added and the
                    // component and selector are cleared, so the link can resolve only to
                    // activities that accept browsable links, not to a component it names itself.
                    val intent = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    // If nothing resolves the intent, or parsing throws URISyntaxException, the
                    // fallback page loads in the same web view instead.
                    if (packageManager?.resolveActivity(intent, 0) != null) {
                        view?.context?.startActivity(intent)
                    } else {
                        loadSingpassFallback(view)
                    }
                    true
                } catch (e: URISyntaxException) {
                    loadSingpassFallback(view)
                    true
                }
            } else {
                // For https, the app is opened only if package sg.ndi.sp is among the activities
                // that can handle the link. The intent is then pinned to that package; otherwise
                // the fallback page loads. With a null view, packageManager is null and the
                // fallback does nothing, but the link is still consumed.
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (packageManager?.resolveActivity(intent, 0) != null) {
                    var isInstalled = false
                    for (activity in packageManager.queryIntentActivities(intent, 0)) {
                        if (activity.activityInfo.packageName == "sg.ndi.sp") {
                            isInstalled = true
                            break
                        }
                    }
                    if (isInstalled) {
                        intent.setPackage("sg.ndi.sp")
                        view?.context?.startActivity(intent)
                        return true
                    } else {
                        loadSingpassFallback(view)
                        return true
                    }
                } else {
                    loadSingpassFallback(view)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Loads the Singpass QR login page in the given web view. A null view makes this a no-op.
     */
    fun loadSingpassFallback(view: WebView?) {
        view?.loadUrl("https://app.singpass.gov.sg/qrlogin")
    }

    /**
     * Tries the market: scheme first. If no app handles it, the ActivityNotFoundException switches
     * to the web store page for the same package id.
     */
    fun openPlayStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=sg.ndi.sp")))
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=sg.ndi.sp")
                )
            )
        }
    }

    // Lets loaded pages store data in the app's preferences
    inner class CacheJsBridge() {
        /**
         * Android calls JavaScript interface methods on a background thread, not the UI thread.
         * Only data is stored through setCacheData; action is not read.
         */
        @JavascriptInterface
        fun saveCacheData(action: String, data: String) {
            preferencesHelper.setCacheData(data)
        }
    }

    /**
     * Checks run in order: PDF, home link, Singpass links, then the Singpass store page. The first
     * match consumes the navigation by returning true; returning false lets the WebView load the
     * URL itself. A null url is never intercepted.
     */
    inner class PdfAwareWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.let { url ->
                if (url.endsWith(".pdf")) {
                    try {
                        val pdfViewerUrl = "https://docs.google.com/viewer?url=${URLEncoder.encode(url, "UTF-8")}"
                        view?.loadUrl(pdfViewerUrl)
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                    return true
                }

                val uri = Uri.parse(url)
                val scheme = uri.scheme
                val host = uri.host

                // Scheme ixlatra with host home opens MainActivity and closes this screen.
                if (scheme == "ixlatra" && host == "home") {
                    startActivity(MainActivity::class.java, true)
                    finish()
                    return true
                }

                if (handleSingpassUri(uri, view)) {
                    return true
                }

                // This is a prefix match, so the store link still matches when more query
                // parameters follow the id.
                if (url.startsWith("https://play.google.com/store/apps/details?id=sg.ndi.sp")) {
                    openPlayStore()
                    return true
                }
            }
            return false
        }
    }

    /**
     * Queues a DownloadManager request into the public Downloads folder. The request carries the
     * web view's cookies and user agent so the server sees the same session, and it is named from
     * the URL, Content-Disposition and MIME type. Any exception, including a null url, is caught
     * and only printed, so that download is skipped.
     */
    private fun downloadFile(
        url: String?, mimetype: String?, contentDisposition: String?, userAgent: String?
    ) {
        try {
            DownloadManager.Request(Uri.parse(url)).apply {
                setMimeType(mimetype)
                addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
                addRequestHeader("User-Agent", userAgent)
                setDescription(getString(R.string.msg_downloading_file))
                // The title and the destination use the same guessFileName inputs, so the
                // notification title matches the saved file name.
                setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                allowScanningByMediaScanner()
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    URLUtil.guessFileName(url, contentDisposition, mimetype)
                )
                (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(this)
                // This runs after enqueue, so the message is shown only if queuing did not throw.
                NotificationUtils.show(
                    this@WebviewActivity, getString(R.string.msg_downloading_file)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
