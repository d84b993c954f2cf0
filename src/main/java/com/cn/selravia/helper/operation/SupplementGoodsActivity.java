/*
 * Restocks one vending machine. The machine's address and number come from the starting intent,
 * and the screen loads the layers and paths of one cabinet from the server, showing each layer as
 * a titled row holding a grid of paths. Tapping a path opens a popup where the new remaining count
 * is set. Each confirmed count is stored in goodInfos, and the submit button posts the whole list
 * as JSON. Both requests go through BaseController, and their responses come back to
 * showResultView, told apart by URL. Switching cabinets or leaving while goodInfos holds edits
 * asks for confirmation first, and a switch drops those edits.
 */
package com.cn.selravia.helper.operation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.Cabinfo;
import com.cn.selravia.helper.entity.SuppGoodback;
import com.cn.selravia.helper.entity.SuppleGoodInfo;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.my.LoginActivity;
import com.cn.selravia.helper.myview.AbstractSpinerAdapter;
import com.cn.selravia.helper.myview.Cabgoodadapter;
import com.cn.selravia.helper.myview.CustemSpinerAdapter;
import com.cn.selravia.helper.myview.SpinerPopWindow;
import com.cn.selravia.helper.other.PopupWindowUtil;
import com.cn.selravia.helper.utils.Constants;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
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
 * Acts as its own click listener for the back, cabinet and submit views, and as the IResultView
 * that receives BaseController's request callbacks.
 */
