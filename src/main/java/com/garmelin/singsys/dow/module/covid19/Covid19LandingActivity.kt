/*
 * Wires three buttons. Two start Covid19TestActivity through its static starters, in non-travel or
 * predeparture mode, and the third opens Covid19TestListActivity; the screen keeps no state of its
 * own.
 */
package com.garmelin.singsys.dow.module.covid19

import android.view.View
import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.module.covid19.list.Covid19TestListActivity
import com.garmelin.singsys.dow.module.covid19.order.Covid19TestActivity
import com.rcPatient.R

/** Where the COVID-19 tests start: order a test, for travel or not, or see the tests ordered. */
class Covid19LandingActivity : BaseActivity<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_covid19_landing

    override fun initView() {
        setScreenTitle(getString(R.string.route_covid19_test))
        findViewById<View>(R.id.btn_order_test).setOnClickListener { Covid19TestActivity.startNonTravel(this) }
        // Travel tests go through startPredeparture rather than the non-travel starter used above.
        findViewById<View>(R.id.btn_order_travel_test).setOnClickListener { Covid19TestActivity.startPredeparture(this) }
        findViewById<View>(R.id.btn_my_tests).setOnClickListener { startActivity(Covid19TestListActivity::class.java) }
    }
}
