/*
 * Event filter that accepts every funnel by returning true unconditionally.
 */
package app.analytics.filter;

public class AllowAllFilter implements EventFilter {

    @Override
    public boolean accept(String funnel) {
        return true;
    }
}
