/*
 * Lists the withdrawal rules. initData posts a request with no parameters to GETWITHDRAWRULE, and
 * showResultView parses the JSON reply with Gson and binds each rule to one row of a
 * LinearListView. The adapter is built only after a successful reply, so the list stays empty
 * until then and also after a failure. The back label finishes the activity.
 */
package com.cn.selravia.helper.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.entity.withDrawRules;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.util.AbAdapter;
import com.ugiant.util.AbViewHolder;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.LinearListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现规则说明界面
 */
public class WithDrawRulesActivity extends AbActivity implements View.OnClickListener,IResultView{

	private TextView withdrawrules_back;
	/**
	 * Built in initViews, which onCreate runs before initData, so getwithDrawRule has a controller
	 * to post through.
	 */
	private BaseController controller=null;
	//提现规则信息
    private List<withDrawRules.DataBean> rules=new ArrayList<>();
	private AbAdapter<withDrawRules.DataBean> myAdapter ;
	private LinearListView lv_withdrawrules;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_draw_rules);
		initViews();
		initData();
		setListeners();
	}

	@Override
	public void initViews() {
		controller=new BaseController(this);
		withdrawrules_back=(TextView)findViewById(R.id.withdrawrules_back);
		lv_withdrawrules=(LinearListView)findViewById(R.id.lv_withdrawrules);
	}

	@Override
	public void initData() {
	getwithDrawRule();
	}

	//获取规则数据
	private void getwithDrawRule() {
		OkRequestParams params = new OkRequestParams();
		// The rules request carries no user code or token, unlike the user-info and
		// withdrawal-progress requests.
		controller.doPostRequest(Constants.GETWITHDRAWRULE, params);
	}

	@Override
	public void setListeners() {
      withdrawrules_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch ((v.getId())){
			case R.id.withdrawrules_back:
				finish();
				break;
		}
	}

	@Override
	public void showLoadView(String url) {

	}

	@Override
	public void showResultView(String url, String content) {
   if(Constants.GETWITHDRAWRULE.equals(url)){
	   Gson gson=new Gson();
	   withDrawRules root=gson.fromJson(content,withDrawRules.class);
	   // Only a success code of "0" builds the list; otherwise the message is shown as a toast and
	   // passed to LoginUtils.showUserTip.
	   if(root.getSuccess().equals("0")){
		   // The field is replaced by the parsed list rather than filled, so each successful reply
		   // gets a new adapter over its own list.
		   rules=root.getData();
           //给Listview添加adapter
		   myAdapter=new AbAdapter<withDrawRules.DataBean>(WithDrawRulesActivity.this,rules,R.layout.item_withdrawrules) {
			   @Override
			   public void convert(AbViewHolder viewHolder, withDrawRules.DataBean item, int position) {
                   TextView ruleid=viewHolder.getView(R.id.rules_id);
				   TextView rulename=viewHolder.getView(R.id.rules_name);
				   TextView ruledesc=viewHolder.getView(R.id.rule_desc);
				   // The empty-string prefix makes setText receive text, because a bare int would
				   // be read as a string resource id.
				   ruleid.setText(""+item.getRULEID());
				   rulename.setText(item.getRULENAME());
				   ruledesc.setText(item.getRULEDESC());
			   }
		   };
		   lv_withdrawrules.setAdapter(myAdapter);
	   }else {
		   Toast.makeText(WithDrawRulesActivity.this,root.getMessage(), Toast.LENGTH_SHORT).show();
		   LoginUtils.showUserTip(WithDrawRulesActivity.this,root.getMessage());
	   }
   }
	}

	@Override
	public void showProgressView(String url, int progress) {

	}

	@Override
	public void showErrorView(String url, String msg) {

	}
}
