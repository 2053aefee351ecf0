/*
 * Stand-in for com.stx.xhb.androidx.entity.BaseBannerInfo of the XBanner library (not served by
 * any registry).
 */
package com.stx.xhb.androidx.entity;

/**
 * One item of an XBanner.
 */
public interface BaseBannerInfo {
}
