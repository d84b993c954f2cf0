/*
 * Restocking screen for one cabinet of a machine. It loads the cabinet's layers and paths from the
 * server and lets the user change each path's count through a popup or through the fill-all and
 * clear-all buttons, then submits the changes. Each load copies every path's PATH_REMAINING into
 * currentNum, which becomes the baseline that edits are measured against. Edits are kept as
 * SuppleGoodInfo records in goodInfoList. Every request goes through mBaseController, and its
 * reply returns to showResultView keyed by URL. A successful submit triggers a status query, and
 * the reply to that query closes the screen.
 */
package com.cn.selravia.helper.operation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.Cabinfo;
import com.cn.selravia.helper.entity.SuppleGoodInfo;
import com.cn.selravia.helper.event.AddGoodsEvent;
import com.cn.selravia.helper.event.AddGoodsPopEvent;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.my.LoginActivity;
import com.cn.selravia.helper.myview.AddGoodsAdapter;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbDateUtil;
import com.ugiant.util.AbJsonUtil;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.LoadingDialog;
import com.ugiant.widget.wheelview.TimePickerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 补货界面
 */


public class SupplementGoodsActivity_New extends AbActivity implements IResultView{

    /**
     * These fields are filled by the generated ViewBinder, and seven of them also route their
     * clicks to onViewClicked.
     */
    @Bind(R.id.btn_back)
    Button mBtnBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.btn_commit)
    Button mBtnCommit;
    @Bind(R.id.rb_left)
    RadioButton mRbLeft;
    @Bind(R.id.btn_full)
    Button mBtnFull;
    @Bind(R.id.btn_update)
    Button mBtnUpdate;
    @Bind(R.id.btn_delete)
    Button mBtnDelete;
    @Bind(R.id.rb_right)
    RadioButton mRbRight;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_empty)
    LinearLayout mLlEmpty;
    /**
     * Both are read from the intent extras. VmcNo is sent as vmc_no on the cabinet, submit and
     * sync requests, and it also prefixes the submit serial number.
     */
    private String address = "";
    private String VmcNo = "";
    /**
     * Created in initData with this activity as its IResultView, so each request's loading state
     * and reply come back to showLoadView and showResultView.
     */
    private BaseController mBaseController;
    /**
     * Both dialogs are created on first use in showLoadView and reused afterwards. The commit
     * dialog stays up across the submit request and the status request that follows it.
     */
    private Dialog mLoadingDialog_Commit;
    private Dialog mLoadingDialog_Update;
    private AddGoodsAdapter mAdapter;
    /**
     * Built on the first showPop call and reused for every path. The popup widget fields below are
     * found only at that point.
     */
    public PopupWindow mPopupWindow;
    /**
     * The adapter is built over this list, and the class changes it only in place (clear, addAll,
     * path setters) before calling notifyDataSetChanged, so the rows always reflect it.
     */
    private List<Cabinfo.DataBean> mList = new ArrayList<>();
    private TextView mBtn_add;
    private TextView mBtn_delete;
    private TextView mBtn_sure;
    private EditText mItem_goodnumber;
    private TextView mItem_cabname;
    private TextView mItem_goodname;
    /**
     * Pending per-path edits to submit, merged by path id in addOrUpdateInfos and sent as JSON by
     * commitByOk.
     */
    private List<SuppleGoodInfo> goodInfoList = new ArrayList<>();
    /**
     * Cabinet shown and sent as cabinet_no: "1" for the left radio and "2" for the right one. Only
     * setRbChecked changes it.
     */
    private String selCab = "1";
    /**
     * Cabinet permissions taken from the intent. The left cabinet opens only when CABINET_NO1 is
     * 1, and the right one when either value is 2.
     */
    private int CABINET_NO1 = 0;
    private int CABINET_NO2 = 0;
    private TextView mTvSelectTime;
    private Button btnDismiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplement_goods_new);
        // Binding must come first, because initViews already uses mRecyclerView.
        ButterKnife.bind(this);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // initData can start the cabinet request, whose reply refreshes mAdapter, so the adapter
        // is set up before it.
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
    }

    /*recycleView列表的适配*/
    private void initAdapter() {
        // The first call creates the adapter over mList. Later calls only redraw the rows that
        // already exist.
        if (mAdapter == null) {
            mAdapter = new AddGoodsAdapter(this, R.layout.item_add_goods, mList);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        VmcNo = intent.getStringExtra("vmcno");
        address = intent.getStringExtra("address");
        // Both cabinet extras must be decimal strings. A missing or non-numeric value makes
        // Integer.valueOf throw NumberFormatException, and the screen never finishes onCreate.
        CABINET_NO1 = Integer.valueOf(intent.getStringExtra("CABINET_NO1"));
        CABINET_NO2 = Integer.valueOf(intent.getStringExtra("CABINET_NO2"));
        mTvTitle.setText("补货." + VmcNo + " " + address);
        // Must exist before setRbChecked below, because getCabInfo sends its request through it.
        mBaseController = new BaseController(this);
        // When CABINET_NO1 is neither 1 nor 2, no cabinet is selected, nothing is loaded and the
        // list stays empty until a radio is tapped.
        if (CABINET_NO1 == 1) {
            setRbChecked(true);
        } else if (CABINET_NO1 == 2) {
            setRbChecked(false);
        }
    }

    @Override
    public void setListeners() {

    }

    /**
     * Handles every bound click by view id. Switching cabinets discards the shown rows and all
     * pending edits before the new cabinet loads, so an edit never travels under the other
     * cabinet's cabinet_no.
     */
    @OnClick({R.id.btn_back, R.id.btn_commit, R.id.rb_left, R.id.btn_full, R.id.btn_update, R.id.btn_delete,
            R.id.rb_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.rb_left:
                if (CABINET_NO1 == 1) {
                    // Cleared in place, so the adapter shows an empty list until the new cabinet's
                    // reply arrives.
                    mList.clear();
                    goodInfoList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    setRbChecked(true);
                } else {
                    // The refused radio is unchecked again; the shown cabinet and its edits stay.
                    Toast.makeText(this, "您没有该柜权限", Toast.LENGTH_SHORT).show();
                    mRbLeft.setChecked(false);
                    mRbRight.setChecked(true);
                }
                break;
            case R.id.btn_full:
                fullByOneKey();
                break;
            case R.id.btn_update:
                // Pending edits are dropped and the machine is asked to sync. The rows on screen
                // are not reloaded, and the success toast asks the user to re-enter the screen.
                goodInfoList.clear();
                getLastCabInfo();
                break;
            case R.id.btn_delete:
                clearByOneKey();
                break;
            case R.id.rb_right:
                // Unlike the left cabinet, the right one is allowed when either permission value
                // is 2.
                if (CABINET_NO1 == 2 || CABINET_NO2 == 2) {
                    mList.clear();
                    goodInfoList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    setRbChecked(false);
                } else {
                    Toast.makeText(this, "您没有该柜权限", Toast.LENGTH_SHORT).show();
                    mRbLeft.setChecked(true);
                    mRbRight.setChecked(false);
                }
                break;
        }
    }

    /*拦截返回键*/
    @Override
    public void onBackPressed() {
        // Back closes an open popup first and only leaves the screen when no popup is showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /*页面的销毁*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still open when the page finishes (e.g. through btn_back) is closed with it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Pairs with the guarded register in onCreate, so the two @Subscribe methods stop
        // receiving events once the screen is gone.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Merges the event's record into goodInfoList. mList and the adapter are not touched here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddGoodsEvent(AddGoodsEvent event) {
        Log.d("zjx", "onAddGoodsEvent: " + event.getSuppleGoodInfo().toString());
        addOrUpdateInfos(event.getSuppleGoodInfo());
    }

    /*提交按钮的点击处理*/
    private void commit() {
        //数据进行检查清洗
        List<SuppleGoodInfo> deleteList = new ArrayList<>();
        // The steps are to drop records whose count did not change, stop at the first record that
        // still needs a production date, and otherwise ask for confirmation.
        deleteList.clear();
        if (goodInfoList != null || goodInfoList.size() > 0) {

            for (int i = 0; i < goodInfoList.size(); i++) {
                SuppleGoodInfo suppleGoodInfo = goodInfoList.get(i);
                // For example, a record with original 3 and new 3 is removed, while one with
                // original 3 and new 5 is kept. The removal changes goodInfoList itself, even if
                // the user later chooses "稍后".
                if (suppleGoodInfo.getNew_path_remaining() ==
                        suppleGoodInfo.getOri_path_remaining()) {
                    //删掉那些补货前后差为0的
                    deleteList.add(suppleGoodInfo);
                }
            }

        }
        //数据清洗
        goodInfoList.removeAll(deleteList);
        //数据的检查
        if(goodInfoList!=null&&goodInfoList.size()!=0){
            //当前的列表是存在数据的，开始检查每一条数据的合法性
            for (int i = 0; i <goodInfoList.size() ; i++) {
                SuppleGoodInfo suppleGoodInfo =  goodInfoList.get(i);
                // Blocks submission only when all three conditions hold: the path requires a date,
                // none was picked, and the count rose above the baseline. A path that was lowered
                // or cleared can therefore be submitted without a date.
                if(suppleGoodInfo.getIS_MANUFACTUREDATE()==1&&
                        TextUtils.isEmpty(suppleGoodInfo.getManufactureDate())&&suppleGoodInfo.isNeedCheckTime()){
                    //该货道需要生产日期，没有选择生产日期，而且补货后数量增加了
                    Toast.makeText(this, "请对"+suppleGoodInfo.getLAY_PATH_NO()+"货道选择生产日期！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Only the positive button submits. The negative button just closes the dialog and
            // leaves the cleaned goodInfoList in place.
            AlertDialog.Builder builder = new AlertDialog
                    .Builder(this);
            builder.setTitle("提示:");
            builder.setMessage("确定要提交最新的补货操作，此操作app不能返回？");
            builder.setIcon(R.drawable.smallicon);
            builder.setPositiveButton("确定",
                    new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            commitByOk();
                        }
                    });
            builder.setNegativeButton("稍后",
                    new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alertDef = builder.create();
            alertDef.show();
        }else{
            Toast.makeText(this, "请对商品进行补货操作后再提交！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void commitByOk() {
        // Sends the whole of goodInfoList for the selected cabinet. The reply arrives in
        // showResultView under SUBMITGOODINFO.
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        // If either stored credential is missing, the session data is cleared, the login screen
        // opens, the main page is told to close through CloseMainPageEvent, and nothing is sent.
        // The other three request methods repeat this block.
        if (usercode == null || token == null) {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
            return;
        }
        params.put("userCode", usercode);
        params.put("token", token);
        params.put("vmc_no", VmcNo);
        params.put("cabinet_no", selCab);
        Gson gson = new Gson();
        // Gson serialises the records with their field names, so the server receives one JSON
        // array of per-path records.
        String goodsInfo = gson.toJson(goodInfoList);
        params.put("goodsInfo", goodsInfo);
        // The machine number is followed directly by the current milliseconds, so for VmcNo "V9"
        // and a millisecond value of 123 the result is "V9123".
        params.put("serialNumber",VmcNo+System.currentTimeMillis());//这是一个序列号
        mBaseController.doPostRequest(Constants.SUBMITGOODINFO, params);
    }

    /**
     * 一键补满操作
     */
    private void fullByOneKey() {
        // A path that is not full is set to its capacity. Its original count stays the value
        // loaded from the server, so earlier manual edits are replaced; a path already shown full
        // but not full on the server is entered again.
        if (mList != null && mList.size() != 0) {
            // The list is rebuilt from scratch, so only the paths changed by this pass stay
            // pending.
            goodInfoList.clear();
            //当前确实存在商品信息
            for (int i = 0; i < mList.size(); i++) {
                Cabinfo.DataBean dataBean = mList.get(i);
                List<Cabinfo.DataBean.PathsBean> paths = dataBean.getPaths();
                for (int j = 0; j < paths.size(); j++) {
                    Cabinfo.DataBean.PathsBean pathsBean = paths.get(j);
                    int path_remaining = pathsBean.getPATH_REMAINING();
                    // For example, with capacity 10, a shown count of 10 and a baseline of 4, the
                    // second test still selects the path, so the record is rebuilt and submitted
                    // as original 4, new 10.
                    if (path_remaining != pathsBean.getPATH_COUNT() || pathsBean.getCurrentNum() != pathsBean.getPATH_COUNT()) {
                        //更新最新的数据
                        pathsBean.setPATH_REMAINING(pathsBean.getPATH_COUNT());
                        SuppleGoodInfo infos = new SuppleGoodInfo();
                        infos.setPath_id(pathsBean.getPATH_ID());//货道id
                        // LAYER_NO and PATH_NO arrive as strings and must be decimal, because
                        // parseInt throws on anything else.
                        infos.setLayer_no(Integer.parseInt(dataBean.getLAYER_NO()));//层号
                        infos.setPath_no(Integer.parseInt(pathsBean.getPATH_NO()));//货道
                        infos.setPath_count(pathsBean.getPATH_COUNT());//货道容量
                        infos.setProduct_no(pathsBean.getPRODUCT_NO());//商品编号
                        // The baseline from the last load is used, not the edited count, so the
                        // server sees the change against the stored stock.
                        infos.setOri_path_remaining(pathsBean.getCurrentNum());//补货前和补货后差为0，不提交，删掉操作
                        infos.setNew_path_remaining(pathsBean.getPATH_REMAINING());
                        infos.setProduct_id(pathsBean.getPRODUCT_ID() + "");

                        //保质期相关
                        infos.setIS_MANUFACTUREDATE(pathsBean.getIS_MANUFACTUREDATE());
                        infos.setManufactureDate("");//这里默认为空

                        infos.setLAY_PATH_NO(pathsBean.getLAY_PATH_NO());//货道编码
                        infos.setProduct_name(pathsBean.getPRODUCT_NAME());//商品名字
                        // True whenever the count rises. For capacity 10 and baseline 4 it is
                        // true, and because the date is left empty, commit will then ask for a
                        // date if the path requires one.
                        infos.setNeedCheckTime(pathsBean.getPATH_REMAINING() > pathsBean.getCurrentNum() ?
                                true : false);
                        addOrUpdateInfos(infos);
                    }
                }
            }
            // The path beans in mList were changed in place, so a redraw is enough to show the new
            // counts.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(this, "当前不存在商品，不能操作！！！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 一键清空操作
     */
    private void clearByOneKey() {
        // Every non-empty path is set to 0 and its picked date is cleared; a path already shown
        // empty but not empty on the server is entered again.
        if (mList != null && mList.size() != 0) {
            // Rebuilt from scratch, as in fullByOneKey.
            goodInfoList.clear();
            for (int i = 0; i < mList.size(); i++) {
                Cabinfo.DataBean dataBean = mList.get(i);
                List<Cabinfo.DataBean.PathsBean> paths = dataBean.getPaths();
                for (int j = 0; j < paths.size(); j++) {
                    Cabinfo.DataBean.PathsBean pathsBean = paths.get(j);
                    int path_remaining = pathsBean.getPATH_REMAINING();
                    // For example, with a shown count of 0 and a baseline of 2, the path is still
                    // selected and submitted as original 2, new 0.
                    if (path_remaining != 0 || pathsBean.getCurrentNum() != 0) {
                        pathsBean.setPATH_REMAINING(0);
                        pathsBean.setManufactureDate("");//时间对其清空
                        //当前的库存被清空
                        SuppleGoodInfo infos = new SuppleGoodInfo();
                        infos.setPath_id(pathsBean.getPATH_ID());//货道id
                        infos.setLayer_no(Integer.parseInt(dataBean.getLAYER_NO()));//层号
                        infos.setPath_no(Integer.parseInt(pathsBean.getPATH_NO()));//货道
                        infos.setPath_count(pathsBean.getPATH_COUNT());//货道容量
                        infos.setProduct_no(pathsBean.getPRODUCT_NO());//商品编号
                        infos.setOri_path_remaining(pathsBean.getCurrentNum());//补货前和补货后差为0，不提交，删掉操作
                        infos.setNew_path_remaining(0);
                        infos.setProduct_id(pathsBean.getPRODUCT_ID() + "");

                        infos.setIS_MANUFACTUREDATE(pathsBean.getIS_MANUFACTUREDATE());
                        infos.setManufactureDate("");

                        infos.setLAY_PATH_NO(pathsBean.getLAY_PATH_NO());
                        infos.setProduct_name(pathsBean.getPRODUCT_NAME());
                        // A cleared path never rises above its baseline, so commit never asks a
                        // date for it.
                        infos.setNeedCheckTime(false);
                        addOrUpdateInfos(infos);
                    }
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(this, "当前不存在商品，不能操作！！！", Toast.LENGTH_SHORT).show();
        }
    }

    /*添加或者更新补货的货道信息*/
    private void addOrUpdateInfos(SuppleGoodInfo infos) {

        // Each existing entry with the same path id is removed and the new record is appended, and
        // every other entry appends the record as well. The loop reads size() on each pass, so
        // appended copies are visited too. The second pass below drops entries that equal a later
        // entry in every field.
        if (goodInfoList != null && goodInfoList.size() > 0) {
            for (int i = 0; i < goodInfoList.size(); i++) {
                SuppleGoodInfo goodInfo = goodInfoList.get(i);
                if (goodInfo.getPath_id() == infos.getPath_id()) {
                    //删除 然后从新增加
                    goodInfoList.remove(goodInfo);
                    goodInfoList.add(infos);
                } else {
                    goodInfoList.add(infos);
                }
            }
        } else {
            goodInfoList.add(infos);
        }
        //防止添加重复的记录
        for (int i = 0; i < goodInfoList.size() - 1; i++) {
            for (int j = goodInfoList.size() - 1; j > i; j--) {
                if (istheSame(goodInfoList.get(i), goodInfoList.get(j))) {
                    goodInfoList.remove(i);
                }
            }
        }
        // Builds a one-line summary of every pending record for the debug log only. It has no
        // effect on the list.
        String list = "";
        for (int i = 0; i < goodInfoList.size(); i++) {
            list = list + ("货道编号：" + goodInfoList.get(i).getPath_no() + " 剩余:" + goodInfoList.get(i).getOri_path_remaining()
                    + " 补货后:" + goodInfoList.get(i).getNew_path_remaining() + " 是否需要生产时间" + goodInfoList.get(i)
                    .getIS_MANUFACTUREDATE() + "  生产时间：" +goodInfoList.get(i).getManufactureDate() + "   ");
        }
        Log.d("zjx", list);
    }

    /*比较数据是否一致*/
    private boolean istheSame(SuppleGoodInfo infos, SuppleGoodInfo info) {
        // Returns true only when all thirteen listed fields match. The string fields are compared
        // with equals on the first record, so they must be non-null there.
        boolean isSame;
        if (infos.getLayer_no() == info.getLayer_no() && infos.getPath_id() == info.getPath_id() && infos
                .getNew_path_remaining() == info.getNew_path_remaining() && infos.getOri_path_remaining() ==
                info.getOri_path_remaining() && infos.getPath_count() == info.getPath_count() && infos
                .getProduct_no().equals(info.getProduct_no()) && infos.getProduct_id().equals(info
                .getProduct_id()) && infos.getPath_no() == info.getPath_no()&&infos.getIS_MANUFACTUREDATE() ==
                info.getIS_MANUFACTUREDATE()&&infos.getManufactureDate().equals(info.getManufactureDate())&&infos
                .getLAY_PATH_NO().equals(info.getLAY_PATH_NO())&&infos.isNeedCheckTime() == info.isNeedCheckTime()
                &&infos.getProduct_name().equals(info.getProduct_name())) {
            isSame = true;
        } else {
            isSame = false;
        }
        return isSame;
    }

    /**
     * @param isLeft 判断当前是否左柜
     */
    private void setRbChecked(boolean isLeft) {
        // Both radios are set explicitly so the pair stays consistent even after a refused tap.
        // Selecting the same cabinet again also reloads it.
        mRbLeft.setChecked(isLeft);
        mRbRight.setChecked(!isLeft);
        selCab = isLeft ? "1" : "2";
        getCabInfo();
    }

    /*显示请求加载视图*/
    @Override
    public void showLoadView(String url) {
        // Only the submit and sync requests show a dialog. The cabinet load and the status query
        // show none of their own, although the status query keeps the commit dialog open.
        if (Constants.SUBMITGOODINFO.equals(url)) {
            //等待提交的状态
            if (mLoadingDialog_Commit == null) {
                mLoadingDialog_Commit = LoadingDialog.createLoadingDialog(this, "补货数据提交中，请稍后...");
                mLoadingDialog_Commit.show();
            } else {
                if (!mLoadingDialog_Commit.isShowing()) {
                    mLoadingDialog_Commit.show();
                }
            }
        } else if (Constants.GET_LAST_PATH_INFO.equals(url)) {
            if (mLoadingDialog_Update == null) {
                mLoadingDialog_Update = LoadingDialog.createLoadingDialog(this, "正在同步最新库存，请稍后...");
                mLoadingDialog_Update.show();
            } else {
                if (!mLoadingDialog_Update.isShowing()) {
                    mLoadingDialog_Update.show();
                }
            }
        }

    }

    /*显示请求的结果*/
    @Override
    public void showResultView(String url, String content) {
        Log.d("zjx", content);
        // The API reports success as success == 0. A null reply leaves the screen unchanged.
        if (Constants.GETCABINFO.equals(url)) {
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int success = jsonObject.getInt("success");
                    if (success == 0) {
                        // The parsed data replaces mList in place, so the adapter keeps working on
                        // the same list.
                        Cabinfo cabInfo = AbJsonUtil.fromJson(content, Cabinfo.class);
                        mList.clear();
                        mList.addAll(cabInfo.getData());
                        //存储当前的库存，和补货后的库存的进行一点的对比，因为当前的库存要进行编辑的
                        for (int i = 0; i < mList.size(); i++) {
                            Cabinfo.DataBean dataBean = mList.get(i);
                            List<Cabinfo.DataBean.PathsBean> paths = dataBean.getPaths();
                            for (int j = 0; j < paths.size(); j++) {
                                Cabinfo.DataBean.PathsBean pathsBean = paths.get(j);
                                // Fixes the baseline: every later edit changes PATH_REMAINING,
                                // while currentNum keeps the loaded value until the next load.
                                pathsBean.setCurrentNum(pathsBean.getPATH_REMAINING());
                                Log.e("zjx", "showResultView: " + "保存当前的库存：商品id：" + pathsBean.getPRODUCT_ID() +
                                        " 当前库存：" + pathsBean.getPATH_REMAINING() );

                            }
                        }
                        // An empty cabinet shows the empty-state layout in place of the list.
                        if (mList.size() == 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On a server error, and in the catch below, only the empty-state layout
                        // is shown. mList keeps whatever it already held.
                        String msg = jsonObject.getString("message");
                        LoginUtils.showUserTip(this, msg);
                        mLlEmpty.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mLlEmpty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        } else if (Constants.SUBMITGOODINFO.equals(url)) {
            //商品提交结果
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int success = jsonObject.getInt("success");
                    if (success == 0) {
                        // The pending edits are dropped once the server has accepted them. The
                        // commit dialog stays up until the status reply arrives.
                        goodInfoList.clear();
                        //获取当前的补货结果
                        String serialNumber = jsonObject.getString("data");
                        replenishmentStatus(serialNumber);
                    } else {
                        // A rejected submit closes the screen. An unparsable reply, handled in the
                        // catch below, only closes the dialog and keeps the screen and
                        // goodInfoList.
                        if (mLoadingDialog_Commit != null) {
                            mLoadingDialog_Commit.dismiss();
                        }
                        Toast.makeText(this, "很抱歉，补货失败，请重试或者联系管理员！！！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mLoadingDialog_Commit != null) {
                        mLoadingDialog_Commit.dismiss();
                    }
                }
            }
        } else if (Constants.GET_LAST_PATH_INFO.equals(url)) {
            // The dialog is dismissed before parsing, so it closes whatever the reply holds.
            if (mLoadingDialog_Update != null) {
                mLoadingDialog_Update.dismiss();
            }
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int success = jsonObject.getInt("success");
                    if (success == 0) {
                        Toast.makeText(this, "已通知机器同步库存，请退出此界面稍后进入。", Toast.LENGTH_SHORT).show();
                    } else {
                        String msg = jsonObject.getString("message");
                        LoginUtils.showUserTip(this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Constants.REPLENISHMENT_STATUS.equals(url)) {
            // Both a success and a failure close the screen. An unparsable reply closes only the
            // dialog.
            if (mLoadingDialog_Commit != null) {
                mLoadingDialog_Commit.dismiss();
            }
            if (content != null) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int success = jsonObject.getInt("success");
                    if (success == 0) {
                        Toast.makeText(this, "补货成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, "很抱歉，补货失败，请重试或者联系管理员！！！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*显示请求的错误*/
    @Override
    public void showErrorView(String url, String msg) {
    }

    /*显示请求的比例*/
    @Override
    public void showProgressView(String url, int progress) {
    }

    /*发起请求货道信息*/
    private void getCabInfo() {
        // Loads the cabinet chosen by selCab. The reply is handled under GETCABINFO.
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode == null || token == null) {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
            return;
        }
        params.put("userCode", usercode);
        params.put("token", token);
        params.put("vmc_no", VmcNo);
        params.put("cabinet_no", selCab);
        mBaseController.doPostRequest(Constants.GETCABINFO, params);
    }

    /**
     * Unlike getCabInfo, this request sends no cabinet_no.
     */
    private void getLastCabInfo() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode == null || token == null) {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
            return;
        }
        params.put("userCode", usercode);
        params.put("token", token);
        params.put("vmc_no", VmcNo);
        mBaseController.doPostRequest(Constants.GET_LAST_PATH_INFO, params);
    }

    /*补货操作，校验结果*/
    private void replenishmentStatus(String serialNumber) {
        // Sends only the serial number from the submit reply. The answer to this request decides
        // the final toast and closes the screen.
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode == null || token == null) {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
            return;
        }
        params.put("userCode", usercode);
        params.put("token", token);
        params.put("serialNumber", serialNumber);
        mBaseController.doPostRequest(Constants.REPLENISHMENT_STATUS, params);
    }

    /*点击某一个商品后弹出商品信息*/
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddGoodsPopEvent(AddGoodsPopEvent event) {

        // Events with isShowPop false are only logged.
        Log.d("zjx", "onAddGoodsPopEvent: " + event.isShowPop());
        if (event.isShowPop()) {
            showPop(event.getPathsBean());
        }
    }

    private void showPop(final Cabinfo.DataBean.PathsBean item) {
        // The popup and its widget lookups happen once. Later calls reuse the same views and only
        // refill them.
        if (mPopupWindow == null) {
            LinearLayout contentView = (LinearLayout) View.inflate(this, R.layout.item_supplementgood, null);
            mItem_cabname = (TextView) contentView.findViewById(R.id.item_cabname);

            mItem_goodname = (TextView) contentView.findViewById(R.id.item_goodname);

            mBtn_delete = (TextView) contentView.findViewById(R.id.btn_delete);

            mItem_goodnumber = (EditText) contentView.findViewById(R.id.item_goodnumber);

            mBtn_add = (TextView) contentView.findViewById(R.id.btn_add);

            mBtn_sure = (TextView) contentView.findViewById(R.id.btn_sure);

            mTvSelectTime = (TextView) contentView.findViewById(R.id.tv_select_time);

            btnDismiss = (Button) contentView.findViewById(R.id.btn_dismiss);
            mPopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        }

        // These settings and the empty dismiss listener are applied again on every call, replacing
        // the previous ones.
        mPopupWindow.setFocusable(false);// 设置不允许获取焦点
        mPopupWindow.setOutsideTouchable(false);// 设置外部不可点击
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // The count field starts from PATH_REMAINING, so a path edited earlier opens with its
        // edited value rather than the baseline.
        mItem_cabname.setText("货道：" + item.getLAY_PATH_NO());
        mItem_goodname.setText("" + item.getPRODUCT_NAME());
        mItem_goodnumber.setText("" + item.getPATH_REMAINING());
        // Puts the cursor at the end of the number.
        mItem_goodnumber.setSelection(mItem_goodnumber.getText().toString().trim().length());
        // The listeners are replaced on every call, so each one acts on the item passed to this
        // call.
        mBtn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String numStr = mItem_goodnumber.getText().toString().trim();
                // An empty field is restored to the shown count instead of being counted up.
                if (TextUtils.isEmpty(numStr)) {
                    Toast.makeText(SupplementGoodsActivity_New.this, "当前数量不能为空！已为你填写当前的剩余数量", Toast
                            .LENGTH_SHORT).show();
                    mItem_goodnumber.setText("" + item.getPATH_REMAINING());
                    mItem_goodnumber.setSelection(mItem_goodnumber.getText().toString().trim().length());
                } else {
                    int num = Integer.valueOf(numStr);
                    num++;
                    // The count is clamped to capacity. For example, with capacity 10 and text
                    // "10", the increment gives 11, which is set back to 10 with a toast.
                    if (num > item.getPATH_COUNT()) {
                        num = item.getPATH_COUNT();
                        Toast.makeText(SupplementGoodsActivity_New.this, "当前数量不能大于总数！", Toast.LENGTH_SHORT).show();
                    }
                    mItem_goodnumber.setText("" + num);
                    mItem_goodnumber.setSelection(mItem_goodnumber.getText().toString().trim().length());
                }
            }
        });
        mBtn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numStr = mItem_goodnumber.getText().toString().trim();
                if (TextUtils.isEmpty(numStr)) {
                    Toast.makeText(SupplementGoodsActivity_New.this, "当前数量不能为空！已为你填写当前的剩余数量", Toast
                            .LENGTH_SHORT).show();
                    mItem_goodnumber.setText("" + item.getPATH_REMAINING());
                    mItem_goodnumber.setSelection(mItem_goodnumber.getText().toString().trim().length());
                } else {
                    int num = Integer.valueOf(numStr);
                    num--;
                    // The mirror of the increment: a count of 0 stays at 0.
                    if (num < 0) {
                        num = 0;
                        Toast.makeText(SupplementGoodsActivity_New.this, "当前数量不能小于0！", Toast.LENGTH_SHORT).show();
                    }
                    mItem_goodnumber.setText("" + num);
                    mItem_goodnumber.setSelection(mItem_goodnumber.getText().toString().trim().length());
                }
            }
        });
        mBtn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numStr = mItem_goodnumber.getText().toString().trim();
                if (TextUtils.isEmpty(numStr)) {
                    Toast.makeText(SupplementGoodsActivity_New.this, "当前数量不能为空！已为你填写当前的剩余数量", Toast
                            .LENGTH_SHORT).show();
                    mItem_goodnumber.setText("" + item.getPATH_REMAINING());
                    mItem_goodnumber.setSelection(mItem_goodnumber.getText().toString().trim().length());
                } else {
                    // The popup closes first. The edit is then recorded and written into the row.
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    SuppleGoodInfo infos = new SuppleGoodInfo();
                    infos.setPath_id(item.getPATH_ID());
                    infos.setLayer_no(item.getLAYER_NO());
                    infos.setPath_no(Integer.parseInt(item.getPATH_NO()));
                    infos.setPath_count(item.getPATH_COUNT());
                    infos.setProduct_no(item.getPRODUCT_NO());
                    // The original count is the loaded baseline, not the value shown before this
                    // edit, so several edits to one path all compare against the same stock.
                    infos.setOri_path_remaining(item.getCurrentNum());
                    infos.setNew_path_remaining(Integer.parseInt(numStr));
                    infos.setProduct_id(item.getPRODUCT_ID() + "");
                    infos.setIS_MANUFACTUREDATE(item.getIS_MANUFACTUREDATE());
                    // The picked date is sent only for paths that require one. Other paths send an
                    // empty string.
                    infos.setManufactureDate(item.getIS_MANUFACTUREDATE() == 1 ? mTvSelectTime.getText()
                            .toString().trim() : "");//是否需要生产时间的判断
                    infos.setLAY_PATH_NO(item.getLAY_PATH_NO());
                    infos.setProduct_name(item.getPRODUCT_NAME());
                    // True only when the typed count exceeds the baseline. For example, with
                    // baseline 3, typing 7 sets it, while typing 3 yields a record that commit
                    // drops.
                    infos.setNeedCheckTime(Integer.parseInt(numStr) > item.getCurrentNum() ? true : false);
                    addOrUpdateInfos(infos);
                    // The typed count and the picked date are written back into the path bean, so
                    // the row and a later reopening of the popup show them.
                    item.setPATH_REMAINING(Integer.valueOf(numStr));
                    item.setManufactureDate(mTvSelectTime.getText().toString().trim());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Reopening a path shows the date it was last confirmed with. Otherwise the field is
        // blanked, so a date from another path is not carried over.
        if (!TextUtils.isEmpty(item.getManufactureDate())) {
            mTvSelectTime.setText(item.getManufactureDate());
        } else {
            mTvSelectTime.setText("");
        }
        //生产时间的显示与否是根据当前的商品而定的
        mTvSelectTime.setVisibility(item.getIS_MANUFACTUREDATE() == 1 ? View.VISIBLE : View.GONE);
        //时间的选择
        mTvSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path's TIMEINMILLIS value sets how far back a valid production date may lie.
                pickerTimer(item.getTIMEINMILLIS());

            }
        });
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });


        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // If the popup is already open, its contents have been refreshed in place and it is not
        // shown a second time.
        if (!mPopupWindow.isShowing()) {
            //在屏幕中央弹出显示
            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
    /*利用时间选择器选择生产日期，不能晚于当前日期，也不能早于有效期的起始日期*/
    private void pickerTimer(int timeinmillis) {
        // The picker offers year, month and day only, and the result is formatted as yyyy-MM-dd
        // below.
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //校验生产日期
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = AbDateUtil.getStringByFormat(date, "yyyy-MM-dd");
                String currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd");
                Log.e("zjx", "onClick: time:" + time + "  currentTime:" + currentTime);
                // Dates are compared as yyyy-MM-dd strings. Because the fields are zero-padded and
                // fixed width, string order matches date order.
                if (time.compareTo(currentTime) > 0) {
                    Toast.makeText(SupplementGoodsActivity_New.this, "生产日期不能大于当前日期！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    //有效期的起始日期：当前时间往前推 timeinmillis 秒
                    String minTime = AbDateUtil.getStringByFormat(AbDateUtil.getDateByOffset
                            (new Date(), Calendar.SECOND, -timeinmillis), "yyyy-MM-dd");
                    if (time.compareTo(minTime) < 0) {
                        Toast.makeText(SupplementGoodsActivity_New.this,
                                "生产日期不在有效期内，请重新选择！", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("zjx", "onClick: time:" + time + "  currentTime:" + currentTime + "  " +
                                "minTime:" + minTime);
                        // Only a date that passes both checks is written to the popup's date field
                        // and closes the picker. A rejected date leaves the previous text
                        // unchanged.
                        mTvSelectTime.setText(time);
                        timePickerView.dismiss();
                    }
                }
            }
        });
        // Turns off wrap-around on the picker's wheels, so scrolling past the last value does not
        // jump back to the first.
        timePickerView.setCyclic(false);
        timePickerView.show();
    }


}
