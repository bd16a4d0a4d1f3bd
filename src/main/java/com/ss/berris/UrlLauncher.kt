/*
 * Hands a URL string to whatever the implementer opens it with.
 */
package com.ss.berris

interface UrlLauncher {
    fun start(url: String)
}
