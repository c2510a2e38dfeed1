/*
 * Hosts a WalletFragment through the shared fragment-host base, returning a new instance from
 * createFragment.
 */
package com.garmelin.singsys.dow.module.profile

import androidx.fragment.app.Fragment
import com.garmelin.singsys.dow.base.FragmentHostActivity

class WalletActivity : FragmentHostActivity() {
    override fun createFragment(): Fragment = WalletFragment()
}
