/*
 * Serves the same report-loss rows as a plain BaseAdapter over a list it is handed: each row has a
 * quantity field, a product spinner and a remove button. Every getView inflates a fresh row, so
 * the watcher and listeners it attaches belong to that row's bean alone and no tag lookup is
 * needed. Typed quantities and chosen products are stored in the beans as they change, and
 * removing a row edits the shared list and redraws.
 */
package com.cn.selravia.helper.myview;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.entity.GoodsListBean;
import com.cn.selravia.helper.entity.ReportLossBean;

import java.util.ArrayList;
import java.util.List;

public class ReportLossAdapter_New extends BaseAdapter {

    private List<ReportLossBean> mDatas = new ArrayList<>();
    private List<GoodsListBean.DataBean> mGoodsListData = new ArrayList<>();


    public ReportLossAdapter_New(List<ReportLossBean> datas) {
        // Keeps the caller's list object itself, so removals made here are seen by whoever passed
        // it in.
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a row's id shifts when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View view = View.inflate(parent.getContext(), R.layout.item_report_loss, null);

        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_goods);
        Button btnLossDown = (Button) view.findViewById(R.id.btn_loss_down);
        final EditText etNum = (EditText) view.findViewById(R.id.et_num);

        final ReportLossBean item = (ReportLossBean) getItem(position);

        btnLossDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean captured when the row was built is removed by identity, so the right
                // entry goes even after other rows have shifted.
                mDatas.remove(item);
                notifyDataSetChanged();
            }
        });

        // The text is set before the watcher is added, so loading the saved quantity does not
        // write back into the bean.
        etNum.setText(item.getBreakage_number());

        //监听数量输入框，实时更新损耗数量到对象
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String lossNum = editable.toString().trim();
                item.setBreakage_number(lossNum);
                Log.e("zjx", "afterTextChanged: lossNum：" + lossNum);
                Log.e("zjx", "afterTextChanged: item：" + item);
            }
        });


        // Without goods, the spinner gets no adapter and the bean's product fields stay as they
        // were.
        if (mGoodsListData.isEmpty() || mGoodsListData.size() == 0) {
            Log.e("zjx", "convert: mGoodsListData.isEmpty()");
        } else {
            MySpinnerAdapter mAdapter = new MySpinnerAdapter(mGoodsListData);
            spinner.setAdapter(mAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Here position is the spinner's index into mGoodsListData, not the row's
                    // position, which this parameter hides.
                    String product_no = mGoodsListData.get(position).getPRODUCT_NO();
                    String product_name = mGoodsListData.get(position).getPRODUCT_NAME();

                    item.setProduct_no(product_no);
                    item.setProduct_name(product_name);
                    item.setPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Restores the row's earlier choice once the listener is in place.
            spinner.setSelection(item.getPosition());
        }

        return view;
    }


    public void setGoodsListData(List<GoodsListBean.DataBean> data) {
        mGoodsListData = data;
        notifyDataSetChanged();
    }

}
