/*
 * Drives LoginActivity's view model from two buttons. The log-in button checks both fields, then
 * runs loginWithPassword through the activity's consumeResponse. The other button asks the
 * activity to show the welcome fragment.
 */
package com.garmelin.singsys.dow.module.login

import android.widget.Button
import android.widget.EditText
import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.rcPatient.R

/** Log-in by e-mail and password; "other ways" leads to the Facebook and Google sign-in. */
class LoginFragment : BaseFragment<ViewDataBinding>() {

    private val loginActivity get() = requireActivity() as LoginActivity

    override fun getLayoutId() = R.layout.fragment_login

    /**
     * This returns the activity's view model instead of creating one for this fragment.
     */
    override fun getSetViewModel(): BaseViewModel = loginActivity.getViewModel()

    override fun initView() {
        val root = requireView()
        val email = root.findViewById<EditText>(R.id.edtLoginEmail)
        val password = root.findViewById<EditText>(R.id.edtLoginPassword)
        root.findViewById<Button>(R.id.btnLogin).setOnClickListener {
            // The e-mail is trimmed but the password is not, so spaces in a password are sent
            // exactly as typed.
            val emailText = email.text.toString().trim()
            val passwordText = password.text.toString()
            // Only the first problem is flagged. An empty e-mail hides a missing password until
            // the next tap.
            when {
                emailText.isEmpty() -> email.error = getString(R.string.login_error_empty_email)
                passwordText.isEmpty() -> password.error = getString(R.string.login_error_empty_password)
                else -> loginActivity.consumeResponse(
                    onNext = { loginActivity.getViewModel().loginWithPassword(emailText, passwordText) }
                )
            }
        }
        root.findViewById<Button>(R.id.btnLoginOtherWays).setOnClickListener {
            loginActivity.addWelcomeFragment()
        }
    }

    companion object {
        fun newInstance() = LoginFragment()
    }
}
