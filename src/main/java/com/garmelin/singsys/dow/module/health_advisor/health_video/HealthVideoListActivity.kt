/*
 * Lists health videos and highlights one of them. initView wires the watch button, starts
 * observing the view model's videos LiveData, builds the RecyclerView adapter and then asks the
 * view model to load. Each emission picks a headline video, which is the first featured one or
 * else the last in the list, and binds it. It also renders that video's HTML synopsis in a WebView
 * whose links open in a Custom Tab, and refills the list from the view model's readingList.
 * Tapping a list item opens HealthVideosDetailActivity with that item parcelled under
 * INTENT_VIDEO.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.component.chrome.CustomTabActivityHelper
import com.garmelin.singsys.dow.component.chrome.WebviewFallback
import com.garmelin.singsys.dow.data.model.HealthVideo
import com.garmelin.singsys.dow.databinding.HealthVideoListBinding
import com.garmelin.singsys.dow.utils.DialogHelper
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_health_videos_list.*

@SuppressLint("Registered")
class HealthVideoListActivity : BaseActivity<HealthVideoListBinding>() {

    val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[HealthAdvisorViewModel::class.java] }

    // Assigned in setupRecyclerView and read in refreshReadingList. Reading it before it is
    // assigned throws UninitializedPropertyAccessException, so the adapter must exist before the
    // first delivery of videos.
    lateinit var adapter: HealthVideoAdapter

    override fun getSetViewModel(): BaseViewModel? {
        return viewModel
    }

    override fun initView() {
        setScreenTitle(getString(R.string.title_health_video))
        // The listener reads binding.video when tapped, not when it is set, so it does nothing
        // until a video with a link is bound.
        setupWatchButton()
        observeVideos()

        // Runs after observeVideos is registered but in the same initView call, before loadVideos
        // can produce a value.
        setupRecyclerView()

        // Requested last, once the observer and adapter are both in place.
        viewModel.loadVideos()

    }

    /*
  Reading: Adapter
   */
    private fun setupRecyclerView() {
        recyclerViewAction.setHasFixedSize(true)
        recyclerViewAction.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Starts empty. refreshReadingList fills it on each emission.
        adapter = HealthVideoAdapter(this@HealthVideoListActivity, arrayListOf(),object : HealthVideoAdapter.OnVideoClickListener{
            override fun onVideoClick(item: HealthVideo, position: Int) {
                val bundle = Bundle()
                bundle.putParcelable("INTENT_VIDEO", item)
                startActivity(HealthVideosDetailActivity::class.java, bundle)
            }

        })
        recyclerViewAction.adapter = adapter
        recyclerViewAction.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerViewAction.isNestedScrollingEnabled = false
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun observeVideos() {
        viewModel.videos.observe(this@HealthVideoListActivity, Observer { list ->
            if (list?.isNotEmpty()!!) {
                // isFeatured == true treats null as not featured. For [A, B(featured),
                // C(featured)] this picks B; for [A, B, C] with none featured, the fallback picks
                // C.
                val bigItem = list.firstOrNull { it.isFeatured == true }
                if (bigItem != null)
                    binding.video = bigItem
                else
                    binding.video = list.last()

            }

            // Checks the bound video. After an empty emission this is still the video from an
            // earlier emission, or nothing.
            if (!binding?.video?.synopsis.isNullOrBlank()) {
                val webView: WebView = findViewById(R.id.webView)
                webView.settings.domStorageEnabled = true
                webView.settings.databaseEnabled = true
                webView.settings.javaScriptEnabled = true
                webView.webViewClient = HealthVideoWebViewClient(this)
                // The synopsis is loaded as an HTML string with no base URL.
                webView.loadDataWithBaseURL(null, binding.video?.synopsis, "text/html", "UTF-8", null)
            }
            setupWatchButton()
            refreshReadingList()
        })
    }

    fun setupWatchButton() {
        watchLayout.setOnClickListener {
            // Nothing happens when no video or link is bound. contentType is passed through
            // unchanged.
            binding.video?.link?.let { it1 -> PermissionSettings.openLinkWithPermission(this, it1, binding.video?.contentType) }
        }
    }

    fun refreshReadingList() {
        // The items come from the view model's readingList, not from the emitted video list. The
        // header is hidden whenever that list is empty.
        adapter.setItems(viewModel.readingList)
        ll_header_reading.visibility = if (viewModel.readingList.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun showErrorDialog(message: String) {
        DialogHelper.createAlertDialog(this,message,{
        }).show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_videos_list
    }

    override fun setDataBinding(): Boolean {
        return true
    }

    // Opens links from the synopsis in a Custom Tab instead of the WebView
    inner class HealthVideoWebViewClient(private val context: Context) : WebViewClient() {
        /**
         * Every non-null URL goes to a Custom Tab with WebviewFallback. Both branches return true,
         * so the WebView never navigates away from the synopsis.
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
