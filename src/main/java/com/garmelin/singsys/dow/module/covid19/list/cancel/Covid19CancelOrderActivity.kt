/*
 * Cancels an order whose id comes in the intent. initView finishes at once if there is no id;
 * otherwise it binds the view model and a listener. A picked reason is stored in selectedReason.
 * Submitting sends the remark and then shows a result dialog.
 */
package com.garmelin.singsys.dow.module.covid19.list.cancel

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.databinding.ActivityCovid19CancelOrderBinding
import com.garmelin.singsys.dow.utils.CountryPicker2
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.view.dialog.CancelDialog
import com.rcPatient.R

class Covid19CancelOrderActivity : BaseActivity<ActivityCovid19CancelOrderBinding>() {
    private val viewModel: CancelOrderViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(CancelOrderViewModel::class.java) }

    override fun getLayoutId() = R.layout.activity_covid19_cancel_order

    override fun isFullscreen() = true

    override fun setDataBinding() = true

    override fun getSetViewModel(): BaseViewModel? = viewModel

    override fun initView() {
        // A missing or empty extra leaves orderId as the view model already holds it.
        intent.getStringExtra("orderId")?.let { if (it.isNotEmpty()) viewModel.orderId = it }

        // This check comes before any binding, so the layout is never bound without an order id.
        if (viewModel.orderId.isEmpty()) {
            finish()
            return
        }

        binding.viewModel = viewModel
        binding.listener = object : CancelOrderListener {
            override fun onClose() {
                finish()
            }

            override fun onSubmitClick(v: View) {
                // The success dialog shows only for a non-null response that reports success. A
                // null response or an error both show the failure dialog.
                consumeResponse({
                    val remark = binding.remark.text.toString()
                    viewModel.submitCancel(remark)
                }, { resp ->
                    requestCancelDialog(resp?.isSuccess ?: false)
                }, errorBlock = {
                    requestCancelDialog(false)
                })
            }

            override fun onReasonClick(v: View) {
                val options = resources.getStringArray(R.array.lb_covid19_cancel_reason_array).toList()

                // The callback receives an index into options.
                CountryPicker2.show(this@Covid19CancelOrderActivity, null, options) {
                    viewModel.selectedReason.value = options[it]
                }
            }
        }
    }

    private fun requestCancelDialog(isSuccess: Boolean) {
        CancelDialog(this@Covid19CancelOrderActivity, isSuccess) { state, dialog ->
            if (state) {
                finish()
            } else {
                dialog?.dismiss()
            }
        }.build().show()
    }

    interface CancelOrderListener {
        fun onClose()
        fun onSubmitClick(v: View)
        fun onReasonClick(v: View)
    }

    companion object Launcher {
        /**
         * initView reads the id back under the same "orderId" key.
         */
        fun start(act: Activity, orderId: String) {
            val arg = Bundle().apply {
                putString("orderId", orderId)
            }
            DialogUtils.startActivity(act, Covid19CancelOrderActivity::class.java, arg)
        }
    }
}
