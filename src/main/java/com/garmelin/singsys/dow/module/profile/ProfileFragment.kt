/*
 * Shows the user's name, e-mail, contact, date of birth and ID number. The stored user fills them
 * when the view is made, and the server's copy fills them on every resume. fetchUser also saves
 * the server's copy on the device. The button opens the profile edit screen.
 */
package com.garmelin.singsys.dow.module.profile

import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.module.update_profile.UpdateProfileActivity
import com.garmelin.singsys.dow.utils.AgeCalculator
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.rcPatient.R

/** The signed-in user's personal details, with a way to edit them. */
class ProfileFragment : BaseFragment<ViewDataBinding>() {

    private val viewModel: ProfileViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[ProfileViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.fragment_profile

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initView() {
        requireView().findViewById<Button>(R.id.btnEditProfile).setOnClickListener {
            baseActivity.startActivity(UpdateProfileActivity::class.java)
        }
        // Only the stored copy is shown here. The server fetch is left to onResume, which also
        // runs on return from the edit screen.
        show(viewModel.storedUser())
    }

    override fun onResume() {
        super.onResume()
        // The details may have been edited meanwhile.
        baseActivity.consumeResponseBG({ viewModel.fetchUser() }, { user -> user?.let { show(it) } })
    }

    private fun show(user: User) {
        // A callback from onResume may arrive after the view is destroyed. In that case nothing is
        // touched.
        val view = view ?: return
        // A null name shows as an empty field.
        view.findViewById<TextView>(R.id.tvName).text = user.name ?: ""
        view.findViewById<TextView>(R.id.tvEmail).text = user.email
        view.findViewById<TextView>(R.id.tvContact).text = user.contact
        // The stored date of birth is parsed and then formatted again. When
        // AgeCalculator.parseDate gives null, the field is left empty instead of showing the raw
        // value.
        view.findViewById<TextView>(R.id.tvDob).text = AgeCalculator.parseDate(user.dob)?.let { DateFormatter.formatDate(it) }.orEmpty()
        view.findViewById<TextView>(R.id.tvIdNum).text = user.idNum
    }
}
