/*
 * An event holding the newly chosen input method as an Int.
 */
package com.ss.arison.event

class InputMethodChangedEvent(val inputMethod: Int)
