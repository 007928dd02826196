package app.houston;

import s.b.w.c;

/**
 * Stateless, so one shared instance is enough for every caller.
 */
public final class IgnoringErrorConsumer implements c {

    public static final IgnoringErrorConsumer INSTANCE = new IgnoringErrorConsumer();

    private IgnoringErrorConsumer() {
    }

    /**
     * An argument that is not a Throwable throws ClassCastException.
     */
    @Override
    public final void accept(Object t) {
        // errors are ignored
        Throwable error = (Throwable) t;
    }
}
