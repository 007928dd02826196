package app.core;

/**
 * Analytics settings the Adjust sink reads.
 */
public abstract class AnalyticsConfig {
    public String adjustEventToken;
}
