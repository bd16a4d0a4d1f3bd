package com.ss.aris.open.pipes.entity

/**
 * A runnable command of the console: a base pipe (by id) plus what it is asked to do, the
 * executable, such as "?widgetId=3". startExecution hands the pipe to its base pipe.
 */
class Pipe(private val id: Int, val displayName: String, private val execute: (Pipe) -> Unit) {

    private var mExecutable = ""

    val executable: String
        get() = mExecutable

    /**
     * A copy of other, executed by the same base pipe.
     */
    constructor(other: Pipe) : this(other.id, other.displayName, other.execute) {
        mExecutable = other.mExecutable
    }

    fun setExecutable(executable: String) {
        mExecutable = executable
    }

    fun startExecution() {
        execute(this)
    }
}
