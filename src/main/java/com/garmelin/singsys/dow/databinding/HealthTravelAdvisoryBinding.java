/*
 * Declares the advisory detail binding: the title view and the WebView that the screen reaches
 * directly, and the HealthTravelAdvisory that a subclass stores through setAdvisory.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.garmelin.singsys.dow.data.model.HealthTravelAdvisory;

/**
 * Binding of activity_health_travel_advisory_detail: the advisory read and its page.
 */
public abstract class HealthTravelAdvisoryBinding extends ViewsBinding {
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final WebView webView;

    @Nullable
    protected HealthTravelAdvisory mAdvisory;

    /**
     * Left to the subclass, which stores the advisory in mAdvisory; getAdvisory returns it, or
     * null before any call.
     */
    public abstract void setAdvisory(@Nullable HealthTravelAdvisory advisory);

    @Nullable
    public HealthTravelAdvisory getAdvisory() {
        return mAdvisory;
    }

    protected HealthTravelAdvisoryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView tvTitle, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.webView = webView;
    }
}
