/*
 * Shows one health article. The article parcelled in the launching intent is pushed into the view
 * model's article LiveData, and then a detail load is requested by an id extra. Each new article
 * value reloads the related articles, rebinds the layout and renders the article in a WebView:
 * from its URL when one is set, otherwise from its inline HTML. Related articles fill a vertical
 * list, and a tap there opens another instance of this screen. The WebView is destroyed in
 * detachView.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_article

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.component.chrome.CustomTabActivityHelper
import com.garmelin.singsys.dow.component.chrome.WebviewFallback
import com.garmelin.singsys.dow.data.model.HealthArticles
import com.garmelin.singsys.dow.databinding.ActivityHealthArticleDetailBinding
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R

class HealthArticleDetailActivity : BaseActivity<ActivityHealthArticleDetailBinding>() {
    lateinit var adapter: ArticleAdapter

    val viewModel: HealthAdvisorViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(HealthAdvisorViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_health_article_detail

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initView() {
        // When the extra is absent, an empty HealthArticles is used, so the binding and the
        // observer never get a null article. The observer added later still receives this value,
        // because LiveData delivers the latest value once an observer becomes active.
        viewModel.article.value = intent.getParcelableExtra<HealthArticles>("INTENT_ARTICLE") ?: HealthArticles()

        binding.setArticle(viewModel.article.value)

        setupPlaceholder()

        observeData()

        // This must run before relatedArticlesLiveData can emit, because updateReadingList uses
        // the lateinit adapter created here.
        setupRecyclerView()

        setScreenTitle(getString(R.string.title_health_articles))

        // Screens opened from the related list pass no id extra, so getStringExtra returns null
        // for them.
        viewModel.loadArticleDetail(intent.getStringExtra("INTENT_ARTICLE_ID"))
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun observeData() {
        // This fires for every article value, including the one set in initView, so related
        // articles are requested again each time.
        viewModel.article.observe(this, Observer {
            viewModel.loadRelatedArticles()

            binding.setArticle(viewModel.article.value)

            // Nothing to show when the article has neither HTML content nor a link
            if (viewModel.article.value?.html.isNullOrBlank() && viewModel.article.value?.url.isNullOrBlank()) {
                // The WebView is not cleared here and keeps whatever it last showed.
                return@Observer
            }

            // These settings are reapplied on every emission, before loading, so the page loads
            // with JavaScript, DOM storage and database support on.
            findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
            findViewById<WebView>(R.id.webView).settings.databaseEnabled = true
            findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true

            // The client is set before loading, so link taps go through ArticleWebViewClient
            // instead of navigating inside the WebView.
            findViewById<WebView>(R.id.webView).webViewClient = ArticleWebViewClient(this@HealthArticleDetailActivity)

            // The URL takes priority: when an article has both a URL and HTML, only the URL is
            // loaded.
            if (viewModel.article.value?.url.isNullOrBlank()) {
                // The charset is declared in the MIME type. The encoding and history URL arguments
                // are left null.
                findViewById<WebView>(R.id.webView)
                    .loadDataWithBaseURL(
                        "",
                        viewModel.article.value?.html,
                        "text/html; charset=UTF-8",
                        null,
                        null
                    )
            } else {
                findViewById<WebView>(R.id.webView).loadUrl(viewModel.article.value?.url)
            }
        })

        viewModel.relatedArticlesLiveData.observe(this, Observer {
            updateReadingList()
        })
    }

    fun setupPlaceholder() {

    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerViewAction).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerViewAction).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )

        // The adapter starts with an empty list. updateReadingList replaces its items when related
        // articles arrive.
        adapter = ArticleAdapter(
            this,
            arrayListOf(),
            object : ArticleAdapter.ItemClickListener {
                override fun onItemClick(obj: HealthArticles, position: Int) {
                    // Only the tapped article is passed, with no id extra, so the new screen shows
                    // the parcelled data as it is.
                    startActivity(
                        HealthArticleDetailActivity::class.java,
                        Bundle().apply { putParcelable("INTENT_ARTICLE", obj) }
                    )
                }
            }
        )

        findViewById<RecyclerView>(R.id.recyclerViewAction).adapter = adapter

        findViewById<RecyclerView>(R.id.recyclerViewAction).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.recyclerViewAction).isNestedScrollingEnabled = false
    }

    override fun setDataBinding(): Boolean = true

    override fun showErrorDialog(message: String) = DialogUtils.createMessageDialog(
        this,
        message,
        {}
    ).show()

    override fun detachView() {
        // The safe call skips destroy when the WebView can no longer be found.
        findViewById<WebView>(R.id.webView)?.destroy()
    }

    fun updateReadingList() {
        adapter.setItems(viewModel.relatedArticles)

        // The "reading" header is shown only when there is at least one related article, so an
        // empty list leaves no orphan heading.
        if (viewModel.relatedArticles.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.ll_header_reading).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_header_reading).visibility = View.GONE
        }
    }

    // Opens every link clicked inside the article in a custom tab
    inner class ArticleWebViewClient constructor(private val context: Context) : WebViewClient() {
        /**
         * Returning true for every URL, null included, cancels navigation inside the WebView.
         * Non-null URLs are opened in a custom tab from the activity that was passed in.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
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
