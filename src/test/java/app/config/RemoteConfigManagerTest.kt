/*
 * Robolectric tests of RemoteConfigManager's reads. They check the bundled defaults after
 * fetchConfig, and how the regional getters use region-suffixed keys and fall back.
 */
package app.config

import org.robolectric.RuntimeEnvironment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // Each test starts from an empty defaults map.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap<String, Any>())
    }

    @Test
    fun readsTheDefaultsXml() {
        val config = RemoteConfigManager()
        // fetchConfig brings in the defaults file that the checks below read.
        config.fetchConfig()
        assertEquals(3, config.getIntValue(RemoteConfigManager.sThemeCount2apply))
        assertEquals("en;fr;de;es", config.getString(RemoteConfigManager.keyboardAsDfLangs))
        assertTrue(config.getBoolean(RemoteConfigManager.showPTutorialOnStart))
        // The stored 2 wins over the given default 9.
        assertEquals(2, config.getRegionalInt(context, RemoteConfigManager.removeAdEnabledMax, 9))
        assertTrue(config.getRegionalBoolean(context, RemoteConfigManager.removeAdEnabled, false))
    }

    @Test
    fun regionalKeyWinsAndBadValuesGiveTheDefault() {
        val key = RemoteConfigManager.freeTrailMin
        val config = RemoteConfigManager()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("${key}_us" to "7", key to "2"))
        // In this environment the _us key is the regional one, and it wins: 7, not 2.
        assertEquals(7, config.getRegionalInt(context, key, 1))
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("${key}_us" to "", key to "2"))
        // An empty regional value falls back to the plain key.
        assertEquals(2, config.getRegionalInt(context, key, 1))
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(key to "1.5", "flag" to "yes"))
        // 1.5 is not an int, so the given default 1 comes back.
        assertEquals(1, config.getRegionalInt(context, key, 1))
        // "yes" reads as false rather than as the given default, while an unset key does give that
        // default.
        assertFalse(config.getRegionalBoolean(context, "flag", true))
        assertTrue(config.getRegionalBoolean(context, "unset", true))
        // Unset plain reads give 0 and an empty string.
        assertEquals(0, config.getIntValue("unset"))
        assertEquals("", config.getString("unset"))
    }
}
