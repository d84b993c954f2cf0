/*
 * Describes a breakage record tied to a path and layer, holding product identity, breakage time
 * and number, and three path counts. Every field, the counts included, is a String, so values are
 * stored and returned as text and any arithmetic means parsing them first. It can be filled
 * through setters after the empty constructor or all at once through the nine-argument
 * constructor.
 */
package com.cn.selravia.helper.entity;

public class ReportLossBean_V2 {

    private String path_no;
    private String layer_no;
    private String product_no;
    private String product_name;
    private String product_breakage_time;
    private String breakage_number;
    /**
     * path_remaining, path_count and ori_path_remaining are independent strings; nothing here
     * checks that a remaining value stays within path_count or relates it to the original
     * remaining value.
     */
    private String path_remaining;
    private String path_count;
    private String ori_path_remaining;

    /**
     * Sets nothing, so every field is null until its setter runs.
     */
    public ReportLossBean_V2() {
        super();
    }

    /**
     * All nine parameters are Strings, so a misplaced argument still compiles. Keep to the order
     * path_no, layer_no, product_no, product_name, breakage time, breakage number, path_remaining,
     * path_count, ori_path_remaining.
     */
    public ReportLossBean_V2(String path_no, String layer_no, String product_no, String product_name,
                             String product_breakage_time, String breakage_number, String path_remaining,
                             String path_count, String ori_path_remaining) {
        this.path_no = path_no;
        this.layer_no = layer_no;
        this.product_no = product_no;
        this.product_name = product_name;
        this.product_breakage_time = product_breakage_time;
        this.breakage_number = breakage_number;
        this.path_remaining = path_remaining;
        this.path_count = path_count;
        this.ori_path_remaining = ori_path_remaining;
    }

    public String getPath_no() {
        return path_no;
    }

    public void setPath_no(String path_no) {
        this.path_no = path_no;
    }

    public String getLayer_no() {
        return layer_no;
    }

    public void setLayer_no(String layer_no) {
        this.layer_no = layer_no;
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

    public String getPath_remaining() {
        return path_remaining;
    }

    public void setPath_remaining(String path_remaining) {
        this.path_remaining = path_remaining;
    }

    public String getPath_count() {
        return path_count;
    }

    public void setPath_count(String path_count) {
        this.path_count = path_count;
    }

    public String getOri_path_remaining() {
        return ori_path_remaining;
    }

    public void setOri_path_remaining(String ori_path_remaining) {
        this.ori_path_remaining = ori_path_remaining;
    }

}
