/*
 * Requests channel information for a package from a remote attribution service. requestChannelInfo
 * only passes a DeviceIdsCallback to h.驶. The request itself is built in fetchChannelInfo when
 * that callback's OnIdsAvalid runs, from the package name, whichever device identifiers are
 * available and the logged-in user's openId. ChannelInfoParser parses the response and
 * ChannelInfoReadCallback delivers it.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.h;
import com.vivo.unionsdk.utils.l;

import java.util.HashMap;

public class ChannelInfoRequester {
    public static void requestChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        h.驶(context, new DeviceIdsCallback(context, packageName, callback));
    }

    static void fetchChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        // An empty or null package name answers the callback with an empty string at once. A null
        // context, checked afterwards, returns without invoking the callback at all.
        if (TextUtils.isEmpty(packageName)) {
            if (callback != null) {
                callback.onReadResult("");
            }
            l.示("NetChannelReader", "requestChannelInfo, pkgName is null");
            return;
        }
        if (context == null) {
            l.示("NetChannelReader", "requestChannelInfo, context is null");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        // Device identifiers and openId are optional, and the request is sent with whatever subset
        // was collected.
        fillDeviceParams(context, packageName, params);
        com.vivo.unionsdk.g.d_2.驶("https://joint.vivo.com.cn/ops/getAttributionInfo", params, new ChannelInfoReadCallback(callback), new ChannelInfoParser());
    }

    private static void fillDeviceParams(Context context, String packageName, HashMap<String, String> params) {
        try {
            String imei = com.vivo.unionsdk.utils.f_2.驶(context);
            MiitHelper.b_2 ids = com.vivo.unionsdk.utils.f_2.始(context);
            String vaid = null;
            String oaid = null;
            if (ids != null) {
                vaid = ids.始();
                oaid = ids.驶();
            } else {
                l.示("NetChannelReader", "requestChannelInfo, getDeviceAvalidIds is null");
            }
            // The IMEI is sent only when it is non-empty and differs from this fixed 15-digit
            // value.
            if (!(TextUtils.isEmpty(imei) || TextUtils.equals(imei, "123456789012345"))) {
                params.put("imei", imei);
            }
            if (!TextUtils.isEmpty(vaid)) {
                params.put("vaid", vaid);
            } else {
                l.始("NetChannelReader", "requestChannelInfo, vaid is null");
            }
            if (!TextUtils.isEmpty(oaid)) {
                params.put("oaid", oaid);
            } else {
                l.始("NetChannelReader", "requestChannelInfo, oaid is null");
            }
        } catch (Exception e) {
            // A failure while collecting identifiers keeps the entries already added and still
            // lets the openId lookup below run.
            l.示("NetChannelReader", "requestChannelInfo, get device param failed", e);
        }
        // openId is added only when the lookup for this package returns a user object.
        com.vivo.sdkplugin.a.d_2 user = com.vivo.sdkplugin.a.c_2.驶().始(packageName);
        if (user != null) {
            params.put("openId", user.藞());
        } else {
            l.始("NetChannelReader", "requestChannelInfo, user not login");
        }
    }
}
