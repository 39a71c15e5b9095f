/*
 * Parses the countries XML resource into a map keyed by each item's countryKey attribute, and
 * caches that map in this singleton. Callers go through getCountriesList, which parses only while
 * the cache is still empty and returns the cached map afterwards.
 */
package com.welmevik.app.ui.countries

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.Xml
import androidx.collection.ArrayMap
import com.welmevik.R
import org.xmlpull.v1.XmlPullParser
import java.util.Locale

object CountriesInfo {

    private const val RES_AUTO_NS = "http://schemas.android.com/apk/res-auto"

    /**
     * Stays null until the first getCountriesList call fills it.
     */
    private var info: Map<String, CountriesListItem>? = null

    @JvmStatic
    fun getCountriesList(context: Context): Map<String, CountriesListItem>
        = info ?: load(context.resources).also { info = it }

    private fun load(resources: Resources): Map<String, CountriesListItem> {
        val countries = ArrayMap<String, CountriesListItem>()
        val xml = resources.getXml(R.xml.cl__list)
        try {
        var event: Int = xml.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            // Tag names are compared after lowercasing, so Item or ITEM also count; all other tags
            // are skipped.
            if (event == XmlPullParser.START_TAG && xml.name.lowercase(Locale.getDefault()) == "item") {
                val attrs: AttributeSet = Xml.asAttributeSet(xml)
                val key = attrs.getAttributeValue(RES_AUTO_NS, "countryKey")
                val name = resources.getString(attrs.getAttributeResourceValue(RES_AUTO_NS, "countryName", 0))
                // A missing countryCode attribute yields 0.
                val code = attrs.getAttributeIntValue(RES_AUTO_NS, "countryCode", 0)
                val flag = attrs.getAttributeResourceValue(RES_AUTO_NS, "countryFlag", 0)
                // A repeated countryKey replaces the earlier entry.
                countries[key] = CountriesListItem(key, code, name, flag)
            }
            event = xml.next()
        }
        } finally {
            // Closing in finally releases the parser even if reading throws.
            xml.close()
        }
        return countries
    }
}
