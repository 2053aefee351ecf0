package com.veldatro.base.entity;

import java.util.List;

/**
 * Token reply of uaa/oauth/token, for both login and refresh: the OAuth fields at the top level
 * and the user's own data under "json".
 */
public class LoginBean {
    private String access_token;
    private String token_type;
    private String refresh_token;
    //token 有效时长（秒）
    private int expires_in;
    //登录失败时的提示信息
    private String message;
    //用户信息
    private JsonBean json;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getMessage() {
        return message;
    }

    public JsonBean getJson() {
        return json;
    }

    /**
     * The logged-in user. headimg is "" when there is no avatar, and workDTOList is an empty list
     * when there are no skills; callers read both without a null check.
     */
    public static class JsonBean {
        //用户id
        private String uid;
        //用户类型 2 = 服务者
        private int type;
        private String nickname;
        //true = 还没有设置钱包密码
        private boolean walletPassword;
        //头像相对路径
        private String headimg;
        private String phone;
        //环信id
        private String huanxinId;
        //用户技能
        private List<WorkDTOListBean> workDTOList;

        public String getUid() {
            return uid;
        }

        public int getType() {
            return type;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isWalletPassword() {
            return walletPassword;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getPhone() {
            return phone;
        }

        public String getHuanxinId() {
            return huanxinId;
        }

        public List<WorkDTOListBean> getWorkDTOList() {
            return workDTOList;
        }

        public static class WorkDTOListBean {
            //技能id
            private int workId;

            public int getWorkId() {
                return workId;
            }
        }
    }
}
