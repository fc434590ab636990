/*
 * Builds a one-line address from a User's street, city, state and country. It skips empty parts
 * and ends the last part with a period. For country "PR" it returns an empty string.
 */
package com.nordalix.PanelApps.utils

import com.nordalix.PanelApps.data.entities.user.User

// TODO move this function to domain layer
fun getFullAddress(user: User): String {
    val address = mutableListOf<String>().apply {
        listOf(user.streetOne, user.cityText, user.stateText, user.country).forEach {
            if (it.isNotEmpty()) add(it)
        }
    }

    if (address.size > 0) {
        val lastItem =  address[address.size-1]?.let {  "$it." } ?: ""
        address[address.size-1] = lastItem
    }

    val isPrCountryCode = user.country == "PR"
    // joinToString uses ", ", so ["Main St","Austin","TX","US."] becomes "Main St, Austin, TX,
    // US.".
    return address.takeIf { !isPrCountryCode }?.joinToString() ?: ""
}
