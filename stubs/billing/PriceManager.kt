/*
 * Stand-in for the app-store billing's price look-up (the store's product details): no store is
 * reached, so the premium price is a fixed text.
 */
package billing

object PriceManager {
    fun getPremiumPrice(): String = "$4.99"
}
