/*
 * Lets the user pick an organization from a list supplied by the view model, save the choice and
 * move on to the main screen. initView builds the adapter from the view model's current list,
 * observes the organizations LiveData, then asks for a load. Each emission calls refreshList,
 * which hands the adapter the new list and flips the switcher between the list and the empty view.
 * If the list is empty, or showErrorDialog is called, the screen opens MainActivity with an
 * "intent_from_login" extra and finishes.
 */
package com.garmelin.singsys.dow.module.select_organization

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.OrganizationRC
import com.garmelin.singsys.dow.module.main.MainActivity
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_organization_rc.*

class SelectOrganizationRCActivity : BaseActivity<ViewDataBinding>() {

    // Built lazily through the factory, so the first access in initView or getSetViewModel creates
    // it.
    val viewModel: SelectOrganizationViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SelectOrganizationViewModel::class.java)
    }
    // Assigned in setupRecyclerView; any earlier read throws UninitializedPropertyAccessException.
    lateinit var adapter: OrganizationAdapter

    // No dialog is shown here. The message is ignored and the user goes to MainActivity with the
    // same extra that refreshList uses for an empty list.
    override fun showErrorDialog(message: String) {
        val intent = Bundle()
        intent.putString("intent_from_login", "intent_from_login")
        startActivity(MainActivity::class.java, intent)
        finish()
    }

    override fun getLayoutId() = R.layout.activity_organization_rc

    override fun getSetViewModel(): BaseViewModel {
        return viewModel;
    }

    // setupRecyclerView must run before observeViewModel and loadOrganizations, because any
    // emission calls refreshList, which reads adapter.
    override fun initView() {
        val title = getString(R.string.title_select_organization_rc)
        setScreenTitle(title)
        setupRecyclerView()
        observeViewModel()

        viewModel.loadOrganizations()

        // The adapter's current selection is saved before leaving. Here MainActivity opens without
        // the intent_from_login extra.
        btnContinue.setOnClickListener {
            viewModel.saveSelectedOrganization(adapter.getSelectedOrganization())
            startActivity(MainActivity::class.java)
            finish()
        }

        hideBackButton()
    }

    override fun setDataBinding()=false

    private fun setupRecyclerView() {
        recyclerViewAction.setHasFixedSize(true)
        recyclerViewAction.layoutManager = LinearLayoutManager(this)
        // The adapter starts from whatever list the view model holds now, and later data arrives
        // through refreshList. Item clicks do nothing.
        adapter = OrganizationAdapter(this, viewModel.getOrganizations(), object : OrganizationAdapter.OrganizationAdapterListener {
            override fun onItemClick(item: OrganizationRC, index: Int) {
                // Handle item click if needed
            }
        })
        recyclerViewAction.adapter = adapter
    }

    private fun observeViewModel() {
        viewModel.getOrganizationsLiveData().observe(this, object : Observer<List<OrganizationRC>> {
            // The emitted value t is unused, because refreshList reads getOrganizations again.
            override fun onChanged(t: List<OrganizationRC>?) {
                refreshList()
            }
        })
    }

    // Shows the list when it has items; otherwise shows the empty view and opens the main screen
    fun refreshList() {
        adapter.updateItems(viewModel.getOrganizations())
        if (!viewModel.getOrganizations().isEmpty()) {
            // showNext is called only when the target child is next. For example, if the list is
            // already visible, nextView is lnEmpty and nothing changes.
            if (R.id.recyclerViewAction == switcher.nextView.id) {
                switcher.showNext()
            }
        } else {
            // Navigation sits inside this check, so it runs only on the switch to the empty view.
            // An empty update while lnEmpty is already showing does nothing.
            if (R.id.lnEmpty == switcher.nextView.id) {
                switcher.showNext()
                val intent = Bundle()
                intent.putString("intent_from_login", "intent_from_login")
                startActivity(MainActivity::class.java, intent)
                finish()
            }
        }
    }

}
