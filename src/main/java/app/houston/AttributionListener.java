/*
 * Callback contract that receives a HoustonAttribution carrying a typed config.
 */
package app.houston;

import androidx.annotation.NonNull;

public interface AttributionListener<Config> {

    void onAttribution(@NonNull HoustonAttribution<Config> houstonAttribution);

}
