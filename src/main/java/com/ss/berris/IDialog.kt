package com.ss.berris

import android.app.Dialog

/**
 * Hands out a new, not yet shown dialog in the host's dialog style.
 */
interface IDialog {
    val dialog: Dialog
}
