/*
 * Sets AbstractSpinerAdapter's item type to String, adding only a constructor.
 */
package com.cn.selravia.helper.myview;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context mContext) {
        super(mContext);
    }

}
