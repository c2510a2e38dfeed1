/*
 * Lists the e-shops of a single HealthStore that arrives as a parcelable intent extra. Each shop
 * row opens its link in a Chrome custom tab, with a WebView fallback. initView reads the store,
 * builds the list with no items, and then fills it. A ViewSwitcher then shows either the list or
 * an empty view.
 */
package com.garmelin.singsys.dow.module.health_store

import android.net.Uri
import android.widget.ViewSwitcher
import androidx.browser.customtabs.CustomTabsIntent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.component.chrome.CustomTabActivityHelper
import com.garmelin.singsys.dow.component.chrome.WebviewFallback
import com.garmelin.singsys.dow.data.model.Eshop
import com.garmelin.singsys.dow.data.model.HealthStore
import com.garmelin.singsys.dow.module.health_store.adapters.EshopAdapter
import com.rcPatient.R

@Suppress("UNCHECKED_CAST")
class EshopActivity : BaseActivity<ViewDataBinding>() {

    /**
     * Null when the intent carries no "INTENT_HEALTH_STORE" extra; updateContent then shows the
     * empty view.
     */
    private var store: HealthStore? = null

    private val viewModel: HealthStoreViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(HealthStoreViewModel::class.java)
    }
    lateinit var adapter: EshopAdapter

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerViewAction).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerViewAction).layoutManager = LinearLayoutManager(this)
        // Created with an empty list; items are supplied later by updateContent.
        adapter = EshopAdapter(this, arrayListOf(), object : EshopAdapter.OnEshopClickListener {
            override fun onItemClick(item: Eshop, position: Int) {
                CustomTabActivityHelper.openCustomTab(this@EshopActivity,
                    CustomTabsIntent.Builder().build(),
                    Uri.parse(item.link),
                    WebviewFallback())
            }
        })
        findViewById<RecyclerView>(R.id.recyclerViewAction)
            .adapter = adapter
    }

    private fun refreshContent() {
        updateContent()
    }

    override fun getSetViewModel(): BaseViewModel? {
        return getViewModel()
    }

    override fun initView() {
        // Key must match the one HealthStoreActivity uses when starting this screen.
        store = intent.getParcelableExtra("INTENT_HEALTH_STORE")
        val title = this.store?.name ?: ""
        setScreenTitle(title)
        setupRecyclerView()
        refreshContent()
    }

    /**
     * A ViewSwitcher shows one of two children and nextView is the hidden one, so showNext is
     * called only when the hidden child is the one wanted; e.g. list visible and eshops empty
     * gives nextView lnEmpty, one flip, and a repeat call does nothing.
     */
    fun updateContent() {
        adapter.setItems(store?.eshops)

        if (store?.eshops.isNullOrEmpty()) {
            if (findViewById<ViewSwitcher>(R.id.switcher)
                    .nextView.id == R.id.lnEmpty
            ) {
                findViewById<ViewSwitcher>(R.id.switcher).showNext()
            }
        } else {
            if (findViewById<ViewSwitcher>(R.id.switcher)
                    .nextView.id == R.id.recyclerViewAction
            ) {
                findViewById<ViewSwitcher>(R.id.switcher).showNext()
            }
        }
    }

    override fun setDataBinding(): Boolean {
        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_eshop


    /**
     * Renamed on the JVM, like the property getter problem it avoids, since a function named
     * getViewModel would clash with a generated getter.
     */
    @JvmName("storeViewModel")
    fun getViewModel() = viewModel

}
