/*
 * Lists the user's machines for maintenance and opens MaintenanceActivity for the one tapped. On
 * the first onCreateView it inflates the layout, and initViews finds the views and calls
 * getMyMach, which posts the stored user code and token or sends the user to login if either is
 * null. showResultView parses the GETMYMACH reply with Gson and, when success is "0", stores its
 * data in machLists and builds the adapter over it. Typing in the search box fills listSearch with
 * the machines whose ADDRESS contains the trimmed text. Item clicks read from listSearch when it
 * has entries and from machLists otherwise.
 */
package com.cn.selravia.helper.operation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
 * 文件描述：运维
 */
public class MaintenanceFragment extends BaseFragment implements View.OnClickListener,IResultView {
    private View view;
    private BaseController controller = null;
    private ImageView mine_setting;
    /**
     * Holds the full list from the last successful reply; a new reply replaces it rather than
     * adding to it.
     */
    private List<MyMach.DataBean> machLists = new ArrayList<>();
    /**
     * Holds the filter result; while it is empty, item clicks take their position from machLists.
     */
    private List<MyMach.DataBean> listSearch = new ArrayList<>();
    private LinearListView ll_recycle_view;
    private AbAdapter<MyMach.DataBean> adapter;
    private MyLinearLayout ll_status;
    private EditText mEtSearch;
    private boolean isPrepared;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the layout and requests data. Later calls return the cached
        // view, so coming back to this fragment does not reload the list.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_maintenance, container, false);
            initViews();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }
        //缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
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
        // The controller has to exist before getMyMach, at the end of this method, posts through
        // it.
        controller = new BaseController(this);
        ll_recycle_view = view.findViewById(R.id.ll_recycle_view);
        ll_status = view.findViewById(R.id.ll_status);
        ll_status.showData();
        TextView tv_tip = view.findViewById(R.id.tv_tip);
        tv_tip.setText("请选择需要维护的网点：");
        mEtSearch = view.findViewById(R.id.et_search);

        getMyMach();
    }

    @Override
    protected void setListeners() {
        ll_recycle_view.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // position indexes the list the adapter was last given. Example: with machines at
                // A, B and C and the keyword B, listSearch holds only B, so position 0 opens B
                // instead of A.
                if (listSearch.isEmpty()){
                    Intent intent_id = new Intent(getActivity(),MaintenanceActivity.class);
                    intent_id.putExtra("ADDRESS",machLists.get(position).getADDRESS());
                    intent_id.putExtra("vmc_no",machLists.get(position).getVMC_NO());
                    getActivity().startActivity(intent_id);
                }else {
                    Intent intent_id = new Intent(getActivity(),MaintenanceActivity.class);
                    intent_id.putExtra("ADDRESS",listSearch.get(position).getADDRESS());
                    intent_id.putExtra("vmc_no",listSearch.get(position).getVMC_NO());
                    getActivity().startActivity(intent_id);
                }

            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is filtered until the list has loaded; text typed before that takes
                // effect only on the next edit.
                if (!machLists.isEmpty()) {
                    String keyWord = mEtSearch.getText().toString().trim();

                    // Clearing listSearch on an empty keyword sends item clicks back to machLists.
                    if (TextUtils.isEmpty(keyWord)) {
                        listSearch.clear();
                        if(adapter != null){
                            adapter.updateView(machLists);
                        }
                    } else {
                        listSearch.clear();
                        // Uses a plain, case-sensitive substring match and skips entries whose
                        // ADDRESS is null or empty. Example: with addresses North Gate and South
                        // Gate, the keyword Gate keeps both and North keeps one.
                        for (MyMach.DataBean temp : machLists) {
                            if (!TextUtils.isEmpty(temp.getADDRESS())){
                                if (temp.getADDRESS().contains(keyWord)){
                                    listSearch.add(temp);
                                }
                            }
                        }
                        if(adapter != null){
                            adapter.updateView(listSearch);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void showLoadView(String url) {

    }

    @Override
    public void showResultView(String url, String content) {
        Log.e("zjx", "showErrorView: 维护");
       try {
           if(Constants.GETMYMACH.equals(url)){
              Gson gson = new Gson();
              MyMach root = gson.fromJson(content,MyMach.class);
               // A null success value throws, as does an empty content, because Gson returns null
               // for it. The catch below only prints the error. Any success value other than "0"
               // keeps the old list and adapter.
               if(root.getSuccess().equals("0")){
                   // The adapter is built over the same list object that search reads, so
                   // filtering always starts from the rows that were loaded.
                   machLists = root.getData();
                   adapter = new AbAdapter<MyMach.DataBean>(getActivity(),machLists,R.layout.item_supplement_goods) {
                       @Override
                       public void convert(AbViewHolder viewHolder, MyMach.DataBean item, int position) {
                           TextView tv_name = viewHolder.getView(R.id.tv_name);
                           // Each row shows two leading spaces, then the machine number, two
                           // spaces and the address.
                           tv_name.setText("  " +item.getVMC_NO() + "  " + item.getADDRESS());
                       }
                   };
                   if(ll_recycle_view != null){
                       ll_recycle_view.setAdapter(adapter);
                   }
               }
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    @Override
    public void showErrorView(String url, String msg) {

    }

    @Override
    public void showProgressView(String url, int progress) {

    }
    /**
     * Uses the same login check as the activity's requests: if the stored user code or token is
     * null, Constants.clearData runs, LoginActivity starts, a CloseMainPageEvent(true) is posted
     * and a toast asks the user to log in again.
     */
    private void getMyMach(){
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            controller.doPostRequest(Constants.GETMYMACH, params);
        }else {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }
}
