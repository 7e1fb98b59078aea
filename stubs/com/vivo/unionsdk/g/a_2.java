/* Replacement for the vivo union SDK's network layer: a failed request, its message and code. */
package com.vivo.unionsdk.g;

public class a_2 {
    private final String message;
    private final int code;

    public a_2(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String 始() {
        return message;
    }

    public int 驶() {
        return code;
    }
}
