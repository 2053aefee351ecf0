/*
 * Adds a JSON Content-Type header and the saved token as Authorization to each outgoing request.
 * If the reply is 401, it fetches a new token synchronously and sends the request again. intercept
 * proceeds, buffers the body, and calls getNewToken only when isTokenExpired sees 401. getNewToken
 * posts a refresh_token grant through the RetrofitUtilsPublic client and packs the reply into a
 * RequestCode. intercept then writes the new token and refresh token to SPUtils under "token" and
 * "refreshToken", the same keys that later requests and the next refresh read.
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

public class HeaderInterper implements Interceptor {
    /**
     * Kept across refreshes: if encryption throws, client_secret gets the value from the previous
     * refresh, or null on the first one.
     */
    private String encodes;
    private String ensString = null;
    private String encode;

    @Override
    public Response intercept(Chain chain) throws IOException {

        // addHeader appends, so a Content-Type or Authorization set by the caller is sent
        // alongside these rather than replaced.
        Request.Builder builder = chain.request().newBuilder()
                .addHeader("Content-Type", Api.JSON_CONTENT_TYPE)
                .addHeader("Authorization", SPUtils.getInstance().getString("token"));

        Request newRequest = builder.build();
        Response response = chain.proceed(newRequest);
        MediaType mediaType = response.body().contentType();
        // string() consumes the body, so the response returned below gets a fresh body made from
        // this copy.
        String content = response.body().string();
        if (isTokenExpired(response)) {
            RequestCode newToken = this.getNewToken();
            SPUtils.getInstance().put("token", newToken.getAcc_token());
            SPUtils.getInstance().put("refreshToken", newToken.getRefreshToken());
            // Built from the original request, so only the refreshed Authorization is added to it.
            Request accessTokenRequest = chain.request().newBuilder()
                    .addHeader("Authorization", newToken.getAcc_token())
                    .build();
            // The retry's response goes back unchecked, so a second 401 reaches the caller instead
            // of triggering another refresh.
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
            // body() is null for a non-2xx reply or an empty body, and an IOException also leaves
            // loginBean null; the call then fails with an IOException below.
            loginBean = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (loginBean == null) {
            throw new IOException("token refresh failed");
        }
        RequestCode requestCode = new RequestCode();
        // Example: token_type "bearer" and access_token "abc" give "bearer abc", which is stored
        // and sent as the Authorization value.
        requestCode.setAcc_token(loginBean.getToken_type() + " " + loginBean.getAccess_token());
        requestCode.setRefreshToken(loginBean.getRefresh_token());
        return requestCode;

    }

    /**
     * 根据Response，判断Token是否失效
     */
    private boolean isTokenExpired(Response response) {
        // Only status 401 counts as expiry; a 403, for instance, returns the buffered response
        // unchanged.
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
