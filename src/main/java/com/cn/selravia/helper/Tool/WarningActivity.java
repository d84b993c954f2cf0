/*
 * Shows three warning lists as swipeable pages under a tab strip, with a back button that closes
 * the screen. initViews builds the fragments in a fixed order, hands that list to an inner
 * FragmentPagerAdapter, links the TabLayout to the pager and then writes the tab titles. onCreate
 * runs initViews, initData and setListeners in that order, so the views exist before any listener
 * is attached.
 */
package com.cn.selravia.helper.Tool;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Button;

import com.cn.selravia.helper.R;
import com.ugiant.AbActivity;
import com.ugiant.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警：机器异常单、机器缺货、机器故障三个完整列表
 */
public class WarningActivity extends AbActivity implements View.OnClickListener {

    /**
     * Tab titles by index: entry i labels page i of mFragments, so both must keep the same length
     * and order.
     */
    private String[] str_tab = {"机器异常单", "机器缺货", "机器故障"};
    private Button mBtnBack;
    private MyViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Shared by reference with the pager adapter, which reads its pages from this same list.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        mBtnBack = (Button) findViewById(R.id.btn_back);
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Page order must match str_tab.
        mFragments.add(new AllabnomalOrderFragment());
        mFragments.add(new AllMachshortFragment());
        mFragments.add(new AllMachproblemFragment());
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager, which rebuilds the tabs from the adapter.
        for (int i = 0; i < str_tab.length; i++) {
            // getTabAt returns null for an index that has no page, so str_tab must never be longer
            // than mFragments.
            tabLayout.getTabAt(i).setText(str_tab[i]);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListeners() {
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
     * position yet, and later visits reuse the kept one. With no getPageTitle override, the tabs
     * get their text only from the loop in initViews.
     */
    class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
