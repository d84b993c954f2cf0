/*
 * Runs a bank-card withdrawal screen in three stages: entering an amount, entering the payment
 * password, and a confirmation view. The three stages are LinearLayouts shown one at a time. On
 * start it sends two POST requests through a BaseController, one for the user's payment cards and
 * one for the wallet balance. Both replies come back through showResultView, keyed by request URL,
 * and fill the shared card fields, the balance and the card label. A card picked on another screen
 * arrives as an EventBus event and overwrites the same card fields. The withdrawal request is
 * built from these fields and the typed amount, and its reply switches the screen to the
 * confirmation stage.
 */
package com.cn.selravia.helper.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.EventLogin;
import com.cn.selravia.helper.entity.EventselectBankcard;
import com.cn.selravia.helper.entity.MyPaymethodBean;
import com.cn.selravia.helper.entity.WalletBean;
import com.cn.selravia.helper.entity.WithdrawBean;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.cn.selravia.helper.utils.MD5Util;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.ClearEditText;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for every button and as the IResultView that receives each
 * network reply from the controller.
 */
public class WithdrawalsActivity extends AbActivity implements View.OnClickListener, IResultView {

    private TextView addbankcard;
    private LinearLayout donewithdrawalsmode, checkpwd_mode, withdrawals_mode;
    private TextView defultbankcard, mymoney;
    private TextView withdrawals_back, btn_withdraw, btn_withdrawrules, withdrawall, next_checkpwd, done_btnwithdraw, done_withdrawbankname, done_withdrawmoney;
    private ClearEditText input_withdrawmoney, input_pwd;
    /**
     * Created in initData before any request is sent; each request helper calls doPostRequest on
     * it, so it must exist first.
     */
    private BaseController controller = null;
    /**
     * Replaced wholesale by the parsed card list in showResultView; an empty list makes changeView
     * show the no-card prompt.
     */
    private List<MyPaymethodBean.DataBean> mypaylist = new ArrayList<>();
    /**
     * The card used for withdrawal checks. It is set from the list (the entry flagged "y", else
     * the first entry) and stays null when the user has no cards.
     */
    private MyPaymethodBean.DataBean defultPay = null;
    /**
     * Balance copied from the wallet reply. It stays 0.0 until that reply arrives, so "withdraw
     * all" shows the no-balance toast before then.
     */
    private double nowmoney = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        // Views are looked up before initData, because changeView inside initData writes to them.
        initViews();
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister from running for an instance that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initViews() {
        addbankcard = (TextView) findViewById(R.id.addbankcard);
        withdrawals_back = (TextView) findViewById(R.id.withdrawals_back);

        defultbankcard = (TextView) findViewById(R.id.defultbankcard);

        btn_withdraw = (TextView) findViewById(R.id.btn_withdraw);

        withdrawall = (TextView) findViewById(R.id.withdrawall);
        mymoney = (TextView) findViewById(R.id.mymoney);
        input_withdrawmoney = (ClearEditText) findViewById(R.id.input_withdrawmoney);
        btn_withdrawrules = (TextView) findViewById(R.id.btn_withdrawrules);

        checkpwd_mode = (LinearLayout) findViewById(R.id.checkpwd_mode);
        done_withdrawbankname = (TextView) findViewById(R.id.done_withdrawbankname);
        done_withdrawmoney = (TextView) findViewById(R.id.done_withdrawmoney);
        input_pwd = (ClearEditText) findViewById(R.id.input_pwd);
        next_checkpwd = (TextView) findViewById(R.id.next_checkpwd);


        withdrawals_mode = (LinearLayout) findViewById(R.id.withdrawals_mode);
        donewithdrawalsmode = (LinearLayout) findViewById(R.id.donewithdrawalsmode);
        done_btnwithdraw = (TextView) findViewById(R.id.done_btnwithdraw);
        // The "withdraw all" control becomes clickable only after a wallet reply with at least one
        // entry has been handled.
        withdrawall.setClickable(false);
        // Registration lets onEvent receive card choices posted from the card chooser screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        controller = new BaseController(this);
        getBankCardData();
        // Runs right after the card-list request is sent, so it sees mypaylist as it is then.
        // showResultView calls it again once the list is parsed.
        changeView();
        getWalletInfo();
    }

