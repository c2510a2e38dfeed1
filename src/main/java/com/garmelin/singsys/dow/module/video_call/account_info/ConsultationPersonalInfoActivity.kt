/*
 * Shows the personal info fragment in a blank container layout under a personal info title, with
 * no view model or data binding, and offers a static check on whether a User's profile lacks
 * required details.
 */
package com.garmelin.singsys.dow.module.video_call.account_info

import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.User
import com.rcPatient.R

class ConsultationPersonalInfoActivity : BaseActivity<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_blank

    override fun getSetViewModel(): BaseViewModel? = null

    override fun setDataBinding(): Boolean = false

    override fun initView() {
        setScreenTitle(getString(R.string.personal_info))
        addFragment(null, PersonalInfoFragment.newInstance() as BaseFragment<ViewDataBinding>)
    }

    companion object {
        /** Returns true when any required personal detail of the user is missing. */
        fun isProfileIncomplete(user: User): Boolean {
            // The checks short-circuit, so the first missing field decides the result. idNum is
            // tested with isEmpty alone, so only an empty string counts as missing for it, while
            // the other fields also count null. For example, a user with every field filled except
            // an empty email gives true.
            return user.dob.isNullOrEmpty() ||
                user.gender.isNullOrEmpty() ||
                user.address.postal.isNullOrEmpty() ||
                user.address.description.isNullOrEmpty() ||
                user.address.country.isNullOrEmpty() ||
                user.nationality.isNullOrEmpty() ||
                user.idType.isNullOrEmpty() ||
                user.idNum.isEmpty() ||
                user.email.isNullOrEmpty()
        }
    }
}
