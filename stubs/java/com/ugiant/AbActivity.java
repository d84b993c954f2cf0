// Stand-in for the ugiant base library's AbActivity: a FragmentActivity base whose subclasses set their own content and call their own hooks.
package com.ugiant;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class AbActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract void setListeners();
}
