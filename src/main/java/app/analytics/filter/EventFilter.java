/*
 * Contract for deciding, per funnel string, whether an event passes; true means accept.
 */
package app.analytics.filter;

public interface EventFilter {
    boolean accept(String funnel);
}
