/*
 * Adapts a BroadcastReceiver into a subscription source. When a is called with an emitter, it
 * stores it and registers the receiver for the filter; each received intent is then handed to that
 * emitter's b method. dispose unregisters and clears the receiver, which is how isDisposed reports
 * true.
 */
package app.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

import s.b.i;
import s.b.j;
import s.b.k;
import s.b.l_2;
import s.b.u.b_2;
import s.b.x.e.d.c;

public class IntentObservable implements k<Intent>, b_2 {
    public final WeakReference<Context> contextRef;
    public final IntentFilter filter;
    public BroadcastReceiver receiver;
    public j<? super Intent> observer;

    public IntentObservable(Context context, IntentFilter filter) {
        // Only a weak reference to the application context is kept; if it has been collected, a
        // registers nothing and no intents arrive.
        contextRef = new WeakReference<>(context.getApplicationContext());
        this.filter = filter;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((c.a) observer).b(intent);
            }
        };
    }

    public static l_2 create(Context context, IntentFilter filter) {
        return i.f(new IntentObservable(context, filter));
    }

    @Override
    public void a(j<Intent> emitter) {
        // Stored before registering, so the receiver never runs without an observer.
        this.observer = emitter;
        if (contextRef != null && contextRef.get() != null) {
            contextRef.get().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void dispose() {
        if (contextRef != null && contextRef.get() != null && receiver != null) {
            contextRef.get().unregisterReceiver(receiver);
        }
        // Cleared even when unregistering was skipped, so a second dispose does nothing.
        receiver = null;
    }

    @Override
    public boolean isDisposed() {
        return receiver == null;
    }
}
