/*
 * Maps a list index to a key by passing items[index] to key; an index outside the list throws.
 */
package com.nordalix.PanelApps.ui.compose.screens.home

class ItemKeyProvider(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
