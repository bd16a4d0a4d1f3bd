package com.ss.berris.storage

import android.content.Context
import com.ss.aris.open.util.FileUtil
import java.io.File

/**
 * Config files such as theme.json and unlocked.json: a file written to the app's files folder
 * stands in for the bundled asset of the same name.
 */
object ConfigFiles {

    /**
     * The saved file if there is one, else the asset, else null.
     */
    fun read(context: Context, name: String): String? {
        val file = File(context.filesDir, name)
        if (file.exists()) {
            return file.readText()
        }
        return FileUtil.getStringFromAssets(context, name)
    }

    fun write(context: Context, name: String, content: String) {
        File(context.filesDir, name).writeText(content)
    }
}
