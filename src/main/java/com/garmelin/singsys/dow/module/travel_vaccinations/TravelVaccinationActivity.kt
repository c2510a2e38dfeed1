/*
 * Hosts a TravelHealthFragment in the FragmentHostActivity shell, and supplies both the fragment
 * instance and the travel vaccination screen title from string resources.
 */
package com.garmelin.singsys.dow.module.travel_vaccinations

import androidx.fragment.app.Fragment
import com.garmelin.singsys.dow.base.FragmentHostActivity
import com.garmelin.singsys.dow.module.health_advisor.health_travel.TravelHealthFragment
import com.rcPatient.R

class TravelVaccinationActivity : FragmentHostActivity() {
    override fun createFragment(): Fragment {
        return TravelHealthFragment()
    }

    override fun createTitle(): String {
        return getString(R.string.title_travel_vaccination)
    }
}
