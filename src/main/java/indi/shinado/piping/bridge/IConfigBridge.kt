package indi.shinado.piping.bridge

import androidx.recyclerview.widget.RecyclerView

/**
 * The store's and the reward flows' side of the home, as plugin panels reach it.
 */
interface IConfigBridge {

    enum class Status { NONE, LOADING, LOADED, WATCHED, REWARDED, APPLIED, PURCHASED, FAILED, CAMPAIGN_DISPLAYED, AD_NOT_DISPLAYED, GO_EARN_POINTS }

    fun applyForFree(from: String, previewUrl: String, callback: (Status) -> Unit)

    fun watchAdToUnlock(from: String, previewUrl: String, waitToVideo: Boolean, callback: (Status) -> Unit)

    /**
     * Lists the themes in recyclerView; then() runs once one of them has been picked.
     */
    fun displayThemes(from: String, recyclerView: RecyclerView, then: () -> Unit)

    fun store()

    fun rateUs(callback: (Boolean) -> Unit)

    fun showFreeMethodDialog(from: String, callback: (Status) -> Unit)
}
