/*
 * Checks that the platforms configuration parses correctly in two ways: ConfigLoader reads it from
 * the asset through PlatformsInfrastructureProvider, and a Gson instance with StagFactory parses
 * inline JSON. The first test checks nested values of the first platform and its first section,
 * plus the first app entry. The second test covers several cases: snake_case wire names, enum
 * values, an unknown key, a missing section, and the rejection of an empty platforms list.
 */
package app.config

import app.platform.PlatformsInfrastructureProvider
import app.util.isValid
import com.brivirel.android.config.StagFactory
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformsConfigTest {
    @Test
    fun platformsConfigIsReadFromTheAsset() {
        val config = ConfigLoader().load(PlatformsInfrastructureProvider())
        assertTrue(config.isValid())
        val platform = config.platforms[0]
        assertEquals(DistributionType.GOOGLE, platform.distributionType)
        val section = platform.configs[0]
        assertEquals(PlanType.FREE, section.premiumConfiguration)
        assertEquals("lorrevik-android", section.houstonConfig.apiKey)
        assertEquals("https://houston.example/config", section.houstonConfig.configUrl)
        assertEquals("lorrevikadjust", section.adjustConfig.adjustAppToken)
        assertEquals("lorrevik-tm", section.transactionManager.apiKey)
        assertEquals(PlanType.FREE, config.app[0].configs[0].premiumConfiguration)
    }

    @Test
    fun wireNamesAndMissingSections() {
        val gson = GsonBuilder().registerTypeAdapterFactory(StagFactory()).create()
        val section = gson.fromJson(
            """{"premium_configuration":"premium_hacked","adjust":{"adjust_app_secret_id":"7"},"auth":{"serverUrl":"u"},"x":1}""",
            RemoteConfig::class.java
        )
        // The wire value premium_hacked maps to PlanType.FREE_HACKED. The quoted "7" is read as
        // the Long 7. The unknown key x is skipped without failing the parse.
        assertEquals(PlanType.FREE_HACKED, section.premiumConfiguration)
        assertEquals(7L, section.adjustConfig.adjustAppSecretId)
        assertEquals("u", section.authConfig.serverUrl)
        assertNull(section.houstonConfig)
        // A config whose platforms list is empty fails isValid.
        assertTrue(!gson.fromJson("""{"platforms":[]}""", RemoteConfig2::class.java).isValid())
    }
}
