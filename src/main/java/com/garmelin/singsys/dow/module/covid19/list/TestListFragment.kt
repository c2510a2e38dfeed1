package com.garmelin.singsys.dow.module.covid19.list

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.Covid19TestReceipt
import com.garmelin.singsys.dow.module.covid19.detail.Covid19TestDetailActivity
import com.garmelin.singsys.dow.module.covid19.list.adapter.TestOrderAdapter
import com.garmelin.singsys.dow.module.covid19.list.cancel.Covid19CancelOrderActivity
import com.rcPatient.R

/**
 * The page listing the user's COVID-19 test orders, or a note that there are none, fetched each time
 * it shows; a test opens its detail, and an order can be cancelled while the server allows it.
 */
class TestListFragment : BaseFragment<ViewDataBinding>() {

    private val viewModel by lazy { ViewModelProvider(requireActivity(), viewModelFactory).get(TestListViewModel::class.java) }

    private val adapter = TestOrderAdapter(emptyList(),
        { test -> Covid19TestDetailActivity.start(requireActivity(), test.id) },
        { order -> Covid19CancelOrderActivity.start(requireActivity(), order.id) })

    override fun getLayoutId() = R.layout.fragment_covid19_test_list

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.rvTests)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        baseActivity.consumeResponse(onNext = { viewModel.fetchOrders() }, onReceived = { show(it.orEmpty()) })
    }

    private fun show(orders: List<Covid19TestReceipt>) {
        val view = view ?: return
        adapter.setItems(orders)
        view.findViewById<TextView>(R.id.tvEmpty).visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
    }
}
