package com.veldatro.base.entity;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.List;

/**
 * Home banner list: {"flag":true,"data":[{"imgUrl","linkType","linkUrl"}]}. data must be a list,
 * empty when there is no banner.
 */
public class BannerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One banner. imgUrl is a path relative to the image base URL; linkType 1 = web page at
     * linkUrl, 2 = in-app link.
     */
    public static class DataBean implements BaseBannerInfo {
        private String imgUrl;
        private int linkType;
        private String linkUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        //XBanner 加载的图片地址
        public Object getXBannerUrl() {
            return imgUrl;
        }
    }
}
