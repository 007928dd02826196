package app.tracking.api;

/**
 * Marker interface for trackable events.
 */
public interface Trackable {

}
