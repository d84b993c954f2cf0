/*
 * Carries one Android Bundle, stored by reference in a public field.
 */
package com.cn.selravia.helper.entity;

import android.os.Bundle;

public class EventJpushMessage {

    public EventJpushMessage( Bundle bundle){
        this.bundle = bundle;
    }

    public Bundle bundle;


}
