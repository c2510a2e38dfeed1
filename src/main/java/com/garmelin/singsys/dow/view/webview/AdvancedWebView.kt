package com.garmelin.singsys.dow.view.webview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.GeolocationPermissions
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

/**
 * The app's copy of the "advanced" WebView, under the short member names the screens call: it adds
 * the headers given with [c] to the pages it loads, reports page events and downloads to the
 * listener set with [v], and lets pages pick files ([m]) and ask for the location ([o]) through the
 * listener's activity. The screen's own WebViewClient and WebChromeClient still get every call.
 */
class AdvancedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /** Page events: a = started, b = download asked for, c = error, d = finished, e = external page. */
    interface c {
        fun a(url: String?, favicon: Bitmap?)

        fun b(
            url: String?,
            fileName: String?,
            mimeType: String?,
            contentLength: Long,
            contentDisposition: String?,
            userAgent: String?
        )

        fun c(errorCode: Int, description: String?, failingUrl: String?)

        fun d(url: String?)

        fun e(url: String?)
    }

    private var activity: WeakReference<Activity>? = null
    private var listener: c? = null
    private val headers = LinkedHashMap<String, String>()
    private var customClient: WebViewClient? = null
    private var customChromeClient: WebChromeClient? = null
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    private var locationRequest: Pair<String, GeolocationPermissions.Callback>? = null

    init {
        super.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                listener?.a(url, favicon)
                customClient?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                listener?.d(url)
                customClient?.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    listener?.c(error.errorCode, error.description?.toString(), request.url.toString())
                }
                customClient?.onReceivedError(view, request, error)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                customClient?.shouldOverrideUrlLoading(view, request) ?: false

            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean =
                customClient?.shouldOverrideUrlLoading(view, url) ?: false
        })
        super.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                customChromeClient?.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                customChromeClient?.onReceivedTitle(view, title)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                val host = activity?.get() ?: return false
                fileCallback?.onReceiveValue(null)
                fileCallback = filePathCallback
                val pick = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE)
                host.startActivityForResult(Intent.createChooser(pick, null), REQUEST_CODE_FILE_PICKER)
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                val host = activity?.get()
                when {
                    hasLocationPermission() -> callback.invoke(origin, true, false)
                    host == null -> callback.invoke(origin, false, false)
                    else -> {
                        locationRequest = origin to callback
                        ActivityCompat.requestPermissions(
                            host, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE_LOCATION
                        )
                    }
                }
            }
        })
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            listener?.b(
                url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType,
                contentLength, contentDisposition, userAgent
            )
        }
    }

    /** Sets the activity that opens pickers and asks permissions, and the listener of page events. */
    fun v(activity: Activity, listener: c) {
        this.activity = WeakReference(activity)
        this.listener = listener
    }

    /** Adds the HTTP header [name]: [value] to every page loaded from now on. */
    fun c(name: String, value: String) {
        headers[name] = value
    }

    /** Hands the file picker's result to the page that asked for it. */
    fun m(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_FILE_PICKER) return
        val picked = if (resultCode == Activity.RESULT_OK && data != null) {
            data.clipData?.let { clip -> Array(clip.itemCount) { clip.getItemAt(it).uri } }
                ?: data.data?.let { arrayOf(it) }
        } else null
        fileCallback?.onReceiveValue(picked)
        fileCallback = null
    }

    /** Lets go of the page: off the screen, then destroyed. */
    fun n() {
        (parent as? android.view.ViewGroup)?.removeView(this)
        removeAllViews()
        destroy()
    }

    /** Answers the page that asked for the location once the user has answered the permission. */
    fun o(requestCode: Int, permissions: Array<String?>) {
        if (requestCode != REQUEST_CODE_LOCATION) return
        locationRequest?.let { (origin, callback) -> callback.invoke(origin, hasLocationPermission(), false) }
        locationRequest = null
    }

    override fun setWebViewClient(client: WebViewClient) {
        customClient = client
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        customChromeClient = client
    }

    override fun loadUrl(url: String) {
        if (headers.isEmpty()) super.loadUrl(url) else super.loadUrl(url, headers)
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        super.loadUrl(url, headers + additionalHttpHeaders)
    }

    private fun hasLocationPermission() =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    companion object {
        const val REQUEST_CODE_FILE_PICKER = 51426
        const val REQUEST_CODE_LOCATION = 51427
    }
}
