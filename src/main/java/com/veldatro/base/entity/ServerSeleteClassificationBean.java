package com.veldatro.base.entity;

/**
 * Reply of customerDisplay/appletsWork/findWork (second-level service categories); only the
 * flag is read from it.
 */
public class ServerSeleteClassificationBean {
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }
}
