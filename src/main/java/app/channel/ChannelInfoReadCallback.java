/*
 * Relays the outcome of the channel request to a ChannelInfoCallback, using the empty string to
 * mean no channel. A non-null callback gets exactly one onReadResult per outcome: empty on failure
 * or on a response of the wrong type, otherwise the value taken from the entity.
 */
package app.channel;

import android.text.TextUtils;

import com.vivo.unionsdk.a.i;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.l;

final class ChannelInfoReadCallback implements com.vivo.unionsdk.g.b_2 {
    final ChannelInfoCallback callback;

    ChannelInfoReadCallback(ChannelInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDataLoadFailed(com.vivo.unionsdk.g.a_2 error) {
        if (error != null) {
            l.示("NetChannelReader", "requestChannelInfo, error = " + error.始() + ", error code = " + error.驶());
        }
        if (this.callback != null) {
            this.callback.onReadResult("");
        }
    }

    @Override
    public void onDataLoadSucceeded(com.vivo.unionsdk.g.f_2 data) {
        String channel = "";
        // Only an entity of type i carries the channel; any other type, including null, leaves the
        // empty default in place.
        if (data instanceof i) {
            i entity = (i) data;
            channel = entity.式();
            boolean hasChannel = !TextUtils.isEmpty(channel);
            l.驶("NetChannelReader", "requestChannelInfo, msg = " + entity.始() + ", code = " + entity.a_() + ", hasChannel = " + hasChannel);
        } else {
            l.始("NetChannelReader", "requestChannelInfo, entity parse error!");
        }
        if (this.callback != null) {
            this.callback.onReadResult(channel);
        }
    }
}
