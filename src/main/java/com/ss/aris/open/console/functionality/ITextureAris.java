package com.ss.aris.open.console.functionality;

import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.impl.ITab;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.widget.ArisWidget;

/**
 * The console's look: its colours, typeface and widget, and where new views are shown. Java, so
 * that the typeface reads as a property too.
 */
public interface ITextureAris {

    enum ColorType { BASE, THEME, PIPE, APP, CONTACT, TERMINAL_BACKGROUND, TERMINAL_BAR }

    ArisWidget getCurrentWidget();

    Typeface getTypeface();

    /**
     * Shows view as a new console tab titled after pipe; null where the console has no tabs.
     */
    ITab displayViewInTerminal(View view, Pipe pipe);
}
