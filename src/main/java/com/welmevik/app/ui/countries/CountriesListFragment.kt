/*
 * Shows supported-region countries in a sticky-header list with an alphabet strip. When a row is
 * tapped, it passes that country's region to the hosting activity if the activity implements
 * OnCountrySelectedListener. Items are built lazily from the phone number utility's supported
 * regions, matched against the XML country map and sorted by name. onViewCreated installs the
 * adapter and the letter strip. The options menu then adds a search view that filters the adapter
 * and, while expanded, hides fast scroll and the strip.
 */
package com.welmevik.app.ui.countries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ModelFragment
import com.welmevik.app.utils.SoftKeyboardUtils
import kotlin.LazyThreadSafetyMode
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class CountriesListFragment : ModelFragment() {
    interface OnCountrySelectedListener {
        fun onCountrySelected(code: String)
    }

    /**
     * Regions with no entry in the country map are dropped; computed on first read, which needs an
     * attached context, and kept afterwards.
     */
    private val items : List<CountriesListItem> by lazy(LazyThreadSafetyMode.NONE) {
        val countries = CountriesInfo.getCountriesList(requireContext())

        AppInstance
            .appServices
            .phoneNumberUtil
            .supportedRegions
            .mapNotNull { countries[it] }
            .sortedBy { it.name }
    }

    init {
        // Without this the fragment's onCreateOptionsMenu is not called.
        setHasOptionsMenu(true)
    }

    private lateinit var vList : StickyListHeadersListView
    private lateinit var vOverlay : View
    private lateinit var vAlphabet : LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.countries_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.vList = view.findViewById(R.id.list)
        this.vOverlay = view.findViewById(R.id.overlay)
        this.vAlphabet = view.findViewById(R.id.alphabet)

        (vList.wrappedList as ListView).apply {
            // Enables the inner ListView's type-to-filter behaviour.
            isTextFilterEnabled = true
        }
        vList.setDrawingListUnderStickyHeader(requireContext().resources.getBoolean(R.bool.cfg_countries_list_draw_behind_the_header))
        vList.setOnItemClickListener { adapterView, _, i, _ ->
            activity.let {
                if (it is OnCountrySelectedListener) {
                    // The item comes from the list's adapter at the clicked position, so it
                    // matches the visible, possibly filtered, row.
                    val item = adapterView.adapter.getItem(i) as CountriesListItem
                    // Passes the region key, not the dialing code.
                    it.onCountrySelected(item.region)
                }
            }
        }

        initListContents()
    }

    private fun initListContents() {
        vOverlay.visibility = View.GONE
        val context = requireActivity()
        val adapter = CountriesListAdapter(context, items)
        vList.adapter = adapter

        // Builds one TextView per adapter section, in section order.
        LayoutInflater.from(context).let { inflater ->
            for (letter in adapter.getSections()) {
                (inflater.inflate(R.layout.alphabet_letter, vAlphabet, false) as TextView).apply {
                    // Zero height with weight 1 makes the letters split the strip's height evenly.
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f)
                    text = letter.toString()
                    vAlphabet.addView(this)
                }
            }
        }
        vAlphabet.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.countries, menu)

        val searchItem = menu.findItem(R.id.search)
        (searchItem.actionView as SearchView?)?.apply {
            // Keeps the search field open instead of showing only an icon.
            setIconifiedByDefault(false)
        }?.apply {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(s: String): Boolean {
                    return applyFilter(s)
                }
                override fun onQueryTextSubmit(s: String): Boolean {
                    SoftKeyboardUtils.hideSoftKeyboard(requireActivity())
                    // Returning false leaves default submit handling to the search view.
                    return false
                }
            })
        }

        MenuItemCompat.setOnActionExpandListener(searchItem, object : MenuItemCompat.OnActionExpandListener {
            override fun onMenuItemActionExpand (menuItem: MenuItem ) : Boolean {
                vList.setFastScrollEnabled(false)
                vList.setFastScrollAlwaysVisible(false)
                vAlphabet.visibility = View.GONE
                return true
            }
            override fun onMenuItemActionCollapse (menuItem: MenuItem ) : Boolean {
                // Clears the filter before fast scroll and the strip return, since sections
                // describe the unfiltered list.
                applyFilter("")
                vList.setFastScrollEnabled(true)
                vList.setFastScrollAlwaysVisible(true)
                vAlphabet.visibility = View.VISIBLE
                return true
            }
        })

        // Opens search immediately, which runs the expand listener and hides the strip.
        searchItem.expandActionView()
    }

    /**
     * ArrayAdapter's filter matches the query against the start of each item's toString or of any
     * space-separated word in it; for "+44 44 United Kingdom", both "44" and "king" match.
     */
    private fun applyFilter(s: String): Boolean {
        (vList.adapter as CountriesListAdapter).filter.filter(s)
        // Reports every query change as handled.
        return true
    }
}
