/*
 * Resets the remote defaults, the test purchase and MoPub's load-failure switch before and after
 * each store and theme test, and sets up the home fully before each one. Subclasses drive dialogs
 * with click, text and texts, read the stored unlocked.json through unlocked, and tap list rows
 * with pick.
 */
package com.ss.berris

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.PurchaseManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mopub.common.MoPub
import com.ss.berris.storage.ConfigFiles
import com.ss.terminal.A3isTerminalHome
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Starts the home with unpaid billing, filling ads and the XML remote defaults. */
abstract class StoreTestBase {
    lateinit var controller: ActivityController<A3isTerminalHome>
    val home: A3isTerminalHome get() = controller.get()

    @Before
    fun startHome() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap<String, Any>())
        PurchaseManager.setTestPurchase(null)
        MoPub.setTestLoadFailure(false)
        // setup runs create, start, postCreate, resume and visible, and idle then lets anything
        // the home posted at startup run.
        controller = Robolectric.buildActivity(A3isTerminalHome::class.java).setup()
        idle()
    }

    @After
    fun stopHome() {
        controller.pause().stop().destroy()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap<String, Any>())
        PurchaseManager.setTestPurchase(null)
        MoPub.setTestLoadFailure(false)
    }

    fun remote(vararg values: Pair<String, Any>) = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*values))

    /**
     * Advances the main looper's clock by 10 seconds and runs every task due in that span, so
     * delayed posts within it take effect before the test goes on.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun Dialog.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Every text the dialog shows, joined by "|". */
    fun Dialog.texts(): String = texts(window!!.decorView)

    /**
     * Works depth-first. A TextView, buttons included, gives its text, a ViewGroup joins its
     * children's results, and any other view gives an empty string. A title over a layout holding
     * OK and Cancel gives Title|OK|Cancel.
     */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).joinToString("|") { texts(v.getChildAt(it)) }
        else -> ""
    }

    fun unlocked(): String? = ConfigFiles.read(home, "unlocked.json")

    /** Binds the list's row at position and taps it; returns the row's name. */
    @Suppress("UNCHECKED_CAST")
    fun pick(rv: RecyclerView, position: Int): String {
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Builds a fresh holder of view type 0 rather than reading an attached row, so this also
        // works on a list that was never laid out.
        val holder = adapter.createViewHolder(rv, 0)
        adapter.bindViewHolder(holder, position)
        holder.itemView.performClick()
        idle()
        return (holder.itemView.findViewById<TextView>(com.aris.launcher.camo.R.id.store_item_name)).text.toString()
    }
}
