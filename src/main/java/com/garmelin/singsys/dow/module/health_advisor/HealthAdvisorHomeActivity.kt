/*
 * Runs the health advisor home screen, which shows a two-row grid of section tiles, a summary of
 * followed topics, an article list and a tip. initView sets the title, builds the grid, attaches
 * the topics click handler, subscribes to the view model's LiveData and starts the article and tip
 * loads. It then may jump straight to a section named by the intent's "action" extra. The LiveData
 * observers write the results into the views, and onResume reloads the user and the tip. The grid
 * adapter is only created after the list's first layout pass, so adapterHome stays unassigned
 * until then.
 */
package com.garmelin.singsys.dow.module.health_advisor

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.HealthAdvisorCategory
import com.garmelin.singsys.dow.data.model.HealthArticles
import com.garmelin.singsys.dow.data.model.HealthTip
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.databinding.ActivityHealthAdvisorBinding
import com.garmelin.singsys.dow.module.health_advisor.cell.HealthArticleItem
import com.garmelin.singsys.dow.module.health_advisor.health_article.HealthArticleDetailActivity
import com.garmelin.singsys.dow.module.health_advisor.health_article.HealthArticlesActivity
import com.garmelin.singsys.dow.module.health_advisor.health_program.HealthProgramActivity
import com.garmelin.singsys.dow.module.health_advisor.health_program.HealthProgramListActivity
import com.garmelin.singsys.dow.module.health_advisor.health_topics.HealthTopicsInterestActivity
import com.garmelin.singsys.dow.module.health_advisor.health_travel.HealthTravelActivity
import com.garmelin.singsys.dow.module.health_advisor.health_video.HealthVideoListActivity
import com.jaychang.srv.h
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_health_advisor.*

class HealthAdvisorHomeActivity : BaseActivity<ActivityHealthAdvisorBinding>() {

