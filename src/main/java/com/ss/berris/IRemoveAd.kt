package com.ss.berris

interface IRemoveAd {
    /**
     * Offers to hold ads back for a while; the callback gets true when the user accepts.
     */
    fun requestRemoveAd(callback: (Boolean) -> Unit)
}
