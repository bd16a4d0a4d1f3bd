package com.ss.aris.open.pipes

import android.content.Context
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI

/**
 * Holds the base pipes of the console; the only one is the widget pipe, 58.
 */
class PipeManager(context: Context, console: ITextureAris) {

    private val basePipes = mapOf(WidgetPipe.ID to WidgetPipe(context, console))

    /**
     * Throws NoSuchElementException for an id with no base pipe.
     */
    fun getBasePipeById(id: Int): WidgetPipe = basePipes.getValue(id)

    /**
     * The pipe a PRI script names, with its executable; null when it names no known base pipe.
     */
    fun getPipeByScript(script: String): Pipe? {
        val pri = PRI.parse(script) ?: return null
        val basePipe = basePipes[pri.id] ?: return null
        return Pipe(basePipe.defaultPipe).apply {
            setExecutable(pri.executable)
        }
    }
}
