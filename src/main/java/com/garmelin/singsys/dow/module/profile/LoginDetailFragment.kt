/*
 * Shows the user's login e-mail and phone number. The fields are filled from the copy stored on
 * the device first, then from the server. The button opens the password change screen.
 */
package com.garmelin.singsys.dow.module.profile

import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.module.change_password.ChangePasswordActivity
import com.rcPatient.R

/** What the user signs in with (e-mail, phone) and a way to change the password. */
class LoginDetailFragment : BaseFragment<ViewDataBinding>() {

    private val viewModel: ProfileViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[ProfileViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.fragment_login_detail

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initView() {
        requireView().findViewById<Button>(R.id.btnChangePassword).setOnClickListener {
            baseActivity.startActivity(ChangePasswordActivity::class.java)
        }
        // The stored user fills the fields at once, so they are not blank while fetchUser waits
        // for the server. Only a non-null user from the callback replaces them.
        show(viewModel.storedUser())
        baseActivity.consumeResponseBG({ viewModel.fetchUser() }, { user -> user?.let { show(it) } })
    }

    private fun show(user: User) {
        // The callback may arrive after the view is gone. Then there is nothing to fill, and show
        // returns without doing anything.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tvLoginEmail).text = user.email
        view.findViewById<TextView>(R.id.tvLoginPhone).text = user.contact
    }
}
