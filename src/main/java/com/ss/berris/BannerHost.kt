/*
 * Gives callers the view group a banner goes in, or null when there is none.
 */
package com.ss.berris

import android.view.ViewGroup

interface BannerHost {
    fun getBannerContainer(): ViewGroup?
}
