package com.veldatro.base.entity;

/**
 * What a tap on a home banner needs: linkType 1 opens linkUrl in a web page, 2 is an in-app link.
 */
public class BannerClickBean {
    //图片地址
    private String image;
    //跳转类型
    private int linkType;
    //跳转地址
    private String linkUrl;

    public void setImage(String image) {
        this.image = image;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
