/*
 * Hosts three statistics pages in a swipeable pager under a tab bar: trade data, sales and profit.
 * initViews builds the three fragments, wraps them in a pager adapter over the child fragment
 * manager, links the tabs to the pager and then names each tab from str_tab. The built view is
 * kept and reused on later onCreateView calls, so this setup runs once per fragment instance.
 */
package com.cn.selravia.helper.operation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.base.BaseFragment;
import com.ugiant.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class DataFormsFragment extends BaseFragment implements View.OnClickListener {

    private boolean isPrepared;
    private TabLayout tabLayout;
    /**
     * The pager of this instance's views.
     */
    public MyViewPager viewPager;
    /**
     * Read by index against the tabs, so it must stay the same length as mFragments; a longer
     * array would ask for a tab that does not exist and get null.
     */
    private String[] str_tab =   {"交易数据","销售统计","利润统计"};      //str_tab为TabLayout显示的三个栏目的title
    private List<Fragment> mFragments = new ArrayList<>();      //定义一个装有Fragment的list集合（左右滑动查看的三个Fragment）
    private View view;
    private ImageView mine_setting;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_data_forms, container, false);
            initViews();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }
        // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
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
    protected void initViews() {

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutdataforms);
        viewPager = (MyViewPager) view.findViewById(R.id.viewPagerdataforms);

        viewPager.setNoScroll(false);

        //为mFragments添加Fragment
        mFragments.add(new TransDataFragment());
        mFragments.add(new SalesTatisticsFragment());
        mFragments.add(new ProfitTatisticsFragment());

        //初始化适配器（由于在碎片中，需要传入子fragmentManger
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments);

        //viewPager加载适配器
        viewPager.setAdapter(adapter);

        //tabLayout加载viewpager
        tabLayout.setupWithViewPager(viewPager);

        //设置TabLayout的选项卡标签
        for (int i = 0; i < str_tab.length; i++) {
            // Titles are set after setupWithViewPager, which rebuilds the tabs from the adapter's
            // page titles; this adapter supplies none, so any title set earlier would be lost.
            if (i == 0) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setText(str_tab[i]);
            }else{
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setText(str_tab[i]);
            }
        }

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    //创建一个内部类
    class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
        //fragment集合
        private List<Fragment> fragmentList;
        private String[] tabTitles;


        //创建构造函数。
        public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.tabTitles = tabTitles;
            this.fragmentList = fragmentList;
        }

        //获取要装载的fragment *
        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to 2 in the order the fragments were added, which is also the
            // tab order.
            return fragmentList.get(position);
        }

        //该适配器要显示的fragment数量 *
        @Override
        public int getCount() {
            // Sets how many pages, and so how many tabs, setupWithViewPager creates.
            return fragmentList.size();
        }
    }
}
