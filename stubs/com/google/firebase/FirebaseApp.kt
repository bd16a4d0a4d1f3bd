/*
 * Stand-in for Firebase's app entry point (com.google.firebase:firebase-common), which is not
 * served here: it only hands the application context to the remote-config stand-in.
 */
package com.google.firebase

import android.content.Context

object FirebaseApp {
    internal var context: Context? = null
        private set

    fun initializeApp(context: Context) {
        this.context = context.applicationContext
    }
}
