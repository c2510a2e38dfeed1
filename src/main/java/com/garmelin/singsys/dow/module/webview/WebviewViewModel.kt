package com.garmelin.singsys.dow.module.webview

import com.garmelin.singsys.dow.base.BaseViewModel
import javax.inject.Inject

/** The web page screen's view model: the page itself keeps its state. */
class WebviewViewModel @Inject constructor() : BaseViewModel()
