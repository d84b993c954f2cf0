/*
 * Shows the signed-in user's machines as a list of number and address, lets the user filter them
 * by address, and opens the check record screen for the tapped one. The view is built once:
 * initViews creates the controller and starts the machine request, and showResultView later fills
 * machLists and creates the adapter. Until that answer arrives, adapter is null and machLists is
 * empty, which is why the search watcher checks both. listSearch also serves as a flag: empty
 * means the full list is shown, non-empty means the filtered one, and the click handler relies on
 * that to map a position to a machine. When the stored login is missing, the user is sent to the
 * login screen instead.
 */
package com.cn.selravia.helper.operation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.base.BaseFragment;
import com.cn.selravia.helper.entity.MyMach;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.my.CheckRecordActivity;
import com.cn.selravia.helper.my.LoginActivity;
import com.cn.selravia.helper.utils.Constants;
import com.google.gson.Gson;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbAdapter;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.AbViewHolder;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.LinearListView;
import com.ugiant.widget.controlview.MyLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检记录
 */
public class CheckRecordFragment extends BaseFragment implements View.OnClickListener, IResultView {

    private boolean isPrepared;
    private View view;
    private ImageView mine_setting;
    private BaseController controller = null;
    private LinearListView ll_recycle_view;
    /**
     * Holds the full list from the last successful response; the response replaces it rather than
     * adding to it.
     */
    private List<MyMach.DataBean> machLists = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    /**
     * Holds the matches for the current keyword. It is cleared when the keyword is empty, so it is
     * empty whenever the full list is on screen or nothing matched.
     */
    private List<MyMach.DataBean> listSearch = new ArrayList<>();
    /**
     * Null until the first successful response.
     */
    private AbAdapter<MyMach.DataBean> adapter;
    private EditText mEtSearch;
    private MyLinearLayout ll_status;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field so that returning to this fragment reuses it; setup and the
        // request run only the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_supplement_goods, container, false);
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


        // Created before getMyMach, which sends its request through it and receives the answer
        // through the IResultView methods below.
        controller = new BaseController(this);

        ll_recycle_view = (LinearListView) view.findViewById(R.id.ll_recycle_view);
        ll_status = (MyLinearLayout) view.findViewById(R.id.ll_status);

        //初始化时显示数据页的布局
        ll_status.showData();

        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_tip.setText("请选择需要巡检的网点：");  //设置提示文字

        mEtSearch = (EditText) view.findViewById(R.id.et_search);

        getMyMach();
    }

    @Override
    protected void setListeners() {

        ll_recycle_view.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // The position counts rows of whichever list the adapter shows; while listSearch
                // is non-empty that is the filtered list, so indexing machLists would open the
                // wrong machine.
                if (listSearch.isEmpty()) {
                    Intent intent = new Intent(getActivity(), CheckRecordActivity.class);
                    intent.putExtra("ADDRESS", machLists.get(position).getADDRESS());
                    intent.putExtra("vmc_no", machLists.get(position).getVMC_NO());
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CheckRecordActivity.class);
                    intent.putExtra("ADDRESS", listSearch.get(position).getADDRESS());
                    intent.putExtra("vmc_no", listSearch.get(position).getVMC_NO());
                    getActivity().startActivity(intent);
                }
            }
        });

        //搜索功能，监听EditText的变化并过滤listview的数据。
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Before the list has loaded there is nothing to filter, and the text is simply
                // left in the box.
                if (machLists.isEmpty()) {
                    return;
                }

                String keyWord = mEtSearch.getText().toString().trim();

                //如果搜索关键词时为空，则将过滤数据集合清空，adapter的更新用到的的数据集合为原数据集（machLists）
                if (TextUtils.isEmpty(keyWord)) {
                    listSearch.clear();
                    if (adapter != null) {
                        adapter.updateView(machLists);
                    }

                } else {    //如果搜索关键字不为空，则开始过滤数据，过滤数据时，判断item中是否包含该关键词
                    listSearch.clear();
                    for (MyMach.DataBean temp : machLists) {
                        // Entries with no address are never matched.
                        if (!TextUtils.isEmpty(temp.getADDRESS())){
                            // This is a plain, case-sensitive substring match: with the keyword
                            // "Gate", the address "East Gate 3" is kept and "east gate 3" is not.
                            if (temp.getADDRESS().contains(keyWord)) {
                                listSearch.add(temp);
                            }
                        }
                    }

                    if (adapter != null) {
                        adapter.updateView(listSearch);
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    private void getMyMach() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        // Both stored values must be present; if either is missing, the login is treated as
        // expired.
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            controller.doPostRequest(Constants.GETMYMACH, params);
        } else {
            Constants.clearData();
            //跳转至登录界面
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            // Posts the close event over EventBus, so any main page that subscribes to it can
            // react while the login screen opens.
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void showLoadView(String url) {

    }

    @Override
    public void showResultView(String url, String content) {
        if (Constants.GETMYMACH.equals(url)) {
            Gson gson = new Gson();
            MyMach root = gson.fromJson(content, MyMach.class);
            // Only the success code "0" fills the list; any other answer leaves the screen as it
            // was.
            if (root.getSuccess().equals("0")) {
                machLists = root.getData();
                // A new adapter is built for each response, so the reference that the search
                // watcher updates changes here as well.
                adapter = new AbAdapter<MyMach.DataBean>(getActivity(), machLists, R.layout.item_supplement_goods) {
                    @Override
                    public void convert(AbViewHolder viewHolder, MyMach.DataBean item, int position) {
                        TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
                        // Each row reads as the machine number followed by its address, with
                        // spaces between them.
                        tv_name.setText("  " + item.getVMC_NO() + "  " + item.getADDRESS());
                    }
                };
                ll_recycle_view.setAdapter(adapter);
            }
        }
    }

    @Override
    public void showErrorView(String url, String msg) {

    }

    @Override
    public void showProgressView(String url, int progress) {

    }
}
