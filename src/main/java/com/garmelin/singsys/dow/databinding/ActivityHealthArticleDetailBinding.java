/*
 * Declares the article detail screen's four views and the article they show. The subclass fills
 * the views once and writes the article's title on bind. The article is set through the abstract
 * setArticle and read back with getArticle.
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
import com.garmelin.singsys.dow.data.model.HealthArticles;

/**
 * Binding of activity_health_article_detail: the article read, its page and the related articles.
 */
public abstract class ActivityHealthArticleDetailBinding extends ViewsBinding {
    @NonNull
    public final LinearLayout llHeaderReading;
    @NonNull
    public final RecyclerView recyclerViewAction;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final WebView webView;

    /**
     * Null until setArticle is called; a null article leaves the title empty.
     */
    @Nullable
    protected HealthArticles mArticle;

    public abstract void setArticle(@Nullable HealthArticles article);

    @Nullable
    public HealthArticles getArticle() {
        return mArticle;
    }

    /**
     * The views arrive already cast from the subclass, in the order header, action list, title,
     * web view.
     */
    protected ActivityHealthArticleDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout llHeaderReading, RecyclerView recyclerViewAction, TextView tvTitle, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.llHeaderReading = llHeaderReading;
        this.recyclerViewAction = recyclerViewAction;
        this.tvTitle = tvTitle;
        this.webView = webView;
    }
}
