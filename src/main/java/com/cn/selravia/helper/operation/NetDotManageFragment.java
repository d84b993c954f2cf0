/*
 * Shows four child pages in a swipeable pager with one tab per page. The view and pages are built
 * only on the first onCreateView call and reused after that. initViews adds the pages in a fixed
 * order, links the tab strip to the pager, then labels each tab from str_tab by index.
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

/**
 * 网点管理
 */

public class NetDotManageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each title goes to the tab at the same index, so the order must match the order of pages in
     * initViews. An entry past the page count would get a null tab from getTabAt.
     */
    private String[] str_tab = {"报损", "补货", "巡检", "维护"};
    private View view;
    private MyViewPager viewPager;
    private TabLayout tabLayout;

    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private ImageView mine_setting;
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_net_dot_manage, container, false);
            initViews();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }

        ViewGroup parent = (ViewGroup) view.getParent();

        // The cached view may still be attached to a container from an earlier creation. Android
        // will not add a view that already has a parent, so it is detached first.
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
        viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);

        mFragments.add(new ReportLossFragment());
        mFragments.add(new SupplementGoodsFragment());
        mFragments.add(new CheckRecordFragment());
        mFragments.add(new MaintenanceFragment());
        //创建适配器
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < str_tab.length; i++) {
            if (i == 0) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setText(str_tab[i]);
            } else {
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

    /**
     * Serves pages straight from the shared list, so the page count is the list size.
     */
    class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;
        private String[] tabTitles;

        public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.tabTitles = tabTitles;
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

    @Override
    public void onClick(View view) {

    }
}
