/*
 * Holds one Android Bundle, kept by reference in a public field.
 */
package com.cn.selravia.helper.entity;

import android.os.Bundle;

public class EventselectBankcard {

    public EventselectBankcard( Bundle bundle){
        this.bundle = bundle;
    }

    public Bundle bundle;
}
