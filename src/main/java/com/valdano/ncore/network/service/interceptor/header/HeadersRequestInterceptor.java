/*
 * OkHttp interceptor that rebuilds each outgoing request with app, merchant, source, version and
 * device headers taken from GenericHeader and device helpers, then passes it down the chain.
 */
package com.valdano.ncore.network.service.interceptor.header;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valdano.ncore.network.common.GenericHeader;
import com.valdano.network.external.rest.interceptors.BaseNetworkInterceptor;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract;
import com.valdano.rn.deviceinfo.guardian.GuardianHelper;
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;
import com.valdano.util.SetToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersRequestInterceptor extends BaseNetworkInterceptor {

    private Context mContext;

    public HeadersRequestInterceptor(Context mContext, NetworkAnalyticMangerContract networkAnalyticMangerContract) {
        super(networkAnalyticMangerContract);
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public String getName() {
        return "HeadersRequestInterceptor";
    }

    @NonNull
    @Override
    public Response ppIntercept(@NonNull Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        // header() replaces any value of the same name already on the request, so these values
        // override headers set earlier in the chain.
        Request.Builder builder = request.newBuilder();

        builder.header("X-APP-ID", GenericHeader.getAppId(mContext));
        builder.header("X-MERCHANT-ID", GenericHeader.getMerchantId(mContext));
        // Source getters may return an empty string, which is still sent as an empty header value.
        builder.header("X-SOURCE-TYPE", GenericHeader.getSourceType(mContext));
        builder.header("X-SOURCE-PLATFORM", GenericHeader.getSourcePlatform(mContext));
        builder.header("X-SOURCE-LOCALE", GenericHeader.getSourceLocale(mContext));
        builder.header("X-SOURCE-VERSION", GenericHeader.getSourceVersion(mContext));

        String guardianFingerprint = GuardianHelper.INSTANCE.getGuardianFingerprint(mContext);
        // The guardian fingerprint header is left off when empty, unlike the device fingerprint
        // below, which is set on every request.
        if(!guardianFingerprint.isEmpty()){
            builder.header("FINGERPRINT", guardianFingerprint);
        }

        builder.header("X-Device-Fingerprint", DeviceIdGenerator.Companion.getInstance(mContext).getDeviceId());
        builder.header("X-APP-VERSION", GenericHeader.getSourceVersionName(mContext));

        SetToken setToken = SetToken.INSTANCE;
        // No X-SESSION-TOKEN is sent until a token has been set, so earlier calls go out without a
        // session header.
        if(setToken.getToken() != null && !setToken.getToken().equals("")){
            builder.header("X-SESSION-TOKEN", setToken.getToken());
        }

        request = builder.build();
        return chain.proceed(request);
    }


}
