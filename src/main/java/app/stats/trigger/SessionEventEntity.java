/*
 * Holds one session trigger: its tag and group, its schedule (start offset, interval, interval
 * unit, repeat count and mode) and how far it has been consumed. The constructor sets every
 * column.
 */
package app.stats.trigger;

/**
 * A row of session_trigger_model.
 */
public class SessionEventEntity {
    public String tag;
    public String group;
    public long startOffset;
    public long interval;
    public long repeatCount;
    public long repeatMode;
    public long consumedCount;
    public long lastConsumedValue;
    public long intervalUnit;

    public SessionEventEntity(String tag, String group, long startOffset, long interval, long repeatCount,
                              long repeatMode, long consumedCount, long lastConsumedValue, long intervalUnit) {
        this.tag = tag;
        this.group = group;
        this.startOffset = startOffset;
        this.interval = interval;
        this.repeatCount = repeatCount;
        this.repeatMode = repeatMode;
        this.consumedCount = consumedCount;
        this.lastConsumedValue = lastConsumedValue;
        this.intervalUnit = intervalUnit;
    }
}
