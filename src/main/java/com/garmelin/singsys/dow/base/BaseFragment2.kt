package com.garmelin.singsys.dow.base

import androidx.databinding.ViewDataBinding

/** The base of the main tabs' and the symptom checker's fragments; it works as [BaseFragment]. */
abstract class BaseFragment2<B : ViewDataBinding> : BaseFragment<B>()
