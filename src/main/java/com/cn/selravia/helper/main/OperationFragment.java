/*
 * Hosts a NetDotManageFragment and a DataFormsFragment as two pages of a ViewPager under two
 * header tabs. Tapping a tab sets the current page. Every page change, whether by tap or swipe,
 * reaches onPageSelected, which slides an indicator line from one tab's marker to the other and
 * swaps which marker is visible. The view is built once and reused, and the fragment stays
 * registered on the EventBus until onDestroy.
 */
package com.cn.selravia.helper.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.base.BaseFragment;
import com.cn.selravia.helper.operation.DataFormsFragment;
import com.cn.selravia.helper.operation.NetDotManageFragment;
import com.ugiant.widget.MyViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class OperationFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private View view;
    private boolean isPrepared;
    private ImageView img_line,img_left,img_right;
    private RelativeLayout ll_net_manage;
    private RelativeLayout ll_data_forms;
    private ImageView mine_setting;
    private Animation translateAnimation;
    /**
     * Duration of the indicator slide, in milliseconds.
     */
    private int timeAnim = 600;
    private MyViewPager viewPager;
    private String[] str_tab = {"监控", "运营", "工具", "我的"};
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once per fragment instance; lazyLoad is called right after setup but has an empty
        // body here.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_operation,container,false);
            initViews();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }
        /**缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。*/
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {

    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        // Registered once with the view build and released in onDestroy.
        EventBus.getDefault().register(this);
        ll_net_manage= (RelativeLayout) view.findViewById(R.id.ll_net_manage);
        ll_data_forms= (RelativeLayout) view.findViewById(R.id.ll_data_forms);
        viewPager = (MyViewPager) view.findViewById(R.id.viewPager);

        img_line= (ImageView) view.findViewById(R.id.img_line);
        img_left= (ImageView) view.findViewById(R.id.img_left);
        img_right= (ImageView) view.findViewById(R.id.img_right);
        viewPager.setNoScroll(false);
        // With only two pages, a limit of one keeps both child fragments alive while either one is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        NetDotManageFragment netDotManageFragment=new NetDotManageFragment();
        DataFormsFragment dataFormsFragment = new DataFormsFragment();
        mFragments.add(netDotManageFragment);
        mFragments.add(dataFormsFragment);
        // The child fragment manager ties the two pages to this fragment's lifecycle rather than
        // to the activity's.
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);

        // The starting marker state matches page 0, with the left marker visible and the right one
        // hidden.
        img_left.setVisibility(View.VISIBLE);
        img_right.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListeners() {
        ll_net_manage.setOnClickListener(this);
        ll_data_forms.setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);

    }

    @Override
    protected void initData() {

    }


    class BaseFragmentPagerAdapter extends FragmentPagerAdapter {


        /**
         * Pages are served from the list in insertion order, so position 0 is the
         * NetDotManageFragment and position 1 the DataFormsFragment, matching the tab clicks and
         * onPageSelected.
         */
        private List<Fragment> fragmentList;
        private String[] tabTitles;

        public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> flist) {

            super(fm);
            tabTitles = tabTitles;
            this.fragmentList = flist;
        }

        @Override
        public Fragment getItem(int position) {

            return this.fragmentList.get(position);

        }

        @Override
        public int getCount() {

            return this.fragmentList.size();
        }

    }

    private void startAnim(final ImageView ivStart, final ImageView ivEnd) {
        // Only the x values of the two screen positions are used, so the line moves horizontally;
        // markers at x=100 and x=640, for example, make it travel 540 pixels over 600
        // milliseconds.
        int [] start = new int[2];
        int [] end = new int[2];
        ivStart.getLocationOnScreen(start);
        ivEnd.getLocationOnScreen(end);
        //可以看到，起点和终点都是用相对于屏幕的绝对坐标，
        // 出现一些不可思议的问题基本上都是因为混淆了绝对坐标和相对于其父容器的坐标。
        translateAnimation = new TranslateAnimation(start[0], end[0], 0, 0);
        translateAnimation.setDuration(timeAnim);
        translateAnimation.setFillAfter(true);          // 动画结束后，停留在结束位置
        // The start marker hides at once and the line stands in for it during the slide. When the
        // slide ends, the line is hidden and the end marker is shown, so one marker is visible
        // when the animation is done.
        ivStart.setVisibility(View.INVISIBLE);
        img_line.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                img_line.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                img_line.setVisibility(View.GONE);
                ivEnd.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onClick(View view) {
        Intent intent =new Intent();
        switch (view.getId()){
            case R.id.ll_net_manage:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_data_forms:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Main-thread subscriber for String events on the bus; its body is empty.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(String s) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 slides the line from the right marker to the left one, and position 1 does
        // the reverse; the adapter has no other positions.
        if (position==0){
            startAnim(img_right, img_left);
        }
        else if (position==1){
            startAnim(img_left, img_right);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
