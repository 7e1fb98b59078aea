/* Replacement for the vivo union SDK's network layer: turns a JSON reply into its entity. */
package com.vivo.unionsdk.g;

import org.json.JSONObject;

public abstract class c_2 {
    protected abstract f_2 parseData(JSONObject jsonData);
}
