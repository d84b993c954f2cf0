/*
 * Shows the user's withdrawal records a page at a time in a pull-to-refresh RecyclerView.
 * getWithDrawInfo posts the user code, token, page and row count. showResultView takes the paging
 * state from the reply, and an AbTask listener then merges the rows into allOrderLists, which
 * backs the adapter, and chooses between the list and an empty view. A pull-down resets to page 1
 * and replaces the rows; load-more advances the page and appends, and a refused or failed
 * load-more steps the page back. The shared fields page, refreshFlag and endPage carry this state
 * between the listeners and the callbacks.
 */
package com.cn.selravia.helper.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.base.BaseRecycleAdapter;
import com.cn.selravia.helper.base.BaseRecycleHolder;
import com.cn.selravia.helper.entity.WithdrawInfoBean;
import com.cn.selravia.helper.event.CloseMainPageEvent;
import com.cn.selravia.helper.utils.Constants;
import com.cn.selravia.helper.utils.LoginUtils;
import com.google.gson.Gson;
import com.ugiant.AbActivity;
import com.ugiant.okhttp.OkRequestParams;
import com.ugiant.task.AbTask;
import com.ugiant.task.AbTaskItem;
import com.ugiant.task.AbTaskListListener;
import com.ugiant.util.AbSharedUtil;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.util.mvcutil.IResultView;
import com.ugiant.widget.PulltoRefreshRecyclerView;
import com.ugiant.widget.controlview.MyLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现进度信息列表界面
 * */
public class WithdrawalinfoActivity extends AbActivity implements View.OnClickListener,IResultView{

