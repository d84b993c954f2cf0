/*
 * Binds each report-loss row to its bean: a quantity field, a product spinner fed from the goods
 * list, and a button that removes the row. The typed quantity and the chosen product are written
 * straight into the bean, so the list itself holds the form's state. setGoodsListData must be
 * called before rows can offer products; until then each bind only logs that the goods list is
 * empty. saveNum relies on the fields that convert leaves behind for the last row it bound.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cn.selravia.helper.R;
import com.cn.selravia.helper.entity.GoodsListBean;
import com.cn.selravia.helper.entity.ReportLossBean;
import com.ugiant.util.AbAdapter;
import com.ugiant.util.AbViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReportLossAdapter extends AbAdapter<ReportLossBean> {

    /**
     * Shared by every row's spinner and replaced as a whole by setGoodsListData.
     */
    private List<GoodsListBean.DataBean> mGoodsListData = new ArrayList<>();
    private EditText mEtNum;
    private ReportLossBean mItem;


    public ReportLossAdapter(Context context, List<ReportLossBean> mDatas, int layoutResId) {
        super(context, mDatas, layoutResId);
    }


    @Override
    public void convert(AbViewHolder viewHolder, final ReportLossBean item, final int position) {

        // 记住最后绑定的条目与输入框，供 saveNum 使用
        mItem = item;

        Spinner spinner = (Spinner) viewHolder.getView(R.id.spinner_goods);
        Button btnLossDown = (Button) viewHolder.getView(R.id.btn_loss_down);
        mEtNum = (EditText) viewHolder.getView(R.id.et_num);
        // A reused row keeps its one watcher, which stores each typed quantity in the bean the
        // field is bound to now.
        if (mEtNum.getTag() == null) {
            final EditText etNum = mEtNum;
            etNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    ((ReportLossBean) etNum.getTag()).setBreakage_number(editable.toString().trim());
                }
            });
        }
        // The tag must be set before the setText below, because setText fires the watcher, which
        // writes into whatever bean the tag holds; with the old tag still in place, a recycled row
        // would copy this bean's quantity into the bean it showed before.
        mEtNum.setTag(item);

        btnLossDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes this row's bean out of the adapter's list and hands the shorter list to
                // updateView, so the row and its data go together.
                mDatas.remove(item);
                updateView(mDatas);
            }
        });

        mEtNum.setText(item.getBreakage_number());

        // With no goods loaded, the spinner gets no adapter and the bean's product fields keep
        // their earlier values.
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

            // Restores the row's earlier choice after the listener is in place, so the listener is
            // already attached when that selection is reported.
            spinner.setSelection(item.getPosition());
        }

    }


    public void setGoodsListData(List<GoodsListBean.DataBean> data) {
        // Replacing the list and rebinding the visible rows is what gives their spinners an
        // adapter; an empty list leaves them without one.
        mGoodsListData = data;
        notifyDataSetChanged();
    }


    /**
     * Every row's quantity is already stored as it is typed; this reads the field of the last
     * bound row into its bean once more, so it needs at least one convert call first.
     */
    public void saveNum() {
        mItem.setBreakage_number(mEtNum.getText().toString().trim());
    }
}
