package indi.shinado.piping.bridge

import android.view.ViewGroup

interface ICampaignBridge {
    /**
     * Fills container with the campaign of remoteKey; exactly one of onLoaded and onFailed runs,
     * and onClosed when the user closes a displayed campaign.
     */
    fun displayCampaign(container: ViewGroup, remoteKey: String, type: String,
                        onLoaded: () -> Unit, onFailed: () -> Unit, onClosed: () -> Unit)
}
