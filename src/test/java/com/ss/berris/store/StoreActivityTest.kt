/*
 * Checks the store screen and the home's theme list end to end. One test opens the store from the
 * home, picks a theme into its preview and earns it through the reward dialog; the other picks the
 * free default theme from a list the home fills. Both confirm the result through the config
 * written to unlocked.json.
 */
package com.ss.berris.store

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aris.launcher.camo.R
import com.ss.berris.StoreTestBase
import com.ss.berris.themes.Theme
import com.ss.berris.themes.ThemePreviewFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoreActivityTest : StoreTestBase() {

    @Test
    fun storeListsThemesAndAppliesOneFromItsPreview() {
        home.store()
        // Robolectric records started activities without launching them, so the test takes the
        // intent store() sent and builds StoreActivity from it.
        val intent = shadowOf(home).nextStartedActivity
        val store = Robolectric.buildActivity(StoreActivity::class.java, intent).setup()
        try {
            val rv = store.get().findViewById<RecyclerView>(R.id.store_themes_rv)
            assertEquals(7, rv.adapter!!.itemCount)
            assertEquals("Matrix", pick(rv, 1))
            val preview = store.get().supportFragmentManager.fragments.single() as ThemePreviewFragment
            assertEquals(146, preview.theme.id)
            assertNotNull(preview.requireView().findViewById<View>(R.id.preview_image))
            assertEquals(View.VISIBLE, preview.requireView().findViewById<View>(R.id.store_bottom_bar).visibility)

            preview.requireView().findViewById<View>(R.id.store_apply_btn).performClick()
            idle()
            val reward = dialog()
            assertTrue(reward is RewardDialog)
            reward.click(R.id.btn_earn_points)
            // The first tap earns the reward and the second applies, after which the store
            // finishes.
            reward.click(R.id.btn_earn_points)
            assertTrue(store.get().isFinishing)
            assertEquals(Theme.bundled(home)[1].config, unlocked())
        } finally {
            // finally destroys the store even when an assertion fails, so it does not outlive the
            // test.
            store.pause().stop().destroy()
        }
    }

    @Test
    fun themePickedInDisplayedListIsApplied() {
        val rv = RecyclerView(home)
        var picked = false
        home.displayThemes("PL3", rv) { picked = true }
        assertEquals("Aris", pick(rv, 0)) // the default theme: free, applied at once
        assertTrue(picked)
        assertEquals(Theme.bundled(home)[0].config, unlocked())
    }
}
