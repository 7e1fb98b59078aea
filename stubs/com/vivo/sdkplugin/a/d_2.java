/* Plain stand-in for the vivo SDK's signed-in user. */
package com.vivo.sdkplugin.a;

public interface d_2 {
    String 藞();
}
