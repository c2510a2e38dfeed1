/*
 * Maps four layout views to slots, casts them into the base fields, and on each bind writes the
 * held article's title. setVariable routes BR.article to setArticle, which stores the article,
 * notifies observers and invalidates.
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
import com.garmelin.singsys.dow.data.model.HealthArticles;
import com.rcPatient.BR;
import com.rcPatient.R;

/** Binding of activity_health_article_detail: shows the article's title. */
public class ActivityHealthArticleDetailBindingImpl extends ActivityHealthArticleDetailBinding {

    /**
     * Maps each view id to its slot index; the private constructor reads slots 1 to 4 by these
     * numbers, so the two must change together.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_header_reading, 1);
        sViewsWithIds.put(R.id.recyclerViewAction, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.webView, 4);
    }

    public ActivityHealthArticleDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // Five slots cover indexes 0 to 4; slot 0 is not read here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityHealthArticleDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[1],
                (RecyclerView) bindings[2],
                (TextView) bindings[3],
                (WebView) bindings[4]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false, meaning this binding does not take it.
        if (variableId == BR.article) {
            setArticle((HealthArticles) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setArticle(@Nullable HealthArticles article) {
        mArticle = article;
        notifyPropertyChanged(BR.article);
        invalidateAll();
    }

    @Override
    protected void bind() {
        // Only the title is written here; bind leaves the web view, header and action list
        // untouched.
        tvTitle.setText(mArticle == null ? null : mArticle.getTitle());
    }
}
