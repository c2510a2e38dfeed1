/*
 * Hosts a ProfileFragment through the shared fragment-host base by returning a new one from
 * createFragment.
 */
package com.garmelin.singsys.dow.module.profile

import androidx.fragment.app.Fragment
import com.garmelin.singsys.dow.base.FragmentHostActivity

class ProfileActivity : com.garmelin.singsys.dow.base.FragmentHostActivity() {
    override fun createFragment(): Fragment = ProfileFragment()
}
