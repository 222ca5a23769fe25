/*
 * Builds a black full-screen dialog around a ViewPager whose adapter creates one ImageView per
 * url. Each page fetches its image through one shared Volley ImageLoader, which uses the default
 * request queue and the WacImageCache memory cache. The indicator text follows the selected page
 * through a page-change listener, and tapping any image dismisses the dialog. The constructor
 * builds the whole view tree, so callers only need show().
 */
package com.lanrovan.lib.imagepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.cache.WacImageCache;

import java.util.List;

/**
 * Full-screen pager over a list of image urls, with an optional "n/total" indicator.
 */
class ImageBrowser extends Dialog {

    /**
     * One loader for every browser, created on the first page build rather than at class load.
     */
    private static ImageLoader imageLoader;

    ImageBrowser(Context context, final List<String> urls, int current, boolean showIndicator) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new ImageAdapter(urls));
        // Must follow setAdapter, because ViewPager clamps the index into the adapter's range. For
        // example, 5 with 3 urls opens the third page.
        pager.setCurrentItem(current);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (showIndicator) {
            final TextView indicator = new TextView(context);
            indicator.setTextColor(Color.WHITE);
            indicator.setTextSize(16);
            // Reads the pager's clamped index, not current, so current 5 with 3 urls shows 3/3.
            // The +1 turns the zero-based index into a page number.
            indicator.setText((pager.getCurrentItem() + 1) + "/" + urls.size());
            // The listener is added after setCurrentItem, so the initial page never reaches it.
            // The line above sets that first text instead.
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    indicator.setText((position + 1) + "/" + urls.size());
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Converts 24 dp to pixels with the display density; for example, density 3.0 gives 72
            // px.
            params.bottomMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
            root.addView(indicator, params);
        }
        setContentView(root);
    }

    /**
     * Synchronized lazy creation, so only one loader is ever made even if two threads ask at once.
     */
    private static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(VolleyTools.getDefaultRequestQueue(), WacImageCache.getInstance());
        }
        return imageLoader;
    }

    /**
     * An inner, non-static class, so a page's click listener can call the dialog's dismiss().
     */
    private class ImageAdapter extends PagerAdapter {
        private final List<String> urls;

        ImageAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, because instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The url also serves as the page's accessibility description.
            imageView.setContentDescription(urls.get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The 0 ids mean no placeholder and no error image. The listener sets the bitmap when
            // it arrives, which can be at once on a memory-cache hit.
            getImageLoader().get(urls.get(position),
                    ImageLoader.getImageListener(imageView, 0, 0));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // ViewPager keeps only pages near the current one, so far pages are removed here and
            // built again when revisited.
            container.removeView((View) object);
        }
    }
}
