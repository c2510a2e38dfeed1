/*
 * Full-screen gallery activity that pages through a list of URLs passed in its launch intent,
 * along with an optional title and a starting page. ImagePagerAdapter builds each page: URLs
 * ending in .pdf load into a WebView through the Google Docs viewer, and every other URL loads
 * through Glide into a zoomable PhotoView. A progress bar shows during loading and hides whether
 * the load succeeds or fails. Tapping on or outside a photo, or pressing the back button, finishes
 * the activity.
 */
package com.garmelin.singsys.dow.component.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garmelin.singsys.dow.component.media.photoview.PhotoView;
import com.garmelin.singsys.dow.component.media.photoview.PhotoViewListeners;
import com.rcPatient.R;
import com.rd.PageIndicatorView;

import java.util.ArrayList;

public class ViewMediaSider extends AppCompatActivity {
    /**
     * Intent extra keys read in onCreate; any caller launching this activity must use these same
     * keys.
     */
    public static String POSITION_EXTRA = "INTENT_POSITION";
    public static String TITLE_EXTRA = "INTENT_TITLE";
    public static String IMAGE_LIST_EXTRA = "INTENT_IMAGE_LIST";
    RelativeLayout parentImageLayout;
    TextView titleView;
    ImageView backButton;
    ArrayList<String> imageUrls = new ArrayList<>();
    WebView webView;

    private void onBackButtonClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_media_sider);
        titleView = findViewById(R.id.text_screen_title);
        titleView.setText(getIntent().getStringExtra(TITLE_EXTRA));
        backButton = findViewById(R.id.image_back_button);
        backButton.setOnClickListener(view -> onBackButtonClick(view));

        // An empty or missing title extra leaves the text empty, so the title view is hidden
        // instead of taking up space.
        if (titleView.getText().toString().equalsIgnoreCase("")) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        final ViewPager pager = findViewById(R.id.imagePager);
        imageUrls = getIntent().getStringArrayListExtra(IMAGE_LIST_EXTRA);
        pager.setAdapter(new ImagePagerAdapter(this, imageUrls));
        ((PageIndicatorView) findViewById(R.id.indicator)).setViewPager(pager);
        // Runs after setAdapter so there are pages to move to; a missing extra starts at the first
        // page.
        pager.setCurrentItem(getIntent().getIntExtra(POSITION_EXTRA, 0));
    }

    /**
     * Builds one page per URL, with getCount following the list passed in. Pages are added to and
     * removed from the container directly, so the page view itself is the key object matched in
     * isViewFromObject.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<String> imageUrls;
        private LayoutInflater inflater;

        public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
            // These activity fields are reassigned for every page created, so they point at
            // whichever page the pager built last, not necessarily the visible one.
            parentImageLayout = imageLayout.findViewById(R.id.parentImageLayout);
            webView = imageLayout.findViewById(R.id.webView);
            PhotoView photoView = imageLayout.findViewById(R.id.image_view);
            final ProgressBar progressBar = imageLayout.findViewById(R.id.progress_bar);

            // PDFs are shown through the Google Docs viewer instead of the image view
            if (imageUrls.get(position).endsWith(".pdf")) {
                parentImageLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                final String imagePath = this.imageUrls.get(position);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setBuiltInZoomControls(true);
                webView.getSettings().setDomStorageEnabled(true);

                // Uri.encode percent-encodes the file URL so its own query characters stay inside
                // the url parameter instead of splitting the viewer's query string.
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(imagePath));
                // Loading the link in the same view and returning true keeps navigation inside
                // this WebView instead of handing it to another app.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                });
            } else {
                parentImageLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> requestBuilder = Glide.with(photoView.getContext())
                        .load(imageUrls.get(position)).apply(new RequestOptions().fitCenter());

                // Both callbacks only hide the spinner and return false, so Glide still goes on to
                // deliver the drawable, or report the failure, to the target.
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                });

                requestBuilder.into(photoView);
                photoView.setOnPhotoTapListener(new PhotoTapCloser());
                photoView.setOnOutsidePhotoTapListener(new OutsideTapCloser());
            }

            // Index 0 puts the page first in the container's children; the same view is returned
            // so destroyItem can remove it and isViewFromObject can match it.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Adapter state saving is off: saveState returns null and restoreState ignores what it is
         * given.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Any tap on the photo closes the gallery, and OutsideTapCloser does the same for taps beside
     * it.
     */
    private class PhotoTapCloser implements PhotoViewListeners.OnPhotoTapListener {
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            finish();
        }
    }

    private class OutsideTapCloser implements PhotoViewListeners.OnOutsidePhotoTapListener {
        @Override
        public void onOutsidePhotoTap(ImageView imageView) {
            finish();
        }
    }
}
