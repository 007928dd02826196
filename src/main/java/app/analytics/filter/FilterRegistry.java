/*
 * Holds an accept-everything default filter and two provider-keyed filter maps, one general and
 * one for sessions, both starting empty.
 */
package app.analytics.filter;

import java.util.HashMap;

public class FilterRegistry {
    public final EventFilter defaultFilter = new AllowAllFilter();
    public final HashMap<Provider, EventFilter> filters = new HashMap<>();
    public final HashMap<Provider, EventFilter> sessionFilters = new HashMap<>();

}
