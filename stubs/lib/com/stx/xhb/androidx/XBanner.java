/*
 * Stand-in for com.stx.xhb.androidx.XBanner of the XBanner library (not served by any registry):
 * a horizontal pager of images, built on androidx ViewPager.
 */
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page per item given to setBannerData, each an ImageView filled by the XBannerAdapter
 * given to loadImage; the user swipes between them. A tap on a page is reported to the
 * OnItemClickListener with the item and its position.
 */
public class XBanner extends FrameLayout {

    private final ViewPager viewPager;
    private final List<Object> items = new ArrayList<>();
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new Pages());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The items to show, in order; replaces the earlier ones.
     */
    public void setBannerData(List<? extends BaseBannerInfo> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        refresh();
    }

    /**
     * Fills each page's ImageView.
     */
    public void loadImage(XBannerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void refresh() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // pages are made again after every change of data or adapter
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && position < items.size()) {
                        onItemClickListener.onItemClick(XBanner.this, items.get(position), v, position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, items.get(position), imageView, position);
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Fills the view of one page with its item.
     */
    public interface XBannerAdapter {

        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    /**
     * A page was tapped.
     */
    public interface OnItemClickListener {

        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
