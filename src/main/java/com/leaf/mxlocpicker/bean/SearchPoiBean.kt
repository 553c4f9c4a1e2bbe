/*
 * Holds a search entry's query text, name, address and city, all nullable.
 */
package com.leaf.mxlocpicker.bean

data class SearchPoiBean(var searchText: String? = null,
                         var name: String? = null,
                         var address: String? = null,
                         var addCity: String? = null)