    /**
     * Updates the card fields and label from the bundle but leaves defultPay unchanged, so the
     * chooser still receives the list card's PAYID next time.
     */
    @Subscribe
    public void onEvent(EventselectBankcard event) {
        cardNo = event.bundle.getString("cardNo", "");
        cardID = event.bundle.getString("cardID", "");
        cardName = event.bundle.getString("cardName", "");
        cardTel = event.bundle.getString("cardTel", "");
        payName = event.bundle.getString("payName", "");
        // The label is the pay name plus the last four digits. For cardNo "6222021234567890"
        // (length 16), substring(12, 16) gives "7890", producing "Name(7890)".
        bankinfo = payName + "(" + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")";
        defultbankcard.setText(bankinfo);
    }


    /**
     * Shows either the no-card prompt or the chosen card's label. It also copies that card's
     * number, id, holder name and phone into the fields that withDrawMoney sends.
     */
    private void changeView() {
        if (defultPay == null) {
            if (mypaylist.size() == 0) {
                addbankcard.setVisibility(View.VISIBLE);
                defultbankcard.setVisibility(View.GONE);
                addbankcard.setText("暂无银行卡，请联系客服");
            } else {
                // With no card already chosen, the first list entry becomes the default.
                defultPay = mypaylist.get(0);
                bankinfo = defultPay.getPAYNAME() + "(" + defultPay.getCARDNO().substring(defultPay.getCARDNO().length() - 4, defultPay.getCARDNO().length()) + ")";
                defultbankcard.setText(bankinfo);
                addbankcard.setVisibility(View.GONE);
                defultbankcard.setVisibility(View.VISIBLE);

                cardNo = defultPay.getCARDNO();
                cardID = "" + defultPay.getPAYID();
                cardName = "" + defultPay.getCARDUSERNAME();
                cardTel = "" + defultPay.getCARDTEL();
            }
        } else {
            bankinfo = defultPay.getPAYNAME() + "(" + defultPay.getCARDNO().substring(defultPay.getCARDNO().length() - 4, defultPay.getCARDNO().length()) + ")";
            defultbankcard.setText(bankinfo);
            addbankcard.setVisibility(View.GONE);
            defultbankcard.setVisibility(View.VISIBLE);

            cardNo = defultPay.getCARDNO();
            cardID = "" + defultPay.getPAYID();
            cardName = "" + defultPay.getCARDUSERNAME();
            cardTel = "" + defultPay.getCARDTEL();
        }
    }

