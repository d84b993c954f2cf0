/*
 * Full-screen image viewer. Callers start it through startImagePagerActivity, which packs the URL
 * list and the starting index into the Intent. initData reads them back, fills mImgUrls, sets the
 * pager adapter and jumps to the start page, and the indicator text then follows each page change.
 * ImageAdapter builds one ImageView per page and loads the image into it with Glide.
 */
package com.cn.selravia.helper.imagepager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.selravia.helper.R;
import com.ugiant.AbActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看图片：左右滑动切换，点击图片或返回键关闭
 */
public class BigImagePagerActivity extends AbActivity {

    /**
     * Extra keys shared by startImagePagerActivity and initData; both sides must use these same
     * constants.
     */
    private static final String INTENT_IMG_URLS = "img_urls";
    private static final String INTENT_POSITION = "position";
    private ViewPager mViewPager;
    private TextView mTvIndicator;
    private List<String> mImgUrls = new ArrayList<>();

    /**
     * @param urls     完整的图片地址
     * @param position 首先显示的图片
     */
    public static void startImagePagerActivity(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, BigImagePagerActivity.class);
        // putStringArrayListExtra needs an ArrayList, so the given list is copied into one.
        intent.putStringArrayListExtra(INTENT_IMG_URLS, new ArrayList<>(urls));
        intent.putExtra(INTENT_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_pager);
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTvIndicator = (TextView) findViewById(R.id.tv_indicator);
    }

    @Override
    public void initData() {
        // Null when the activity was started without this extra; the list then stays empty and the
        // pager shows no pages.
        List<String> urls = getIntent().getStringArrayListExtra(INTENT_IMG_URLS);
        if (urls != null) {
            mImgUrls.addAll(urls);
        }
        mViewPager.setAdapter(new ImageAdapter());
        // Defaults to 0 when no position was passed.
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);
        mViewPager.setCurrentItem(position);
        // setCurrentItem runs before setListeners adds the page listener, so the first indicator
        // is set here by hand. For example, position 2 with 5 URLs shows 3/5.
        showIndicator(position);
    }

    @Override
    public void setListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    private void showIndicator(int position) {
        // Shows a 1-based index over the total; position 0 of 4 images gives 1/4.
        mTvIndicator.setText((position + 1) + "/" + mImgUrls.size());
    }

    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is built each time the pager asks for a page, and destroyItem removes it
            // when the page leaves the pager.
            ImageView imageView = new ImageView(BigImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Glide shows baseimg when the load fails.
            Glide.with(BigImagePagerActivity.this).load(mImgUrls.get(position)).error(R.drawable.baseimg).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
