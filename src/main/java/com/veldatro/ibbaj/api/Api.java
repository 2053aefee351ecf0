/*
 * Keeps the server base URLs, environment switches, content-type strings and the relative endpoint
 * paths that ApiService uses. No path has a leading slash, so Retrofit appends it to the base
 * URL's own path and keeps BASE_URL's app/ segment in front of it. Paths ending in a slash are
 * built to take one more segment, as ApiService does with its {data} placeholder.
 */
package com.veldatro.ibbaj.api;

public class Api {
    //接口地址
    public static String BASE_URL = "https://nginx.app.example/app/";
    //测试地址
    public static String BASE_TEST_URL = "http://203.0.113.1:8903/";
    //接口文件上传地址
    public static String BASE_RELEASE_IMG_URL = "https://nginx.app.example/file/";
    //测试接口文件上传地址
    public static String BASE_DEBUG_IMG_URL = "http://203.0.113.1:8888/";

    /**
     * A second group of base URLs for separate services on a local network, each with its own port
     * and a trailing slash, which Retrofit requires of a base URL.
     */
    public static String CAOWEI_PUBLIC_URL = "http://192.168.0.196:8901/";
    public static String CAOWEI_LOGIN_URL = "http://192.168.0.196:8902/";
    public static String CAOWEI_SERVICE_URL = "http://192.168.0.196:11111/";
    public static String CAOWEI_USER_URL = "http://192.168.1.8:8893/";
    public static String AT_ORDER_URL = "http://192.168.0.181:8891/";

    public static String BASE_TIANYIYUN_URL = "http://203.0.113.2:11111/";
    /**
     * Holds only scheme and host, with no port or trailing slash, so a port and path must be added
     * before it can serve as a Retrofit base URL.
     */
    public static String AT_IP = "http://192.168.0.181";
    public static String AT_PRODUCT_URL = "http://192.168.0.181:9111/";
    public static String AT_PAY_URL = "http://203.0.113.3:8081/";


    //是否是正式环境
    public static boolean isRelase = true;
    //是否是线上还是打开线下的员工联调环境
    public static boolean isOrderRelaseOrLocal = true;
    /**
     * Defaults to true like the two flags above; all three are mutable statics, so a change made
     * at run time lasts for the life of the process and is seen by any code that reads them
     * afterward.
     */
    public static boolean isUserRelaseOrLocal = true;
    public static String FRMODATA_CONTENT_TYPE = "multipart/form-data; boundary=<calculated when request is sent>";
    public static String URLENCODE_CONTENT_TYPE = "application/x-www-form-urlencoded";
    public static String JSON_CONTENT_TYPE = "application/json";

