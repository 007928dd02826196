/*
 * Keeps a started service alive so that, when the user removes the app's task, the shared
 * SessionTracker singleton has its pending handler message 123 cleared and its state set to 202
 * before the service stops itself. start and stop send the explicit intent and ignore a null
 * context, and binding is refused.
 */
package com.brivirel.android.sessiontracker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.session.SessionTracker;

/**
 * Sticky service that notifies the session tracker when the app's task is removed.
 */

public class SessionService extends Service {

    public static void start(Context context) {
        if (context != null) {
            context.startService(new Intent(context, SessionService.class));
        }
    }

    public static void stop(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, SessionService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Log.isLoggable("SessionTracker", Log.DEBUG)) {
            Log.d("SessionTracker", "SessionService has been started");
        }

        // START_STICKY asks Android to recreate the service if its process is killed, so it keeps
        // running to receive onTaskRemoved.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        final SessionTracker st = SessionTracker.getInstance();
        // Cancel the pending delayed message and update the session state before stopping
        st.handler.removeMessages(123);
        st.setSessionState(202);
        // The service ends only after the tracker is updated, and onDestroy then logs the
        // shutdown.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (Log.isLoggable("SessionTracker", Log.DEBUG)) {
            Log.d("SessionTracker", "SessionService has been destroyed");
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
