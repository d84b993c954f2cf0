/*
 * Sets AbstractSpinerAdapter's item type to CustemObject and adds only the context constructor.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {

    public CustemSpinerAdapter(Context mContext) {
        super(mContext);
    }

}
