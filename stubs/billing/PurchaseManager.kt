/*
 * Stand-in for the app-store billing (the in-app purchase client and its purchase flow). No store
 * is reached: every purchase answers unpaid (CANCELED), unless a test's own call to
 * setTestPurchase has set the answer.
 */
package billing

import android.app.Activity
import com.ss.berris.IPremium

object PurchaseManager {

    private var testPurchase: IPremium.PurchaseResult? = null

    /**
     * For tests only: the answer every later purchase gets; null returns to unpaid.
     */
    fun setTestPurchase(result: IPremium.PurchaseResult?) {
        testPurchase = result
    }

    fun purchase(activity: Activity, from: String, callback: (IPremium.PurchaseResult) -> Unit) {
        callback(testPurchase ?: IPremium.PurchaseResult.CANCELED)
    }

    /**
     * True only when a test has set a VIP purchase.
     */
    fun isPremium(): Boolean = testPurchase == IPremium.PurchaseResult.PURCHASED_VIP
}
