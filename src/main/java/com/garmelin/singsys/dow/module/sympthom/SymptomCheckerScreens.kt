package com.garmelin.singsys.dow.module.sympthom

import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.Evidence

/** The argument of a checker screen that says whether it slides in. */
internal const val ARG_ANIMATE = "ARG_ANIMATE"

internal fun <F : Fragment> F.withAnimation(animate: Boolean): F =
    apply { arguments = Bundle().apply { putBoolean(ARG_ANIMATE, animate) } }

/** The checker's view model, shared by its screens and the activity. */
internal val BaseFragment<*>.checkerViewModel: SympthomViewModel2
    get() = ViewModelProvider(requireActivity(), viewModelFactory).get(SympthomViewModel2::class.java)

/** Slides the screen in when it was opened with animation. */
internal fun BaseFragment<*>.slideInIfAsked() {
    if (arguments?.getBoolean(ARG_ANIMATE) == true) {
        view?.startAnimation(AnimationUtils.loadAnimation(requireContext(), android.R.anim.slide_in_left))
    }
}

/**
 * Sends the screen's answers and, once the server has answered, shows the screen that follows
 * (or the results).
 */
internal fun BaseFragment<*>.submitAnswers(evidence: List<Evidence>) {
    val viewModel = checkerViewModel
    baseActivity.consumeResponse({ viewModel.answerCurrentScreen(evidence) }, {
        (activity as? SympthomCheckerActivity)?.showCurrentScreen(true)
    })
}
