/*
 * Binds the health video detail layout: construction finds the title, the video container and the
 * web view by id. Each bind writes the current video's title into the title view, which is the
 * only view this class writes.
 */
package com.garmelin.singsys.dow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.garmelin.singsys.dow.data.model.HealthVideo;
import com.rcPatient.BR;
import com.rcPatient.R;

/** Binding of activity_health_video_detail: shows the video's title. */
public class ActivityHealthVideoDetailBindingImpl extends HealthVideoDetailBinding {

    /**
     * The ids take slots 1 to 3, and slot 0 holds the root, which gives 4 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.videoLayout, 2);
        sViewsWithIds.put(R.id.webView, 3);
    }

    public ActivityHealthVideoDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityHealthVideoDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers above, so any change to the id map must change them
        // too.
        super(bindingComponent, root, 0,
                (TextView) bindings[1],
                (RelativeLayout) bindings[2],
                (WebView) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.video) {
            setVideo((HealthVideo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVideo(@Nullable HealthVideo video) {
        // Stores the video, then notifies and invalidates so that the title is rewritten.
        mVideo = video;
        notifyPropertyChanged(BR.video);
        invalidateAll();
    }

    @Override
    protected void bind() {
        // A null video gives empty title text.
        tvTitle.setText(mVideo == null ? null : mVideo.getTitle());
    }
}
