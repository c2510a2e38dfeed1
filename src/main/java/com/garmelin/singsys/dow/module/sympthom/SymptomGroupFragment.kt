/*
 * Shows one checker screen as a column of checkboxes, read from the SympthomViewModel2 shared with
 * the activity. On the risk-factor screen the items are fetched with a blocking call run through
 * consumeResponse. On any other screen they come from the question response stored under the
 * current screen number. Items answered present earlier on this screen are ticked again. Next
 * turns each checkbox into present or absent evidence and submits it, which moves the view model
 * on a screen.
 */
package com.garmelin.singsys.dow.module.sympthom

import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseFragment2
import com.garmelin.singsys.dow.data.model.Evidence
import com.garmelin.singsys.dow.data.model.ItemsSymptom
import com.garmelin.singsys.dow.data.model.SymptomScreenType
import com.rcPatient.R

/**
 * A checker screen of items that each may apply (ticked: present, else absent): the risk factors
 * on the first screen, else the server's question of that kind.
 */
class SymptomGroupFragment : BaseFragment2<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_symthom_checker_multichoice

    /**
     * This lookup runs on each access, so it works only while the view exists.
     */
    private val items get() = requireView().findViewById<LinearLayout>(R.id.layoutItems)

    override fun initView() {
        slideInIfAsked()
        val viewModel = checkerViewModel
        val question = requireView().findViewById<TextView>(R.id.tvQuestion)
        if (viewModel.currentScreen == SymptomScreenType.RISKFACTOR.value) {
            question.text = getString(R.string.symptom_risk_factors_question)
            // fetchRiskFactors blocks, hence consumeResponse. A null result shows an empty list.
            baseActivity.consumeResponse({ viewModel.fetchRiskFactors() }, { showItems(it ?: emptyList()) })
        } else {
            // With no stored response for this screen, the question text is null and no items are
            // shown.
            val asked = viewModel.questionResponses[viewModel.currentScreen]?.value?.question
            question.text = asked?.text
            showItems(asked?.items ?: emptyList())
        }
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener { submit() }
    }

    private fun showItems(list: List<ItemsSymptom>) {
        // The risk-factor fetch can finish after the view is gone, and requireView would then
        // throw.
        if (view == null) return
        // Only ids answered present on this screen are ticked. For example, answers A present and
        // B absent tick only A.
        val present = checkerViewModel.currentAnswers()
            .filter { it.choice_id == SympthomViewModel2.PRESENT }.map { it.id }
        // The layout is cleared first so repeated calls do not duplicate rows.
        items.removeAllViews()
        list.forEach { item ->
            items.addView(CheckBox(requireContext()).apply {
                text = item.name
                tag = item.id
                isChecked = item.id in present
            })
        }
    }

    private fun submit() {
        // Each child is expected to be a CheckBox added by showItems, with the item id in its tag.
        val evidence = (0 until items.childCount).map { items.getChildAt(it) as CheckBox }.map {
            Evidence(it.tag as String?, if (it.isChecked) SympthomViewModel2.PRESENT else SympthomViewModel2.ABSENT)
        }
        submitAnswers(evidence)
    }

    companion object {
        fun newInstance(animate: Boolean) = SymptomGroupFragment().withAnimation(animate)
    }
}
