/*
 * Shows any record type T in an item_record_row cell by filling its title, detail and date
 * TextViews, in that order, from the strings that the lines function gives for the record.
 * Subclasses only pass that function, as MedicineRecordItem does.
 */
package com.garmelin.singsys.dow.ui.cell

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaychang.srv.h
import com.rcPatient.R

/** A health record in a SimpleRecyclerView: its title, a detail line and its date, as [lines] gives them. */
open class RecordRowItem<T : Any>(record: T, private val lines: (T, Context) -> List<String?>) :
    h<T, RecordRowItem.ViewHolder>(record) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val texts: List<TextView> = listOf(R.id.tvTitle, R.id.tvDetail, R.id.tvDate).map { view.findViewById(it) }
    }

    override fun getLayoutRes(): Int = R.layout.item_record_row

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View) = ViewHolder(cellView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int, context: Context, payload: Any?) {
        // zip stops at the shorter list: with two strings the date view keeps its earlier text,
        // and strings past the third are ignored; a null string clears its view.
        holder.texts.zip(lines(item, context)).forEach { (view, text) -> view.text = text }
    }
}
