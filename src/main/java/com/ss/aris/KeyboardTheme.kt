package com.ss.aris

import android.graphics.Color

/**
 * The keyboard settings a theme brings, with the defaults of the terminal look.
 */
class KeyboardTheme(val buttonColor: Int = Color.parseColor("#1F3A52"),
                    val background: String = Color.parseColor("#152333").toString(),
                    val textColor: Int = Color.parseColor("#FFC6FFFF"),
                    val inputMethod: Int = 1,
                    val keyboardStyle: Int = 0,
                    val displaySymbols: Boolean = true
)
