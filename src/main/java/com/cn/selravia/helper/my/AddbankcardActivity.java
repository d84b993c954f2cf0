/*
 * Guides the user through binding a bank card in steps, shown by swapping three layout sections
 * within one screen. Entry requires a stored IsSet value of "1"; otherwise the user is sent to set
 * a payment password first. A typed payment password is checked locally against a stored hash, and
 * then the payment method list is fetched and shown. Picking a method records its id and reveals
 * the card form, and a confirmation dialog leads to the request that adds the card. All server
 * replies arrive in showResultView keyed by request URL, and a success code of "0" means the
 * request succeeded.
 */
package com.cn.selravia.helper.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.entity.BankcardType;
import com.cn.selravia.helper.entity.LoginBean;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.MD5Util;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbAdapter;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.AbViewHolder;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.ClearEditText;
import com.ugiant.widget.LinearListView;

import java.util.List;

public class AddbankcardActivity extends AbActivity implements View.OnClickListener, IResultView {


    private TextView addbank_back;
    private ClearEditText input_name;
    private ClearEditText input_bankcard;
    private ClearEditText input_cardtel;
    private TextView next_addbankcard;
    private LinearListView lv_bankcardtype;

    private TextView next_checkpaypwd;
    private LinearLayout addbankcard_mode;
    private LinearLayout selbacktype_mode;

    private LinearLayout checkpaypwd_mode;
    private ClearEditText input_paypwd;

    /**
     * nameChange and bankChange track whether the name field and the card field currently hold
     * text. The add button is switched on only when both are true.
     */
    private boolean nameChange = false;
    private boolean bankChange = false;
    /**
     * Holds the most recently shown dialog so the confirm button can dismiss it before posting.
     */
    private AlertDialog alertDialog = null;
    /**
     * Created in initViews. Every request goes through it, and its replies come back through the
     * IResultView callbacks below, which is why those callbacks compare the URL.
     */
    private BaseController controller = null;

