package com.garmelin.singsys.dow.module.authentication

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.rcPatient.R

/**
 * A step of LandingActivity: shares the activity's AuthViewModel, moves on through
 * LandingActivity.navigateTo and shows a failed request in its tv_error.
 */
abstract class AuthFragment : BaseFragment<ViewDataBinding>() {

    val viewModel: AuthViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(AuthViewModel::class.java)
    }

    fun navigateTo(route: AuthRoute, extras: Bundle? = null) = (requireActivity() as LandingActivity).navigateTo(route, extras)

    fun text(id: Int): String = requireView().findViewById<EditText>(id).text.toString().trim()

    fun showError(message: String) {
        requireView().findViewById<TextView>(R.id.tv_error).apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    fun hideError() {
        requireView().findViewById<TextView>(R.id.tv_error).visibility = View.GONE
    }

    /** Runs the blocking [request] with the loading dialog; its failure shows in tv_error. */
    fun <T> request(request: () -> T?, onDone: (T?) -> Unit) {
        hideError()
        baseActivity.consumeResponse(onNext = request, onReceived = onDone,
            errorBlock = { showError(baseActivity.getErrorMessage(it)) })
    }

    fun onClick(id: Int, action: () -> Unit) = requireView().findViewById<View>(id).setOnClickListener { action() }

    companion object {
        /** The e-mail address or phone number a step starts with. */
        const val EXTRA_USER_ID = "EXTRA_USER_ID"
    }
}
