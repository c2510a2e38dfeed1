/*
 * Hosts the speciality appointment flow as fragments in a blank layout, with the list first and
 * detail pushed on top. Errors from the view model layer appear as a message dialog. Back pops
 * pushed fragments and closes the activity once the stack is empty.
 */
package com.garmelin.singsys.dow.module.speciality_appointment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R

class SpecialityAppointmentActivity : BaseActivity<ViewDataBinding>() {
            
    val viewModel: SpecialityViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SpecialityViewModel::class.java)
    }

    /**
     * Shows the message in a dialog whose click callback is empty, so dismissing it triggers
     * nothing further.
     */
    override fun showErrorDialog(message: String) {

        DialogUtils.createMessageDialog(this,
            message) { }

            .show()
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun setDataBinding()=false

    override fun getLayoutId() = R.layout.activity_blank
            
    override fun initView() {
        addInitialFragment()
    }

    private fun addInitialFragment() {
        addFragment(null, SpecialityListFragment())
    }

    /**
     * Builds a fresh detail fragment on every call, so repeated calls stack several copies.
     */
    fun pushDetailFragment() {
        addFragmentToStack(null, SpecialityDetailFragment())
    }

    //finishes the activity once the fragment back stack is empty
    override fun onBackPressed() {
        // With no back-stack entries the activity finishes. Otherwise the default handling pops
        // the detail fragment.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        }
        else {
            super.onBackPressed()
        }
    }


}
