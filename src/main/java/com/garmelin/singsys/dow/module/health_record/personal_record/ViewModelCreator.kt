/*
 * Acts as the lazy initializer for these screens, fetching the activity-scoped
 * ClinicalReadingsViewModel from ViewModelProvider with the activity's own factory.
 */
package com.garmelin.singsys.dow.module.health_record.personal_record

import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel

class ViewModelCreator(private val activity: BaseActivity<*>) : () -> BaseViewModel {
    override fun invoke(): BaseViewModel {
        return ViewModelProvider(activity, activity.getViewModelFactory()).get(ClinicalReadingsViewModel::class.java)
    }
}
