/*
 * Keeps string pairs in values. withPrefix builds a new map with the prefix added before every key
 * and leaves values unchanged. toString hands values to s_2.zzb.
 */
package params;

import g6.s_2;

import java.util.HashMap;
import java.util.Map;

public class PrefixedParams {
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
