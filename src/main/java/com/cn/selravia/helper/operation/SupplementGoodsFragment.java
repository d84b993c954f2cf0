/*
 * Shows the logged-in user's machines as a searchable list and, when one is tapped, asks the
 * server whether restocking may start before opening SupplementGoodsActivity_New for it. The
 * machine list is requested while the views are built; BaseController then reports back through
 * the IResultView callbacks, with the request URL telling the two responses apart. Typing in the
 * search box keeps `listSearch` as a filtered copy of `machLists` and swaps it into the shared
 * adapter. The tapped position is kept in `mPosition` between the click and the status response,
 * and both steps read from `listSearch` when it is non-empty and from `machLists` otherwise.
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
 * <p>
 * 补货操作 补货商品
 * </p>
 */


public class SupplementGoodsFragment extends BaseFragment implements View.OnClickListener, IResultView {
    /**
     * Root view inflated once and reused, so later onCreateView calls return the same tree instead
     * of building a new one.
     */
    private View view;
    private Dialog mLoadingDialog_replenish;
    /**
     * Set after the first inflation; nothing else in this class reads it.
     */
    private boolean isPrepared;
    private LinearListView ll_recycle_view;
    private MyLinearLayout ll_status;
    private int mPosition;                      //记录补货点击的位置
    private BaseController controller = null;
    /**
     * Replaced by the server's list on each successful machine-list response.
     */
    private List<MyMach.DataBean> machLists = new ArrayList<>();        //网点列表

    private EditText mEtSearch;
    private ImageView mine_setting;
    private List<String> list = new ArrayList<>();                          //备选

