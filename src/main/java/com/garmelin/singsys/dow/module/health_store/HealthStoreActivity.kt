/*
 * Shows the list of health stores held by the view model and routes each selection. A store of
 * type "link" opens in a Chrome custom tab, and any other store opens EshopActivity with the store
 * passed as a parcelable. Selections reach that routing either from a row tap or from the view
 * model's store-click LiveData. Store-list LiveData updates redraw the list and flip a
 * ViewSwitcher between the list and an empty view.
 */
package com.garmelin.singsys.dow.module.health_store

import android.net.Uri
import android.os.Bundle
import android.widget.ViewSwitcher
import androidx.browser.customtabs.CustomTabsIntent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.component.chrome.CustomTabActivityHelper
import com.garmelin.singsys.dow.component.chrome.WebviewFallback
import com.garmelin.singsys.dow.data.model.HealthStore
import com.garmelin.singsys.dow.module.health_store.adapters.HealthStoreAdapter
import com.rcPatient.R

@Suppress("UNCHECKED_CAST")
class HealthStoreActivity : BaseActivity<ViewDataBinding>() {

    private val viewModel: HealthStoreViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(HealthStoreViewModel::class.java)
    }
    lateinit var adapter: HealthStoreAdapter
    /**
     * Observers are bound to this activity's lifecycle, so callbacks stop after it is destroyed.
     */
    private fun observeViewModel() {
        getViewModel().getStoresLiveData().observe(this, Observer {
            updateContent()
        })
        // Same routing as a row tap, triggered by the view model instead; a null emission is
        // ignored.
        getViewModel().getStoreClickLiveData().observe(this, Observer {
            it?.let {
                // Exact, case-sensitive match on "link"; every other type, including null, goes to
                // the e-shop list.
                if(it.type == "link") {
                    CustomTabActivityHelper.openCustomTab(this,
                        CustomTabsIntent.Builder().build(),
                        Uri.parse(it.link),
                        WebviewFallback())
                } else {
                    // Passes the whole store so EshopActivity can read its name and eshops from
                    // the extra.
                    startActivity(EshopActivity::class.java, Bundle().apply {
                        putParcelable("INTENT_HEALTH_STORE", it)
                    })
                }

            }
        })
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerViewAction).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerViewAction).layoutManager = LinearLayoutManager(this)
        // Seeded with whatever getStores() holds now; updateContent replaces the items once data
        // arrives.
        adapter = HealthStoreAdapter(this, getViewModel().getStores(), object : HealthStoreAdapter.OnStoreClickListener {
            override fun onItemClick(item: HealthStore, position: Int) {
                if(item.type == "link") {
                    CustomTabActivityHelper.openCustomTab(this@HealthStoreActivity,
                        CustomTabsIntent.Builder().build(),
                        Uri.parse(item.link),
                        WebviewFallback())
                } else {
                    startActivity(EshopActivity::class.java, Bundle().apply {
                        putParcelable("INTENT_HEALTH_STORE", item)
                    })
                }

            }
        })
        findViewById<RecyclerView>(R.id.recyclerViewAction)
            .adapter = adapter
    }

    override fun getSetViewModel(): BaseViewModel? {
        return getViewModel()
    }

    /**
     * The recycler view is set up before observing because updateContent uses the lateinit
     * adapter.
     */
    override fun initView() {
        val title = getString(R.string.title_health_store)
        setScreenTitle(title)
        setupRecyclerView()
        observeViewModel()
        // loadStore runs only when this extra is present; loadStores runs on every start.
        val id = intent.getStringExtra("heathstore_id")
        if(id != null) {
            getViewModel().loadStore(id)
        }
        getViewModel().loadStores()
    }

    /**
     * The empty branch does not call setItems, so the adapter keeps its previous rows hidden
     * behind the empty view.
     */
    fun updateContent() {

        if (getViewModel().getStores().isNullOrEmpty()) {
            if (findViewById<ViewSwitcher>(R.id.switcher)
                    .nextView.id == R.id.lnEmpty
            ) {
                findViewById<ViewSwitcher>(R.id.switcher).showNext()
            }
        } else {
            adapter.setItems(getViewModel().getStores())

            // Flips only when the list is the hidden child, so repeated updates with data leave
            // the list shown.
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

    override fun getLayoutId(): Int = R.layout.activity_health_store


    @JvmName("storeViewModel")
    fun getViewModel() = viewModel

}
