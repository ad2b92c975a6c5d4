/*
 * Holds string pairs in values; withPrefix copies them into a new map whose keys carry a prefix,
 * so {"id":"7"} with "user." gives {"user.id":"7"}.
 */
package params;

import g6.s_2;

import java.util.HashMap;
import java.util.Map;

public class Params {


    /**
     * Package-private and without a setter, so only code in the params package fills it.
     */
    Map<String, String> values = new HashMap<>();

    public final Map<String, String> withPrefix(String prefix) {
        final Map<String, String> ret = new HashMap<>();
        for (final Map.Entry<String, String> entry : this.values.entrySet()) {
            ret.put(prefix + entry.getKey(), entry.getValue());
        }
        return ret;
    }

    @Override
    public String toString() {
        return s_2.zzb(values);
    }


}
