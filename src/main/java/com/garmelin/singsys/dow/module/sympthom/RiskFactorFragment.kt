/*
 * Shows the question stored for the current screen. Each button sends one Evidence for the
 * question's first item, with the choice that button stands for.
 */
package com.garmelin.singsys.dow.module.sympthom

import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseFragment2
import com.garmelin.singsys.dow.data.model.Evidence
import com.rcPatient.R

/** The server's question about one item, answered yes, no or don't know. */
class RiskFactorFragment : BaseFragment2<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_symthom_checker_singlechoice

    override fun initView() {
        slideInIfAsked()
        val viewModel = checkerViewModel
        // Reads the response stored under currentScreen. When there is none, the question text is
        // left empty.
        val asked = viewModel.questionResponses[viewModel.currentScreen]?.value?.question
        requireView().findViewById<TextView>(R.id.tvQuestion).text = asked?.text
        val itemId = asked?.items?.firstOrNull()?.id
        mapOf(
            R.id.btnYes to SympthomViewModel2.PRESENT,
            R.id.btnNo to SympthomViewModel2.ABSENT,
            R.id.btnDontKnow to SympthomViewModel2.UNKNOWN
        ).forEach { (buttonId, choice) ->
            requireView().findViewById<Button>(buttonId).setOnClickListener {
                // When there is no item id, an empty list is submitted.
                submitAnswers(listOfNotNull(itemId?.let { Evidence(it, choice) }))
            }
        }
    }

    companion object {
        /**
         * Instances are built here so the animation flag goes through withAnimation.
         */
        fun newInstance(animate: Boolean) = RiskFactorFragment().withAnimation(animate)
    }
}
