/*
 * Lists the signed-in user's saved bank cards so one can be picked as the payment method.
 * getBankCardData posts the user code and token to Constants.GETPAYWAYLIST through a
 * BaseController, and showResultView parses the reply with Gson into MyPaymethodBean. An empty
 * list opens AddbankcardActivity; otherwise a LinearListView gets one row per card, with the
 * default card marked by a green dot. Tapping a row recolours the dots, posts an
 * EventselectBankcard with that card's details on the EventBus and closes the screen. Missing
 * credentials send the user to login instead.
 */
package com.cn.selravia.helper.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.EventselectBankcard;
import com.cn.selravia.helper.entity.MyPaymethodBean;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbAdapter;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.AbViewHolder;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.LinearListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡界面
 *
 */
public class ChoosebankcardActivity extends AbActivity implements View.OnClickListener, IResultView {

    /**
     * Built in initViews, which onCreate runs before initData, so the controller exists when
     * initData starts the first fetch.
     */
    private BaseController controller = null;


    private TextView selbankcard_back;

    private LinearListView lv_bankcard;

    private RelativeLayout rl_newbankcard;

    /**
     * Starts empty and is replaced by each successful reply. Its size decides whether onRestart
     * fetches again, and row taps read card details from it by position.
     */
    private List<MyPaymethodBean.DataBean> mypaylist;
    private AbAdapter<MyPaymethodBean.DataBean> adapteMypayway;
    private String defultPayId = "";
    /**
     * Scratch list that each row tap clears and refills with the rows that were not tapped.
     */
    private List<View> items = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosebankcard);
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        controller = new BaseController(this);
        selbankcard_back = (TextView) findViewById(R.id.selbankcard_back);

        lv_bankcard = (LinearListView) findViewById(R.id.lv_bankcard);

        rl_newbankcard = (RelativeLayout) findViewById(R.id.rl_newbankcard);

    }

    @Override
    public void initData() {
        mypaylist = new ArrayList<>();
        // The card list is fetched from onCreate, and again in onRestart.
        defultPayId = getIntent().getStringExtra("defultPayId");
        getBankCardData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from adding a card: the new card shows. An empty list opened the add screen itself,
        // so it is not fetched again (that would open the add screen once more).
        if (mypaylist.size() > 0) {
            getBankCardData();
        }
    }

    @Override
    public void setListeners() {
        selbankcard_back.setOnClickListener(this);
        rl_newbankcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the add-card branch uses this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.selbankcard_back:
                finish();
                break;
            case R.id.rl_newbankcard:
                intent.setClass(this, AddbankcardActivity.class);
                startActivity(intent);
                break;

        }
    }

    private void getBankCardData() {

        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        // If either value is null the stored login is gone, so no request is sent.
        if(usercode != null && token != null){

            params.put("userCode", usercode);
            params.put("token", token);
            controller.doPostRequest(Constants.GETPAYWAYLIST, params);
        }else {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(ChoosebankcardActivity.this,LoginActivity.class);
            ChoosebankcardActivity.this.startActivity(intent);
            // Posted after the login screen starts so main-page listeners can react; this activity
            // is not finished here.
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * No loading indicator on this screen; the rows appear when the reply arrives.
     */
    @Override
    public void showLoadView(String url) {

    }

    @Override
    public void showResultView(String url, String content) {

        // Only the card-list URL is handled, and replies for any other URL are ignored.
        if (Constants.GETPAYWAYLIST.equals(url)) {
            Gson gson = new Gson();
            MyPaymethodBean root = null;
            try {
                // A syntax error leaves root null, which the null branch below reports.
                root = gson.fromJson(content, MyPaymethodBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Here "success" is compared as the string "0". Any other value shows the server
            // message both as a toast and through LoginUtils; a reply that is not JSON shows
            // LoginUtils' request error.
            if (root == null) {
                LoginUtils.showUserTip(this, null);
            } else if (!root.getSuccess().equals("0")) {
                Toast.makeText(ChoosebankcardActivity.this, root.getMessage(), Toast.LENGTH_SHORT).show();
                LoginUtils.showUserTip(this,root.getMessage());
            } else {
                mypaylist = root.getData();//我的支付方式银行卡列表
                // With no cards the user goes straight to the add-card screen, and this screen
                // stays beneath it.
                if (mypaylist.size() == 0) {
                    /**提示去添加一张银行卡*/
                    Intent intent = new Intent();
                    intent.setClass(ChoosebankcardActivity.this, AddbankcardActivity.class);
                    ChoosebankcardActivity.this.startActivity(intent);
                } else {
                    /**展示常用支付方式列表*/
                    adapteMypayway = new AbAdapter<MyPaymethodBean.DataBean>(ChoosebankcardActivity.this, mypaylist, R.layout.item_bankcard) {
                        @Override
                        public void convert(AbViewHolder helper, MyPaymethodBean.DataBean item, int position) {
                            TextView bankcardinfo = (TextView) helper.getView(R.id.bankcardinfo);
                            ImageView isSelect = (ImageView) helper.getView(R.id.isselect);
                            //银行卡号后四位
                            String cardno = "";
                            // Only the last four digits are shown: a number ending in 5678 gives
                            // "PAYNAME(5678)". A null number, or one shorter than four characters,
                            // leaves the parentheses empty.
                            if (item.getCARDNO() != null && item.getCARDNO().length() >= 4) {
                                cardno = item.getCARDNO().substring(item.getCARDNO().length() - 4, item.getCARDNO().length());
                            }
                            bankcardinfo.setText(item.getPAYNAME() + "(" + cardno + ")");

                            // Only the value "y" marks the default card green, and any other value
                            // shows grey.
                            if (item.getISDEFAULT().equals("y")) {//默认
                                isSelect.setBackgroundDrawable(ChoosebankcardActivity.this.getResources().getDrawable(R.drawable.dot_green));
                            } else {
                                isSelect.setBackgroundDrawable(ChoosebankcardActivity.this.getResources().getDrawable(R.drawable.dot_gray));
                            }
                        }
                    };
                    lv_bankcard.setAdapter(adapteMypayway);
                    lv_bankcard.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(LinearListView parent, View view, int position, long id) {
                            //选择默认的支付方式
                            items.clear();

                            // Walks every row child: the tapped row turns green and the others are
                            // collected and turned grey below. After a tap only the tapped row is
                            // green, whatever default the server reported.
                            for (int i = 0; i < parent.getChildCount(); i++) {//遍历ListView
                                if (i != position) {//不在选项内
                                    items.add(parent.getChildAt(i));//添加
                                } else {//在选项内
                                    ImageView isSel = (ImageView) view.findViewById(R.id.isselect);//获取选择选项
                                    isSel.setBackgroundDrawable(ChoosebankcardActivity.this.getResources().getDrawable(R.drawable.dot_green));//修改该选项为默认
                                }
                            }
                            for (int j = 0; j < items.size(); j++) {
                                ImageView isSelect = (ImageView) items.get(j).findViewById(R.id.isselect);//获取不是选项
                                isSelect.setBackgroundDrawable(ChoosebankcardActivity.this.getResources().getDrawable(R.drawable.dot_gray));//其他设为灰色
                            }
                            Bundle bundle = new Bundle();
                            // position indexes the data list directly, relying on one child row
                            // per list entry in the same order.
                            bundle.putString("cardNo", mypaylist.get(position).getCARDNO());
                            // Appending "" turns the pay id into a string for the bundle.
                            bundle.putString("cardID", mypaylist.get(position).getPAYID() + "");
                            bundle.putString("cardName", mypaylist.get(position).getCARDUSERNAME());
                            bundle.putString("cardTel", mypaylist.get(position).getCARDTEL());
                            bundle.putString("payName", mypaylist.get(position).getPAYNAME());
                            EventselectBankcard eventSelectBankcard = new EventselectBankcard(bundle);
                            EventBus.getDefault().post(eventSelectBankcard);//发送所选支付方式,返回上页
                            // Closing right after the post returns the user to the previous
                            // screen.
                            finish();
                        }
                    });

                }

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