    /**
     * Id of the chosen payment method. It stays -1 until a list item is tapped, and addBankCard
     * posts whatever value it holds as PAYID.
     */
    private int selpayId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbankcard);
        initViews();
        initData();
        setListeners();
    }


    @Override
    public void initViews() {
        // The controller is created first so it exists before any click can trigger a request.
        controller = new BaseController(this);
        addbank_back = (TextView) findViewById(R.id.addbank_back);
        input_name = (ClearEditText) findViewById(R.id.input_name);
        input_bankcard = (ClearEditText) findViewById(R.id.input_bankcard);
        input_cardtel = (ClearEditText) findViewById(R.id.input_cardtel);
        next_addbankcard = (TextView) findViewById(R.id.next_addbankcard);
        next_checkpaypwd = (TextView) findViewById(R.id.next_checkpaypwd);
        input_paypwd = (ClearEditText) findViewById(R.id.input_paypwd);
        addbankcard_mode = (LinearLayout) findViewById(R.id.addbankcard_mode);
        checkpaypwd_mode = (LinearLayout) findViewById(R.id.checkpaypwd_mode);
        selbacktype_mode = (LinearLayout) findViewById(R.id.selbacktype_mode);
        lv_bankcardtype = (LinearListView) findViewById(R.id.lv_bankcardtype);


    }

    @Override
    public void initData() {
        // Any value other than "1", including null, opens the pay password setup screen and
        // finishes this one. The rest of the flow therefore assumes a payment password has been
        // set.
        String isSet = AbSharedUtil.getString(this, "IsSet");
        if ("1".equals(isSet)) {
        } else {
            Intent intent = new Intent();
            intent.setClass(this, SetpaywaypwdActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void setListeners() {
        // Any edit gives the verify button the #1AB05B colour, and emptying the field switches it
        // back to #B3E4C9. This watcher only changes the colour, not whether the button can be
        // clicked.
        input_paypwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                next_checkpaypwd.setBackgroundColor(Color.parseColor("#1AB05B"));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString() == null || "".equals(editable.toString())) {
                    next_checkpaypwd.setBackgroundColor(Color.parseColor("#B3E4C9"));

                }
            }
        });

        input_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit, including a deletion, counts as a change here. afterTextChanged then
                // clears the flag if the field ended up empty.
                nameChange = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString() == null || "".equals(editable.toString())) {
                    nameChange = false;
                    next_addbankcard.setBackgroundColor(Color.parseColor("#B3E4C9"));
                }
                // The add button gets the #1AB05B colour and becomes clickable only when both
                // fields hold text. For example, typing a name alone leaves bankChange false and
                // the button unchanged.
                if (nameChange && bankChange) {
                    next_addbankcard.setBackgroundColor(Color.parseColor("#1AB05B"));
                    next_addbankcard.setClickable(true);
                }
            }
        });


        input_bankcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                bankChange = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the card field clears its flag and sets the #B3E4C9 colour, mirroring
                // the name watcher.
                if (editable.toString() == null || "".equals(editable.toString())) {
                    bankChange = false;
                    next_addbankcard.setBackgroundColor(Color.parseColor("#B3E4C9"));

                }
                if (nameChange && bankChange) {
                    next_addbankcard.setBackgroundColor(Color.parseColor("#1AB05B"));
                    next_addbankcard.setClickable(true);
                }
            }
        });
        next_addbankcard.setOnClickListener(this);
        addbank_back.setOnClickListener(this);
        next_checkpaypwd.setOnClickListener(this);
        next_checkpaypwd.setOnClickListener(this);
    }

    /**
     * Shows a toast if the name, card number or phone is empty. Otherwise it posts them with the
     * stored user code, token and selected payment id, and the reply is handled in showResultView
     * under ADDPAYBANKCARD.
     */
    private void addBankCard() {
        String name = input_name.getText().toString();
        String cardId = input_bankcard.getText().toString();
        String tel = input_cardtel.getText().toString();
        if (name == null || "".equals(name) || cardId == null || "".equals(cardId) || tel == null || "".equals(tel)) {
            Toast.makeText(this, "请完整填写信息", Toast.LENGTH_SHORT).show();
        } else {
            OkRequestParams params = new OkRequestParams();
            String usercode = AbSharedUtil.getString(TheApp.instance, "UserCode");
            String token = AbSharedUtil.getString(TheApp.instance, "TOKEN");
            params.put("userCode", usercode);
            params.put("token", token);
            params.put("PAYID", selpayId);
            params.put("CARDNO", cardId);
            params.put("CARDTEL", tel);
            params.put("CARDUSERNAME", name);
            controller.doPostRequest(Constants.ADDPAYBANKCARD, params);

        }


    }

    // 展示弹窗
    private void showAler(String type) {
        // Only the addbankcard type wires a confirm button, which first dismisses the dialog and
        // then submits the card. The withdraws type only shows its layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
        View view = null;
        if ("addbankcard".equals(type)) {
            view = LayoutInflater.from(this).inflate(R.layout.alert_addbanktips, null);
            TextView sure = (TextView) view.findViewById(R.id.sure);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    addBankCard();
                }
            });


        } else if ("withdraws".equals(type)) {
            view = LayoutInflater.from(this).inflate(R.layout.alert_withdrawstips, null);
        }


        builder.setView(view);
        // The created dialog is stored in alertDialog so the confirm handler can close it.
        alertDialog = builder.create();
        alertDialog.show();
        builder.setCancelable(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addbank_back:
                finish();
                break;
            case R.id.next_checkpaypwd:
                checkPaypwd();
                break;
            case R.id.next_addbankcard:
                showAler("addbankcard");
                break;

        }
    }

    /**
     * The typed password is hashed twice with MD5Util and compared with the stored payPwd value. A
     * match moves on to fetching the payment methods; any mismatch shows a retry toast.
     */
    private void checkPaypwd() {
        String pwd = AbSharedUtil.getString(TheApp.instance, "payPwd");
        String hashedOnce = MD5Util.MD5Encode(input_paypwd.getText().toString(), "");
        String input = MD5Util.MD5Encode(hashedOnce, "");
        if (input.equals(pwd)) {
            selCardType();
        } else {
            Toast.makeText(this, "验证失败,请重试.", Toast.LENGTH_SHORT).show();
        }
    }

    private void selCardType() {
        getCardType();
    }


    /**
     * Posts with no parameters, and the list arrives in showResultView under GETPAYMENTMETHODLIST.
     */
    private void getCardType() {
        OkRequestParams params = new OkRequestParams();
        controller.doPostRequest(Constants.GETPAYMENTMETHODLIST, params);
    }


    /**
     * Shows exactly one of the three sections for a known type; an unknown type changes nothing.
     * The type must not be null, since equals is called on it.
     */
    private void changeView(String type) {
        if (type.equals("addbankcard")) {
            addbankcard_mode.setVisibility(View.VISIBLE);
            checkpaypwd_mode.setVisibility(View.GONE);
            selbacktype_mode.setVisibility(View.GONE);
        } else if (type.equals("checkpaypwd")) {
            addbankcard_mode.setVisibility(View.GONE);
            selbacktype_mode.setVisibility(View.GONE);
            checkpaypwd_mode.setVisibility(View.VISIBLE);
        } else if (type.equals("selbankType")) {
            addbankcard_mode.setVisibility(View.GONE);
            selbacktype_mode.setVisibility(View.VISIBLE);
            checkpaypwd_mode.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadView(String url) {

    }

    private AbAdapter<BankcardType.DataBean> adapter_BankType;
    private List<BankcardType.DataBean> mlistBankType;

    @Override
    public void showResultView(String url, String content) {
        // A success code other than "0" shows the server message and leaves the current section in
        // place.
        if (Constants.GETPAYMENTMETHODLIST.equals(url)) {
            Gson gson = new Gson();
            BankcardType root = gson.fromJson(content, BankcardType.class);
            if (!root.getSuccess().equals("0")) {
                Toast.makeText(this, root.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Kept in a field because the item click handler looks entries up in it by
                // position to get the payment id.
                mlistBankType = root.getData();
                adapter_BankType = new AbAdapter<BankcardType.DataBean>(
                        this, mlistBankType, R.layout.item_bankcardtype) {
                    @Override
                    public void convert(AbViewHolder viewHolder, final BankcardType.DataBean item, int position) {
                        TextView bandName = (TextView) viewHolder.getView(R.id.cardtype_name);
                        bandName.setText(item.getPAYNAME());
                    }
                };

                lv_bankcardtype.setAdapter(adapter_BankType);
                lv_bankcardtype.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearListView parent, View view, int position, long id) {
                        // For example, tapping the second row stores mlistBankType.get(1).getID()
                        // and switches to the card form.
                        selpayId = mlistBankType.get(position).getID();
                        changeView("addbankcard");
                    }
                });
                // The method list is revealed only after the adapter and the click handler are
                // set.
                changeView("selbankType");
            }
        }else if (Constants.ADDPAYBANKCARD.equals(url)) {
            // The reply is parsed with the login response type only to read its code and message.
            // The message is always shown, and a code of "0" also closes the screen.
            LoginBean root = new Gson().fromJson(content, LoginBean.class);
            Toast.makeText(this, root.getMessage(), Toast.LENGTH_SHORT).show();
            if (root.getSuccess().equals("0")) {
                finish();
            }
        }
    }

    @Override
    public void showErrorView(String url, String msg) {
        // Only the two requests this screen makes are reported, and errors for other URLs are
        // ignored.
        if (Constants.GETPAYMENTMETHODLIST.equals(url) || Constants.ADDPAYBANKCARD.equals(url)) {
            Toast.makeText(this, "网络有点问题.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgressView(String url, int progress) {

    }
}
