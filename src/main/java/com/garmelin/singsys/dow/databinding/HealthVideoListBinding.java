/*
 * Holds the five views of the health video list screen and the HealthVideo currently shown, for a
 * subclass that implements setVideo. The constructor hands localFieldCount to ViewsBinding, which
 * passes it on to ViewDataBinding, and then stores the views it is given.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.garmelin.singsys.dow.data.model.HealthVideo;

/**
 * Binding of activity_health_videos_list: the video at the top, its synopsis and the other videos.
 */
public abstract class HealthVideoListBinding extends ViewsBinding {
    @NonNull
    public final LinearLayout llHeaderReading;
    @NonNull
    public final RecyclerView recyclerViewAction;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final LinearLayout watchLayout;
    @NonNull
    public final WebView webView;

    /**
     * Assigned only by subclasses. It stays null until a video is set.
     */
    @Nullable
    protected HealthVideo mVideo;

    /**
     * getVideo reads only mVideo, so an implementation that doesn't assign it leaves getVideo
     * returning null.
     */
    public abstract void setVideo(@Nullable HealthVideo video);

    @Nullable
    public HealthVideo getVideo() {
        return mVideo;
    }

    protected HealthVideoListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout llHeaderReading, RecyclerView recyclerViewAction, TextView tvTitle, LinearLayout watchLayout, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.llHeaderReading = llHeaderReading;
        this.recyclerViewAction = recyclerViewAction;
        this.tvTitle = tvTitle;
        this.watchLayout = watchLayout;
        this.webView = webView;
    }
}