    /**
     * 获取用户钱包信息
     */
    private void getWalletInfo() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        // Both stored values must be present. Otherwise the saved login data is cleared, the login
        // screen opens and a CloseMainPageEvent asks the main page to close.
        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            controller.doPostRequest(Constants.GETWALLET, params);
        } else {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(WithdrawalsActivity.this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(WithdrawalsActivity.this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取(用户已有)银行卡数据
     */
    private void getBankCardData() {
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");

        if (usercode != null && token != null) {
            params.put("userCode", usercode);
            params.put("token", token);
            controller.doPostRequest(Constants.GETPAYWAYLIST, params);
        } else {
            Constants.clearData();
            Intent intent = new Intent();
            intent.setClass(WithdrawalsActivity.this, LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(WithdrawalsActivity.this, "登录信息已经失效,请重新登录", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setListeners() {
        addbankcard.setOnClickListener(this);
        withdrawals_back.setOnClickListener(this);
        btn_withdraw.setOnClickListener(this);
        withdrawall.setOnClickListener(this);
        btn_withdrawrules.setOnClickListener(this);
        defultbankcard.setOnClickListener(this);
        next_checkpwd.setOnClickListener(this);
        done_btnwithdraw.setOnClickListener(this);

        // Each watcher sets the button background to the first color whenever text is present, and
        // to the second color when the field is empty.
        input_withdrawmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btn_withdraw.setBackgroundColor(Color.parseColor("#1AA36A"));
                if (s.toString() == null || "".equals(s.toString())) {
                    btn_withdraw.setBackgroundColor(Color.parseColor("#9DDCBA"));
                }
            }
        });
        input_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                next_checkpwd.setBackgroundColor(Color.parseColor("#1AA36A"));
                if (s.toString() == null || "".equals(s.toString())) {
                    next_checkpwd.setBackgroundColor(Color.parseColor("#9DDCBA"));
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // One Intent is built per click and used only by the branches that open another screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.withdrawals_back:
                finish();
                break;
            case R.id.btn_withdrawrules:
                intent.setClass(WithdrawalsActivity.this, WithDrawRulesActivity.class);
                startActivity(intent);
                break;
            case R.id.defultbankcard://换一张银行卡
                intent.setClass(WithdrawalsActivity.this, ChoosebankcardActivity.class);
                // The chooser receives the current default card's PAYID as a string.
                intent.putExtra("defultPayId", "" + defultPay.getPAYID());
                startActivity(intent);
                break;
            case R.id.withdrawall:
                setallWithDraw();
                break;
            case R.id.btn_withdraw:
                check();
                break;
            case R.id.next_checkpwd:
                checkInputPwd();
                break;
            case R.id.done_btnwithdraw:
                Donewithdraw();
                break;
        }
    }

    /**
     * Posts an EventLogin whose bundle Type is "Donewithdraw", then closes this screen.
     */
    private void Donewithdraw() {
        Bundle bundle = new Bundle();
        bundle.putString("Type", "Donewithdraw");
        EventLogin eventLogin = new EventLogin(bundle);
        EventBus.getDefault().post(eventLogin);
        finish();

    }

    private void checkInputPwd() {
        String pwd = input_pwd.getText().toString();
        if (pwd != null && !"".equals(pwd)) {
            // The password is hashed twice with MD5Encode before it is put into the withdrawal
            // request.
            pwd = MD5Util.MD5Encode(MD5Util.MD5Encode(pwd,""),"");
            withDrawMoney(pwd);
        } else {
            Toast.makeText(this, "请输入支付密码", Toast.LENGTH_SHORT).show();
        }
    }

    private void setallWithDraw() {
        // Effectively requires a positive balance. A balance of 100.0 fills the field with
        // "100.0", and the cursor moves to its end.
        if (nowmoney != 0.0 && nowmoney > 0.0) {
            input_withdrawmoney.setText("" + nowmoney);
            input_withdrawmoney.setSelection(input_withdrawmoney.getText().length());
        } else {
            Toast.makeText(this, "当前账户尚未有余额.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only non-empty amount text and a chosen card are checked here. Passing both switches from
     * the amount stage to the password stage.
     */
    private void check() {
        String money = input_withdrawmoney.getText().toString();
        if (money == null || "".equals(money)) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
        } else {
            if (defultPay == null) {
                Toast.makeText(this, "请选择提现银行卡", Toast.LENGTH_SHORT).show();
            } else {
                checkpwd_mode.setVisibility(View.VISIBLE);
                withdrawals_mode.setVisibility(View.GONE);
                donewithdrawalsmode.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 委托提现
     */
    private void withDrawMoney(String pwd) {
        // Called only after a non-empty password. The card fields come from changeView or onEvent,
        // whichever ran last.
        OkRequestParams params = new OkRequestParams();
        String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
        String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
        params.put("userCode", usercode);
        params.put("token", token);
        params.put("CARDNO", cardNo);
        params.put("PAYID", cardID);
        params.put("CARDTEL", cardTel);
        params.put("CARDUSERNAME", cardName);
        params.put("PAYPWD", pwd);
        // The amount is sent as the raw text in the input field.
        params.put("MONEY", input_withdrawmoney.getText().toString());
        controller.doPostRequest(Constants.POSTWITHDRAW, params);

    }

    /**
     * Card fields shared by changeView, onEvent and withDrawMoney. bankinfo also supplies the bank
     * label on the confirmation view.
     */
    private String cardNo;
    private String cardID;
    private String cardName;
    private String cardTel;
    private String payName;
    private String bankinfo;

    @Override
    public void showLoadView(String url) {

    }

    @Override
    public void showResultView(String url, String content) {
        // Replies are told apart by the request URL. Any parse failure or missing field raises an
        // exception, which is printed, and the screen is left unchanged.
        try {
            if (Constants.GETPAYWAYLIST.equals(url)) {
                Gson gson = new Gson();
                MyPaymethodBean root = gson.fromJson(content, MyPaymethodBean.class);
                // A success value of "0" means the request succeeded. Any other value shows the
                // server message as a toast and through LoginUtils.showUserTip.
                if (!root.getSuccess().equals("0")) {
                    Toast.makeText(WithdrawalsActivity.this, root.getMessage(), Toast.LENGTH_SHORT).show();
                    LoginUtils.showUserTip(this, root.getMessage());
                } else {
                    mypaylist = root.getData();
                    // Only the first card flagged ISDEFAULT "y" is taken. If none is flagged,
                    // defultPay keeps its earlier value, and if that is null, changeView falls
                    // back to the first card.
                    if (mypaylist.size() != 0) {
                        for (int i = 0; i < mypaylist.size(); i++) {
                            if (mypaylist.get(i).getISDEFAULT().equals("y")) {
                                defultPay = mypaylist.get(i);
                                break;
                            }
                        }
                    } else {
                        defultPay = null;
                    }
                    changeView();
                }
            } else if (Constants.GETWALLET.equals(url)) {
                Gson gson = new Gson();
                WalletBean root = gson.fromJson(content, WalletBean.class);
                if (root.getSuccess().equals("0")) {
                    // Only the first wallet entry is read, both for the balance label and for
                    // nowmoney.
                    if (root.getData().size() > 0) {
                        mymoney.setText("钱包余额" + root.getData().get(0).getNOW_TOTAL_MONEY());
                        nowmoney = root.getData().get(0).getNOW_TOTAL_MONEY();
                        withdrawall.setClickable(true);
                    }
                } else {
                    Toast.makeText(WithdrawalsActivity.this, root.getMessage(), Toast.LENGTH_SHORT).show();
                    LoginUtils.showUserTip(this, root.getMessage());
                }
            } else if (Constants.POSTWITHDRAW.equals(url)) {//委托提现返回结果
                Gson gson = new Gson();
                WithdrawBean root = gson.fromJson(content, WithdrawBean.class);
                // On success, only the confirmation stage stays visible. It shows the typed amount
                // and the card label.
                if (root.getSuccess().equals("0")) {//提现成功,切换到提现成功界面
                    donewithdrawalsmode.setVisibility(View.VISIBLE);
                    checkpwd_mode.setVisibility(View.GONE);
                    withdrawals_mode.setVisibility(View.GONE);
                    done_withdrawmoney.setText("￥" + input_withdrawmoney.getText().toString());
                    done_withdrawbankname.setText(bankinfo);
                } else if (root.getData() == null || root.getData().size() == 0) {
                    LoginUtils.showUserTip(this, root.getMessage());
                } else {
                    Toast.makeText(WithdrawalsActivity.this, root.getData().get(0), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This callback and the load and progress callbacks are empty, so failed requests and loading
     * give no feedback on this screen.
     */
    @Override
    public void showErrorView(String url, String msg) {

    }

    @Override
    public void showProgressView(String url, int progress) {

    }
}
