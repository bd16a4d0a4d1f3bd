package com.ss.arison.event

/**
 * value is the name of the font in assets, such as "ubuntu.ttf".
 */
class TerminalFontChangeEvent(val value: String)
