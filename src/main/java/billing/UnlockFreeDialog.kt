/*
 * Offers two ways to unlock: a free one and premium. The constructor builds the whole dialog. The
 * chosen way reaches the caller only through the status callback, and each of the three buttons
 * dismisses the dialog before it reports.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.aris.launcher.camo.R
import com.ss.berris.IPremium
import com.ss.berris.store.RewardDialog
import com.ss.berris.themes.ThemeBanners
import indi.shinado.piping.bridge.IConfigBridge

/**
 * Offers to unlock for free or to go premium. In MODE_WATCH_AD the free way is a rewarded ad (a
 * RewardDialog, whose final status is passed on); in MODE_EARN_POINTS it reports GO_EARN_POINTS
 * and leaves the earning to the caller. A purchase reports PURCHASED, and cancel reports NONE.
 */
class UnlockFreeDialog(private val hostActivity: Activity, private val from: String, private val mode: Int)
    : Dialog(hostActivity, R.style.MGDialog) {

    /**
     * Until setStatusCallback is called, every result is dropped.
     */
    private var statusCallback: (IConfigBridge.Status) -> Unit = {}

    init {
        setContentView(R.layout.store_dialog_unlock_free)
        // Back and outside taps do not close it, so the outcome always comes from one of the three
        // buttons.
        setCancelable(false)
        findViewById<TextView>(R.id.button_ctv).setText(
                if (mode == MODE_EARN_POINTS) R.string.store_unlock_earn_points else R.string.store_unlock_watch_ad)
        findViewById<TextView>(R.id.btn_go_premium).text = context.getString(R.string.store_go_premium_price, PriceManager.getPremiumPrice())

        findViewById<View>(R.id.btn_earn_points).setOnClickListener {
            dismiss()
            if (mode == MODE_EARN_POINTS) {
                statusCallback(IConfigBridge.Status.GO_EARN_POINTS)
            } else {
                // The -1 banner id goes to ThemeBanners as is. statusCallback is read at click
                // time, so a callback set after construction is still the one passed on.
                RewardDialog(hostActivity, from, ThemeBanners.getBannerUrl(-1)).showWithCallback(statusCallback)
            }
        }
        findViewById<View>(R.id.btn_go_premium).setOnClickListener {
            // Any other purchase result leaves the dialog open and reports nothing, so the user
            // can pick again.
            val onResult: (IPremium.PurchaseResult) -> Unit = {
                if (it == IPremium.PurchaseResult.PURCHASED_SINGLE || it == IPremium.PurchaseResult.PURCHASED_VIP) {
                    dismiss()
                    statusCallback(IConfigBridge.Status.PURCHASED)
                }
            }
            // A host that implements IPremium handles the purchase itself. A3isTutorialLauncher,
            // for example, also posts a PremiumChangedEvent.
            if (hostActivity is IPremium) {
                hostActivity.goPremium(true, from, onResult)
            } else {
                PurchaseManager.purchase(hostActivity, from, onResult)
            }
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            statusCallback(IConfigBridge.Status.NONE)
        }
    }

    /**
     * Call this before show(). A status reported earlier goes to the no-op default.
     */
    fun setStatusCallback(callback: (IConfigBridge.Status) -> Unit) {
        statusCallback = callback
    }

    companion object {
        const val MODE_WATCH_AD = 0
        const val MODE_EARN_POINTS = 1

        /**
         * Callers that have no mode of their own get the rewarded-ad way.
         */
        fun defaultMode(): Int = MODE_WATCH_AD
    }
}
