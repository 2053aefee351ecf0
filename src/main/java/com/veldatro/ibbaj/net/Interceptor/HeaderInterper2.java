/*
 * Sets a form-urlencoded Content-Type on each request without adding any token. If the reply is
 * 401, it fetches a new token synchronously and resends the request with it. intercept proceeds,
 * buffers the body, and calls getNewToken only when isTokenExpired sees 401. getNewToken posts a
 * refresh_token grant through the RetrofitUtilsPublic client, reads the refresh token from SPUtils
 * and returns a RequestCode. The new token and refresh token are saved under "token" and
 * "refreshToken" before the retry.
 */
package com.veldatro.ibbaj.net.Interceptor;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.veldatro.base.entity.LoginBean;
import com.veldatro.base.utils.encryption.AESOperator;
import com.veldatro.base.utils.encryption.Base64Utils;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.api.ApiService;
import com.veldatro.ibbaj.net.RetrofitUtilsPublic;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class HeaderInterper2 implements Interceptor {
    /**
     * Survives between refreshes: when encryption throws, the older value (null before any
     * success) goes out as client_secret.
     */
    private String encodes;
    private String ensString = null;
    private String encode;

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder()
                .addHeader("Content-Type", Api.URLENCODE_CONTENT_TYPE);
        Request newRequest = builder.build();
        // The first attempt carries only what the caller set plus Content-Type; Authorization is
        // added only on the retry after a 401.
        Response response = chain.proceed(newRequest);
        MediaType mediaType = response.body().contentType();
        // Reading the body consumes it, so it is buffered here and reattached to the returned
        // response.
        String content = response.body().string();
        if (isTokenExpired(response)) {
            RequestCode newToken = this.getNewToken();
            SPUtils.getInstance().put("token", newToken.getAcc_token());
            SPUtils.getInstance().put("refreshToken", newToken.getRefreshToken());
            // Starts from chain.request(), so the retry carries the refreshed Authorization but
            // not the Content-Type set above.
            Request accessTokenRequest = chain.request().newBuilder()
                    .addHeader("Authorization", newToken.getAcc_token())
                    .build();
            // Returned without another expiry check, so at most one refresh happens per
            // intercepted call.
            return chain.proceed(accessTokenRequest);
        }
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    }

    /**
     * 同步请求方式，获取最新的Token
     */
    private RequestCode getNewToken() throws IOException {
        ApiService service = RetrofitUtilsPublic.getInstance().createService(ApiService.class);

        Map<String, String> map = new HashMap<>();
        map.put("password", "secret");

        Gson gson = new Gson();
        String json = gson.toJson(map);
        try {
            ensString = AESOperator.getInstance().encrypt(json);
            encodes = Base64Utils.encode(ensString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> requestMap = new HashMap<>();
        //授权类型
        requestMap.put("grant_type", "refresh_token");
        //客户端id
        requestMap.put("client_id", "c2");
        //encodes秘钥，使用AES加密后再Base64编码
        requestMap.put("client_secret", encodes);
        //刷新token
        requestMap.put("refresh_token", SPUtils.getInstance().getString("refreshToken"));
        //组名公钥
        requestMap.put("data", "YOUR_DATA_KEY");
        Call<LoginBean> call = service.refreshToken(requestMap);
        LoginBean loginBean = null;
        try {
            // body() is null for non-2xx replies or an empty body, and an IOException leaves
            // loginBean null; the call then fails with an IOException below.
            loginBean = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (loginBean == null) {
            throw new IOException("token refresh failed");
        }
        RequestCode requestCode = new RequestCode();
        // Joins type and token with one space; for example, "bearer" and "xyz" become "bearer
        // xyz".
        requestCode.setAcc_token(loginBean.getToken_type() + " " + loginBean.getAccess_token());
        requestCode.setRefreshToken(loginBean.getRefresh_token());
        return requestCode;

    }

    /**
     * 根据Response，判断Token是否失效
     */
    private boolean isTokenExpired(Response response) {
        // Any status other than 401, including 403 or 500, passes through as a normal response.
        if (response.code() == 401) {
            return true;
        }
        return false;
    }

    class RequestCode {
        private String acc_token;
        private String refreshToken;

        public String getAcc_token() {
            return acc_token;
        }

        public void setAcc_token(String acc_token) {
            this.acc_token = acc_token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }
}
