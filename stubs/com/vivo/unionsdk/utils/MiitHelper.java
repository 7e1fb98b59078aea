/* Replacement for the vivo union SDK's device-identifier types: the callback and the ids it gets. */
package com.vivo.unionsdk.utils;

public class MiitHelper {
    public interface a_2 {
        void OnIdsAvalid(b_2 ids);
    }

    public interface b_2 {
        String 始();

        String 驶();
    }
}
