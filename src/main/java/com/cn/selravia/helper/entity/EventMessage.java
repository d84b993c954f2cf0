/*
 * Wraps one Android Bundle, stored by reference in a public field.
 */
package com.cn.selravia.helper.entity;

import android.os.Bundle;

public class EventMessage {

    public EventMessage( Bundle bundle){
        this.bundle = bundle;
    }

    public Bundle bundle;


}
