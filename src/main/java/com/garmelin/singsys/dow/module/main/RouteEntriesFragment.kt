package com.garmelin.singsys.dow.module.main

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment2
import com.garmelin.singsys.dow.data.model.RoutingScreen
import com.rcPatient.R

/**
 * A tab of the main screen that lists entries under a title; an entry that opens a screen fires
 * the route through [NavViewModel], which MainActivity handles.
 */
abstract class RouteEntriesFragment : BaseFragment2<ViewDataBinding>() {

    protected val navViewModel: NavViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(NavViewModel::class.java)
    }

    abstract fun getTitle(): Int

    /** The entries, by label, with what each does. */
    abstract fun getEntries(): List<Pair<Int, () -> Unit>>

    override fun getLayoutId(): Int = R.layout.fragment_tab_entries

    override fun initView() {
        val root = requireView()
        root.findViewById<TextView>(R.id.title).setText(getTitle())
        val list = root.findViewById<LinearLayout>(R.id.entries)
        getEntries().forEach { (label, action) ->
            list.addView(Button(requireContext()).apply {
                setText(label)
                setOnClickListener { action() }
            })
        }
    }

    protected fun route(screen: RoutingScreen): () -> Unit = { navViewModel.route(screen.screen) }
}
