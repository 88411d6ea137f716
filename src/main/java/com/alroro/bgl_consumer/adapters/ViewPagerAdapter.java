package com.alroro.bgl_consumer.adapters;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

// TODO(issue): the smallest class that compiles; its issue completes it.
public class ViewPagerAdapter extends PagerAdapter {

    public ViewPagerAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
