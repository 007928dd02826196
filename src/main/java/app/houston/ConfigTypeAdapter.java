/*
 * Gson type adapter that reads and writes values through an intermediate JSON tree, with a factory
 * hook in each direction. Reading parses the stream into a JsonElement with the fallback adapter,
 * hands that tree to the delegate, then calls onBeforeLoad before returning. Writing turns the
 * value into a tree with the delegate, calls onAfterLoad, then lets the fallback adapter serialize
 * the tree.
 */
package app.houston;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import com.brivirel.android.houston.ConfigAdapterFactory;

import java.io.IOException;

public class ConfigTypeAdapter extends TypeAdapter<Object> {

    public final ConfigAdapterFactory factory;
    public final TypeAdapter delegate;
    public final TypeAdapter<JsonElement> fallbackAdapter;

    public ConfigTypeAdapter(
            ConfigAdapterFactory factory,
            TypeAdapter delegate,
            TypeAdapter<JsonElement> fallbackAdapter
    ) {
        this.factory = factory;
        this.delegate = delegate;
        this.fallbackAdapter = fallbackAdapter;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonElement jsonElement = fallbackAdapter.read(in);
        Object readObject;
        try {
            readObject = delegate.read(new JsonTreeReader(jsonElement));
        } catch (IOException e) {
            // A delegate IOException becomes Gson's unchecked JsonIOException, and on this path
            // onBeforeLoad is never called.
            throw new JsonIOException(e);
        }

        factory.onBeforeLoad();
        return readObject;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        JsonElement jsonNullableElement = delegate.toJsonTree(value);

        factory.onAfterLoad();
        fallbackAdapter.write(out, jsonNullableElement);
    }

}
