package com.garmelin.singsys.dow.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garmelin.singsys.dow.util.lifecycle_observer.BaseInitObserver
import com.garmelin.singsys.dow.viewmodel.ViewModelFactory
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * The base of the screens shown as a dialog over another one (rating, notices): injects the
 * screen, sets its dialog theme and layout, and lets it set up and let go of its views.
 */
abstract class BaseDialogActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    abstract fun getLayoutId(): Int

    /** A theme of the screen's own, or 0 for the one of the manifest. */
    open fun getCustomTheme(): Int = 0

    open fun getSetViewModel(): BaseViewModel? = null

    open fun initView() {}

    open fun detachView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        getCustomTheme().takeIf { it != 0 }?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // A touch outside must not close it: the screen decides when it is done.
        setFinishOnTouchOutside(false)
        lifecycle.addObserver(BaseInitObserver(::initView, ::detachView))
    }
}
