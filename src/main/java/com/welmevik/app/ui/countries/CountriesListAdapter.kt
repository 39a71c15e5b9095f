/*
 * Backs the sticky-header country list: each row shows name, flag and dialing code, and each
 * header shows the first letter of the name. The constructor groups the initial data by the first
 * character of each name and records where each letter first appears. The three SectionIndexer
 * methods answer fast-scroll queries from that fixed mapping. Header ids and labels are instead
 * read from the item currently shown, so they follow the adapter's filter.
 */
package com.welmevik.app.ui.countries

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.SectionIndexer
import com.welmevik.R
import com.welmevik.layouts.ContactsListHeaderLayout
import com.welmevik.layouts.CountriesListItemLayout
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

class CountriesListAdapter
constructor(context: Context, data: List<CountriesListItem>)
    : ArrayAdapter<CountriesListItem>(context, -1, data)
    , SectionIndexer
    , StickyListHeadersAdapter
{
    // Maps each first letter to the index of its first item, in order of appearance; with sorted
    // names where three start with A, this gives A→0, B→3.
    private val sectionsMapping = LinkedHashMap<Char, Int>()
    private var sections: Array<Char> = arrayOf()

    // First letter of each item, by position in the unfiltered constructor data.
    private val headerIds: MutableList<Char>

    init {
        headerIds = ArrayList(data.size)
        for (i in data.indices) {
            val itemChar = data[i].name.first()
            if (!sectionsMapping.containsKey(itemChar)) {
                sectionsMapping[itemChar] = i
            }
            headerIds.add(itemChar)
        }
        sections = sectionsMapping.keys.toTypedArray()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: CountriesListItemLayout
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.countries_list_item, parent, false)
            holder = CountriesListItemLayout(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as CountriesListItemLayout
        }
        val item: CountriesListItem = getItem(position)!!
        holder.name.text = item.name
        holder.flag.setImageResource(item.flag)
        holder.code.text = "+${item.code}"

        return view
    }

    override fun getSections(): Array<Char> {
        return sections
    }

    override fun getPositionForSection(section: Int): Int {
        return sectionsMapping[sections[section]] ?: 0
    }

    override fun getSectionForPosition(position: Int): Int {
        // Takes the letter at that position in the original data, then its index among the section
        // keys.
        return sectionsMapping.keys.indexOf(headerIds[position])
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ContactsListHeaderLayout

        // Reinflates when there is no recycled view or it carries no header holder.
        if (view == null || view.tag !is ContactsListHeaderLayout) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.contacts_list_header, parent, false)
            holder = ContactsListHeaderLayout(view)
            view?.tag = holder
        } else {
            holder = view.tag as ContactsListHeaderLayout
        }
        // Positions past the filtered count keep the previous label.
        if (position < count) {
            val item = getItem(position)!!
            holder.label.setText(item.name[0].toString())
        }

        return view!!
    }

    // The character code is the id, so adjacent items with the same first letter share one header;
    // 'A' gives 65, and -1 is returned outside the filtered count.
    override fun getHeaderId(position: Int): Long {
        // derived from the shown item so that headers stay correct while a filter is applied
        return if (position < count) getItem(position)!!.name.first().code.toLong() else -1
    }
}
