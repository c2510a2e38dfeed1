/*
 * Hosts the specialist screens as fragments inside a blank layout, starting with the list
 * fragment. Fragments move forward by calling the public push methods. Each push places a new
 * fragment through addFragmentToStack, and Back unwinds them until none remain.
 */
package com.garmelin.singsys.dow.module.specialist_appointment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.rcPatient.R

class SpecialistActivity : BaseActivity<ViewDataBinding>() {
            
    /**
     * Created lazily through the factory from BaseActivity on first access.
     */
    val viewModel: SpecialistViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SpecialistViewModel::class.java)
    }
            
    override fun getLayoutId() = R.layout.activity_blank

    override fun getSetViewModel(): BaseViewModel {
        return viewModel;
    }

    override fun setDataBinding()=false
            
    override fun initView() {
        addInitialFragment()
    }
//just call push fragment where you want to go
    private fun addInitialFragment() {
        addFragment(null, SpecialistListFragment())
    }

    /**
     * Every push method creates a new fragment instance on each call, so repeated calls stack
     * duplicate screens.
     */
    fun pushDetailFragment() {
        addFragmentToStack(null, SpecialistDetailFragment())
    }

    fun pushSecondFragment() {
        addFragmentToStack(null, SpecialistSecondFragment())
    }

    fun pushThirdFragment() {
        addFragmentToStack(null, SpecialistThirdFragment())
    }

    fun pushFourthFragment() {
        addFragmentToStack(null, SpecialistFourthFragment())
    }

    fun pushFifthFragment() {
        addFragmentToStack(null, SpecialistFifthFragment())
    }



//finishes the activity once the fragment back stack is empty
    override fun onBackPressed() {
        // With zero back-stack entries the activity finishes itself. Otherwise the default
        // handling pops the top entry.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        }
        else {
            super.onBackPressed()
        }
    }


}
