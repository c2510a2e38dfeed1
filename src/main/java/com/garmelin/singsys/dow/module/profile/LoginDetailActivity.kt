/*
 * Hosts a LoginDetailFragment through the shared fragment-host base, with fullscreen mode turned
 * off.
 */
package com.garmelin.singsys.dow.module.profile

import androidx.fragment.app.Fragment
import com.garmelin.singsys.dow.base.FragmentHostActivity

class LoginDetailActivity : FragmentHostActivity() {
    override fun createFragment(): Fragment {
        return LoginDetailFragment()
    }

    override fun isFullscreen(): Boolean {
        return false
    }
}
