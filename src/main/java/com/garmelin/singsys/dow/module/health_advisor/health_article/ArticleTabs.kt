/*
 * One fragment class serves both tabs of the articles screen and picks its mode from the argument
 * that newInstance stores. The recommended tab observes recommendedArticles and loads them. The
 * topic tab shows the topics bar, observes topics and topicArticles, and loads the topics;
 * checking a topic then loads that topic's articles. Both lists feed the same adapter and empty
 * label. A tap starts HealthArticleDetailActivity with the article parcelled under
 * "INTENT_ARTICLE".
 */
package com.garmelin.singsys.dow.module.health_advisor.health_article

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.HealthArticles
import com.garmelin.singsys.dow.data.model.HealthTopic
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.rcPatient.R

/**
 * A page of the articles screen: the recommended articles (tab [TAB_RECOMMENDED]), or the articles
 * of a health topic picked from the topics above them (tab [TAB_POPULAR_TOPIC]). A tap opens the
 * article.
 */
class ArticleTabs : BaseFragment<ViewDataBinding>() {

    /**
     * The view model is taken from the activity's store, so both tabs and the rest of the activity
     * share one instance, with each tab observing its own LiveData.
     */
    private val viewModel: HealthAdvisorViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[HealthAdvisorViewModel::class.java]
    }

    /**
     * Missing arguments, or a missing key, give TAB_RECOMMENDED; getInt would return 0, which is
     * that same value.
     */
    private val tab: Int get() = arguments?.getInt(ARG_TAB) ?: TAB_RECOMMENDED

    /**
     * Set in initView before any observer is registered, so showArticles always finds it.
     */
    private lateinit var adapter: ArticleAdapter

    override fun getLayoutId(): Int = R.layout.fragment_health_article_list

    override fun initView() {
        val view = requireView()
        // Each new view gets a new, empty adapter, which fills when the LiveData delivers.
        adapter = ArticleAdapter(requireContext(), emptyList(), object : ArticleAdapter.ItemClickListener {
            override fun onItemClick(obj: HealthArticles, position: Int) {
                baseActivity.startActivity(HealthArticleDetailActivity::class.java,
                    Bundle().apply { putParcelable("INTENT_ARTICLE", obj) })
            }
        })
        view.findViewById<RecyclerView>(R.id.rvArticles).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ArticleTabs.adapter
        }
        val topicGroup = view.findViewById<RadioGroup>(R.id.rgTopics)
        // Only 1 selects topics; any other value, such as 5, shows the recommended list.
        if (tab == TAB_POPULAR_TOPIC) {
            view.findViewById<View>(R.id.topicsBar).visibility = View.VISIBLE
            // orEmpty turns a null value into an empty list, which shows the empty label.
            viewModel.topics.observe(viewLifecycleOwner, Observer { showTopics(topicGroup, it.orEmpty()) })
            viewModel.topicArticles.observe(viewLifecycleOwner, Observer { showArticles(it.orEmpty()) })
            // The observers are registered before the load. Because LiveData keeps its last value,
            // a re-created view shows the previous list at once and then the fresh one.
            viewModel.loadTopics()
        } else {
            viewModel.recommendedArticles.observe(viewLifecycleOwner, Observer { showArticles(it.orEmpty()) })
            viewModel.loadRecommendedArticles()
        }
    }

    /** One button per topic; picking one loads its articles. */
    private fun showTopics(group: RadioGroup, topics: List<HealthTopic>) {
        // The listener is detached while the buttons are rebuilt and attached again only once all
        // of them exist.
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        topics.forEach { topic ->
            group.addView(RadioButton(requireContext()).apply {
                // The generated ids are unique, so the group can track the checked button. The tag
                // carries the topic's id.
                id = View.generateViewId()
                text = topic.name
                tag = topic._id
            })
        }
        // A cleared group reports -1, which finds no view, so nothing loads. A topic whose tag is
        // not a String is ignored as well.
        group.setOnCheckedChangeListener { _, checkedId ->
            (group.findViewById<View>(checkedId)?.tag as? String)?.let { viewModel.loadTopicArticles(it) }
        }
    }

    private fun showArticles(articles: List<HealthArticles>) {
        adapter.setItems(articles)
        // The label shows only when the list is empty.
        requireView().findViewById<TextView>(R.id.tvEmpty).visibility = if (articles.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        const val TAB_RECOMMENDED = 0
        const val TAB_POPULAR_TOPIC = 1
        private const val ARG_TAB = "tab"

        /**
         * The tab is stored in the arguments, so it is still there when the fragment manager
         * re-creates the fragment.
         */
        fun newInstance(tab: Int) = ArticleTabs().apply { arguments = Bundle().apply { putInt(ARG_TAB, tab) } }
    }
}
