package com.ss.aris.open.pipes.pri

/**
 * A pipe's script, such as "pipe://58/?widgetId=3": scheme, base pipe id and executable.
 */
class PRI(private val scheme: String) {

    var id = 0
        private set
    var executable = ""
        private set

    fun addId(id: Int): PRI {
        this.id = id
        return this
    }

    fun addExecutable(executable: String): PRI {
        this.executable = executable
        return this
    }

    override fun toString() = "$scheme://$id/$executable"

    companion object {
        /**
         * Reads back a script made by toString; null when it names no id.
         */
        fun parse(script: String): PRI? {
            val rest = script.substringAfter("://", "")
            val id = rest.substringBefore("/").toIntOrNull() ?: return null
            return PRI(script.substringBefore("://"))
                    .addId(id)
                    .addExecutable(rest.substringAfter("/", ""))
        }
    }
}
