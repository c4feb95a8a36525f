package com.game.sdk.reconstract.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable banner: one ImageView page per model. The caller fills each page through its
 * XBannerAdapter and hears taps through its OnItemClickListener.
 */
public class XBanner extends RelativeLayout {

    /**
     * Fills one page; view is the page's ImageView.
     */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private ViewPager mViewPager;
    private List<Object> mDatas = new ArrayList<>();
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows these models from the first page on. The banner keeps its own copy, so later changes to
     * the list show only after another call.
     */
    public void setBannerData(List<?> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        mViewPager.setAdapter(new BannerPagerAdapter());
    }

    /**
     * Sets who fills the pages; pages already built are filled again.
     */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Index of the page on screen, into the list last given to setBannerData.
     */
    public int getBannerCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /**
     * The model shown at this index.
     */
    public Object getDatas(int position) {
        return mDatas.get(position);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Object model = mDatas.get(position);
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                }
            });
            container.addView(page);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, model, page, position);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is rebuilt on notifyDataSetChanged, so a newly set XBannerAdapter fills
            // them all.
            return POSITION_NONE;
        }
    }
}
