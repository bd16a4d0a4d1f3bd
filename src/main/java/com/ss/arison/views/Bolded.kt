package com.ss.arison.views

import android.text.Html

/**
 * The text in bold; HTML markup inside it (such as a formatted string's tags) is rendered too.
 */
@Suppress("DEPRECATION")
fun String.bolded(): CharSequence = Html.fromHtml("<b>$this</b>")
