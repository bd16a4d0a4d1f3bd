package com.ss.arison

/**
 * Asks the home to run the pipe a PRI script names.
 */
class StartPipeEvent(val script: String)
