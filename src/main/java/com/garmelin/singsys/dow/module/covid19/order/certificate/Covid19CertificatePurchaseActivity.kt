/*
 * Lets a user choose certificates for an existing order and pass a new purchase order to payment
 * selection. `launch` puts the order id and purchased country into the intent. `initView` reads
 * the id into the view model and closes the screen if there is none; otherwise it wires a click
 * handler with a result launcher and loads the certificates. The adapter's callback writes its
 * list back to `mutableCertifications`, which `trackPurchase` reads later. A RESULT_OK from the
 * payment screen closes this activity.
 */
package com.garmelin.singsys.dow.module.covid19.order.certificate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.analytics.tracking.TrackingParam
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.databinding.ActivityCovid19CertificatePurchaseBinding
import com.garmelin.singsys.dow.module.covid19.order.certificate.adapter.CertificateAdapterFactory
import com.garmelin.singsys.dow.module.payment.SelectPaymentMethodActivity
import com.garmelin.singsys.dow.utils.dialog.DialogUtils.startActivity
import com.rcPatient.R

class Covid19CertificatePurchaseActivity : BaseActivity<ActivityCovid19CertificatePurchaseBinding>() {
    companion object {
        /**
         * The bundle keys "orderId" and "PURCHASED_COUNTRY" must match the ones `initView` and
         * `trackPurchase` read from the intent.
         */
        fun launch(act: Activity, orderId: String, purchasedCountry: String) {
            startActivity(
                act,
                Covid19CertificatePurchaseActivity::class.java,
                Bundle().apply {
                    putString("orderId", orderId)
                    putString("PURCHASED_COUNTRY", purchasedCountry)
                }
            )
        }
    }

    /**
     * Built on first access through `viewModelFactory`; `initView`, the click handler and
     * `trackPurchase` all share this one instance.
     */
    private val viewModel: Covid19CertificateViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(Covid19CertificateViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_covid19_certificate_purchase

    override fun getSetViewModel(): BaseViewModel? = viewModel

    override fun setDataBinding(): Boolean = true

    override fun isFullscreen(): Boolean = true

    override fun initView(bundle: Bundle?) {
        with(viewModel) {

            // Keep an order id already held by the view model, else take it from the intent
            orderId = if (orderId.isEmpty()) {
                intent.getStringExtra("orderId") ?: ""
            } else {
                orderId
            }

            // With no order id there is nothing to buy, so the screen closes before it registers
            // the launcher or loads any data.
            if (orderId.isEmpty()) {
                finish()
                return
            }

            // This launcher goes to the payment screen so its result comes back here; any result
            // other than RESULT_OK leaves this screen open.
            val launcher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // the payment screen returned RESULT_OK. close the activity
                        finish()
                    }
                }
            binding.handler = PurchaseClickHandler(this@Covid19CertificatePurchaseActivity, launcher)
            binding.viewModel = this

            // Starts the selection as an empty list, so `trackPurchase` sends "" when nothing has
            // been chosen.
            mutableCertifications.value = listOf()

            // Updates RecyclerView after certificates loaded
            certifications.observe(
                this@Covid19CertificatePurchaseActivity,
                Observer { certificates ->
                    binding.list.layoutManager =
                        LinearLayoutManager(this@Covid19CertificatePurchaseActivity)
                    // Every emission builds a new layout manager and adapter; the adapter's
                    // callback replaces the selection with the list it reports.
                    binding.list.adapter =
                        CertificateAdapterFactory.create(certificates) {
                            mutableCertifications.value = it
                        }
                })

            consumeResponse({ loadCertificates() })
        }
    }

    interface PurchaseActions {
        fun onClose()
        fun onPurchaseClick(v: View)
    }

    class PurchaseClickHandler(
        private val activity: Covid19CertificatePurchaseActivity,
        private val resultLauncher: ActivityResultLauncher<Intent>
    ) : PurchaseActions {
        override fun onClose() {
            activity.finish()
        }

        override fun onPurchaseClick(v: View) {
            // The second lambda gets the created order. A null result opens nothing; a missing
            // currency becomes "" and a missing total becomes 0.0, while `id` must be non-null.
            activity.consumeResponse({
                activity.viewModel.createOrder()
            }, {
                // Open payment selection for the created order
                if (it != null) {
                    SelectPaymentMethodActivity.launch(
                        activity,
                        resultLauncher,
                        it.id!!,
                        it.currency ?: "",
                        it.totalAmount ?: 0.0,
                        buyWhich = SelectPaymentMethodActivity.BuyWhich.CERTIFICATE
                    )
                }
            })

            // Called outside the result lambda, so tracking does not wait for the created order.
            activity.trackPurchase()
        }

    }

    //region Tracking
    fun trackPurchase() {
        // Selected codes "A" and "B" are joined by `joinToString` into "A, B". A null selection
        // sends "".
        trackWithUserInfo(
            AnalyticsEvent.C19TEST_MYTEST_RESULTS_UNICERT_BUY_PURCHASE,
            mutableMapOf(
                TrackingParam.PURCHASED_COUNTRY.key to intent.getStringExtra("PURCHASED_COUNTRY"),
                TrackingParam.SELECTED_OPTION.key to (viewModel.mutableCertifications.value?.joinToString { it.code } ?: ""),
            ))
    }
    //endregion
}
