/*
 * Holds one string, returned by toString, empty by default.
 */
package com.cn.selravia.helper.myview;

public class CustemObject {

    public String data = "";

    public String toString() {

        return data;

    }

}
