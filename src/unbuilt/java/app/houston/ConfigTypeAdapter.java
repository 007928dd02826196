package app.houston;

import b.j.c.c0;
import b.j.c.h0.a;
import b.j.c.h0.c;
import b.j.c.q_2;
import b.j.c.r_2;

import com.brivirel.android.houston.ConfigAdapterFactory;

import java.io.IOException;

/**
 * Wraps delegate so that values pass through fallbackAdapter as an element tree, with factory
 * hooks around each read and write.
 */
public class ConfigTypeAdapter extends c0 {

    public final ConfigAdapterFactory factory;
    public final c0 delegate;
    public final c0 fallbackAdapter;

    public ConfigTypeAdapter(
            ConfigAdapterFactory factory,
            c0 delegate,
            c0 fallbackAdapter
    ) {
        this.factory = factory;
        this.delegate = delegate;
        this.fallbackAdapter = fallbackAdapter;
    }

    @Override
    public Object a(a in) throws IOException {
        // Reads the raw element first, then decodes it with delegate. IOExceptions from delegate
        // are rethrown wrapped.
        q_2 jsonElement = (q_2) fallbackAdapter.a(in);
        Object readObject;
        try {
            readObject = delegate.a(new b.j.c.f0.a0.a(jsonElement));
        } catch (IOException e) {
            throw new r_2(e);
        }

        // Runs only after a successful decode.
        factory.onBeforeLoad();
        return readObject;
    }

    @Override
    public void c(c out, Object value) throws IOException {
        q_2 jsonNullableElement = delegate.b(value);

        // Runs after the conversion and before the element is written out.
        factory.onAfterLoad();
        fallbackAdapter.c(out, jsonNullableElement);
    }

}
