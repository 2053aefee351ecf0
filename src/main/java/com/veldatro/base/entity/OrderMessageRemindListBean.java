package com.veldatro.base.entity;

import java.util.List;

/**
 * Reply of appletsOrder/service/queryDistributionOrder: data is the page of dispatch records;
 * only the size of the page is read from this bean.
 */
public class OrderMessageRemindListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One dispatch record {"id","title","content","address","expectTimeTOLong","status"}; the
     * list screen reads its fields through JsonMap, not through this bean.
     */
    public static class DataBean {
    }
}
