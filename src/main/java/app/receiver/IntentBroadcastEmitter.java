/*
 * Turns broadcasts matching an IntentFilter into an RxJava Observable of Intents. Subscribing
 * registers a receiver on the application context and forwards each intent it gets to the emitter,
 * and disposing unregisters that receiver. The instance is set as the subscription's Disposable,
 * and isDisposed reports true once the receiver field is cleared. Only a weak reference to the
 * application context is kept, so if that context has been collected, no receiver is registered
 * and nothing is emitted.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class IntentBroadcastEmitter implements ObservableOnSubscribe<Intent>, Disposable {

    public final WeakReference<Context> contextRef;
    public ObservableEmitter<Intent> emitter;
    public final IntentFilter filter;
    public BroadcastReceiver receiver;

    public static Observable<Intent> create(Context context, IntentFilter filter) {
        return Observable.create(new IntentBroadcastEmitter(context, filter));
    }

    public IntentBroadcastEmitter(Context context, IntentFilter filter) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.filter = filter;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // forward each received intent to the subscriber
                emitter.onNext(intent);
            }
        };
    }

    @Override
    public void subscribe(ObservableEmitter<Intent> emitter) {
        this.emitter = emitter;
        if (this.contextRef != null && this.contextRef.get() != null) {
            this.contextRef.get().registerReceiver(receiver, filter);
        }
        emitter.setDisposable(this);
    }

    @Override
    public void dispose() {
        // The receiver is nulled right after, so a second dispose skips unregisterReceiver instead
        // of unregistering twice.
        if (this.contextRef != null && this.contextRef.get() != null && receiver != null) {
            this.contextRef.get().unregisterReceiver(receiver);
        }
        this.receiver = null;
    }

    @Override
    public boolean isDisposed() {
        return receiver == null;
    }

}
