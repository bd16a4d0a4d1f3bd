package com.ss.arison.event

/**
 * value is a colour as a decimal Int string, or an image address.
 */
class WallpaperChangedEvent(val value: String)
