package com.ss.berris

interface IAdvertising {
    /**
     * Calls onAvailable once an ad may be requested, or not at all when none is within the time.
     */
    fun requestAd(timeoutMillis: Long, onAvailable: () -> Unit)
}
