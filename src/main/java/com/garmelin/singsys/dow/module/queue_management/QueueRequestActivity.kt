/*
 * Drives the clinic queue-request screen. It observes the view model's queue number, asks for it
 * to be fetched, and shows either the request form or the status of the existing number. A
 * back-stack listener then reacts to whichever fragment sits in fragment_container: it resets the
 * form, retitles for details, or closes the screen when the status fragment is shown.
 */
package com.garmelin.singsys.dow.module.queue_management

import android.os.Bundle
import android.widget.ImageButton
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.QueueNumber
import com.garmelin.singsys.dow.utils.DialogHelper
import com.rcPatient.R

class QueueRequestActivity : BaseActivity<ViewDataBinding>() {

    /**
     * Created on first access from the base class's viewModelFactory; getSetViewModel and
     * queueViewModel both return this same instance.
     */
    private val viewModel: QueueViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(QueueViewModel::class.java)
    }

    companion object {
        /**
         * Lets code outside the class run the private title update for a given fragment.
         */
        fun notifyFragmentChanged(activity: QueueRequestActivity, fragment: Fragment) {
            activity.updateTitleForFragment(fragment)
        }
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    val queueViewModel: QueueViewModel
        get() = viewModel

    override fun getLayoutId() = R.layout.activity_blank

    override fun setDataBinding() = false

    /**
     * The observer is registered before fetchQueueNumber runs. The back button goes through
     * onBackPressed rather than finish, so the fragment manager handles it first.
     */
    override fun initView() {
        setScreenTitle(getString(R.string.raffles_medical_clinic))
        observeQueueNumber()
        viewModel.fetchQueueNumber()
        findViewById<ImageButton>(R.id.backButton).setOnClickListener { onBackPressed() }
        observeBackStack()
    }

    // Updates the title (or closes the screen) whenever the visible fragment changes
    private fun observeBackStack() {
        supportFragmentManager.addOnBackStackChangedListener {
            // Only the fragment in fragment_container counts. If the container is empty, the title
            // stays as it is.
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment != null) {
                notifyFragmentChanged(this, fragment)
            }
        }
    }

    private fun observeQueueNumber() {
        // Each emitted value calls addFragment once. A null value means there is no queue number
        // yet, so the form is shown; a non-null value goes to QueueStatusFragment under the
        // QUEUE_NUMBER_EXTRA key.
        viewModel.queueNumber.observe(this, { value ->
            if (value == null) {
                addFragment(null, QueueFormFragment())
            } else {
                addFragment(null, QueueStatusFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("QUEUE_NUMBER_EXTRA", value)
                    }
                })
            }
        })
    }

    private fun updateTitleForFragment(fragment: Fragment) {
        // Fragment types not listed fall through the when and leave the title unchanged.
        when (fragment) {
            is QueueFormFragment -> {
                // Coming back to the form enables its inputs and restores the clinic title.
                fragment.setFormEnabled(true)
                setScreenTitle(getString(R.string.raffles_medical_clinic))
            }
            is QueueDetailsFragment -> {
                setScreenTitle(getString(R.string.clinic_details))
            }
            is QueueStatusFragment -> {
                // When the status fragment becomes visible after a back-stack change, the activity
                // ends instead of being retitled.
                finish()
            }
        }
    }

    override fun showErrorDialog(message: String) {
        DialogHelper.createErrorDialog(this, message) { }.show()
    }
}
