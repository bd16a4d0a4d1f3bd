package com.ss.common

import android.widget.ImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration

/**
 * Loads images into views through Universal Image Loader, which reads web addresses, files and
 * "drawable://<resId>" addresses. The loader is set up once, with the application context.
 */
class WrapImageLoader private constructor() {

    init {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.Builder(DefaultApplication.getInstance())
                .defaultDisplayImageOptions(DisplayImageOptions.Builder().cacheInMemory(true).build())
                .build())
    }

    fun displayImage(url: String, imageView: ImageView) {
        ImageLoader.getInstance().displayImage(url, imageView)
    }

    companion object {
        private var instance: WrapImageLoader? = null

        fun getInstance(): WrapImageLoader {
            if (instance == null) instance = WrapImageLoader()
            return instance!!
        }
    }
}
