package com.ss.common

import android.app.Application
import com.google.firebase.FirebaseApp
import galvinex.com.news.ads.MoPubSdkInit

/**
 * Starts the remote config and the ad SDK; ads are requested only once isInitiated() is true.
 */
class DefaultApplication : Application() {

    private var initiated = false

    fun isInitiated(): Boolean = initiated

    override fun onCreate() {
        super.onCreate()
        instance = this
        FirebaseApp.initializeApp(this)
        MoPubSdkInit.initSdk(this) {
            initiated = true
        }
    }

    companion object {
        private lateinit var instance: DefaultApplication

        fun getInstance(): DefaultApplication = instance
    }
}
