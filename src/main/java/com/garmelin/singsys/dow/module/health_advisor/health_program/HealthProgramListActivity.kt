/*
 * Shows the health programmes from HealthAdvisorViewModel in a vertical list and swaps to an
 * empty-state view when there are none. initView wires the parts in order: it subscribes to the
 * view model's LiveData, builds the adapter and then starts the fetch. Each emitted value refills
 * the adapter and updates the ViewSwitcher. Tapping an item with a link opens it in a custom tab.
 * PDF links are routed through a document viewer address instead of being opened directly.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_program

import android.net.Uri
import android.widget.ViewSwitcher
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.component.chrome.CustomTabActivityHelper
import com.garmelin.singsys.dow.component.chrome.WebviewFallback
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.HealthProgram
import com.garmelin.singsys.dow.databinding.ActivityHealthProgramListBinding
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.rcPatient.R

class HealthProgramListActivity : BaseActivity<ActivityHealthProgramListBinding>() {
    /**
     * Created on first access with the base class's viewModelFactory and exposed through
     * healthAdvisorViewModel, which getSetViewModel also returns.
     */
    private val viewModel: HealthAdvisorViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(HealthAdvisorViewModel::class.java)
    }

    lateinit var adapter: HealthProgramListAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_health_program_list
    }

    override fun getSetViewModel(): BaseViewModel {
        return healthAdvisorViewModel
    }

    override fun setDataBinding(): Boolean {
        return false
    }

    /**
     * The observer is registered before the fetch starts, so the result reaches
     * updateContentState. That method uses the lateinit adapter, so setupRecyclerView must have
     * run before the first value is delivered.
     */
    override fun initView() {
        val title = getString(R.string.title_health_program)

        setScreenTitle(title)
        initExtras()
        observeData()


        setupRecyclerView()


        healthAdvisorViewModel.fetchHealthPrograms()
    }


    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewAction)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter starts with an empty list; updateContentState fills it whenever the
        // programmes LiveData emits.
        adapter = HealthProgramListAdapter(
            this, ArrayList(),
            object : HealthProgramListAdapter.OnItemClickListener {
                override fun onItemClick(
                    item: HealthProgram,
                    position: Int
                ) {
                    // Items with a null or empty link ignore the tap.
                    if (!item.link.isNullOrEmpty()){
                        // This check is case-sensitive. For example, files/a.pdf is wrapped in the
                        // viewer URL, with the link percent-encoded as its url parameter so any
                        // query it carries stays inside that parameter, while files/a.PDF is
                        // opened as it is.
                        val pdf = item.link?.endsWith(".pdf")

                        // PDF links are opened through the Google Docs viewer
                        val url = if (pdf!!) {
                            Uri.parse("https://docs.google.com/viewer?url=${Uri.encode(item.link)}")
                        } else {
                            Uri.parse(item.link)
                        }
                        // Opens the chosen address in a custom tab and passes WebviewFallback to
                        // the helper.
                        CustomTabActivityHelper.openCustomTab(
                            this@HealthProgramListActivity,
                            CustomTabsIntent.Builder().build(), url, WebviewFallback()
                        )
                    }
                }
            })
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
    }

    fun observeData() {
        // The emitted list itself is not used. updateContentState reads the programmes again from
        // the view model.
        healthAdvisorViewModel.getHealthProgramsLiveData().observe( this ,object : Observer<List<HealthProgram>>{
            override fun onChanged(t: List<HealthProgram>?) {
                updateContentState()
            }

        })
    }

    val healthAdvisorViewModel: HealthAdvisorViewModel
        get() = viewModel

    /**
     * Keeps the list visible when there are programmes and tvEmpty visible otherwise. showNext is
     * called only when the wanted view is the next one, so repeated calls never switch away. For
     * example, with 3 items while tvEmpty shows, nextView is the list, so the switcher flips; a
     * second call with 3 items finds tvEmpty next and does nothing.
     */
    fun updateContentState() {
        adapter.setItems(healthAdvisorViewModel.getHealthPrograms())
        if (healthAdvisorViewModel.getHealthPrograms().isNotEmpty()) {
            val itemSwitcher = findViewById<ViewSwitcher>(R.id.switcher)
            val nextView = itemSwitcher.nextView
            if (R.id.recyclerViewAction == nextView.id) {
                itemSwitcher.showNext()
            }
        } else {
            val itemSwitcher = findViewById<ViewSwitcher>(R.id.switcher)
            val nextView = itemSwitcher.nextView
            if (R.id.tvEmpty == nextView.id) {
                itemSwitcher.showNext()
            }
        }
    }


    fun initExtras() {
    }

    /**
     * Shows the error message in a dialog whose callback does nothing.
     */
    override fun showErrorDialog(message: String) {
        DialogUtils.showDialog(this, message) {}.show()

    }
}
