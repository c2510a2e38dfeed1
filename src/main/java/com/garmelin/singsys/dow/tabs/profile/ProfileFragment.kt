/*
 * Supplies the profile tab's title and its three entries as overrides of RouteEntriesFragment,
 * each entry a string resource paired with the action it runs.
 */
package com.garmelin.singsys.dow.tabs.profile

import com.garmelin.singsys.dow.module.main.RouteEntriesFragment
import com.garmelin.singsys.dow.module.profile.LoginDetailActivity
import com.garmelin.singsys.dow.module.profile.ProfileActivity
import com.garmelin.singsys.dow.module.profile.WalletActivity
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R

/** The profile tab: the signed-in user's profile, login details and wallet. */
class ProfileFragment : RouteEntriesFragment() {

    override fun getTitle(): Int = R.string.tab_profile

    /**
     * Each lambda calls requireActivity() only when it runs, not when the list is built, so the
     * fragment must be attached to an activity then or the call throws IllegalStateException.
     */
    override fun getEntries(): List<Pair<Int, () -> Unit>> = listOf(
        R.string.profile to { DialogUtils.launchActivity(requireActivity(), ProfileActivity::class.java) },
        R.string.login_details to { DialogUtils.launchActivity(requireActivity(), LoginDetailActivity::class.java) },
        R.string.wallet to { DialogUtils.launchActivity(requireActivity(), WalletActivity::class.java) }
    )
}
