/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served
 * here. There is no server: values come from the defaults, an XML resource in Firebase's
 * <defaultsMap><entry><key/><value/></entry></defaultsMap> form. Defaults set in the map form stand
 * over the XML's, so that a test can set a value. A missing key reads as "", false or 0, as in
 * Firebase.
 */
package com.google.firebase.remoteconfig

import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {

    private val xmlDefaults = HashMap<String, String>()
    private val mapDefaults = HashMap<String, String>()
    var settings: FirebaseRemoteConfigSettings? = null
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {
        this.settings = settings
    }

    fun setDefaultsAsync(resourceId: Int) {
        val parser = FirebaseApp.context!!.resources.getXml(resourceId)
        val values = HashMap<String, String>()
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    tag = parser.name
                    if (tag == "entry") key = null
                }
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { values[it] = parser.text }
                }
                XmlPullParser.END_TAG -> tag = null
            }
        }
        parser.close()
        xmlDefaults.clear()
        xmlDefaults.putAll(values)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>) {
        mapDefaults.clear()
        defaults.forEach { (k, v) -> mapDefaults[k] = v.toString() }
    }

    /**
     * Nothing is fetched: the defaults are what is active.
     */
    fun fetchAndActivate(): Boolean = true

    fun getString(key: String): String = mapDefaults[key] ?: xmlDefaults[key] ?: ""

    fun getBoolean(key: String): Boolean = getString(key).lowercase() in setOf("true", "1", "yes", "on")

    fun getLong(key: String): Long = getString(key).trim().toLongOrNull() ?: 0L

    companion object {
        private val instance = FirebaseRemoteConfig()

        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
