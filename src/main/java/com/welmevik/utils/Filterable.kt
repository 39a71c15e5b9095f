package com.welmevik.utils

/**
 * Something that shows only what matches a search query; an empty query shows everything.
 */
interface Filterable {
    fun applyFilter(query: SearchQuery)
}
