package com.garmelin.singsys.dow.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.viewmodel.ViewModelFactory

/**
 * The base of the app's fragments, hosted by a [BaseActivity]: inflates and binds the layout like
 * the activities do, and shares its host's view-model factory, preferences and loading dialog.
 */
abstract class BaseFragment<B : ViewDataBinding> : Fragment() {

    lateinit var binding: B

    abstract fun getLayoutId(): Int

    /** Sets the binding's variables; true when the layout shows data through them. */
    open fun setDataBinding(): Boolean = false

    open fun getSetViewModel(): BaseViewModel? = null

    open fun initView() {}

    val baseActivity: BaseActivity<*> get() = requireActivity() as BaseActivity<*>

    val viewModelFactory: ViewModelFactory get() = baseActivity.viewModelFactory

    val preferencesHelper: PreferencesHelper get() = baseActivity.preferencesHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val bound: B? = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        if (bound == null) return inflater.inflate(getLayoutId(), container, false)
        binding = bound
        return bound.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (::binding.isInitialized) binding.lifecycleOwner = viewLifecycleOwner
        setDataBinding()
        getSetViewModel()?.isLoading()?.observe(viewLifecycleOwner, Observer { loading ->
            if (loading == true) baseActivity.showLoading() else baseActivity.hideLoading()
        })
        initView()
    }
}
