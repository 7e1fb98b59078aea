/*
 * Turns the JSON response of the channel request into an entity holding its "code", "msg" and
 * "data" values. A null body yields an empty entity, and a read error is caught, so a partly
 * filled entity is still returned.
 */
package app.channel;

import com.vivo.unionsdk.a.i;
import com.vivo.unionsdk.utils.k;
import com.vivo.unionsdk.utils.l;

import org.json.JSONObject;

final class ChannelInfoParser extends com.vivo.unionsdk.g.c_2 {

    @Override
    protected com.vivo.unionsdk.g.f_2 parseData(JSONObject jsonData) {
        i entity = new i();
        if (null != jsonData) {
            try {
                entity.a_(k.始(jsonData, "code"));
                entity.驶(k.驶(jsonData, "msg"));
                entity.始(k.驶(jsonData, "data"));
            } catch (Exception e) {
                l.示("NetChannelReader", "parseData, data parse error!", e);
            }
        }
        return entity;
    }
}
