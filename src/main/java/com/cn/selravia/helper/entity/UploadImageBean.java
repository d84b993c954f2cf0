/*
 * Holds an upload result as two URL strings and an int success flag, with only getters and setters
 * and no logic.
 */
package com.cn.selravia.helper.entity;

public class UploadImageBean {

    private String imgUrl;
    private String serveImgUrl;
    /**
     * An int here, while several sibling classes use a String success. It reads 0 when never set.
     */
    private int success;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getServeImgUrl() {
        return serveImgUrl;
    }

    public void setServeImgUrl(String serveImgUrl) {
        this.serveImgUrl = serveImgUrl;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