	private TextView withdrawalsinfo_back;
	private PulltoRefreshRecyclerView lv_withdrawalsinfo;
	private MyLinearLayout llstate_withdrawalsinfo;
	private BaseController controller = null;
	//提现订单详情
	private List<WithdrawInfoBean.DataBean.ListBean> OrderLists=new ArrayList<>();
	private List<WithdrawInfoBean.DataBean.ListBean> allOrderLists=new ArrayList<>();
	/**
	 * Page to request next; the server's pageNum overwrites it on each successful reply.
	 */
	private int page=1;
	/**
	 * Sent as rows; the server's pageSize replaces it after a successful reply.
	 */
	private int pageSize=20;
	/**
	 * When refreshFlag is true, the next non-empty page replaces allOrderLists. When false, it is
	 * appended.
	 */
	private boolean refreshFlag=true;
	/**
	 * Taken from the last successful reply; once true, load-more sends no request and only shows
	 * the no-data tip.
	 */
	private boolean endPage = false;
	private BaseRecycleAdapter<WithdrawInfoBean.DataBean.ListBean> myadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawalinfo);
		initViews();
		initData();
		setListeners();
	}

	@Override
	public void initViews() {
		withdrawalsinfo_back=(TextView)findViewById(R.id.withdrawalsinfo_back);
		lv_withdrawalsinfo=(PulltoRefreshRecyclerView)findViewById(R.id.lv_withdrawalsinfo);
		llstate_withdrawalsinfo=(MyLinearLayout)findViewById(R.id.llstate_withdrawalsinfo);
		controller=new BaseController(this);
		// The adapter is bound to allOrderLists, which collects rows from every page loaded.
		myadapter=new BaseRecycleAdapter<WithdrawInfoBean.DataBean.ListBean>(this,R.layout.item_withdrawalsinfo,allOrderLists) {

			@Override
			public void convert(BaseRecycleHolder helper, WithdrawInfoBean.DataBean.ListBean item, int position) {
				TextView item_withdrawcardid=helper.getView(R.id.item_withdrawcardid);
				TextView item_withdrawtime=helper.getView(R.id.item_withdrawtime);
				TextView item_withdrawmoney=helper.getView(R.id.item_withdrawmoney);
				TextView item_withdrawstate=helper.getView(R.id.item_withdrawstate);
				item_withdrawcardid.setText("卡号: "+item.getCARDNO()+"("+item.getPAYNAME()+")");
				item_withdrawtime.setText(""+item.getCREATETIME());
				item_withdrawmoney.setText("￥"+item.getMONEY());
				// Status 0 is pending (yellow), 1 rejected (red) and 2 approved (green), and the
				// state and the amount share the colour; any other value sets neither text nor
				// colour.
				switch (item.getCASHSATUS()){
					case 0:
						item_withdrawstate.setText("待处理");
						item_withdrawstate.setTextColor(Color.parseColor("#FDD000"));
						item_withdrawmoney.setTextColor(Color.parseColor("#FDD000"));
                         break;
					case 1:
						item_withdrawstate.setText("未通过");
						item_withdrawstate.setTextColor(Color.parseColor("#E33535"));
						item_withdrawmoney.setTextColor(Color.parseColor("#E33535"));
						break;
					case 2:
						item_withdrawstate.setText("已通过");
						item_withdrawstate.setTextColor(Color.parseColor("#1AB05B"));
						item_withdrawmoney.setTextColor(Color.parseColor("#1AB05B"));
						break;
				}

			}
		};
	}

	@Override
	public void initData() {
		getWithDrawInfo();
	}

	@Override
	public void setListeners() {
		withdrawalsinfo_back.setOnClickListener(this);
		//RecycleView的刷新、加载更多
		lv_withdrawalsinfo.setOnRefreshListener(new PulltoRefreshRecyclerView.onRefreshListener() {
			@Override
			public void onRefresh(RecyclerView recyclerView) {
				// A pull-down always restarts at page 1 in replace mode, so a refresh discards the
				// rows loaded so far.
				refreshFlag = true;
				page = 1;
				getWithDrawInfo();
			}

			@Override
			public void onLoadMore(RecyclerView recyclerView) {
				// The flag is set even when no request follows, so replies are read as appends
				// until a pull-down resets it.
				refreshFlag = false;
				if (!endPage) {
					// For example, after a reply with pageNum 1 this requests page 2.
					page++;
					getWithDrawInfo();
				} else {
					lv_withdrawalsinfo.setTipText(getString(R.string.text_no_data));
					lv_withdrawalsinfo.OnRefreshCompleted();
				}
			}
		});
	}
    //获取提现进度信息
	private void getWithDrawInfo() {
		OkRequestParams params = new OkRequestParams();
		String userCode= AbSharedUtil.getString(TheApp.instance,"UserCode");
		String token=AbSharedUtil.getString(TheApp.instance,"TOKEN");
		// With no stored user code or token, the screen clears stored data, opens the login
		// screen, asks the main page to close through CloseMainPageEvent, and sends nothing.
		if(userCode==null||token==null){
			Constants.clearData();
			Intent intent=new Intent();
			intent.setClass(WithdrawalinfoActivity.this, LoginActivity.class);
			startActivity(intent);
			EventBus.getDefault().post(new CloseMainPageEvent(true));
			Toast.makeText(WithdrawalinfoActivity.this,"登录信息已经失效,请重新登录",Toast.LENGTH_LONG).show();
			return;
		}
		params.put("userCode", userCode);
		params.put("token", token);
		params.put("page", page);
		params.put("rows", pageSize);
		controller.doPostRequest(Constants.GERWITHDRAWINFO, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.withdrawalsinfo_back:
				finish();
				break;
		}
	}

	@Override
	public void showLoadView(String url) {
     // The loading layout covers the list while the request runs. showErrorView, or the update
     // step of a reply, later replaces it with the data view, or with the empty view on an empty
     // first page.
     if(url.equals(Constants.GERWITHDRAWINFO)) {
		 llstate_withdrawalsinfo.showLoading(R.layout.custom_loading_view);
	 }


	}

	@Override
	public void showResultView(String url, String content) {
      if(Constants.GERWITHDRAWINFO.equals(url)){
		  // The refresh or load-more indicator is stopped for every reply, whatever its success
		  // code.
		  lv_withdrawalsinfo.OnRefreshCompleted();
		  Gson gson=new Gson();
		  WithdrawInfoBean root=gson.fromJson(content,WithdrawInfoBean.class);
		  if(root.getSuccess().equals("0")){
			  // Paging state comes from the server, so the next load-more increments the page
			  // number the server reported rather than a local count.
			  endPage=root.getData().isEndPage();
			  page=root.getData().getPageNum();
			  pageSize=root.getData().getPageSize();
			  OrderLists=root.getData().getList();

			  //显示数据
			  AbTask mAbTask = AbTask.newInstance();
			  AbTaskItem item = new AbTaskItem();
			  item.setListener(new AbTaskListListener() {
				  @Override
				  public List<?> getList() {
					  return OrderLists;
				  }

				  @Override
				  public void update(List<?> paramList) {
					  // This local list shadows the field of the same name.
					  List<WithdrawInfoBean.DataBean.ListBean> OrderLists = (List<WithdrawInfoBean.DataBean.ListBean>)paramList;
					  if (OrderLists != null && OrderLists.size() > 0) {
						  llstate_withdrawalsinfo.showData();
						  if (refreshFlag)
							  allOrderLists.clear();
						  // Example: a refresh returning 20 rows leaves 20 in allOrderLists, and a
						  // following load-more returning 5 leaves 25.
						  allOrderLists.addAll(OrderLists);
						  myadapter.updateView(allOrderLists);
						  // This empties the list passed in, after its rows have been copied into
						  // allOrderLists.
						  OrderLists.clear();
					  } else if (!refreshFlag) {
						  // An empty load-more page keeps the rows already shown.
						  llstate_withdrawalsinfo.showData();
					  } else {
						  // An empty first page swaps in the empty view.
						  // Its swipe gesture repeats the request.
						  SwipeRefreshLayout swipe= (SwipeRefreshLayout) llstate_withdrawalsinfo.showEmpty(R.layout.custom_empty_view_fresh).findViewById(R.id.all_swipe);
						  swipe.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
								  android.R.color.holo_orange_light, android.R.color.holo_green_light);
						  swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
							  @Override
							  public void onRefresh() {
								  getWithDrawInfo();
							  }
						  });
					  }
				  }
			  });
			  mAbTask.execute(item);
			  if (OrderLists.size() == 0) {
			  }
			  // The adapter is attached with the first page; a load-more keeps the list where it is.
			  if (refreshFlag)
				  lv_withdrawalsinfo.setAdapter(myadapter);
		  } else {
			  // A refused load-more asks for the same page next time.
			  if (!refreshFlag)
				  page--;
			  // A refused request swaps the loading layout back to the data view, and the server
			  // message goes to LoginUtils.showUserTip.
			  llstate_withdrawalsinfo.showData();
			  LoginUtils.showUserTip(this, root.getMessage());
		  }
	  }
	}

	@Override
	public void showProgressView(String url, int progress) {

	}

	@Override
	public void showErrorView(String url, String msg) {
		if (Constants.GERWITHDRAWINFO.equals(url)) {
			lv_withdrawalsinfo.OnRefreshCompleted();
			// Same rollback as a refused load-more: if page 2 fails, page returns to 1 and the
			// next load-more asks for 2 again; a failed refresh leaves page unchanged.
			if (!refreshFlag)
				page--;
			// Only the loading layout is removed; the rows already shown stay in the adapter.
			llstate_withdrawalsinfo.showData();
		}
	}
}