    //发送验证码
    public static final String REGISTER_CODE_URL = "customerLogin/sso/getRegisterAuthCode";
    //注册
    public static final String REGISTER_URL = "customerLogin/sso/register";
    //登录-获取验证码
    public static final String LOGIN_CODE_URL = "customerLogin/sso/getLoginAuthCode";
    //uaa/获取token
    public static final String LOGIN_NAMEPWD_URL = "uaa/oauth/token";
    //公共首页
    public static final String BANNER_URL = "customerDisplay/slideImg/findSlideImg";
    //旧的分类接口
    public static final String OLD_CLASSIFICATION_URL = "customerDisplay/work/findWork";
    //获取通知分类
    public static final String CLASSIFICATION_URL = "customerDisplay/appletsWork/findWork";
    //更新版本信息
    public static final String UPDATE_APP_URL = "customerDisplay/serviceProviderAppVersion/findNewServiceProviderAppVersion";
    //查询用户当前单
    public static final String ORDER_REMIND_ORDER_LIST = "appletsOrder/service/queryDistributionOrder";
    //查询跑服务者当前单数量
    public static final String SELETE_SERVICE_ORDER_REMIND_NUM = "appletsOrder/service/queryDistributionOrderNum";
    //抢单
    public static final String TAKE_ORDER_URL = "appletsOrder/service/receivePublicOrder";
    //修改密码发送验证码
    public static final String UPDATA_PASS_CODE = "customerLogin/sso/getChangePasswordCode";
    //跑服务者查询已有公开单子
    public static final String PUBLIC_ORDER_URL = "appletsOrder/order/queryPublicOrder";
    //服务商拒绝接单处理
    public static final String YSER_NO_ORDER_URL = "appletsOrder/service/processDispatchOrder";
    //获取服务商信息
    public static final String SERVICE_INFO_URL = "customerUser/serviceProvider/getServiceProviderDescribe/";
    //根据订单状态获取对应的列表
    public static final String FIND_ORDER_STATUS = "appletsOrder/service/findOrderByStatus";
    //开始服务
    public static final String START_SERVER_URL = "appletsOrder/order/startService";
    //订单状态-获取对应数量
    public static final String SERVER_ORDER_STATUS_NUM = "appletsOrder/service/getOrderNumByStatus";
    //修改服务商接单状态
    public static final String SERVICE_IS_SERVER = "customerUser/serviceProvider/updateServiceStatus/";
    //结束服务
    public static final String SERVER_SUCCESS_URL = "appletsOrder/order/endService";
    //停止服务
    public static final String STOP_SERVER_URL = "appletsOrder/order/stopService";
    //钱包余额
    public static final String USER_WALLET_MONEY_URL = "pay/userPriceDetailed/";
    //添加铭牌
    public static final String INVITATION_CODE_URL = "customerUser/user/addIdentityCard/";
    //添加技能
    public static final String ADD_SKILL_URL = "customerUser/workApplets/addWork/";
    //删除技能
    public static final String DEL_SKILL_URL = "customerUser/workApplets/delWork/";
    //修改用户部分信息
    public static final String UPDATE_INFO_URL = "customerUser/user/updateUserDetails/";
    //修改钱包密码发送验证码
    public static final String UPDATE_WALLET_PASSWORD_CODE_URL = "order/baDemand/applyUpdateUserWalletPassword/";
    //修改钱包密码
    public static final String UPDATE_WALLET_PASSWORD_URL = "order/baDemand/updateUserWalletPassword/";
    //查询服务商账号是否启用
    public static final String SELETE_SERVICE_ACTION_OR_STOP_SERVER = "customerUser/serviceProvider/findServiceStatus/";
    //查询当前服务的所有分类集合
    public static final String SELETE_MY_CLASSIFICATION_URL = "customerUser/serviceProvider/findAppletsWorkByService/";
    //获取用户信息
    public static final String USER_INFO_URL = "customerUser/user/getUserDetails/";
    //获取阿里云云盾Token
    public static final String GET_TOKEN_URL = "customerUser/certification/getDescribeVerifyToken/";
    //验证服务商
    public static final String REGISTER_SERVER_URL = "customerUser/certification/getDescribeVerifyResult/";
    //申请加入公司
    public static final String COMPANY_URL = "customerUser/CompanyJoin/addComPanyJoinService/";
    //提现
    public static final String CASH_OUT_URL = "pay/zhiFuBaoDaiFu/aliDaiFu/";
    //银行卡查询
    public static final String BANK_CARD_LIST_URL = "pay/baBankcard/allCard/";
    //银行卡提现
    public static final String CASH_OUT_BANK_CARD_URL = "pay/baBankcard/upWithdrawaCard/";
    //设置钱包密码
    public static final String SET_WALLET_PASSWORD_URL = "order/baDemand/setUserWalletPassword/";
    //增加银行卡获取验证码
    public static final String ADD_BANK_CARD_GET_CODE_URL = "pay/baBankcard/sendCode/";
    //添加银行卡
    public static final String ADD_BANK_CARD_URL = "pay/baBankcard/addCard/";
    //支付宝提现-防止两次用户点击 配合pay/zhiFuBaoDaiFu/aliDaiFu/
    public static final String IS_CASH_OUT_RECROD_URL = "pay/zhiFuBaoDaiFu/preventSecondAliDaiFu/";

}
