/*
 * Holds the details of one path for a supply step: product and path identifiers, layer and path
 * numbers, path capacity, the remaining count before and after, and manufacture-date settings. The
 * class has only the implicit no-argument constructor, so every value comes from its setters.
 * Until set, ints read 0, Strings read null and the check flag reads false.
 */
package com.cn.selravia.helper.entity;

public class SuppleGoodInfo {

    private String product_id;
    private int path_id;
    private int path_no;
    private int layer_no;
    private String product_no;
    private int path_count;
    /**
     * ori_path_remaining and new_path_remaining are stored side by side with no derivation; the
     * class neither computes their difference nor checks either one against path_count.
     */
    private int ori_path_remaining;
    private int new_path_remaining;
    /**
     * IS_MANUFACTUREDATE is an int rather than a boolean, and manufactureDate is a separate String
     * that nothing here ties to it.
     */
    private int IS_MANUFACTUREDATE;
    private String manufactureDate;
    private String LAY_PATH_NO;
    /**
     * Because the field name starts with "is", its getter is isNeedCheckTime() and its setter is
     * setNeedCheckTime(). Under JavaBeans naming the property is therefore needCheckTime, not
     * isNeedCheckTime.
     */
    private boolean isNeedCheckTime;
    private String product_name;


    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getPath_id() {
        return path_id;
    }

    public void setPath_id(int path_id) {
        this.path_id = path_id;
    }

    public int getPath_no() {
        return path_no;
    }

    public void setPath_no(int path_no) {
        this.path_no = path_no;
    }

    public int getLayer_no() {
        return layer_no;
    }

    public void setLayer_no(int layer_no) {
        this.layer_no = layer_no;
    }

    public String getProduct_no() {
        return product_no;
    }

    public void setProduct_no(String product_no) {
        this.product_no = product_no;
    }

    public int getPath_count() {
        return path_count;
    }

    public void setPath_count(int path_count) {
        this.path_count = path_count;
    }

    public int getOri_path_remaining() {
        return ori_path_remaining;
    }

    public void setOri_path_remaining(int ori_path_remaining) {
        this.ori_path_remaining = ori_path_remaining;
    }

    public int getNew_path_remaining() {
        return new_path_remaining;
    }

    public void setNew_path_remaining(int new_path_remaining) {
        this.new_path_remaining = new_path_remaining;
    }

    public int getIS_MANUFACTUREDATE() {
        return IS_MANUFACTUREDATE;
    }

    public void setIS_MANUFACTUREDATE(int IS_MANUFACTUREDATE) {
        this.IS_MANUFACTUREDATE = IS_MANUFACTUREDATE;
    }

    public String getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public String getLAY_PATH_NO() {
        return LAY_PATH_NO;
    }

    public void setLAY_PATH_NO(String LAY_PATH_NO) {
        this.LAY_PATH_NO = LAY_PATH_NO;
    }

    public boolean isNeedCheckTime() {
        return isNeedCheckTime;
    }

    public void setNeedCheckTime(boolean needCheckTime) {
        isNeedCheckTime = needCheckTime;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
