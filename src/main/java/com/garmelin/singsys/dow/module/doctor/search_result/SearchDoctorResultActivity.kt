/*
 * Shows paged doctor search results and opens a doctor's detail screen on tap. In initView, the
 * list and adapter are set up and the results LiveData is observed before the intent's search
 * request is applied; then tags are drawn from that request and the first fetch starts. Each
 * searchResults emission re-renders from viewModel.doctors, and scrolling to the last item asks
 * for the next page. A doctor returned from the detail screen under request code 1001 is passed to
 * updateDoctor, and a ViewSwitcher moves between the list and an empty-state view.
 */
package com.garmelin.singsys.dow.module.doctor.search_result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ConsultationType
import com.garmelin.singsys.dow.data.model.Doctor
import com.garmelin.singsys.dow.data.request.SearchDoctorRequest
import com.garmelin.singsys.dow.databinding.ActivityResultsBinding
import com.garmelin.singsys.dow.module.doctor.detail.DoctorDetailActivity
import com.garmelin.singsys.dow.ui.doctor.DoctorSearchViewModel
import com.garmelin.singsys.dow.ui.doctor.SearchResultAdapter
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_search_doctor_result.*

class SearchDoctorResultActivity : BaseActivity<ActivityResultsBinding>() {

    // Same view model class as the search screen, but a separate instance scoped to this activity,
    // so its filters come only from the intent extra.
    val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[DoctorSearchViewModel::class.java] }

    // Set in setupRecyclerView; updateResultView and the scroll listener depend on that having run
    // first.
    lateinit var adapter: SearchResultAdapter

    override fun getLayoutId(): Int = R.layout.activity_search_doctor_result

    override fun setDataBinding(): Boolean {
        binding.viewModel = viewModel
        return false
    }

    override fun getSetViewModel(): BaseViewModel = viewModel

    override fun initView() {
        setScreenTitle(getString(R.string.title_search_results))
        setupRecyclerView()
        observeResults()

        // When the extra is missing, the view model's existing searchRequest is used unchanged for
        // the tags and the fetch.
        val request = intent.getParcelableExtra<SearchDoctorRequest>("doctorRequest")
        request?.let {
            viewModel.applySearchRequest(it)
        }
        // Runs after applySearchRequest so the tags reflect the incoming filters.
        updateTags()
        viewModel.fetchResults()
    }

    private fun updateTags() {
        val searchRequest = viewModel.searchRequest
        // The layout is hidden only when all three filters are null. A non-null filter with an
        // empty name keeps it visible but adds no tag for that filter.
        if (searchRequest.organization == null && searchRequest.specialities == null && searchRequest.consultationType == null) {
            tagWrapLayout?.visibility = View.GONE
        } else {
            // Cleared first so the layout holds only the tags of the current request.
            tagWrapLayout?.removeAllViews()
            val orgName = viewModel.searchRequest.organization?.name
            if (!orgName.isNullOrEmpty()) {
                tagWrapLayout.addView(createTagView(this, orgName))
            }
            val speciality = viewModel.searchRequest.specialities?.name
            if (!speciality.isNullOrEmpty()) {
                tagWrapLayout.addView(createTagView(this, speciality))
            }
            // For example, a value equal to BOTH.value adds two tags, clinic visit then
            // teleconsultation. A value matching none of the three constants adds nothing.
            val consultType = viewModel.searchRequest.consultationType
            if (!consultType.isNullOrEmpty()) {
                if (consultType == ConsultationType.CLINIC_VISIT_ONLY.value) {
                    tagWrapLayout.addView(createTagView(this, getString(R.string.clinic_visit)))
                } else if (consultType == ConsultationType.TELECONSULTATION_ONLY.value) {
                    tagWrapLayout.addView(createTagView(this, getString(R.string.teleconsultation)))
                } else if (consultType == ConsultationType.BOTH.value) {
                    tagWrapLayout.addView(createTagView(this, getString(R.string.clinic_visit)))
                    tagWrapLayout.addView(createTagView(this, getString(R.string.teleconsultation)))
                }
            }
        }
    }

    // Never returns null in practice: it always returns the inflated tag, with wrap-content size
    // and zero margins.
    private fun createTagView(context: Context, text: String?): View? {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_clinic_speciality_tag, null, false) as RelativeLayout
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 0, 0)
        view.layoutParams = params
        val tvTagName = view.findViewById<View>(R.id.tvTagName) as TextView
        tvTagName.text = text
        return view
    }

    private fun setupRecyclerView() {
        // Tells RecyclerView that item changes don't alter its own size.
        recyclerViewAction.setHasFixedSize(true)
        recyclerViewAction.layoutManager = LinearLayoutManager(this)
        // The adapter starts from viewModel.doctors; later changes reach it through updateItems.
        adapter = SearchResultAdapter(this, viewModel.doctors, object : SearchResultAdapter.DoctorItemClickListener {
            override fun onItemClick(item: Doctor, position: Int) {
                val intent = Intent(this@SearchDoctorResultActivity, DoctorDetailActivity::class.java)
                intent.putExtra("INTENT_DOCTOR_ITEM", item)
                // Passes on the appointment type this screen received, which may be null.
                intent.putExtra("APPT_TYPE_KEY", getIntent().getStringExtra("APPT_TYPE_KEY"))
                // onActivityResult matches request code 1001 to take back the doctor.
                startActivityForResult(intent, 1001)
            }
        })

        recyclerViewAction.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The !! throws if loadingState has no value yet, so it must be set before the
                // first scroll.
                val isLoading = viewModel.loadingState.value!!
                if (!isLoading) {
                    // Gives the adapter position of the last attached child. For example, with 20
                    // items totalItemCount is 19, so a page is requested once item 19 is on screen
                    // and more results exist.
                    val lastItemPositionIndex = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
                    val totalItemCount = adapter.itemCount - 1
                    if (viewModel.hasMoreResults && lastItemPositionIndex >= totalItemCount) {
                        // Posted so that loadNextPage runs after the current scroll callback, not
                        // while RecyclerView is still scrolling.
                        recyclerView.post {
                            viewModel.loadNextPage()
                        }
                    }
                }
            }
        })
        recyclerViewAction.adapter = adapter
    }

    private fun observeResults() {
        // The emitted value is ignored; the view reads viewModel.doctors directly.
        viewModel.searchResults.observe(this, Observer {
            updateResultView()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result whose data carries a doctor updates the view model; a cancel or a
        // missing extra leaves the results as they are.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val doctor = data.getParcelableExtra<Doctor>("INTENT_DOCTOR_ITEM")
            if (doctor != null) {
                viewModel.updateDoctor(doctor)
            }
        }
    }

    fun updateResultView() {
        if (viewModel.doctors.isNotEmpty()) {
            // The adapter receives the whole current list, not just the newest page.
            adapter.updateItems(viewModel.doctors)
            // showNext toggles between the two children, so checking nextView's id keeps it from
            // flipping away from a view that is already showing. For example, if the empty view is
            // current, the next view is the list, and showNext reveals it.
            if (R.id.recyclerViewAction == switcher.nextView.id) {
                switcher.showNext()
            }
        } else {
            // Same check in reverse: the empty view is shown only if it is not already current.
            if (R.id.tvEmpty == switcher.nextView.id) {
                switcher.showNext()
            }
        }
    }

    // Shows the message in a dialog whose callback is empty.
    override fun showErrorDialog(message: String) {
        DialogUtils.createMessageDialog(this, message) {

        }.show()
    }

}
