// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview, not served here), written from the app's calls.
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/** The pages of a ViewPager as dots, the current one filled; it follows the pager's page. */
public class PageIndicatorView extends TextView {

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(final ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                show(pager);
            }
        });
        show(pager);
    }

    private void show(ViewPager pager) {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < count; i++) {
            dots.append(i == pager.getCurrentItem() ? '\u25CF' : '\u25CB');
        }
        setText(dots);
    }
}
