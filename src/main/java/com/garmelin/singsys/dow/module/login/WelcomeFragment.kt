/*
 * Connects the Facebook and Google buttons to their sign-in flows and reports failures through
 * LoginActivity.onErrorRequest. Facebook results arrive on a callback registered with the
 * activity's callbackManager, and a success only stores the token in facebookToken. Google sign-in
 * is started by the activity. Errors from the view model's own sign-in requests come back through
 * loginError.
 */
package com.garmelin.singsys.dow.module.login

import android.widget.Button
import androidx.databinding.ViewDataBinding
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.utils.AppLogger
import com.rcPatient.R

/**
 * Sign-in with Facebook or Google. Facebook's token goes to the view model, after which the screen
 * shows the terms; a failed sign-in with either is shown here.
 */
class WelcomeFragment : BaseFragment<ViewDataBinding>() {

    private val loginActivity get() = requireActivity() as LoginActivity

    override fun getLayoutId() = R.layout.fragment_welcome

    override fun getSetViewModel(): BaseViewModel = loginActivity.getViewModel()

    override fun initView() {
        val viewModel = loginActivity.getViewModel()
        // The callback is registered against the activity's callbackManager on each run of
        // initView.
        LoginManager.getInstance().registerCallback(loginActivity.callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                viewModel.facebookToken.value = result.accessToken.token
            }

            // A cancelled Facebook dialog is ignored, with no message and no change of state.
            override fun onCancel() {}

            override fun onError(error: FacebookException) {
                AppLogger.logError(error.toString())
                loginActivity.onErrorRequest(error)
            }
        })
        requireView().findViewById<Button>(R.id.btnWelcomeFacebook).setOnClickListener {
            LoginManager.getInstance().logInWithReadPermissions(loginActivity, listOf("email", "public_profile"))
        }
        requireView().findViewById<Button>(R.id.btnWelcomeGoogle).setOnClickListener {
            loginActivity.startGoogleSignIn()
        }
        viewModel.loginError.observe(viewLifecycleOwner) { error ->
            error?.let {
                // The error is cleared before it is shown. LiveData hands its last value to a new
                // observer, so without this a recreated view would show the same error a second
                // time.
                viewModel.loginError.value = null
                loginActivity.onErrorRequest(it)
            }
        }
    }

    companion object {
        fun newInstance() = WelcomeFragment()
    }
}
