package app.houston

import android.content.Context
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.core.ProviderRegistry
import app.paywall2.HoustonPaywall
import app.paywall2.HoustonTACConfig
import com.brivirel.android.houston.HoustonModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HoustonTest {
    /** Waits until a track id is saved and the paywall has the config served for it (the asset's for YYA00001). */
    private fun awaitConfig(): String {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("houston", Context.MODE_PRIVATE)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            val id = prefs.getString("ldtrackid", null)
            val variation = stubs.Servers.houston.configs[id]?.get("paywall_variation")?.asInt ?: 1
            if (id != null && HoustonPaywall.countdownLiveData.value == true &&
                HoustonPaywall.config.paywallVariation == variation) return id
            Thread.sleep(50)
        }
        throw AssertionError("no Houston config arrived")
    }

    private fun restartHouston() {
        HoustonPaywall.config = HoustonTACConfig(paywallVariation = 0)
        HoustonPaywall.countdownLiveData = MutableLiveData()
        val section = ProviderRegistry.configHolder.platforms[0].configs[0]
        HoustonModule().initModule(RuntimeEnvironment.getApplication(), section)
    }

    @Test
    fun trackIdAndConfigFromServerThenSavedIdThenAssetFallback() {
        stubs.Servers.start()
        val server = stubs.Servers.houston
        HoustonPaywall.config = HoustonTACConfig(paywallVariation = 0)
        HoustonPaywall.countdownLiveData = MutableLiveData()
        RuntimeEnvironment.getApplication() // the app's start runs the init flow and Houston
        val trackId = awaitConfig()
        assertTrue(trackId.startsWith("LD"))
        val served = server.configs[trackId]!!
        assertEquals(served["paywall_variation"].asInt, HoustonPaywall.config.paywallVariation)
        assertEquals(served["lto_paywall_variation"].asInt, HoustonPaywall.config.ltoPaywallVariation)
        assertEquals(0, server.rejected)

        // A saved track id is kept and its saved config used: the server assigns no new id.
        val assigned = server.configs.size
        restartHouston()
        assertEquals(trackId, awaitConfig())
        assertEquals(served["paywall_variation"].asInt, HoustonPaywall.config.paywallVariation)
        assertEquals(assigned, server.configs.size)

        // A first start with no server answer falls back to the asset's YYA00001 entry (once the re-query
        // that follows each of the two publishes has saved its answer).
        repeat(100) { if (server.configRequests < 2) Thread.sleep(50) }
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle()
        RuntimeEnvironment.getApplication().getSharedPreferences("houston", Context.MODE_PRIVATE).edit().clear().commit()
        val url = System.getProperty("lorrevik.houston.url")
        System.setProperty("lorrevik.houston.url", "http://127.0.0.1:1/")
        try {
            restartHouston()
            assertEquals("YYA00001", awaitConfig())
        } finally {
            System.setProperty("lorrevik.houston.url", url)
        }
        assertEquals(assigned, server.configs.size)
    }
}
