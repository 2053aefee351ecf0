package com.veldatro.base.entity;

/**
 * One skill of the provider, {"workId","workName"}; a list of them is passed as JSON from skill
 * management to the add-skill screen.
 */
public class SkillMangerBean {
    //技能id
    private int workId;
    //技能名称
    private String workName;

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }
}
