/*
 * Shows the tools page: one cached root view with nine tappable rows, all routed through a single
 * onClick handler. onCreateView inflates the layout only on its first call, then initViews binds
 * the rows and setListeners registers this fragment on each of them. That order matters because
 * the listeners need the bound fields. Five rows open an activity through an explicit Intent, and
 * the other four only show a short coming-soon toast.
 */
package com.cn.selravia.helper.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.Tool.CheckHistoryActivity;
import com.cn.selravia.helper.Tool.ReportLossHistoryActivity;
import com.cn.selravia.helper.Tool.SuppleGoodRecordActivity;
import com.cn.selravia.helper.Tool.WarningActivity;
import com.cn.selravia.helper.base.BaseFragment;
import com.cn.selravia.helper.my.MessageActivity;

/**
 * 工具界面
 */
public class ToolFragment extends BaseFragment implements View.OnClickListener {




    /**
     * The row fields are bound once in initViews from the cached root view, so each one is
     * non-null only after the first onCreateView call.
     */
    private RelativeLayout rl_waring;//预警
    private RelativeLayout rl_supgoodrecord;//补货
    private RelativeLayout rl_goodbetter;//优化陈列
    /**
     * Bound to the rl_fix id, which is the case label onClick matches for this row.
     */
    private RelativeLayout rl_weixiu;//维修
    private RelativeLayout rl_task;//任务
    private RelativeLayout rl_notice;//信息
    private RelativeLayout  mRlCheckRecord;//查库记录
    private RelativeLayout  mRlLossReport;//盘损记录
    private RelativeLayout  mRlMore;//更多





    /**
     * The root view is kept across view recreations, so the layout is inflated at most once per
     * fragment instance.
     */
    private View view;
    /**
     * Set to true right after the views and listeners are ready, before lazyLoad runs.
     */
    private boolean isPrepared;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates. Later calls reuse the same view along with its
        // already-registered listeners, so the rows are not bound or wired again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tool, container, false);
            initViews();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }



    /**
     * Empty here, so the lazyLoad call in onCreateView has no effect for this fragment.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initViews() {
        rl_waring = (RelativeLayout) view.findViewById(R.id.rl_waring);
        rl_supgoodrecord = (RelativeLayout) view.findViewById(R.id.rl_supgoodrecord);
        rl_goodbetter = (RelativeLayout) view.findViewById(R.id.rl_goodbetter);
        rl_weixiu = (RelativeLayout) view.findViewById(R.id.rl_fix);
        rl_task = (RelativeLayout) view.findViewById(R.id.rl_task);
        rl_notice = (RelativeLayout) view.findViewById(R.id.rl_notice);
        mRlCheckRecord =  (RelativeLayout) view.findViewById(R.id.rl_check_record);
        mRlLossReport = (RelativeLayout) view.findViewById(R.id.rl_loss_report);
        mRlMore = (RelativeLayout) view.findViewById(R.id.rl_more);
    }

    @Override
    protected void setListeners() {
        rl_waring.setOnClickListener(this);
        rl_supgoodrecord.setOnClickListener(this);
        rl_goodbetter.setOnClickListener(this);
        rl_notice.setOnClickListener(this);
        rl_task.setOnClickListener(this);
        rl_weixiu.setOnClickListener(this);
        mRlCheckRecord.setOnClickListener(this);
        mRlLossReport.setOnClickListener(this);
        mRlMore.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }


    /**
     * Dispatches on the clicked row's id, and an id with no matching case does nothing. Each
     * launching case fills the same Intent with its target class and starts it from the host
     * activity.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_check_record:
                intent.setClass(getActivity(), CheckHistoryActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_loss_report:
                intent.setClass(getActivity(), ReportLossHistoryActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_supgoodrecord:
                intent.setClass(getActivity(), SuppleGoodRecordActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_notice:
                intent.setClass(getActivity(), MessageActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_waring:
                intent.setClass(getActivity(), WarningActivity.class);
                getActivity().startActivity(intent);
                break;
            // These four rows have no target screen and all show the same short toast.
            case R.id.rl_more:
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_task:
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_fix:
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_goodbetter:
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;

        }
    }
}
