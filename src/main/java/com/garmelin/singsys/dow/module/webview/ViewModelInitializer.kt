/*
 * Function object that, when invoked, gets the activity-scoped WebviewViewModel from a
 * ViewModelProvider built with the activity's own viewModelFactory.
 */
package com.garmelin.singsys.dow.module.webview

import androidx.lifecycle.ViewModelProvider

import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel

class ViewModelInitializer(private val activity: BaseActivity<*>) : () -> BaseViewModel {
    override fun invoke(): BaseViewModel {
        return ViewModelProvider(activity, activity.viewModelFactory).get(
            WebviewViewModel::class.java
        )
    }
}
