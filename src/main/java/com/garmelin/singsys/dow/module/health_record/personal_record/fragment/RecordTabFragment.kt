package com.garmelin.singsys.dow.module.health_record.personal_record.fragment

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.ValueRecord
import com.garmelin.singsys.dow.data.request.HealthReadingUnit
import com.garmelin.singsys.dow.module.health_record.personal_record.ClinicalReadingsViewModel
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.rcPatient.R
import java.util.Date

/**
 * A tab of the personal records: the latest record, a row a reading (marked high when it is
 * outside its healthy range), and the buttons that open the tab's update screens. A saved update
 * is read back from the server.
 */
abstract class RecordTabFragment : BaseFragment<ViewDataBinding>() {

    /** A row: its label, the value as shown, and whether it is high. */
    class Row(@StringRes val label: Int, val value: String, val high: Boolean = false)

    protected val viewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(ClinicalReadingsViewModel::class.java)
    }

    /** The screens that update the tab's record, by the label of the button that opens each. */
    abstract fun updateScreens(): List<Pair<Int, Class<out Activity>>>

    /** Loads the tab's records; they come back through the view model. */
    abstract fun load()

    override fun getLayoutId(): Int = R.layout.fragment_personal_record

    override fun getSetViewModel() = viewModel

    override fun initView() {
        val buttons = requireView().findViewById<LinearLayout>(R.id.llUpdateButtons)
        updateScreens().forEach { (label, screen) ->
            buttons.addView(Button(requireContext()).apply {
                setText(label)
                @Suppress("DEPRECATION")
                setOnClickListener { this@RecordTabFragment.startActivityForResult(Intent(requireContext(), screen), REQUEST_UPDATE) }
            })
        }
        load()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_UPDATE && resultCode == Activity.RESULT_OK) load()
    }

    /** Shows the record taken at [date] as [rows]; with no record, says there is none yet. */
    protected fun show(date: Date?, rows: List<Row>) {
        val root = view ?: return
        val list = root.findViewById<LinearLayout>(R.id.llRecords)
        list.removeAllViews()
        root.findViewById<TextView>(R.id.tvEmpty).visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.tvRecordDate).text =
            date?.let { getString(R.string.personal_record_updated_on, DateFormatter.formatDate(it)) } ?: ""
        rows.forEach { row ->
            list.addView(LayoutInflater.from(requireContext()).inflate(R.layout.item_health_reading, list, false).apply {
                findViewById<TextView>(R.id.tvReadingName).setText(row.label)
                findViewById<TextView>(R.id.tvReadingValue).text = row.value
                findViewById<TextView>(R.id.tvReadingHigh).visibility = if (row.high) View.VISIBLE else View.GONE
            })
        }
    }

    /** [record]'s value with its [unit] as the user reads it, "-" when there is none. */
    protected fun reading(record: ValueRecord?, unit: String?): String {
        val shownUnit = HealthReadingUnit.values().find { it.value == unit }?.getLocalisedText(requireContext()) ?: unit ?: ""
        return "${record?.getValue ?: "-"} $shownUnit".trim()
    }

    companion object {
        const val REQUEST_UPDATE = 1
    }
}