public class SupplementGoodsActivity extends AbActivity implements View.OnClickListener, IResultView {
    private TextView supplegoodmach;
    private LinearListView mylist;
    private TextView back;
    private String address = "";
    private String VmcNo = "";
    private TextView sure;
    private BaseController controller = null;
    /**
     * Layers of the cabinet last loaded; replaced by each successful cabinet response.
     */
    private List<Cabinfo.DataBean> mlist;
    private AbAdapter<Cabinfo.DataBean> myadapter;
    private Cabgoodadapter cabgoodadapter;
    private PopupWindow mPopWindow;
    /**
     * Pending restock entries for the current cabinet. It is cleared when the user confirms a
     * cabinet switch and sent as JSON on submit.
     */
    private List<SuppleGoodInfo> goodInfos = new ArrayList<>();
    private MyLinearLayout ll_tatus;
    public AlertDialog alertDialog = null;
    /**
     * While false, getCabInfo asks for cabinet "1" whatever selCab holds.
     */
    private boolean hasSelcab = false;
    /**
     * Cabinet number as text, always list position + 1 (position 0 gives "1"), sent with both the
     * load and the submit.
     */
    private String selCab = "1";
    private TextView selcabno;
    private SpinerPopWindow mSpinerPopWindow;
    private AbstractSpinerAdapter mAdapter;
    /**
     * Last position picked in the cabinet spinner. The "change" dialog reads it after the pick, so
     * it must be set before that dialog is shown.
     */
    private int index = -100;
    /**
     * Display names for the spinner; position i stands for cabinet i + 1.
     */
    private List<String> cabNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because initData writes to supplegoodmach and
        // getCabInfo uses the controller that initViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplement_goods);
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        supplegoodmach = (TextView) findViewById(R.id.supplegoodmach);
        mylist = (LinearListView) findViewById(R.id.mylist);
        ll_tatus = (MyLinearLayout) findViewById(R.id.ll_tatus);
        selcabno = (TextView) findViewById(R.id.selcabno);
        back = (TextView) findViewById(R.id.back);
        controller = new BaseController(this);
        sure = (TextView) findViewById(R.id.sure);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        cabNames.add("1号柜");
        cabNames.add("2号柜");
        address = intent.getStringExtra("address");
        VmcNo = intent.getStringExtra("vmcno");
        supplegoodmach.setText(address + " " + VmcNo);
        // The first load happens here, before any cabinet is picked, so it always asks for cabinet
        // 1.
        getCabInfo();
    }

    @Override
    public void setListeners() {
        back.setOnClickListener(this);
        selcabno.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    /**
     * Loads the layers and paths of one cabinet; the reply is handled in showResultView under
     * Constants.GETCABINFO.
     */
    private void getCabInfo() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        // Only a null user code or token counts as a lost session. That case clears the stored
        // data, opens the login screen, posts CloseMainPageEvent and shows a toast. This activity
        // itself is not finished there.
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            params.put("vmc_no", VmcNo);
            if (hasSelcab) {
                params.put("cabinet_no", selCab);
            } else {
                params.put("cabinet_no", "1");
            }
            controller.doPostRequest(Constants.GETCABINFO, params);
        } else {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(SupplementGoodsActivity.this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the pending entries. The session check and logout path match getCabInfo, and the reply
     * arrives in showResultView under Constants.SUBMITGOODINFO.
     */
    private void SubmitGoodinfo() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            params.put("vmc_no", VmcNo);
            // Uses selCab directly. Submission is only reachable with entries present, and those
            // belong to the cabinet currently loaded.
            params.put("cabinet_no", selCab);
            Gson gson = new Gson();
            // Gson turns the whole list into a single JSON array string, which is sent as one form
            // field.
            String goodsInfo = gson.toJson(goodInfos);
            params.put("goodsInfo", goodsInfo);
            controller.doPostRequest(Constants.SUBMITGOODINFO, params);
        } else {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(SupplementGoodsActivity.this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
                submit();
                break;
            case R.id.back:
                checkQuit();
                break;
            case R.id.selcabno:
                showSpinWindow();
                break;

        }
    }

    /**
     * Leaves at once when nothing is pending; otherwise the "quit" confirmation decides.
     */
    private void checkQuit() {
        if (goodInfos.size() > 0) {
            showAlet("quit");
        } else {
            finish();
        }
    }

    /**
     * The buttons are swapped: the positive button, labelled 取消, does nothing and simply closes
     * the dialog. The negative button, labelled 确定, carries out the action named by type. "quit"
     * finishes the screen. "change" shows and switches to cabinet index + 1, drops goodInfos and
     * reloads.
     */
    private void showAlet(final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示:");
        builder.setMessage("当前页面尚有数据未保存，是否继续？");
        builder.setIcon(R.drawable.smallicon);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case "quit":
                        finish();
                        break;
                    case "change":
                        // Relies on index having been set by the spinner callback that opened this
                        // dialog.
                        selcabno.setText(cabNames.get(index));
                        goodInfos.clear();
                        hasSelcab = true;
                        // Example: index 1 gives "2", so the reload asks for cabinet 2.
                        selCab = "" + (index + 1);
                        getCabInfo();
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Shows a non-cancelable "submitting" dialog. It is kept in alertDialog so showResultView can
     * dismiss it when the submit reply arrives.
     */
    private void showAler() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("");
        builder.setMessage("补货数据提交中...");
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * A submit with nothing pending shows a toast and sends no request.
     */
    private void submit() {
        if (goodInfos != null && goodInfos.size() > 0) {
            showAler();
            SubmitGoodinfo();
        } else {
            Toast.makeText(this, "请先完善补货数据", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Builds a new adapter and popup on every tap and drops the previous ones. The popup width is
     * matched to the selcabno label so the list lines up beneath it.
     */
    private void showSpinWindow() {
        mAdapter = new CustemSpinerAdapter(this);
        mAdapter.refreshData(cabNames, 0);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // Stored before any check so the "change" dialog can read it later.
                index = pos;
                // When edits exist, the label and the cabinet switch wait for the "change" dialog.
                if (pos >= 0 && pos <= cabNames.size()) {
                    String value = cabNames.get(pos);
                    if (goodInfos.size() > 0) {
                        showAlet("change");
                    } else {
                        selcabno.setText(value);
                        hasSelcab = true;
                        selCab = "" + (pos + 1);
                        getCabInfo();
                    }

                }
            }
        });
        mSpinerPopWindow.setOutsideTouchable(true);
        mSpinerPopWindow.setWidth(selcabno.getWidth());
        mSpinerPopWindow.showAsDropDown(selcabno);
    }

    @Override
    public void showLoadView(String url) {

    }

    @Override
    public void showResultView(final String url, String content) {
        // Every response body is logged at debug level before parsing.
        Log.d("zjx", content);
        if (Constants.GETCABINFO.equals(url)) {
            Gson gson = new Gson();
            Cabinfo root = gson.fromJson(content, Cabinfo.class);
            // The literal "0" marks success. Any other value leaves the rows already on screen
            // unchanged.
            if (root.getSuccess().equals("0")) {
                mlist = root.getData();
                // A new row adapter is built for every successful load. convert binds one layer
                // per row: its title, its grid height and a grid of its paths.
                myadapter = new AbAdapter<Cabinfo.DataBean>(this, mlist,R.layout.item_huodao) {
                    @Override
                    public void convert(AbViewHolder viewHolder, final Cabinfo.DataBean item, final int position) {
                        TextView item_title = (TextView) viewHolder.getView(R.id.item_title);
                        GridView item_gridview = (GridView) viewHolder.getView(R.id.item_gridview);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item_gridview.getLayoutParams();
                        // Rows with more than four paths get a taller grid, set in pixels. For
                        // example, 5 paths give 500 and 4 give 250.
                        if (item.getPaths().size() > 4) {
                            params.height = 500;
                        } else {
                            params.height = 250;
                        }
                        item_gridview.setLayoutParams(params);
                        // This field is overwritten for each bound row, so afterwards it only
                        // holds the adapter of the last row bound.
                        cabgoodadapter = new Cabgoodadapter(SupplementGoodsActivity.this, item.getPaths());
                        item_gridview.setAdapter(cabgoodadapter);
                        item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Passes the tapped cell's view, the layer and the path's index
                                // within that layer to the edit popup.
                                showSupplmentView(view, item, i);

                            }
                        });
                        item_title.setText("第" + item.getLAYER_NO() + "层");
                        // Title backgrounds cycle through seven drawables. Row 0 gets title_f1,
                        // row 5 gets title_f6, row 6 gets title_f7, and row 7 starts over at
                        // title_f1.
                        switch ((position+1) % 7) {
                            case 0:
                                item_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_f7));
                                break;
                            case 1:
                                item_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_f1));
                                break;
                            case 2:
                                item_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_f2));
                                break;
                            case 3:
                                item_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_f3));
                                break;
                            case 4:
                                item_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_f4));
                                break;
                            case 5:
                                item_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_f5));
                                break;
                            case 6:
                                item_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_f6));
                                break;
                        }

                    }
                };
                mylist.setAdapter(myadapter);

            }
        } else {
            if (Constants.SUBMITGOODINFO.equals(url)) {
                // The submit dialog is non-cancelable, so it is dismissed here before the reply is
                // even parsed, whatever the result.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                Gson gson = new Gson();
                Log.d("aabb", content);
                SuppGoodback root = gson.fromJson(content, SuppGoodback.class);
                if (root.getSuccess().equals("0")) {
                    Toast.makeText(this, "补货成功", Toast.LENGTH_SHORT).show();
                    // On success the screen closes and the pending list goes with it. On failure
                    // the entries are kept, so the user can submit again.
                    finish();
                } else {
                    Toast.makeText(this, "补货失败" + root.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Opens an edit popup next to the tapped path cell. It starts with the path's current
     * remaining count, which can be stepped with the + and − buttons or typed. Confirming writes
     * the count back into the cell and records an entry in goodInfos.
     */
    private void showSupplmentView(View view, final Cabinfo.DataBean item, final int position) {
        View supView = LayoutInflater.from(SupplementGoodsActivity.this).inflate(R.layout.item_supplementgood, null);
        // The last argument makes the popup focusable so the EditText can take input.
        mPopWindow = new PopupWindow(supView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView item_cabname = (TextView) supView.findViewById(R.id.item_cabname);
        TextView item_goodname = (TextView) supView.findViewById(R.id.item_goodname);
        TextView btn_add = (TextView) supView.findViewById(R.id.btn_add);
        TextView btn_delete = (TextView) supView.findViewById(R.id.btn_delete);
        TextView btn_sure = (TextView) supView.findViewById(R.id.btn_sure);
        LinearLayout layout = (LinearLayout) supView.findViewById(R.id.item_line);
        final EditText item_goodnumber = (EditText) supView.findViewById(R.id.item_goodnumber);
        item_cabname.setText("货道 " + item.getPaths().get(position).getLAY_PATH_NO());
        item_goodname.setText(item.getPaths().get(position).getPRODUCT_NAME());
        // The count is shown as text and the cursor is moved to its end, so typing extends it.
        item_goodnumber.setText(item.getPaths().get(position).getPATH_REMAINING() + "");
        item_goodnumber.setSelection(item_goodnumber.getText().length());
        // The remaining-count label inside the tapped grid cell; confirming rewrites this label
        // only, not the path data held in item.
        final TextView goodnum = (TextView) view.findViewById(R.id.item_remnum);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("".equals(item_goodnumber.getText().toString())) {
                    Toast.makeText(SupplementGoodsActivity.this, "当前数量不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mPopWindow != null) {
                    // Renders the new count large and red, followed by "/" and the path capacity.
                    // For example, a typed 8 on a path of capacity 10 shows a red 8 then "/10".
                    String num = "<span><font color=\"#FF1D0D\"><big>" + item_goodnumber.getText().toString() + "</big></font></span>/" + item.getPaths().get(position).getPATH_COUNT();
                    goodnum.setText(Html.fromHtml(num));
                    mPopWindow.dismiss();
                }
                SuppleGoodInfo infos = new SuppleGoodInfo();
                infos.setPath_id(item.getPaths().get(position).getPATH_ID());
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text. That
                // covers the layer and path numbers here; an empty typed count is refused above.
                infos.setLayer_no(Integer.parseInt(item.getLAYER_NO()));
                infos.setPath_no(Integer.parseInt(item.getPaths().get(position).getPATH_NO()));
                infos.setPath_count(item.getPaths().get(position).getPATH_COUNT());
                infos.setProduct_no(item.getPaths().get(position).getPRODUCT_NO());
                // Both the count before the edit and the new count are kept, so the server gets
                // the old and new remaining values for each path.
                infos.setOri_path_remaining(item.getPaths().get(position).getPATH_REMAINING());
                infos.setNew_path_remaining(Integer.parseInt(item_goodnumber.getText().toString()));
                infos.setProduct_id(item.getPaths().get(position).getPRODUCT_ID() + "");
                // The entry is recorded even though the popup is already closed; see
                // addOrUpdateInfos for how repeats of one path are merged.
                addOrUpdateInfos(infos);
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num = item_goodnumber.getText().toString();
                if (num != null && !"".equals(num)) {
                    int number = Integer.parseInt(num);
                    // + stops at PATH_COUNT and − stops at 0. Only these buttons clamp the number;
                    // a typed value is taken as it is on confirm.
                    if (number < item.getPaths().get(position).getPATH_COUNT()) {
                        number++;
                        item_goodnumber.setText(number + "");
                        item_goodnumber.setSelection(item_goodnumber.getText().length());
                    }

                }

            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num = item_goodnumber.getText().toString();
                if (num != null && !"".equals(num)) {
                    int number = Integer.parseInt(num);
                    if (number > 0) {
                        number--;
                        item_goodnumber.setText(number + "");
                        item_goodnumber.setSelection(item_goodnumber.getText().length());
                    }

                }

            }
        });
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);

        // A background drawable is set together with outside touch, so a tap outside the popup
        // dismisses it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setContentView(supView);
        // PopupWindowUtil works out the screen position from the tapped cell and the popup
        // content, returning x in [0] and y in [1].
        int[] windowPos = PopupWindowUtil.calculatePopWindowPos(view, supView);
        int xOff = 0;// 可以自己调整偏移

        // Subtracting xOff would shift the popup left by that many pixels; at 0 the computed
        // position is used unchanged.
        windowPos[0] -= xOff;

        // 在计算出的位置显示
        mPopWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, windowPos[0],
                windowPos[1]);
    }

    /**
     * Records an entry in goodInfos. An empty list just takes it. Otherwise, for each existing
     * element, one with the same path id is removed and the new entry appended, while any other
     * element also leads to an append. Because the loop bound is read again after each change,
     * appended copies are visited too. The second pass then trims repeats.
     */
    private void addOrUpdateInfos(SuppleGoodInfo infos) {
        if (goodInfos != null && goodInfos.size() > 0) {
            for (int i = 0; i < goodInfos.size(); i++) {
                SuppleGoodInfo goodInfo = goodInfos.get(i);
                if (goodInfo.getPath_id() == infos.getPath_id()) {
                    goodInfos.remove(goodInfo);
                    goodInfos.add(infos);
                } else {
                    goodInfos.add(infos);
                }
            }
        } else {
            goodInfos.add(infos);
        }
        // Removes element j whenever a later element matches it in every field istheSame compares,
        // so the later of two identical entries is the one kept.
        for (int j = 0; j < goodInfos.size() - 1; j++) {
            for (int i = goodInfos.size() - 1; i > j; i--) {
                if (istheSame(goodInfos.get(j), goodInfos.get(i))) {
                    goodInfos.remove(j);
                }
            }
        }
        // Builds one debug line from each entry's path id, old remaining count and new count; it
        // is only logged.
        String list = "";
        for (int i = 0; i < goodInfos.size(); i++) {
            list = list+"货道编号："+goodInfos.get(i).getPath_id()+" 剩余:"+goodInfos.get(i).getOri_path_remaining()+"补货后:"+ goodInfos.get(i).getNew_path_remaining();
        }
        Log.d("abcd",list);

    }

    @Override
    public void showErrorView(String url, String msg) {

    }

    @Override
    public void showProgressView(String url, int progress) {

    }

    /**
     * True only when layer, path id, path number, capacity, old count, new count and product
     * number all match. It throws NullPointerException if the first entry's product number is
     * null.
     */
    private boolean istheSame(SuppleGoodInfo infos, SuppleGoodInfo info) {
        boolean isSame;
        if (infos.getLayer_no() == info.getLayer_no()
                && infos.getPath_id() == info.getPath_id()
                && infos.getNew_path_remaining() == info.getNew_path_remaining()
                && infos.getOri_path_remaining() == info.getOri_path_remaining()
                && infos.getPath_count() == info.getPath_count()
                && infos.getProduct_no().equals(info.getProduct_no())
                && infos.getPath_no() == info.getPath_no()) {
            isSame = true;
        } else {
            isSame = false;
        }
        return isSame;
    }

}
