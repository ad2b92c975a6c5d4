/*
 * Gson factory that wraps the adapter Gson would otherwise use for any type in a ListTypeAdapter.
 */
package app.model2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class ListTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapper does not resolve back to itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new ListTypeAdapter(this, delegate, type);
    }
}
