/*
 * Signs every request and stamps it with device, app and user headers. For the video advert events
 * endpoint it also replaces the JSON body with an encrypted envelope. It reads the original body
 * as text and may rebuild it. It then computes a signature over the path and the final body text
 * plus a token-derived suffix, and forwards the request with the headers added. It also hands out
 * a shared HTTP logging interceptor whose level follows the debug flag.
 */
package com.jy.common.net;

import android.os.Build;
import android.text.TextUtils;

import com.am.jy.AmJy;
import com.raltelin.CommonHost;
import com.jy.common.InitCommonData;
import com.jy.utils.cache.CacheKeys;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.MD5;
import com.jy.utils.utils.PhoneUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONObject;

public class HeaderInterceptor implements Interceptor  {

    static Interceptor interceptor;

    /**
     * Lazily creates one logging interceptor and keeps it in the static field. The level is fixed
     * from the debug flag at the first call, so later changes to the flag do not alter it.
     */
    public static Interceptor getLogInger() {
        if (interceptor != null) {
            return interceptor;
        }
        if (CommonHost.isDebug()) {
            interceptor = new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            interceptor = new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return interceptor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtils.showLog("intercept","start");
        Request oldRequest = chain.request();
        String old_url = oldRequest.url().toString();
        Request.Builder newRequestBuilder = oldRequest.newBuilder();

        String channel = PhoneUtils.getChannel();
        String token = CacheManager.getToken();

        // 提交json
        RequestBody wrappedBody = null;
        String jsonStr = "";
        // A contentLength() of -1 means the length is unknown and still passes, so only bodies
        // known to be empty are skipped.
        if (oldRequest.body() != null && oldRequest.body().contentLength() != 0) {
            Buffer buffer = new Buffer();
            try {
                oldRequest.body().writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType mediaType = oldRequest.body().contentType();
                if (mediaType != null) {
                    // The charset declared in Content-Type wins, and UTF-8 is used when none is
                    // declared.
                    charset = mediaType.charset(Charset.forName("UTF-8"));
                }
                jsonStr = buffer.readString(charset);
                // For this endpoint the body is replaced by {"pm": encrypted payload, "si": iv}.
                // If any step throws, wrappedBody stays null and the original body is sent.
                if (old_url.endsWith("/api_v2/video_advert_events_v3")) {
                    try {
                        String locationDes = SpManager.getString(CacheKeys.location_des, null);

                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // The payload gains a timestamp field. When a stored location string is
                        // present, it also gains a loc object parsed from that string. A malformed
                        // location string throws and leaves the original body in place.
                        jsonObject.put("timestamp", InitCommonData.getTime());
                        String ivStr = AmJy.getIvParam();
                        if (!TextUtils.isEmpty(locationDes)){
                            jsonObject.put("loc",new JSONObject(locationDes));
                        }
                        JSONObject wrapped = new JSONObject();
                        LogUtils.showLog("---okgo---","jsonStr: "+jsonObject.toString());
                        // AmJy.result receives the payload text and the IV from AmJy.getIvParam,
                        // and the same IV is sent in clear alongside it as si.
                        wrapped.put("pm",AmJy.result(jsonObject.toString(),ivStr));
                        wrapped.put("si",ivStr);
                        // jsonStr now holds the envelope, so the signature below covers the
                        // encrypted body that is actually sent, not the plain payload.
                        jsonStr = wrapped.toString();
                        wrappedBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);


                        LogUtils.showLog(getClass().getSimpleName(),"location=="+locationDes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.showLog("intercept",e.getLocalizedMessage());
            }
        }
        LogUtils.showLog("intercept",jsonStr);

        String token_sign = "";
        // No token, or a token of 10 characters or fewer, gives an empty suffix. For the token
        // "abcdefghijk", the MD5 input is "abcdef" + "abcdefghij".
        if(!TextUtils.isEmpty(token)&&token.length()>10){
            token_sign = MD5.md5(token.substring(0,6)+token.substring(0,10));
        }
        // The sign covers the encoded URL path and the body text plus the token suffix, so a
        // request without a body signs only the suffix.
        String sign = ApiService.Companion.getInstance().getSign(oldRequest.url().encodedPath().toString(), jsonStr + token_sign);
        // The city name is URL-encoded so the header value stays ASCII, which OkHttp requires of
        // header values.
        String city_name = URLEncoder.encode(CacheManager.getCityName(),"utf-8");
        // 统一添加token
        newRequestBuilder.addHeader("charset", "UTF-8")
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("sign", sign)
                .addHeader("channel", channel)
                .addHeader("version", PhoneUtils.getAppVersion())
                .addHeader("package", PhoneUtils.getApplicationId())
                .addHeader("currtime", System.currentTimeMillis() + "")
                .addHeader("versionName", PhoneUtils.getAppVersion())
                .addHeader("packageName", PhoneUtils.getApplicationId())
                .addHeader("system_version", Build.VERSION.RELEASE)
                .addHeader("manufacturer", Build.BRAND)
                .addHeader("model",Build.MODEL)
                .addHeader("uid", CacheManager.getUserId())
                .addHeader("cityName",city_name)
        ;

        // Without an envelope the original body and method are kept. With one, the request becomes
        // a POST carrying the envelope.
        if(wrappedBody == null){
            return chain.proceed(newRequestBuilder.url(old_url)
                    .build()); // 提交class与网络请求中一致的数据
        } else {
            return chain.proceed(newRequestBuilder.url(old_url)
                    .post(wrappedBody) // 提交json
                    .build());
        }

    }

    public String randomString(int length_str) {
        Random random = new Random();
        int length = 10;
        // Length defaults to 10 for zero or negative input and is capped at 50. Each character is
        // an upper- or lower-case ASCII letter, with either case equally likely.
        if (length_str <= 0) {

        } else if (length_str > 50) {
            length = 50;
        } else {
            length = length_str;
        }
        StringBuilder stringBuffer = new StringBuilder(50);
        for (int i = 0; i < length; i++) {
            int highOrLow = random.nextInt(2) % 2 == 0 ? 65 : 97; // 'A' or 'a'
            int result = random.nextInt(26) + highOrLow;  //26个大写字母，26个小写字母
            stringBuffer.append((char) result);
        }
        return stringBuffer.toString();
    }
}
