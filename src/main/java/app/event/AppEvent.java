package app.event;

import android.os.Bundle;

/**
 * App event with name and a {@link Bundle} of data.
 */
@SuppressWarnings("WeakerAccess")
public abstract class AppEvent {

    public static final String OTHER = "Other";
    public static final String DEFAULT = "Default";

    /**
     * Name of an event.
     */
    public String mName;

    /**
     * Event data.
     */
    public Bundle mData;

    /**
     * Optional param key with unique value. This value take part in {@link #getUniqueName()}.
     */
    public String mUniqueParam;

    /**
     * @param name Name of an event.
     */
    public AppEvent(String name) {

        // Without a unique param, getUniqueName returns the plain name.
        this(name, null);
    }

    /**
     * @param name   Name of an event.
     * @param params Optional param key with unique value. This value take part in {@link #getUniqueName()}.
     */
    public AppEvent(String name, String params) {

        mName = name;
        mUniqueParam = params;
        mData = new Bundle();
    }

    /**
     * Put new pair key-value into data bundle.
     *
     * @param key   Key.
     * @param value Value.
     * @return Current event.
     */
    public AppEvent attach(String key, String value) {

        // Returns this so calls can be chained, e.g. event.attach("a", "1").attach("b", "2").
        mData.putString(key, value);
        return this;
    }

    /**
     * Copies the other event's data as strings and overwrites keys already present. String.valueOf
     * turns a null value into "null".
     */
    public AppEvent attach(AppEvent event) {
        if (event.hasData()) {
            Bundle bundle = event.getData();
            for (String key : bundle.keySet()) {
                String value = String.valueOf(bundle.get(key));
                mData.putString(key, value);
            }
        }

        return this;
    }

    /**
     * Return event data.
     *
     * @return {@link Bundle}.
     */
    public Bundle getData() {

        return mData;
    }

    /**
     * Return event name.
     *
     * @return String.
     */
    public String getName() {

        return mName;
    }

    /**
     * Return unique event name. If current event has optional param, result of this method will be concatenated {@link #mName} and param value.
     * Otherwise will return only event name.
     *
     * @return String.
     */
    public String getUniqueName() {

        if (mUniqueParam == null) {
            return getName();
        } else {
            // If no data is stored under the param key, getString gives null and the result reads
            // "name null".
            return mName + " " + mData.getString(mUniqueParam);
        }
    }

    public boolean hasData() {

        return mData.size() > 0;
    }

    /**
     * A null value is skipped, so an existing entry under the key is kept.
     */
    public void putNullableString(String key, String value) {

        if (value != null) {
            mData.putString(key, value);
        }
    }

    public void register(AppEventSink sink) {

        sink.dispatch(this);
    }

    @Override
    public String toString() {

        return "AppEvent{" +
            "mName='" + mName + '\'' +
            ", mData=" + mData +
            '}';
    }
}
