/* Replacement for the vivo union SDK's network layer: the outcome of one request. */
package com.vivo.unionsdk.g;

public interface b_2 {
    void onDataLoadFailed(a_2 error);

    void onDataLoadSucceeded(f_2 data);
}
