/*
 * Callback interface that receives one AppEvent per onEvent call.
 */
package app.event;

public interface AppEventCallback {

    void onEvent(AppEvent event);
}
