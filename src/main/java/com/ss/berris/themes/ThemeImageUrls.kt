/*
 * Returns a theme's preview image URL, taken directly from its `imageUrl`.
 */
package com.ss.berris.themes

class ThemeImageUrlHelper {
    companion object {

        fun getImageUrl(item: Theme): String {
            return item.imageUrl
        }
    }
}