    private AbAdapter<MyMach.DataBean> adapter;
    /**
     * An empty list here means no filter is active, and clicks then index `machLists`.
     */
    private List<MyMach.DataBean> listSearch = new ArrayList<>();           //存放搜索到的数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views, listeners and the first network request are set up only on the first call, while
        // the cached view is still null.
        if(view==null){
            view = inflater.inflate(R.layout.fragment_supplement_goods, container, false);
            initViews();
            setListeners();
            isPrepared=true;
            lazyLoad();
        }

        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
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
        // Must be created before getMyMach below, which sends its request through this controller.
        controller = new BaseController(this);
        ll_recycle_view = (LinearListView) view.findViewById(R.id.ll_recycle_view);
        ll_status = (MyLinearLayout)view.findViewById(R.id.ll_status);
        ll_status.showData();
        TextView tv_tip =(TextView)view.findViewById(R.id.tv_tip);
        tv_tip.setText("请选择需要补货的网点：");
        mEtSearch = (EditText) view.findViewById(R.id.et_search);
        // Sends the machine-list request before setListeners runs; the list appears once
        // showResultView receives the response.
        getMyMach();
    }


    @Override
    protected void setListeners() {
        ll_recycle_view.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Stored because the status response arrives later and must still find the tapped
                // machine.
                mPosition = position;
                // The serial number is always sent empty from this click; only the machine number
                // varies.
                if(listSearch.isEmpty()) {// 判断是否搜索框中有内容，没有则通过ListView的position获取点击item的内容
                    replenishmentStatus("", machLists.get(mPosition).getVMC_NO());
                }else {//搜索框中有内容则点击位置应该是与搜索的listsearch内容相关的
                    replenishmentStatus("", listSearch.get(mPosition).getVMC_NO());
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
                // Filtering is skipped until a machine list has loaded.
                if (!machLists.isEmpty()){
                    String keyWord = mEtSearch.getText().toString().trim();
                    // Clearing the box empties `listSearch` and restores the full list, so
                    // positions map to `machLists` again.
                    if (TextUtils.isEmpty(keyWord)) {
                        listSearch.clear();
                        if (adapter != null) {
                            adapter.updateView(machLists);
                        }
                    } else {
                        listSearch.clear();
                        for (MyMach.DataBean temp : machLists){
                            if (!TextUtils.isEmpty(temp.getADDRESS())){
                                // Plain substring match on the address, case-sensitive: keyword
                                // "Block" keeps "North Block 2" but not "north block 2".
                                if (temp.getADDRESS().contains(keyWord)){ //判断存放位置中是否有包含输入字符
                                    listSearch.add(temp);
                                }
                            }
                        }
                        if (adapter != null){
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

    //   getMyMach      获取我的网点
    private void getMyMach() {
        OkRequestParams params = new OkRequestParams();
        // Credentials come from shared preferences; if either is missing, the request is not sent.
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        // Missing credentials clear stored data, open the login screen and post an event telling
        // the main page to close.
        if (usercode == null || token == null){
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
            return;
        }
        params.put("userCode",usercode);
        params.put("token",token);
        // The response is delivered to showResultView or showErrorView with GETMYMACH as the URL.
        controller.doPostRequest(Constants.GETMYMACH, params);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void showLoadView(String url) {
        // Only the status request shows a blocking dialog; the machine list loads without one.
        if (Constants.REPLENISHMENT_STATUS.equals(url)) {
            // The dialog is created on first use and reused afterwards, shown again only if it is
            // not already visible.
            if (mLoadingDialog_replenish == null) {
                mLoadingDialog_replenish = LoadingDialog.createLoadingDialog(getActivity(), "查询补货数据中，请稍后...");
                mLoadingDialog_replenish.show();
            } else if(!mLoadingDialog_replenish.isShowing()) {
                mLoadingDialog_replenish.show();
            }
        }
    }

    @Override
    public void showResultView(String url, String content) {

        Log.d("zjx", content);
        // Any parse failure of the machine list keeps the previous list and adapter in place and
        // shows the server error toast.
        try{
            if (Constants.GETMYMACH.equals(url)){
                Gson gson = new Gson();
                // Gson maps the whole response into MyMach; a malformed body or a null success
                // field throws and falls to the outer catch.
                MyMach root = gson.fromJson(content, MyMach.class);
                if (root.getSuccess().equals("0")){
                    // The server list becomes the backing list, and a new adapter is built on it
                    // each time the response arrives.
                    machLists = root.getData();
                    adapter = new AbAdapter<MyMach.DataBean>(getActivity(),machLists,R.layout.item_supplement_goods) {

                        @Override
                        public void convert(AbViewHolder viewHolder, MyMach.DataBean item, int position) {
                            TextView tv_name = viewHolder.getView(R.id.tv_name);
                            // Each row shows the machine number and address, padded with two
                            // spaces, e.g. "  V001  North Block 2".
                            tv_name.setText("  " + item.getVMC_NO() + "  " + item.getADDRESS());
                        }
                    };
                    if (null != ll_recycle_view){
                        ll_recycle_view.setAdapter(adapter);
                    }
                }
            }else if (Constants.REPLENISHMENT_STATUS.equals(url)) {
                // The dialog is closed before parsing, so it also closes when the body is
                // unparseable.
                if (mLoadingDialog_replenish != null) {
                    mLoadingDialog_replenish.dismiss();
                }
                if (content != null) {
                    try {
                        JSONObject ob = new JSONObject(content);
                        // getInt throws if "success" is missing or not numeric, which leads to the
                        // inner catch and the failure toast.
                        int success = ob.getInt("success");
                        // 0:可以跳转
                        if (success == 0) {
                            // Uses the same list choice as the click handler, so `mPosition`
                            // points at the machine that was tapped.
                            if(listSearch.isEmpty()) {
                                Intent intent = new Intent(getActivity(), SupplementGoodsActivity_New.class);
                                intent.putExtra("address", machLists.get(mPosition).getADDRESS());
                                intent.putExtra("vmcno", machLists.get(mPosition).getVMC_NO());
                                int CABINET_NO1 = machLists.get(mPosition).getCABINET_NO1();
                                int CABINET_NO2 = machLists.get(mPosition).getCABINET_NO2();
                                // Both cabinet numbers at zero means the user has no access, so
                                // only a toast is shown and nothing is opened.
                                if (CABINET_NO1 == 0 && CABINET_NO2 == 0){
                                    Toast.makeText(getActivity(),  "您没有该机器权限", Toast.LENGTH_SHORT).show();

                                }else {
                                    // Cabinet numbers are passed as strings, e.g. 2 becomes "2".
                                    intent.putExtra("CABINET_NO1",CABINET_NO1+"");
                                    intent.putExtra("CABINET_NO2",CABINET_NO2+"");
                                    getActivity().startActivity(intent);
                                }
                            }else {
                                Intent intent = new Intent(getActivity(), SupplementGoodsActivity_New.class);
                                intent.putExtra("address", listSearch.get(mPosition).getADDRESS());
                                intent.putExtra("vmcno", listSearch.get(mPosition).getVMC_NO());
                                int CABINET_NO1 = listSearch.get(mPosition).getCABINET_NO1();
                                int CABINET_NO2 = listSearch.get(mPosition).getCABINET_NO2();
                                if (CABINET_NO1 == 0 && CABINET_NO2 == 0){
                                    Toast.makeText(getActivity(),  "您没有该机器权限", Toast.LENGTH_SHORT).show();
                                }else {
                                    intent.putExtra("CABINET_NO1",CABINET_NO1+"");
                                    intent.putExtra("CABINET_NO2",CABINET_NO2+"");
                                    getActivity().startActivity(intent);
                                }
                            }
                        } else {
                            // Any non-zero success value blocks navigation with this message.
                            Toast.makeText(getActivity(), "很抱歉，当前存在补货失败的记录，请联系管理员或客服！！！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Covers JSON parsing failures in the status response only; machine-list
                        // failures use the outer catch.
                        Toast.makeText(getActivity(), "很抱歉，当前存在补货失败的记录，请联系管理员或客服！！！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(), "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void showErrorView(String url, String msg) {
        Log.e("zjx", "showErrorView: " );
        // The toast appears only once the status dialog has been created, so a failed machine-list
        // request before any click shows nothing.
        if (mLoadingDialog_replenish != null) {
            Toast.makeText(getActivity(), "服务器出错，请稍后重试！", Toast.LENGTH_SHORT).show();
            mLoadingDialog_replenish.dismiss();
        }
    }

    @Override
    public void showProgressView(String url, int progress) {

    }

    //    replenishmentStatus    补货状态
    private void replenishmentStatus(String serialNumber, String vmcNo) {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        // Same credential check as getMyMach, except the login screen is started from the fragment
        // itself.
        if (usercode == null || token == null){
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(getActivity(), "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
            return;
        }
        params.put("userCode",usercode);
        params.put("token",token);
        params.put("serialNumber",serialNumber);
        params.put("vmc_no",vmcNo);
        controller.doPostRequest(Constants.REPLENISHMENT_STATUS, params);
    }
}
