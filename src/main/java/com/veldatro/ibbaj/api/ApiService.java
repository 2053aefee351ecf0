/*
 * Describes the backend calls for Retrofit, which builds the implementation from this interface;
 * every method POSTs to a relative path from Api, resolved against whichever base URL the Retrofit
 * instance was built with. Methods returning Call do nothing until the caller executes or enqueues
 * them, while those returning Observable need an RxJava call adapter on the Retrofit instance and
 * send the request when subscribed.
 */
package com.veldatro.ibbaj.api;

import com.veldatro.base.entity.BannerBean;
import com.veldatro.base.entity.BaseBean;
import com.veldatro.base.entity.LoginBean;
import com.veldatro.base.entity.OrderMessageRemindListBean;
import com.veldatro.base.entity.ServerSeleteClassificationBean;
import com.veldatro.base.entity.ServiceInfoBean;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {
//    登陆需要的验证码-用户
    @FormUrlEncoded
    @POST(Api.LOGIN_CODE_URL)
    Call<BaseBean> loginCode(@Field("telephone") String phoneNum);

    //注册需要的验证码
    @FormUrlEncoded
    @POST(Api.REGISTER_CODE_URL)
    Call<BaseBean> registerCode(@Field("telephone") String phone);

    //注册
    @FormUrlEncoded
    @POST(Api.REGISTER_URL)
    Call<BaseBean> register(@FieldMap HashMap<String, Object> map);

    //请求登录
    @FormUrlEncoded
    @POST(Api.LOGIN_NAMEPWD_URL)
    Call<LoginBean> requestLogin(@FieldMap HashMap<String, String> map);

    //刷新token
    @FormUrlEncoded
    @POST(Api.LOGIN_NAMEPWD_URL)
    Call<LoginBean> refreshToken(@FieldMap HashMap<String, Object> map);

    //获取banner
    @POST(Api.BANNER_URL)
    Observable<BannerBean> getBanner();

    //获取分类
    @FormUrlEncoded
    @POST(Api.CLASSIFICATION_URL)
    Observable<ServerSeleteClassificationBean> classification(@Field("pid") String id);

    //查询当前派单列表
    @POST(Api.ORDER_REMIND_ORDER_LIST)
    Call<OrderMessageRemindListBean> orderMessageRemindList(@Body HashMap map);

    //修改密码
    @POST("customerLogin/sso/updatePassword/{data}")
    Call<BaseBean> updataPass(@Path("data") String data);

    //修改密码验证码
    @FormUrlEncoded
    @POST(Api.UPDATA_PASS_CODE)
    Call<BaseBean> updataPassCode(@Field("telephone") String phone);

    //服务商拒绝接单处理
    @FormUrlEncoded
    @POST(Api.YSER_NO_ORDER_URL)
    Observable<BaseBean> whereYesOrNo(@FieldMap HashMap<String, Object> map);

    //服务商个人信息
    @POST(Api.SERVICE_INFO_URL + "{data}" )
    Observable<ServiceInfoBean> serviceInfo(@Path("data") String data);

    //钱包余额
    @POST("pay/findBalance/{data}")
    Observable<BaseBean> walletMoney(@Path("data") String data);
}
