/* Replacement for the vivo union SDK's channel callback: only the member that app.channel calls. */
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channel);
}
