/*
 * Paged list of the signed-in user's messages, loaded from Constants.GETMESSAGE with the UserCode
 * and TOKEN that LoginActivity stores. Pull-to-refresh resets to page 1 and replaces the list,
 * while load-more asks for the next page and appends. The server's endPage flag stops further
 * requests. Each reply is parsed in showResultView and handed to an AbTask, whose update callback
 * merges it into mlistMessage, the list behind the adapter; tapping a row opens MsginfoActivity
 * with that message.
 */
package com.cn.selravia.helper.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.TheApp;
import com.cn.selravia.helper.base.BaseRecycleAdapter;
import com.cn.selravia.helper.base.BaseRecycleHolder;
import com.cn.selravia.helper.entity.Machmsg;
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

import org.json.JSONObject;

/**
 * 消息列表
 */
public class MessageActivity extends AbActivity implements View.OnClickListener,IResultView{
    private ImageView setting_back; //返回按钮
    private PulltoRefreshRecyclerView transdata_order;//下拉刷新上拉加载
    private BaseController controller=null;
    /**
     * Page to request next. Each successful reply overwrites it with its pageNum, so load-more
     * increments from the server's value.
     */
    private int page=1;
    /**
     * Rows per request, also replaced by the pageSize in each successful reply.
     */
    private int pageSize=20;
    /**
     * True for the first load and for pull-to-refresh, false for load-more. It decides whether a
     * reply replaces or extends the list and whether the adapter is reattached.
     */
    private boolean refreshFlag=true;
    /**
     * Set from each reply; once true, load-more sends no request and only shows the no-data tip.
     */
    private boolean endPage=false;
    private MyLinearLayout ll_abnormalmsg;
    private LinearLayout line_nomsg;
    /**
     * Items from the most recent reply only; the task update empties it after copying.
     */
    private List<Machmsg.DataBean.ListBean> MessageLists=new ArrayList<Machmsg.DataBean.ListBean>();
    /**
     * Items accumulated across pages; this is the list adapter_Message was built on.
     */
    private List<Machmsg.DataBean.ListBean> mlistMessage=new ArrayList<Machmsg.DataBean.ListBean>();
    private BaseRecycleAdapter<Machmsg.DataBean.ListBean> adapter_Message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        setting_back=(ImageView)findViewById(R.id.setting_back);
        transdata_order=(PulltoRefreshRecyclerView)findViewById(R.id.transdata_order);
        controller=new BaseController(this);
        ll_abnormalmsg=(MyLinearLayout)findViewById(R.id.ll_abnormalmsg);
        line_nomsg=(LinearLayout)findViewById(R.id.line_nomsg);
    }

    @Override
    public void initData() {
        // The first request uses page 1 with refreshFlag true.
        getMessage();
        adapter_Message=new BaseRecycleAdapter<Machmsg.DataBean.ListBean>(this,R.layout.item_msg,mlistMessage) {
            @Override
            public void convert(BaseRecycleHolder helper, Machmsg.DataBean.ListBean item, final int position) {
                final TextView msg_address=helper.getView(R.id.msg_address);  //地址
                TextView item_msgtime=helper.getView(R.id.item_msgtime);      //时间
                LinearLayout line_mode=helper.getView(R.id.line_mode);        //项目主题行

                msg_address.setText(item.getAddress());
                item_msgtime.setText(item.getCreate_date());
                line_mode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        intent.setClass(MessageActivity.this,MsginfoActivity.class);
                        Bundle bundle=new Bundle();
                        // Looks up the row in the accumulated list behind the adapter. The key
                        // "Message" is the one MsginfoActivity reads.
                        bundle.putSerializable("Message",mlistMessage.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        };
    }

    private void getMessage(){
        OkRequestParams params=new OkRequestParams();
        String usercode=AbSharedUtil.getString(TheApp.instance,"UserCode");
        String token=AbSharedUtil.getString(TheApp.instance,"TOKEN");
        // Both values must be present in shared preferences; page and rows go with them for
        // paging.
        if(usercode!=null&&token!=null){
            params.put("userCode",usercode);
            params.put("token", token);
            params.put("page",page);
            params.put("rows",pageSize);
            controller.doPostRequest(Constants.GETMESSAGE,params);
        }else{
            // When either value is missing, stored data is cleared, the login screen opens and
            // CloseMainPageEvent(true) is posted; this activity does not call finish.
            Constants.clearData();
            // 用户编码或token为空,登录信息失效,清除数据,跳转登录页面
            Intent intent=new Intent();
            intent.setClass(this,LoginActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new CloseMainPageEvent(true));
            Toast.makeText(this,"登录信息已经失效,请重新登录",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setListeners() {
        setting_back.setOnClickListener(this);
        transdata_order.setOnRefreshListener(new PulltoRefreshRecyclerView.onRefreshListener() {
            @Override
            public void onRefresh(RecyclerView lv) {
                // Refresh starts over at page 1, and the flag makes the reply replace the current
                // list.
                refreshFlag=true;
                page=1;
                getMessage();
            }

            @Override
            public void onLoadMore(RecyclerView lv) {
                refreshFlag=false;
                // After a reply with pageNum 2 and endPage false, load-more requests page 3. After
                // endPage is true, it only shows the tip and ends the loading state.
                if(!endPage){
                    page++;
                    getMessage();
                }else{
                    transdata_order.setTipText(getString(R.string.text_no_data));
                    transdata_order.OnRefreshCompleted();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.setting_back:
                finish();
                break;
        }
    }

    @Override
    public void showLoadView(String url) {

    }

    @Override
    public void showResultView(String url, String content) {
        if(Constants.GETMESSAGE.equals(url)){
            // The loading indicator ends as soon as any reply for this URL arrives, successful or
            // not.
            transdata_order.OnRefreshCompleted();
            Log.d("result","content="+content);
            Gson gson=new Gson();
            Machmsg root=gson.fromJson(content, Machmsg.class);
            if(root.getSuccess().equals("0")){
                MessageLists=root.getData().getList();
                endPage=root.getData().isEndPage();
                // Server paging values replace the local ones, so the next load-more continues
                // from the page the server reports.
                page=root.getData().getPageNum();
                pageSize=root.getData().getPageSize();
                // The empty layout is only shown on refresh; an empty load-more page keeps the
                // messages already listed.
                if(refreshFlag&&(MessageLists==null||MessageLists.size()==0)){
                    //显示空布局(加载更多得到空页时保留已有消息)
                    ll_abnormalmsg.setVisibility(View.GONE);
                    line_nomsg.setVisibility(View.VISIBLE);
                }else{
                    ll_abnormalmsg.setVisibility(View.VISIBLE);
                    line_nomsg.setVisibility(View.GONE);
                }
                AbTask mAbTask = AbTask.newInstance();
                AbTaskItem item=new AbTaskItem();
                // getList supplies the reply's items to the task, and update receives them back to
                // merge into the adapter's list.
                item.setListener(new AbTaskListListener(){
                    @Override
                    public List<?> getList() {
                        return MessageLists;
                    }

                    public void update(List<?> paramList) {
                        List<Machmsg.DataBean.ListBean> MessageLists=(List<Machmsg.DataBean.ListBean>)paramList;
                        if (MessageLists != null && MessageLists.size() > 0) {
                            ll_abnormalmsg.showData();
                            // Refresh replaces and load-more appends: page 1 with 20 items
                            // followed by page 2 with 5 leaves 25 rows.
                            if(refreshFlag){
                                mlistMessage.clear();
                            }
                            mlistMessage.addAll(MessageLists);
                            adapter_Message.updateView(mlistMessage);
                            // Empties the list it was handed once its items are copied.
                            MessageLists.clear();
                        } else if (refreshFlag) {
                            // Two empty views are requested in turn. The second contains a
                            // SwipeRefreshLayout, which is wired to retry getMessage with the
                            // current page and flag.
                            ll_abnormalmsg.showEmpty(R.layout.custom_empty_view);
                            View emptyView = ll_abnormalmsg.showEmpty(R.layout.custom_empty_view_fresh);
                            SwipeRefreshLayout all_swipe = (SwipeRefreshLayout) emptyView.findViewById(R.id.all_swipe);
                            all_swipe.setColorSchemeResources(android.R.color.holo_blue_light,
                                    android.R.color.holo_red_light, android.R.color.holo_orange_light,
                                    android.R.color.holo_green_light);
                            all_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    getMessage();
                                }
                            });
                        }
                    }});
                mAbTask.execute(item);
                if(refreshFlag){
                    transdata_order.setAdapter(adapter_Message); //放在判断之后;加载更多时不重设,列表不跳回顶部
                }
            }else{
                // On failure the server's "message" field is shown through LoginUtils.showUserTip;
                // a body without that field only prints the exception.
                try {
                    JSONObject json=new JSONObject(content);
                    LoginUtils.showUserTip(MessageActivity.this,json.getString("message"));
                }catch (Exception e){
                    e.printStackTrace();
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
