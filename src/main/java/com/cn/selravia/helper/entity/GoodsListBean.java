/*
 * Holds one goods entry's product number and name in its nested DataBean; the outer class has no
 * members.
 */
package com.cn.selravia.helper.entity;

/**
 * 机器上的商品。
 */
public class GoodsListBean {


    public static class DataBean {

        private String PRODUCT_NO;
        private String PRODUCT_NAME;

        public String getPRODUCT_NO() {
            return PRODUCT_NO;
        }

        public String getPRODUCT_NAME() {
            return PRODUCT_NAME;
        }
    }
}
