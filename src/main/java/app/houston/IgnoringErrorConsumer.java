/*
 * Shared no-op RxJava Consumer for swallowing errors; the private constructor keeps INSTANCE the
 * only instance.
 */
package app.houston;

import io.reactivex.functions.Consumer;

public final class IgnoringErrorConsumer implements Consumer<Object> {

    public static final IgnoringErrorConsumer INSTANCE = new IgnoringErrorConsumer();

    private IgnoringErrorConsumer() {
    }

    @Override
    public final void accept(Object t) {
        // errors are ignored
        Throwable error = (Throwable) t;
    }
}
