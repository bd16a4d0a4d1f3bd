package launcher.icons.events

/**
 * The icon pack settings in InternalConfigs have changed.
 */
class IconPackChangedEvent
