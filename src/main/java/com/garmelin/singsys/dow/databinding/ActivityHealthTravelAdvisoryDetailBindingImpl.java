/*
 * Binds the travel advisory detail layout: views are found by id into a slot array once, and the
 * advisory is stored whenever it is set. bind writes the advisory's title into the title view and
 * touches no other view.
 */
package com.garmelin.singsys.dow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.garmelin.singsys.dow.data.model.HealthTravelAdvisory;
import com.rcPatient.BR;
import com.rcPatient.R;

/** Binding of activity_health_travel_advisory_detail: shows the advisory's title. */
public class ActivityHealthTravelAdvisoryDetailBindingImpl extends HealthTravelAdvisoryBinding {

    /**
     * Slot 0 is the root, so the two ids take slots 1 and 2 of 3.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.webView, 2);
    }

    public ActivityHealthTravelAdvisoryDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityHealthTravelAdvisoryDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[1],
                (WebView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the advisory variable is accepted; any other id returns false.
        if (variableId == BR.advisory) {
            setAdvisory((HealthTravelAdvisory) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setAdvisory(@Nullable HealthTravelAdvisory advisory) {
        mAdvisory = advisory;
        // Notifying and then invalidating makes the title get rewritten from the new advisory.
        notifyPropertyChanged(BR.advisory);
        invalidateAll();
    }

    @Override
    protected void bind() {
        // A null advisory gives null text, which TextView shows as empty.
        tvTitle.setText(mAdvisory == null ? null : mAdvisory.getTitle());
    }
}
