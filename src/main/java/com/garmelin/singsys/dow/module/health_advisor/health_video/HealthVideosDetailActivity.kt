/*
 * Shows one health video's details. The video passed in the intent is bound to the layout right
 * away, and its HTML synopsis is rendered in a WebView. The activity then observes the shared view
 * model's `video` LiveData, so each later value re-binds the layout and re-renders the synopsis.
 * `initView` fixes the order: seed the value, wire the views, observe, set the title, and only
 * then ask the view model to load by id. Tapping the video area opens its link, and links tapped
 * inside the synopsis open in a custom tab.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.component.chrome.CustomTabActivityHelper
import com.garmelin.singsys.dow.component.chrome.WebviewFallback
import com.garmelin.singsys.dow.data.model.HealthVideo
import com.garmelin.singsys.dow.databinding.HealthVideoDetailBinding
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.utils.extensions.buildMessageDialog
import com.rcPatient.R

class HealthVideosDetailActivity: BaseActivity<HealthVideoDetailBinding>() {
    /**
     * Created on first access, so the ViewModelProvider lookup runs once and later calls return
     * the same activity-scoped instance.
     */
    private val viewModelLazy by lazy {
        ViewModelProvider(this, viewModelFactory).get(HealthAdvisorViewModel::class.java)
    }
    /**
     * Gives the base class the same instance that `videoViewModel` returns.
     */
    override fun getSetViewModel(): BaseViewModel = videoViewModel

    val videoViewModel get() = viewModelLazy

    override fun setDataBinding(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_video_detail
    }

    override fun showErrorDialog(message: String) {
        val dialog = buildMessageDialog(this, message) {}
        dialog.show()
    }

    override fun initView() {
        // Set before `setupViews`, because its synopsis check reads this value; a missing extra
        // falls back to an empty `HealthVideo`.
        videoViewModel.video.value = intent.getParcelableExtra<HealthVideo>("INTENT_VIDEO") ?: HealthVideo()
        binding.video = videoViewModel.video.value
        setupViews()
        observeVideo()
        setScreenTitle(getString(R.string.title_health_video))
        // Runs after the observer is registered, so any value it posts to `video` reaches
        // `observeVideo`.
        videoViewModel.loadVideo(intent.getStringExtra("INTENT_VIDEO_ID"))
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun observeVideo() {
        // Fires on each new `video` value. A blank or null synopsis leaves the WebView showing
        // whatever it last loaded.
        videoViewModel.video.observe(this, Observer {
            binding.video = videoViewModel.video.value
            if (!videoViewModel.video.value?.synopsis.isNullOrBlank()) {
                val webViewComponent = findViewById<WebView>(R.id.webView)
                val webSettings = webViewComponent.settings
                webSettings.setDomStorageEnabled(true)
                webSettings.setDatabaseEnabled(true)
                webSettings.setJavaScriptEnabled(true)
                webViewComponent.webViewClient = CustomTabWebViewClient(this)
                // The synopsis is loaded as an inline HTML string with an empty base URL and no
                // history URL.
                webViewComponent.loadDataWithBaseURL("", videoViewModel.video.value?.synopsis, "text/html; charset=UTF-8", null,null)
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupViews() {
        // A tap does nothing while `link` is null; otherwise the link and `contentType` go to
        // `PermissionSettings.openLink`.
        findViewById<RelativeLayout>(R.id.videoLayout).setOnClickListener {
            if (videoViewModel.video.value?.link != null) {
                PermissionSettings.openLink(this, videoViewModel.video.value!!.link!!, videoViewModel.video.value?.contentType)
            }
        }
        // Renders the synopsis from the intent value at once, before any later value arrives
        // through the observer.
        if (!videoViewModel.video.value?.synopsis.isNullOrBlank()) {
            val webViewComponent = findViewById<WebView>(R.id.webView)
            val webSettings = webViewComponent.settings
            webSettings.setDomStorageEnabled(true)
            webSettings.setDatabaseEnabled(true)
            webSettings.setJavaScriptEnabled(true)
            webViewComponent.webViewClient = CustomTabWebViewClient(this)
            webViewComponent.loadDataWithBaseURL("", videoViewModel.video.value?.synopsis, "text/html; charset=UTF-8", null,null)
        }
    }

    // Opens links clicked inside the synopsis in a custom tab
    inner class CustomTabWebViewClient(private val context: Context) : WebViewClient() {
        /**
         * Returning true stops the WebView from navigating itself in every case, even for a null
         * URL. The cast needs an Activity context, which holds here because the client is built
         * with `this`.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            url?.let {
                CustomTabActivityHelper.openCustomTab(
                    context as Activity,
                    CustomTabsIntent.Builder().build(),
                    Uri.parse(it),
                    WebviewFallback()
                )
            }
            return true
        }
    }
}
