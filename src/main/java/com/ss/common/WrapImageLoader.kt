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

    private val options = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .build()

    init {
        val loader = ImageLoader.getInstance()
        if (!loader.isInited) {
            loader.init(ImageLoaderConfiguration.Builder(DefaultApplication.getInstance())
                    .defaultDisplayImageOptions(options)
                    .build())
        }
    }

    fun displayImage(url: String, imageView: ImageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options)
    }

    companion object {
        private var instance: WrapImageLoader? = null

        @JvmStatic
        fun getInstance(): WrapImageLoader {
            if (instance == null) instance = WrapImageLoader()
            return instance!!
        }
    }
}
