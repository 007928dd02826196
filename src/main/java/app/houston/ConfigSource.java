package app.houston;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivirel.android.houston.ConfigAdapterFactory;

import io.reactivex.functions.Cancellable;

/**
 * Supplies the key, host, url, adapter factory and optional listener for one Config type. Only the
 * listener may be null.
 */
public interface ConfigSource<Config> {

    /**
     * Returns the api key.
     *
     * @return the api key
     */
    String getApiKey();

    /**
     * Returns the host name.
     *
     * @return the host name
     */
    String getHost();

    /**
     * Returns config source url.
     *
     * @return config source url
     */
    @NonNull
    String getConfigUrl();

    /**
     * Returns config type adapter factory.
     *
     * @return config type adapter factory
     */
    @NonNull
    ConfigAdapterFactory<Config> getAdapterFactory();

    /**
     * Returns a houston attribution listener.
     *
     * @return houston attribution listener
     */
    @Nullable
    AttributionListener<Config> getListener();

    /**
     * Receives the error handler, which must not be null.
     */
    void setErrorHandler(@NonNull Cancellable errorHandler);

}
