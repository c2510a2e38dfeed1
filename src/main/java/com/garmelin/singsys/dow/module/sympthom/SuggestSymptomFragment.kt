/*
 * Serves two screens, chosen by currentScreen. On the suggestion screen it fetches suggested
 * symptoms and shows a checkbox for each. On any other screen it shows the stored question's items
 * as radio buttons. Each button keeps its item id in tag, and items already answered present come
 * back checked. submit reads the buttons back into Evidence and passes it to submitAnswers.
 */
package com.garmelin.singsys.dow.module.sympthom

import android.widget.Button
import android.widget.CompoundButton
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseFragment2
import com.garmelin.singsys.dow.data.model.Evidence
import com.garmelin.singsys.dow.data.model.ItemsSymptom
import com.garmelin.singsys.dow.data.model.SymptomScreenType
import com.rcPatient.R

/**
 * The symptoms the server suggests (each ticked one is present, the others absent), or the
 * server's question of items of which one applies (the one chosen is present).
 */
class SuggestSymptomFragment : BaseFragment2<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_symthom_checker_multi_singlechoice

    /**
     * Looked up again on each use, so it needs the view to exist.
     */
    private val items get() = requireView().findViewById<RadioGroup>(R.id.layoutItems)

    /**
     * Decides both which buttons are built and how submit reads them, so both must see the same
     * screen.
     */
    private val isSuggestion get() = checkerViewModel.currentScreen == SymptomScreenType.SUGGESTSYMPTOM.value

    override fun initView() {
        slideInIfAsked()
        val viewModel = checkerViewModel
        val question = requireView().findViewById<TextView>(R.id.tvQuestion)
        if (isSuggestion) {
            question.text = getString(R.string.symptom_suggest_question)
            baseActivity.consumeResponse({ viewModel.fetchSuggestedSymptoms() }, { showItems(it ?: emptyList()) })
        } else {
            val asked = viewModel.questionResponses[viewModel.currentScreen]?.value?.question
            question.text = asked?.text
            showItems(asked?.items ?: emptyList())
        }
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener { submit() }
    }

    private fun showItems(list: List<ItemsSymptom>) {
        // The suggestion fetch answers later; if the view is gone by then, nothing is drawn.
        if (view == null) return
        val present = checkerViewModel.currentAnswers()
            .filter { it.choice_id == SympthomViewModel2.PRESENT }.map { it.id }
        requireView().findViewById<TextView>(R.id.tvEmpty).visibility =
            if (list.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        // Old buttons are removed so that a second call does not add duplicates.
        items.removeAllViews()
        list.forEach { item ->
            val button = if (isSuggestion) CheckBox(requireContext()) else RadioButton(requireContext())
            items.addView(button.apply {
                // A RadioGroup tracks its checked child by id, so each button needs its own id for
                // the single choice to work.
                id = android.view.View.generateViewId()
                text = item.name
                tag = item.id
                isChecked = item.id in present
            })
        }
    }

    private fun submit() {
        val buttons = (0 until items.childCount).map { items.getChildAt(it) as CompoundButton }
        val evidence = if (isSuggestion) {
            buttons.map {
                // Every suggestion yields evidence: ticked as present, unticked as absent. For
                // example, three shown with one ticked gives one PRESENT and two ABSENT.
                Evidence(it.tag as String?, if (it.isChecked) SympthomViewModel2.PRESENT else SympthomViewModel2.ABSENT)
            }
        } else {
            val chosen = buttons.firstOrNull { it.isChecked }
            if (chosen == null) {
                // Nothing is submitted until one item is chosen.
                baseActivity.showErrorDialog(getString(R.string.symptom_choose_one))
                return
            }
            listOf(Evidence(chosen.tag as String?, SympthomViewModel2.PRESENT))
        }
        submitAnswers(evidence)
    }

    companion object {
        fun newInstance(animate: Boolean) = SuggestSymptomFragment().withAnimation(animate)
    }
}
