/*
 * Binds the health videos list layout: a header row, a recycler, a title, a watch area and a web
 * view are found by id into slots. bind sets only the title text, taken from the current
 * HealthVideo.
 */
package com.garmelin.singsys.dow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.garmelin.singsys.dow.data.model.HealthVideo;
import com.rcPatient.BR;
import com.rcPatient.R;

/** Binding of activity_health_videos_list: shows the title of the video at the top. */
public class ActivityHealthVideosListBindingImpl extends HealthVideoListBinding {

    /**
     * Five ids fill slots 1 to 5, with slot 0 kept for the root, hence the 6 slots below.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_header_reading, 1);
        sViewsWithIds.put(R.id.recyclerViewAction, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.watchLayout, 4);
        sViewsWithIds.put(R.id.webView, 5);
    }

    public ActivityHealthVideosListBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityHealthVideosListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match both the slot its id maps to and the parameter order of the base
        // constructor; for example, slot 4 is the watch area, the second LinearLayout.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[1],
                (RecyclerView) bindings[2],
                (TextView) bindings[3],
                (LinearLayout) bindings[4],
                (WebView) bindings[5]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the video id.
        if (variableId == BR.video) {
            setVideo((HealthVideo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVideo(@Nullable HealthVideo video) {
        mVideo = video;
        notifyPropertyChanged(BR.video);
        invalidateAll();
    }

    @Override
    protected void bind() {
        // Clears the title when no video is set.
        tvTitle.setText(mVideo == null ? null : mVideo.getTitle());
    }
}
