package com.ss.berris.ads

import app.config.RemoteConfigManager

/**
 * Whether an ad is worth loading in the background.
 */
object AdPolicy {

    /**
     * True when config has the slot's ad switched on, so that it will be shown.
     */
    fun shouldLoad(config: RemoteConfigManager, slot: Int): Boolean = config.getBoolean(AdsModule.enabledKey(slot))
}
