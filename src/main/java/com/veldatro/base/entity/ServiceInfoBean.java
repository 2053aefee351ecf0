package com.veldatro.base.entity;

import java.util.List;

/**
 * Provider profile shown on the "my" tab, reply of
 * customerUser/serviceProvider/getServiceProviderDescribe: envelope plus the profile in data.
 */
public class ServiceInfoBean {
    private boolean flag;
    private int resultCode;
    private String message;
    private DataBean data;

    public boolean isFlag() {
        return flag;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The provider. The company fields are absent (companyId 0) when the provider is in no
     * company; identityCard is "" when no inviter's code was filled in.
     */
    public static class DataBean {
        //昵称
        private String nickname;
        //头像相对路径
        private String headimg;
        //技能标签
        private List<WorkDTOListBean> workDTOList;
        //自己的邀请码
        private String inviteCode;
        //填写的邀请人邀请码
        private String identityCard;
        //支付宝账号
        private String alipayAccount;
        //所属公司
        private long companyId;
        private String companyName;
        //公司类型 1 家政 2 物业
        private int companyType;
        private String companyAddress;
        //银行卡数量
        private int bankCardNum;
        //累计接单
        private int orderNum;
        //本月接单
        private int monthOrderNum;
        //好评率（百分比）
        private int praiseRate;
        //累计收入
        private double totalIncome;

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public List<WorkDTOListBean> getWorkDTOList() {
            return workDTOList;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getIdentityCard() {
            return identityCard;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public long getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getCompanyType() {
            return companyType;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public int getBankCardNum() {
            return bankCardNum;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public int getMonthOrderNum() {
            return monthOrderNum;
        }

        public int getPraiseRate() {
            return praiseRate;
        }

        public double getTotalIncome() {
            return totalIncome;
        }

        /**
         * One skill tag of the provider.
         */
        public static class WorkDTOListBean {
            private int workId;
            private String workName;

            public int getWorkId() {
                return workId;
            }

            public String getWorkName() {
                return workName;
            }
        }
    }
}
