/*
 * Reads the image URL list and a start index from the intent, gives the list to a ViewPager
 * through an adapter that builds one ImageView page per URL, and then moves to the clamped start
 * page.
 */
package com.dalterel.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalterel.R;
import com.dalterel.utils.AppUtils;

import java.util.ArrayList;

/**
 * Slides through the image URLs of the IMAGES extra, one Glide-loaded page each, opened from
 * ViewDetailsActivity. It starts on the POSITION extra, kept within the list, because that index
 * also counts attachments that are not images.
 */
public class ImageSlideActivtiy extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read with getStringArrayListExtra, so the sender must put the list as an ArrayList of
        // Strings.
        ArrayList<String> images = getIntent().getStringArrayListExtra("dalterel.intent.extra.IMAGES");
        // Defaults to page 0 when the extra is absent.
        int position = getIntent().getIntExtra(AppUtils.EXTRA_POSITION, 0);
        ViewPager pager = findViewById(R.id.imageSlidePager);
        // The adapter goes in first because the pager ignores setCurrentItem while it has no
        // adapter; for example POSITION 5 with three images becomes min(5, 2) = 2, the last page.
        pager.setAdapter(new ImageSlideAdapter(images));
        // An empty list gives -1 here, so the pager stays on 0.
        pager.setCurrentItem(Math.max(0, Math.min(position, images.size() - 1)));
    }

    @Override
    protected String getScreenTitle() {
        return "Images";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_slide;
    }

    /**
     * One ImageView page per URL; spaces are encoded before loading.
     */
    private static class ImageSlideAdapter extends PagerAdapter {
        /**
         * Held by reference; the pager reads its size and entries on demand.
         */
        private final ArrayList<String> images;

        ImageSlideAdapter(ArrayList<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, since instantiateItem returns the view it adds,
            // so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Only spaces are percent-encoded, for example "a b.jpg" becomes "a%20b.jpg"; other
            // characters reach Glide unchanged.
            Glide.with(container.getContext()).load(images.get(position).replace(" ", "%20")).into(imageView);
            // Added at full size in both directions so FIT_CENTER scales the image within the
            // whole page.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page once the pager drops it; if the user swipes back, instantiateItem
            // builds and loads it again.
            container.removeView((View) object);
        }
    }
}
