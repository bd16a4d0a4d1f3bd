package com.ss.arison.event

/**
 * widgetId is the one WidgetFactory.createWidget takes; an unknown id means no widget.
 */
class WidgetChangedEvent(val widgetId: Int)
