package indi.shinado.piping.console.io

import android.content.Context
import android.graphics.Typeface
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/**
 * The console's input line and the soft keyboard that writes into it.
 */
class IOHelper(private val inputView: TextView) : IOHelper.Configurable {

    interface Configurable {
        fun setTypeface(typeface: Typeface)
    }

    private val inputMethodManager: InputMethodManager
        get() = inputView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * Focuses the input line and asks for the keyboard; returns true.
     */
    fun showInputMethod(): Boolean {
        inputView.requestFocus()
        inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT)
        return true
    }

    fun hideInputMethod() {
        inputMethodManager.hideSoftInputFromWindow(inputView.windowToken, 0)
    }

    override fun setTypeface(typeface: Typeface) {
        inputView.typeface = typeface
    }
}
