/*
 * Shows the health topics the user has selected and lets them save or cancel. initView registers
 * button listeners and LiveData observers, builds the list, and then asks the view model to load
 * topics. Each topics update runs updateSwitcher, which copies the view model's selectedTopics
 * into the adapter and flips the switcher between the list and the empty view. A save result shows
 * a success dialog whose positive button closes the screen.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_topics

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.AuthResponse
import com.garmelin.singsys.dow.data.model.HealthTopic
import com.garmelin.singsys.dow.databinding.ActivityHealthTopicsInterestBinding
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_health_topics_interest.*

class HealthTopicsInterestActivity : BaseActivity<ActivityHealthTopicsInterestBinding>() {

    val viewModel: HealthTopicsInterestViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(HealthTopicsInterestViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_health_topics_interest

    override fun setDataBinding(): Boolean = true

    override fun getSetViewModel(): BaseViewModel = viewModel

    // The adapter is assigned in setupRecyclerView, and it must exist before updateSwitcher
    // touches it. loadTopics runs last, after the observers and the list are set up.
    override fun initView() {
        setupButtons()
        observeViewModel()
        setupRecyclerView()

        setScreenTitle(R.string.title_topics_interest)
        viewModel.loadTopics()
    }

    fun observeViewModel() {
        viewModel.run {
            // The emitted list is not used here. updateSwitcher reads viewModel.selectedTopics
            // instead.
            topics.observe(this@HealthTopicsInterestActivity, Observer<List<HealthTopic>> {
                updateSwitcher()
            })

            saveResult.observe(this@HealthTopicsInterestActivity, Observer<AuthResponse> {
                DialogUtils.showDialog(
                    this@HealthTopicsInterestActivity,
                    getString(R.string.update_healthtopics_success)
                ) {
                    onPositiveClick {
                        finish()
                    }
                }.show()
            })
        }
    }

    // Each branch calls showNext only when the wanted child is the next view. This way, repeated
    // calls with the same state leave the shown child alone instead of toggling it back.
    fun updateSwitcher() {
        if (viewModel.selectedTopics.isNotEmpty()) {
            adapter.updateTopics(viewModel.selectedTopics)
            if (R.id.recyclerViewImage == switcher.nextView.id) {
                switcher.showNext()
            }
        } else if (R.id.tvEmpty == switcher.nextView.id) {
            switcher.showNext()
        }
    }

    fun setupButtons() {
        btn_save.setOnClickListener { viewModel.onSaveClicked() }
        btn_cancel.setOnClickListener { viewModel.onCancelClicked() }
    }

    private fun setupRecyclerView() {
        recyclerViewAction.setHasFixedSize(true)
        recyclerViewAction.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The list starts empty. updateSwitcher fills it later through updateTopics.
        adapter = TopicsAdapter(this, ArrayList(), object : TopicsAdapter.TopicsAdapterListener {
        })
        recyclerViewAction.adapter = adapter
        recyclerViewAction.isNestedScrollingEnabled=false
    }

    override fun showErrorDialog(message: String) {
        DialogUtils.showMessageDialog(
            this, message
        ) { }.show()
    }

    // This is lateinit, so reading it before setupRecyclerView runs throws
    // UninitializedPropertyAccessException.
    lateinit var adapter: TopicsAdapter
}
