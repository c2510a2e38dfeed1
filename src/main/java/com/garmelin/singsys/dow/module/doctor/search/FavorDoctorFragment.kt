/*
 * Lists the favourites that the host SearchDoctorActivity's view model holds, and loads them again
 * whenever that is asked for while the view exists. initView wires the adapter, observes
 * favoriteDoctors for the life of the view, and starts the first load. A tap starts
 * DoctorDetailActivity for a result, and RESULT_OK for REQUEST_DOCTOR causes another reload.
 */
package com.garmelin.singsys.dow.module.doctor.search

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.Doctor
import com.garmelin.singsys.dow.module.doctor.detail.DoctorDetailActivity
import com.rcPatient.R

/** The user's favourite doctors; a tap opens the doctor's profile. */
class FavorDoctorFragment : BaseFragment<ViewDataBinding>() {

    /**
     * The adapter is created with the fragment, so it outlives any one view. It is inner so that
     * it can call openDoctor.
     */
    private val adapter = DoctorAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_favor_doctor

    /**
     * Each read casts the activity again, so a host of any other type throws ClassCastException.
     */
    private val viewModel get() = (requireActivity() as SearchDoctorActivity).viewModel

    override fun initView() {
        val view = requireView()
        view.findViewById<RecyclerView>(R.id.rvFavoriteDoctors).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@FavorDoctorFragment.adapter
        }
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed.
        viewModel.favoriteDoctors.observe(viewLifecycleOwner, Observer { doctors ->
            adapter.items = doctors
            view.findViewById<TextView>(R.id.tvEmpty).visibility = if (doctors.isEmpty()) View.VISIBLE else View.GONE
        })
        reloadFavorites()
    }

    /** Loads the favourites again; before the page is shown nothing is loaded. */
    fun reloadFavorites() {
        // view is null before onCreateView and after the view is destroyed, so nothing is loaded
        // then.
        if (view == null) return
        viewModel.loadFavoriteDoctors()
    }

    /** The doctor's profile may have changed the favourite mark. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results leave the list as it is.
        if (requestCode == REQUEST_DOCTOR && resultCode == Activity.RESULT_OK) reloadFavorites()
    }

    private fun openDoctor(doctor: Doctor) {
        // The doctor travels under "INTENT_DOCTOR_ITEM", so Doctor must be Parcelable or
        // Serializable for putExtra.
        startActivityForResult(
            Intent(requireContext(), DoctorDetailActivity::class.java).putExtra("INTENT_DOCTOR_ITEM", doctor),
            REQUEST_DOCTOR
        )
    }

    private inner class DoctorAdapter : RecyclerView.Adapter<DoctorAdapter.ViewHolder>() {

        var items: List<Doctor> = emptyList()
            set(value) {
                field = value
                // Every change redraws every row.
                notifyDataSetChanged()
            }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.tvDoctorName)
            val speciality: TextView = view.findViewById(R.id.tvDoctorSpeciality)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_doctor, parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val doctor = items[position]
            holder.name.text = doctor.getName(holder.itemView.context)
            // Null entries and null names are skipped, so [Cardiology, null, ENT] shows
            // "Cardiology, ENT". A null list leaves the text empty.
            holder.speciality.text = doctor.specialities?.mapNotNull { it?.name }?.joinToString(", ")
            // Each bind sets a new listener that captures the doctor at this position.
            holder.itemView.setOnClickListener { openDoctor(doctor) }
        }
    }

    companion object {
        private const val REQUEST_DOCTOR = 1001

        fun newInstance() = FavorDoctorFragment()
    }
}
