/*
 * Steps through a fixed list of three pages with a counter, showing each page's title and image in
 * the same two views. The next button moves the counter forward until the last page. A tap on the
 * last page calls OnBoardingActivity.restartActivity.
 */
package com.garmelin.singsys.dow.module.login

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.OnBoardingPageData
import com.rcPatient.R

/** The onboarding pages, one after another; past the last one onboarding starts over. */
class OnBoardingFragment : BaseFragment<ViewDataBinding>() {

    private val pages = listOf(
        OnBoardingPageData(R.string.onboarding_title_consult, R.drawable.bg_onboarding_page_1),
        OnBoardingPageData(R.string.onboarding_title_records, R.drawable.bg_onboarding_page_2),
        OnBoardingPageData(R.string.onboarding_title_clinics, R.drawable.bg_onboarding_page_3)
    )
    /**
     * This is the index into pages. It only moves forward and stays within 0..lastIndex, so the
     * lookup in showPage never goes out of range.
     */
    private var page = 0

    override fun getLayoutId() = R.layout.fragment_on_boarding

    override fun initView() {
        showPage()
        requireView().findViewById<Button>(R.id.btnOnBoardingNext).setOnClickListener {
            // With three pages, lastIndex is 2: taps move the counter 0→1→2, and the next tap
            // restarts the activity.
            if (page < pages.lastIndex) {
                page++
                showPage()
            } else {
                (requireActivity() as OnBoardingActivity).restartActivity()
            }
        }
    }

    private fun showPage() {
        val data = pages[page]
        requireView().findViewById<TextView>(R.id.tvOnBoardingTitle).setText(data.title)
        requireView().findViewById<ImageView>(R.id.imgOnBoarding).setImageResource(data.imageContentRes)
    }
}
