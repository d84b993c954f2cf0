/*
 * Loads the user's machines from the server and shows each as a row of number and address. Typing
 * in the search box filters the rows by address. Tapping a row asks the server for a loss-report
 * status check and, if the check passes, opens the loss-report screen for that machine. Requests
 * go out through BaseController, and the replies come back to the IResultView callbacks, which
 * tell the two requests apart by url. The tap and the later reply share mPosition and the choice
 * between machLists and listSearch. If stored credentials are missing, either request clears data,
 * opens login and posts an event to close the main page.
 */
package com.cn.selravia.helper.operation;

import android.app.Dialog;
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
import com.cn.selravia.helper.my.ReportLossActivity_New_V2;
import com.cn.selravia.helper.utils.Constants;
import com.google.gson.Gson;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbAdapter;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.AbViewHolder;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.LinearListView;
import com.ugiant.widget.LoadingDialog;
import com.ugiant.widget.controlview.MyLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 报损功能模块
 */

public class ReportLossFragment extends BaseFragment implements View.OnClickListener, IResultView {


    private View view;
    private ImageView mine_setting;
    private MyLinearLayout ll_status;
    private LinearListView ll_recycle_view;
    private BaseController controller = null;

    /**
     * Holds the full list from the last GETMYMACH reply. Each reply replaces it rather than adding
     * to it, and the adapter is built on it.
     */
    private List<MyMach.DataBean> machLists = new ArrayList<>();
    private AbAdapter<MyMach.DataBean> adapter;
    private List<String> list = new ArrayList<String>();
    private EditText mEtSearch;
    /**
     * Holds the address matches for the current keyword. When it is empty, a row position is read
     * from machLists, both when a row is tapped and when the status reply arrives.
     */
    private List<MyMach.DataBean> listSearch = new ArrayList<MyMach.DataBean>();
    private Dialog mLoadingDialog_breakage;
    /**
     * Index of the last tapped row. It is kept so the status reply, which arrives later, can find
     * the same machine again.
     */
    private int mPosition;
    private boolean isPrepared;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the view and requests the machine list. Later calls reuse
        // the cached view without reloading.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_supplement_goods, container, false);
            initViews();
            setListeners();
            isPrepared = true;
            lazyLoad();
        }

        ViewGroup parent = (ViewGroup) view.getParent();

        // Detached because Android refuses to add a view that already has a parent.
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
        // The controller must exist before getMyMach posts through it. Its results are delivered
        // to this fragment's IResultView methods.
        controller = new BaseController(this);
        ll_recycle_view = (LinearListView) view.findViewById(R.id.ll_recycle_view);
        ll_status = (MyLinearLayout) view.findViewById(R.id.ll_status);
        ll_status.showData();
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        tv_tip.setText("请选择需要报损的网点：");
        mEtSearch = (EditText) view.findViewById(R.id.et_search);
        getMyMach();
    }

    @Override
    protected void setListeners() {
        //选择某个网点上报报损信息
        ll_recycle_view.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                mPosition = position;
                // For example, if the filter kept three rows and the second is tapped, position 1
                // reads listSearch.get(1) and not machLists.get(1).
                if (listSearch.isEmpty()) {
                    breakageStatus("", machLists.get(mPosition).getVMC_NO());
                } else {
                    breakageStatus("", listSearch.get(mPosition).getVMC_NO());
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
                // Typing does nothing until a machine list has loaded.
                if (!machLists.isEmpty()) {
                    String keyWord = mEtSearch.getText().toString().trim();
                    // A keyword that is blank after trimming clears the filter and shows the full
                    // list again.
                    if (TextUtils.isEmpty(keyWord)) {
                        listSearch.clear();
                        if (adapter != null) {
                            adapter.updateView(machLists);
                        }
                    } else {
                        listSearch.clear();
                        // Matching is a case-sensitive substring test on the address. A machine
                        // with an empty address never matches. For example, the keyword "Park"
                        // keeps "North Park Gate" but drops "park lane".
                        for (MyMach.DataBean temp : machLists) {
                            if (!TextUtils.isEmpty(temp.getADDRESS()) && temp.getADDRESS().contains(keyWord)) {
                                listSearch.add(temp);
                            }
                        }
                        if (adapter != null) {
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

    private void getMyMach() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        // The request is sent only when both stored values are non-null. Otherwise the session is
        // treated as expired.
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            controller.doPostRequest(Constants.GETMYMACH, params);
        } else {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(getActivity(),  //要跳转的页面
                    LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void showLoadView(String url) {
        // Only the status check shows a dialog, so the machine list loads without one. The dialog
        // is created on the first check and reused after that.
        if (Constants.BREAKAGE_STATUS.equals(url)) {
            if (mLoadingDialog_breakage == null) {
                mLoadingDialog_breakage = LoadingDialog.createLoadingDialog(getActivity(), "查询报损数据中，请稍后...");
                mLoadingDialog_breakage.show();
            } else {
                if (!mLoadingDialog_breakage.isShowing()) {
                    mLoadingDialog_breakage.show();
                }
            }
        }
    }

    @Override
    public void showResultView(String url, String content) {
        // Any exception here, such as malformed JSON, keeps the list as it was and shows the
        // server error toast.
        try {
            if (Constants.GETMYMACH.equals(url)) {
                Gson gson = new Gson();
                MyMach root = gson.fromJson(content, MyMach.class);
                // Here the success field is compared as the string "0".
                if (root.getSuccess().equals("0")) {
                    machLists = root.getData();
                    adapter = new AbAdapter<MyMach.DataBean>(getActivity(), machLists, R.layout.item_supplement_goods) {
                        @Override
                        public void convert(AbViewHolder viewHolder, MyMach.DataBean item, int position) {
                            TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
                            // Each row reads as two spaces, VMC_NO, two spaces, then ADDRESS.
                            tv_name.setText("  " + item.getVMC_NO() + "  " + item.getADDRESS());
                        }
                    };
                    if (ll_recycle_view != null) {
                        ll_recycle_view.setAdapter(adapter);
                    }
                }
            } else if (Constants.BREAKAGE_STATUS.equals(url)) {
                // The dialog is dismissed before parsing so it still closes if parsing throws.
                if (mLoadingDialog_breakage != null) {
                    mLoadingDialog_breakage.dismiss();
                }
                // A null reply closes the dialog but shows no toast and opens nothing.
                if (content != null) {
                    try {
                        JSONObject object = new JSONObject(content);
                        // Here success is read as an int. Any value other than 0 shows the toast
                        // asking the user to contact an administrator.
                        if (object.getInt("success") == 0) {
                            // Uses the same list choice as the tap handler, so mPosition indexes
                            // the list the tapped row came from.
                            if (listSearch.isEmpty()) {
                                Intent intent = new Intent(getActivity(), ReportLossActivity_New_V2.class);
                                intent.putExtra("ADDRESS", machLists.get(mPosition).getADDRESS());
                                intent.putExtra("vmc_no", machLists.get(mPosition).getVMC_NO());
                                int CABINET_NO1 = machLists.get(mPosition).getCABINET_NO1();
                                int CABINET_NO2 = machLists.get(mPosition).getCABINET_NO2();
                                // The screen opens only if at least one cabinet number is
                                // non-zero. For example, 3 and 0 opens it, while 0 and 0 only
                                // shows the no-permission toast.
                                if(CABINET_NO1 == 0 && CABINET_NO2 == 0){
                                    Toast.makeText(getActivity(),"您没有该机器权限",Toast.LENGTH_SHORT).show();
                                }else {
                                    // The numbers are passed as strings, so cabinet 3 arrives as
                                    // "3".
                                    intent.putExtra("CABINET_NO1", "" + CABINET_NO1);
                                    intent.putExtra("CABINET_NO2", "" + CABINET_NO2);
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), ReportLossActivity_New_V2.class);
                                intent.putExtra("ADDRESS", listSearch.get(mPosition).getADDRESS());
                                intent.putExtra("vmc_no", listSearch.get(mPosition).getVMC_NO());
                                int CABINET_NO1 = listSearch.get(mPosition).getCABINET_NO1();
                                int CABINET_NO2 = listSearch.get(mPosition).getCABINET_NO2();
                                if(CABINET_NO1 == 0 && CABINET_NO2 == 0){
                                    Toast.makeText(getActivity(),"您没有该机器权限",Toast.LENGTH_SHORT).show();
                                }else {
                                    intent.putExtra("CABINET_NO1", "" + CABINET_NO1);
                                    intent.putExtra("CABINET_NO2", "" + CABINET_NO2);
                                    getActivity().startActivity(intent);
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "很抱歉，当前存在报损失败的记录，请联系管理员或客服！！！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "很抱歉，当前存在报损失败的记录，请联系管理员或客服！！！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorView(String url, String msg) {
        // The toast and dismissal depend only on whether the status dialog was ever created, not
        // on url. So a failed machine-list request before any tap is only logged.
        Log.e("ReportLossFragment", "showErrorView: ");
        if (mLoadingDialog_breakage != null) {
            Toast.makeText(getActivity(), "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
            mLoadingDialog_breakage.dismiss();
        }
    }

    @Override
    public void showProgressView(String url, int progress) {

    }

    /**
     * serialNumber is sent as given, and the tap handler always passes an empty string. The reply
     * is handled in showResultView under BREAKAGE_STATUS.
     */
    private void breakageStatus(String serialNumber, String vmcNo) {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            params.put("serialNumber", serialNumber);
            params.put("vmc_no", vmcNo);
            controller.doPostRequest(Constants.BREAKAGE_STATUS, params);
        } else {
            // Uses the same expired-session handling as getMyMach.
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(getActivity(),  //要跳转的页面
                    LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }
}
