/*
 * Keeps one pending purchase event as Gson JSON in private preferences. On construction, it moves
 * an event from an older preference file into that slot. Callers save, read and clear the event,
 * and a read returns null when nothing is stored.
 */
package app.platform.storage

import timber.log.Timber
import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder
import app.platform.tracking.model.ActiveSubscription
import org.json.JSONException
import org.json.JSONObject

class PurchaseStore(private val context: Context) {

    private val gsonLazy by lazy(GsonProvider)
    private val prefsLazy by lazy {
        context.getSharedPreferences("platforms_tm_prefs", Context.MODE_PRIVATE)
    }

    fun getPurchaseEvent(): ActiveSubscription? {
        val trackerEventJson = getPrefs().getString("non_tracked_purchase_event", null)
        // Gson returns null for a null string, so an absent key yields null.
        return gsonLazy.fromJson(trackerEventJson, ActiveSubscription::class.java)
    }

    fun clearPurchaseEvent() {
        getPrefs().edit().remove("non_tracked_purchase_event").apply()
    }

    fun savePurchaseEvent(ev: ActiveSubscription) {
        getPrefs().edit().putString("non_tracked_purchase_event", gsonLazy.toJson(ev)).apply()
    }

    /**
     * Runs after the gsonLazy and prefsLazy delegates above are set up, which savePurchaseEvent
     * here needs; moving this block above them would break it.
     */
    init {
        /* ------------ Upgrade code start ------------ */
        val tmPrefs = AppContextHolder.app.getSharedPreferences("prefs_module_b", Context.MODE_PRIVATE)
        val oldTrackerEventJson = tmPrefs.getString("k7", null)

        var trackerEvent: ActiveSubscription? = null
        if (oldTrackerEventJson != null) {
            trackerEvent = try {
                JSONObject(oldTrackerEventJson).let {
                    // Keys j1 to j3 and j5 are required, so a missing one throws JSONException; j4
                    // defaults to empty.
                    ActiveSubscription(
                        it.getBoolean("j5"),
                        it.getString("j3"),
                        it.getString("j2"),
                        it.getString("j1"),
                        it.optString("j4", "")
                    )
                }
            } catch (e: JSONException) {
                Timber.e(e)
                // On failure the old key stays, so migration is retried on the next construction.
                null
            }
        }

        if (trackerEvent != null) {
            // Saved before the old key is cleared, so an interruption repeats the migration
            // instead of losing the event; any event already pending is overwritten.
            savePurchaseEvent(trackerEvent)
            // Putting null removes the key.
            tmPrefs.edit().putString("k7", null).apply()
        }
        /* ------------ Upgrade code end ------------ */
    }

    fun getPrefs(): SharedPreferences {
        return prefsLazy
    }

}
