/*
 * Supplies the view shown while a wallpaper is loading.
 */
package com.ss.berris

import android.view.View

interface WallpaperViewProvider {
    fun getLoadingWallpaperView(): View
}
