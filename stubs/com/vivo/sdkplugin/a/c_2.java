/* Plain stand-in for the vivo SDK's sign-in: nobody is signed in. */
package com.vivo.sdkplugin.a;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 驶() {
        return INSTANCE;
    }

    public d_2 始(String packageName) {
        return null;
    }
}
