package galvinex.com.news.ads.ie

import com.ss.common.ads.Ad

/**
 * Loaded ads kept for later, by the id string they were loaded for; one per process.
 */
class AdCache private constructor() {
    private val ads = HashMap<String, Ad>()

    fun get(key: String): Ad? = ads[key]

    fun remove(key: String) {
        ads.remove(key)
    }

    companion object {
        private val instance = AdCache()

        fun getInstance(): AdCache = instance
    }
}
