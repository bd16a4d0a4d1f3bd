package com.ss.berris

/**
 * Asks the home for an ad after a user action; action names the place it comes from.
 */
class AdActionEvent(val action: String, val displayAd: Boolean = true)