    // Created on first access through the inherited viewModelFactory, so the instance is tied to
    // this activity's ViewModel store.
    val viewModel: HealthAdvisorViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(HealthAdvisorViewModel::class.java)
    }

    // Assigned only inside the global layout callback, so reading it before the list's first
    // layout throws UninitializedPropertyAccessException.
    lateinit var adapterHome: HealthAdvisorAdapter

    private fun init() {
        setupRecyclerView()
    }

    /**
     * Two-row horizontal grid; the adapter is created once the list has been laid out,
     * so the item width can be derived from the list's width.
     */
    private fun setupRecyclerView() {
        recyclerViewAction.setHasFixedSize(true)
        recyclerViewAction.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false)
        val viewTreeObserver = recyclerViewAction.viewTreeObserver
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // onGlobalLayout fires on every layout pass, so removing the listener first
                    // means the adapter is built only once. The safe calls cover the view being
                    // gone.
                    recyclerViewAction?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val healthAdvisorItems = getHealthAdvisorItems()
                    // Each tile takes 60% of the list width split across two, so a 1000 px list
                    // gives 1000 * 0.6 / 2 = 300 px items.
                    val itemWidth = (recyclerViewAction.width * 0.6 / 2).toInt()
                    adapterHome = HealthAdvisorAdapter(this@HealthAdvisorHomeActivity, healthAdvisorItems, itemWidth)
                    recyclerViewAction.adapter = adapterHome
                }
            })
        }
    }

    private fun observeViewModel() {
        viewModel.user.observe(this, Observer<User?> { t ->
            val topics = t?.healthTopics.orEmpty()
            if (topics.isNotEmpty()) {
                // The second format argument switches on count: with 1 topic an empty string is
                // passed, and with 3 topics the plural_noun string is passed.
                tvTopics.text = getString(R.string.you_follow_topics, topics.size, if (topics.size > 1) getString(R.string.plural_noun) else "")
            } else {
                // Covers both a null user and a user with no topics.
                tvTopics.text = getString(R.string.choose_your_topic_s_of_interest)
            }
        })

        viewModel.healthArticles.observe(this, Observer<List<HealthArticles>?> { result ->
            rvHealthArticles.u(false)
            result?.let {
                for (item in it) {
                    val articleItem = HealthArticleItem(item)
                    rvHealthArticles.h(articleItem)

                    // The override a puts the article it receives under "INTENT_ARTICLE" and opens
                    // the detail screen with it.
                    articleItem.l(object : h.a<HealthArticles> {
                        override fun a(article: HealthArticles) {
                            val bundle = Bundle().apply {
                                putParcelable("INTENT_ARTICLE", article)
                            }
                            startActivity(HealthArticleDetailActivity::class.java, bundle)
                        }
                    })
                }
            }
        })

        viewModel.healthTip.observe(this, Observer<HealthTip?> { result ->
            val tips = result?.content

            // The tip row and its heading are shown only when a tip exists and its content is not
            // null, empty or whitespace. Otherwise both are hidden together.
            if (result != null && !tips.isNullOrBlank()) {
                tvHealthTip.visibility = View.VISIBLE
                lnTips.visibility = View.VISIBLE
                tvTips.text = tips
            } else {
                tvHealthTip.visibility = View.GONE
                lnTips.visibility = View.GONE
            }
        })
    }

    private fun setupClickListeners() {
        tvTopics.setOnClickListener {
            // Guests are sent to the landing page instead of the topic picker.
            if (!viewModel.isLoggedIn()) {
                startLandingPage()
            } else {
                startActivity(HealthTopicsInterestActivity::class.java)
            }
        }
    }

    override fun getSetViewModel(): BaseViewModel? = null

    override fun initView() {
        setScreenTitle(getString(R.string.title_health_advisor))

        init()
        setupClickListeners()
        observeViewModel()

        // The user is not loaded here. onResume loads it, so the topic summary is refreshed each
        // time the screen resumes, for example after returning from the topic picker.
        viewModel.loadHealthArticles()
        viewModel.loadHealthTip()

        // Opens the section named by the "action" extra, if any
        intent.getStringExtra("action")?.let {
            // A value matching no category opens nothing and leaves the user on this screen.
            when (it) {
                HealthAdvisorCategory.ARTICLE.value -> startActivity(HealthArticlesActivity::class.java)
                HealthAdvisorCategory.VIDEO.value -> startActivity(HealthVideoListActivity::class.java)
                HealthAdvisorCategory.TRAVEL.value -> startActivity(HealthTravelActivity::class.java)
                // Both travel sub-sections open the same travel screen and differ only in the
                // "PUSH_PAGE" extra they pass.
                HealthAdvisorCategory.TRAVEL_VACCINATIONS.value -> {
                    val bundle = Bundle().apply {
                        putString("PUSH_PAGE", HealthAdvisorCategory.TRAVEL_VACCINATIONS.value)
                    }
                    startActivity(HealthTravelActivity::class.java, bundle)
                }
                HealthAdvisorCategory.TRAVEL_ADVISORIES.value -> {
                    val bundle = Bundle().apply {
                        putString("PUSH_PAGE", HealthAdvisorCategory.TRAVEL_ADVISORIES.value)
                    }
                    startActivity(HealthTravelActivity::class.java, bundle)
                }
                HealthAdvisorCategory.PROGRAM.value -> startActivity(HealthProgramListActivity::class.java)
            }
        }
    }

    // Builds the four grid tiles in display order. Each pairs an icon and title resource with a
    // lambda that launches its section.
    fun getHealthAdvisorItems() = listOf(
        HealthAdvisorItem(R.drawable.ic_menu_health_article, R.string.title_health_articles) {
            startActivity(HealthArticlesActivity::class.java)
        },
        HealthAdvisorItem(R.drawable.ic_menu_travel_health, R.string.title_travel_health) {
            startActivity(HealthTravelActivity::class.java)
        },
        HealthAdvisorItem(R.drawable.ic_menu_health_video, R.string.title_health_video) {
            startActivity(HealthVideoListActivity::class.java)
        },
        HealthAdvisorItem(R.drawable.ic_menu_program, R.string.title_health_program) {
            startActivity(HealthProgramActivity::class.java)
        }
    )

    // The tip is requested again here, so a resume after initView fetches it a second time.
    override fun onResume() {
        super.onResume()

        viewModel.loadUser()
        viewModel.loadHealthTip()
    }

    override fun getLayoutId(): Int = R.layout.activity_health_advisor

    // Returns false for the base class's data binding option. The views are reached through
    // synthetic properties instead.
    override fun setDataBinding(): Boolean {
        return false
    }

}
