/*
 * Gson type adapter that hands reading and writing to the next adapter in Gson's chain. On read,
 * when the requested raw type is a List, a null result becomes the shared empty list and any other
 * result is wrapped in a read-only view. Writing passes through unchanged.
 */
package app.model2;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

class ListTypeAdapter extends TypeAdapter {
    final ListTypeAdapterFactory factory;
    final TypeAdapter delegate;
    final TypeToken typeToken;

    ListTypeAdapter(ListTypeAdapterFactory factory, TypeAdapter delegate, TypeToken typeToken) {
        this.factory = factory;
        this.delegate = delegate;
        this.typeToken = typeToken;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        Object result = delegate.read(in);
        // Tests the raw type of the token: a field declared as ArrayList<String> passes, while a
        // String result is returned exactly as the delegate read it.
        if(List.class.isAssignableFrom(typeToken.getRawType())) {
            // Lists are never null and never modifiable
            result = result == null ? Collections.EMPTY_LIST : Collections.unmodifiableList((List<?>) result);
        }
        return result;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        delegate.write(out, value);
    }
}
