/*
 * Binds a replaceable list of HealthProgram items to rows that each show a title and a
 * description, and passes row taps to the listener given at construction. setItems swaps in the
 * whole list and asks for every row to be bound again, so only a new list shows a change.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_program

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.HealthProgram
import com.rcPatient.R

/** A list of health programmes (title and description); a tap goes to [listener]. */
class HealthProgramListAdapter(
    private val context: Context,
    private var items: List<HealthProgram>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<HealthProgramListAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: HealthProgram, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTitle)
        val description: TextView = view.findViewById(R.id.tvDescription)
    }

    fun setItems(items: List<HealthProgram>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_health_program, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val program = items[position]
        holder.title.text = program.title
        holder.description.text = program.description
        // The program is captured when the row is bound, but the position is read when the row is
        // tapped. adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
        // removed.
        holder.itemView.setOnClickListener { listener.onItemClick(program, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
