/*
 * Declares the health video detail binding. It holds the title view, the layout around the video
 * and the WebView, which the screen reaches directly, plus the HealthVideo that a subclass stores
 * through setVideo.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.garmelin.singsys.dow.data.model.HealthVideo;

/**
 * Binding of activity_health_video_detail: the video, its title and synopsis.
 */
public abstract class HealthVideoDetailBinding extends ViewsBinding {
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final RelativeLayout videoLayout;
    @NonNull
    public final WebView webView;

    @Nullable
    protected HealthVideo mVideo;

    /**
     * Left to the subclass, which stores the video in mVideo; getVideo returns that value, or null
     * before the first call.
     */
    public abstract void setVideo(@Nullable HealthVideo video);

    @Nullable
    public HealthVideo getVideo() {
        return mVideo;
    }

    protected HealthVideoDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView tvTitle, RelativeLayout videoLayout, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.videoLayout = videoLayout;
        this.webView = webView;
    }
}
