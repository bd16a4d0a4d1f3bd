/*
 * Holds a console's appearance settings as read-only constructor properties, each with a default,
 * so a caller can set only the fields it needs.
 */
package com.ss.aris

import android.graphics.Color

/**
 * The wallpaper default is the parsed color's Int written as a decimal string, and the escaped
 * dollar keeps "$v" as literal text in initText.
 */
class ConsoleTheme(val wallpaper: String = Color.parseColor("#152333").toString(),
                   val initText: String = "Aris Console version \$v",
                   val primaryColor: Int = Color.parseColor("#FFC6FFFF"),
                   val secondaryColor: Int = Color.parseColor("#FFC6FFFF"),
                   val accentColor: Int = Color.parseColor("#FFC6FFFF"),
                   val boundaryColor: Int = Color.parseColor("#FFC6FFFF"),
                   val cursorColor: Int = Color.parseColor("#FFC6FFFF"),
                   val typeface: String = "ubuntu.ttf",
                   val items: String = "",
                   val extras: String = ""
)
