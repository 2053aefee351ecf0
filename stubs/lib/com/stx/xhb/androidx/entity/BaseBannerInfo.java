/*
 * Stand-in for com.stx.xhb.androidx.entity.BaseBannerInfo of the XBanner library (not served by
 * any registry).
 */
package com.stx.xhb.androidx.entity;

/**
 * One item of an XBanner.
 */
public interface BaseBannerInfo {

    /**
     * Where the item's image is (an URL or path).
     */
    Object getXBannerUrl();

    /**
     * The item's title.
     */
    String getXBannerTitle();
}
