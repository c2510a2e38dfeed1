package com.garmelin.singsys.dow.base

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.viewmodel.ViewModelFactory
import com.rcPatient.R
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * The base of the app's screens: injects the screen, sets its theme and layout (bound when the
 * layout is a data-binding one), shows its view model's loading state, and offers the navigation
 * and dialogs that the screens share.
 */
abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    lateinit var binding: B

    var progressDialog: ProgressDialog? = null

    abstract fun getLayoutId(): Int

    /** Sets the binding's variables; true when the layout shows data through them. */
    open fun setDataBinding(): Boolean = false

    open fun getSetViewModel(): BaseViewModel? = null

    open fun initView() {}

    open fun initView(bundle: Bundle?) = initView()

    open fun detachView() {}

    open fun isFullscreen(): Boolean = false

    /** A theme of the screen's own, or 0 for the application's. */
    open fun getCustomTheme(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        getCustomTheme().takeIf { it != 0 }?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        if (isFullscreen()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        val bound: B? = DataBindingUtil.setContentView(this, getLayoutId())
        if (bound != null) {
            binding = bound
            bound.lifecycleOwner = this
        }
        setDataBinding()
        getSetViewModel()?.isLoading()?.observe(this, Observer { loading ->
            if (loading == true) showLoading() else hideLoading()
        })
        initView(savedInstanceState)
    }

    override fun onDestroy() {
        detachView()
        progressDialog?.dismiss()
        super.onDestroy()
    }

    fun setScreenTitle(title: String) {
        setTitle(title)
        supportActionBar?.title = title
    }

    fun startActivity(cls: Class<*>) = startActivity(Intent(this, cls))

    fun startActivity(cls: Class<*>, bundle: Bundle?) =
        startActivity(Intent(this, cls).apply { bundle?.let { putExtras(it) } })

    /** Opens [cls]; with [clearTask] it becomes the only screen and this one closes. */
    fun startActivity(cls: Class<*>, clearTask: Boolean) {
        startActivity(Intent(this, cls).apply {
            if (clearTask) flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        if (clearTask) finish()
    }

    /** Opens [cls] with [bundle] as its extras; with [clearTask] it becomes the only screen and this one closes. */
    fun startActivity(cls: Class<*>, bundle: Bundle?, clearTask: Boolean) {
        startActivity(Intent(this, cls).apply {
            bundle?.let { putExtras(it) }
            if (clearTask) flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        if (clearTask) finish()
    }

    /** Shows why a request failed: the server's message, else the error itself. */
    open fun onErrorRequest(error: Throwable) {
        showErrorDialog(error.message ?: error.toString())
    }

    open fun showLoading() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this).apply {
                setMessage(getString(R.string.loading))
                setCancelable(false)
            }
        }
        progressDialog?.show()
    }

    open fun hideLoading() {
        progressDialog?.dismiss()
    }

    open fun showErrorDialog(message: String) {
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
