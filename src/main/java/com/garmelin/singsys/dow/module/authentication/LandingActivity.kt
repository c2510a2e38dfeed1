/*
 * Hosts the authentication screens in one fragment container and switches between them. initView
 * reads an optional AuthPage from the "PAGE_EXTRA" extra to choose the first screen, and any other
 * value opens the landing screen. The fragments call navigateTo to move between routes. Sign-in,
 * sign-up and landing go through replaceFragmentPermanently, while the follow-up screens go
 * through addFragmentToStack. A back-stack listener checks whichever fragment now fills the
 * container: it notifies the view model when a sign-in or sign-up screen appears, and otherwise
 * hides the keyboard.
 */
package com.garmelin.singsys.dow.module.authentication

import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.utils.PermissionSettings
import com.garmelin.singsys.dow.module.main.MainActivity
import com.rcPatient.R

class LandingActivity : BaseActivity<ViewDataBinding>() {

	/**
	 * Created on first access through the shared factory, so getSetViewModel and the back-stack
	 * listener use the same instance.
	 */
	val viewModel by lazy {
		ViewModelProvider(this, viewModelFactory).get(AuthViewModel::class.java)
	}

	override fun isFullscreen() = false

	override fun getLayoutId() = R.layout.activity_blank

	override fun setDataBinding() = false

	override fun ignoreSessionExpired() = true

	override fun getSetViewModel() = viewModel

	override fun detachView() {
		PermissionSettings.hideKeyboard(this)
	}

	override fun initView() {
		// A missing extra yields null, which falls to the else branch and opens LandingFragment.
		val navigateTo = intent.getSerializableExtra("PAGE_EXTRA") as AuthPage?
		when(navigateTo){
			AuthPage.LOGIN -> addFragment(null, SignInFragment())
			AuthPage.SIGNUP -> addFragment(null, SignUpFragment())
			else -> addFragment(null, LandingFragment())
		}
		observeBackStack()
	}

	fun navigateTo(route: AuthRoute, extras : Bundle? = null) {
		when (route) {
			AuthRoute.LANDING_PAGE -> replaceFragmentPermanently(null, LandingFragment().apply { arguments = extras })
			AuthRoute.SIGN_IN -> replaceFragmentPermanently(null, SignInFragment().apply { arguments = extras })
			AuthRoute.SIGN_UP -> replaceFragmentPermanently(null, SignUpFragment().apply { arguments = extras  })
			AuthRoute.FORGOT_PASSWORD -> addFragmentToStack(null, ForgotPasswordFragment().apply { arguments = extras  })
			AuthRoute.SET_PASSWORD -> addFragmentToStack(null, SetPasswordFragment().apply { arguments = extras  })
			AuthRoute.COMPLETE_PROFILE -> addFragmentToStack(null, CompleteProfileFragment().apply { arguments = extras  })
			AuthRoute.VERIFY_OTP -> addFragmentToStack(null, VerifyOtpFragment().apply { arguments = extras  })
			AuthRoute.REGISTERED_ACCOUNT -> addFragmentToStack(null, RegisteredAccountFragment().apply { arguments = extras  })
			// Closes the auth flow before opening the main screen, with the keyboard hidden first.
			AuthRoute.HOME -> { PermissionSettings.hideKeyboard(this); finish(); startActivity(MainActivity::class.java)  }
		}
	}

	override fun onBackPressed() {
		super.onBackPressed()
		PermissionSettings.hideKeyboard(this)
	}

	/**
	 * Clearing the task and starting a new one leaves a fresh LandingActivity as the only
	 * activity, with the default landing screen.
	 */
	fun restartActivity() {
		startActivity(
			Intent(this,LandingActivity::class.java)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
		)
	}

	private fun observeBackStack() {
		supportFragmentManager.addOnBackStackChangedListener(BackStackListener(supportFragmentManager, this))
	}

	private class BackStackListener(
		val supportFragmentManager: FragmentManager,
		val activity: LandingActivity,
	) : FragmentManager.OnBackStackChangedListener {
		override fun onBackStackChanged() {
			when (supportFragmentManager.findFragmentById(R.id.fragment_container)) {
				is SignInFragment, is SignUpFragment -> activity.viewModel.onAuthScreenShown()
				// This also matches an empty container, since null is not a VerifyOtpFragment, so
				// the keyboard is hidden there too.
				!is VerifyOtpFragment -> PermissionSettings.hideKeyboard(activity)
			}
		}
	}

	/**
	 * Only these two values pick a specific start screen in initView.
	 */
	enum class AuthPage{
		SIGNUP, LOGIN
	}
}
