/*
 * Detail screen for one message: it reads the list item that MessageActivity puts under the
 * "Message" extra and shows its address, content and creation time. A back icon closes the screen,
 * and without the extra the text views keep their layout contents.
 */
package com.cn.selravia.helper.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.entity.Machmsg;
import com.ugiant.AbActivity;

/**
 * 具体消息
 */
public class MsginfoActivity extends AbActivity implements View.OnClickListener{
    private ImageView msginfo_back;
    private TextView msg_address; //地址
    private TextView msg_content; //内容
    private TextView msg_time;    //时间
    private Machmsg.DataBean.ListBean message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msginfo);
        initViews();
        initData();
        setListeners();
    }

    @Override
    public void initViews() {
        msginfo_back=(ImageView)findViewById(R.id.msginfo_back);
        msg_address=(TextView)findViewById(R.id.msg_address);
        msg_content=(TextView)findViewById(R.id.msg_content);
        msg_time=(TextView)findViewById(R.id.msg_time);

    }

    @Override
    public void initData() {
        // The extra is cast back to the list item type; when it is absent the result is null,
        // which the check below skips.
        message=(Machmsg.DataBean.ListBean) getIntent().getSerializableExtra("Message");
        if(message!=null){
            msg_address.setText(message.getAddress());
            msg_content.setText(message.getMsgContent());
            msg_time.setText(message.getCreate_date());
        }
    }

    @Override
    public void setListeners() {
        msginfo_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.msginfo_back:
                finish();
                break;
        }
    }
}
