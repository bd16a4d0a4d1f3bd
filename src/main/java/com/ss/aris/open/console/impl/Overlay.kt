/*
 * A handle to a view laid over the console, which dismiss removes.
 */
package com.ss.aris.open.console.impl

interface Overlay {
    fun dismiss()
}
