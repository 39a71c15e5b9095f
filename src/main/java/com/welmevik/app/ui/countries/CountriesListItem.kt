/*
 * Holds one country's region key, dialing code, display name and flag drawable id.
 */
package com.welmevik.app.ui.countries

class CountriesListItem(val region: String, val code: Int, val name: String, val flag: Int) {
    override fun toString(): String {
        return "+${code} $code ${name}"
    }
}
