/*
 * A handle to a console tab: its colour, its title and closing it.
 */
package com.ss.aris.open.console.impl

interface ITab {
    fun getThemeColor(): Int
    fun setTitle(text: String)
    fun close()
}
