/*
 * Carries one product breakage record: product number and name, breakage time and number, two
 * image URL strings and an int position. It can be built empty and filled through setters, or
 * filled in one step through the seven-argument constructor. Both ways end with the same fields,
 * and neither checks any value.
 */
package com.cn.selravia.helper.entity;

public class ReportLossBean {

    private  String product_no;
    private String product_name;
    private String product_breakage_time;
    /**
     * breakage_number is a String, not a number, so parse it before using it in arithmetic.
     */
    private String breakage_number;
    private String img_url_physics;
    private String img_url_service;
    private int position;
    /**
     * Leaves every String field null and position at 0.
     */
    public ReportLossBean() {
        super();
    }

    /**
     * Arguments are assigned in declaration order. The two image URL parameters are adjacent
     * Strings, so swapping them at a call site still compiles.
     */
    public ReportLossBean(String product_no, String product_name,
                          String product_breakage_time, String breakage_number,
                          String img_url_physics, String img_url_service, int position) {
        super();
        this.product_no = product_no;
        this.product_name = product_name;
        this.product_breakage_time = product_breakage_time;
        this.breakage_number = breakage_number;
        this.img_url_physics = img_url_physics;
        this.img_url_service = img_url_service;
        this.position = position;
    }


    public String getProduct_no() {
        return product_no;
    }

    public void setProduct_no(String product_no) {
        this.product_no = product_no;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_breakage_time() {
        return product_breakage_time;
    }

    public void setProduct_breakage_time(String product_breakage_time) {
        this.product_breakage_time = product_breakage_time;
    }

    public String getBreakage_number() {
        return breakage_number;
    }

    public void setBreakage_number(String breakage_number) {
        this.breakage_number = breakage_number;
    }

    public String getImg_url_physics() {
        return img_url_physics;
    }

    public void setImg_url_physics(String img_url_physics) {
        this.img_url_physics = img_url_physics;
    }

    public String getImg_url_service() {
        return img_url_service;
    }

    public void setImg_url_service(String img_url_service) {
        this.img_url_service = img_url_service;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
