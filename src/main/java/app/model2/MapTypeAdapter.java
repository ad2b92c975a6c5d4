/*
 * Gson type adapter that hands reading and writing to the next adapter in Gson's chain. On read,
 * when the requested raw type is a Map, a null result becomes the shared empty map and any other
 * result is wrapped in a read-only view. Writing passes through unchanged.
 */
package app.model2;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

class MapTypeAdapter extends TypeAdapter {
    final MapTypeAdapterFactory factory;
    final TypeAdapter delegate;
    final TypeToken typeToken;

    MapTypeAdapter(MapTypeAdapterFactory factory, TypeAdapter delegate, TypeToken typeToken) {
        this.factory = factory;
        this.delegate = delegate;
        this.typeToken = typeToken;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        Object result = delegate.read(in);
        // Tests the raw type of the token: a field declared as HashMap<String, Object> passes,
        // while other types come back exactly as the delegate read them.
        if(Map.class.isAssignableFrom(typeToken.getRawType())) {
            // Maps are never null and never modifiable
            result = result == null ? Collections.EMPTY_MAP : Collections.unmodifiableMap((Map<?, ?>) result);
        }
        return result;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        delegate.write(out, value);
    }
}
