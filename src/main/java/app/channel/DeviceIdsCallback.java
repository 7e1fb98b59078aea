/*
 * Carries the context, package name and result callback across the asynchronous wait for device
 * identifiers, then starts ChannelInfoRequester.fetchChannelInfo once OnIdsAvalid is called.
 */
package app.channel;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.MiitHelper;

final class DeviceIdsCallback implements MiitHelper.a_2 {
    final Context context;
    final String packageName;
    final ChannelInfoCallback callback;

    DeviceIdsCallback(Context context, String packageName, ChannelInfoCallback callback) {
        this.context = context;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public void OnIdsAvalid(MiitHelper.b_2 ids) {
        ChannelInfoRequester.fetchChannelInfo(this.context, this.packageName, this.callback);
    }
}
