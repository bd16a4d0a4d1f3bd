/*
 * Posted by ThemeConfigApplier after it stores a colour type's new text colour.
 */
package com.ss.arison.event

import com.ss.aris.open.console.functionality.ITextureAris

class TextColorChangedEvent(val type: ITextureAris.ColorType, val color: Int)
