/*
 * Serves a fixed set of banner drawables to a ViewPager. Pages are inflated only when the pager
 * asks for them, added to the container, and removed again in destroyItem. The inflated view
 * itself is returned as the page key, and isViewFromObject relies on that.
 */
package com.alroro.bgl_consumer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.alroro.bgl_consumer.R;

/**
 * Dashboard banner carousel: one page per banner, each from layout custom_layout.
 */
public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * The array order is the page order, and getCount follows its length: five entries give five
     * pages.
     */
    Integer[] images = {R.drawable.bannera, R.drawable.bannerb, R.drawable.bannerc, R.drawable.bannerd, R.drawable.bannere};

    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageResource(images[position]);
        // PagerAdapter requires the adapter to attach the page to the container itself, because
        // inflate was called with attachToRoot false.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every key came from instantiateItem as a View.
        container.removeView((View) object);
    }
}
