package com.ss.aris.open.console

/**
 * The console a plugin panel runs in. Panels reach the home's other sides (DialogHost,
 * ITutorial) by casting it.
 */
interface Console
