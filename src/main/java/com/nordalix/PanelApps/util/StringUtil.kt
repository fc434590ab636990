package com.nordalix.PanelApps.util

import com.nordalix.PanelApps.utils.extensions.isEmailValid
import com.nordalix.PanelApps.utils.extensions.isName
import com.nordalix.PanelApps.utils.extensions.markUrlAsAccessedFromApp
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Text checks and conversions of the classic screens (the same rules as utils.extensions).
 */
class StringUtil {

    fun isEmailValid(email: String): Boolean = email.isEmailValid()

    fun isName(name: String): Boolean = name.isName()

    /**
     * A dd/MM/yyyy date as the server takes it, yyyy-MM-dd (05/03/1990 gives 1990-03-05); text
     * that is no such date (e.g. "") comes back as it is.
     */
    fun dateToEng(date: String): String = try {
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(date)!!)
    } catch (e: Exception) {
        date
    }

    /** The survey link marked as taken in the app (its last character, the platform, becomes 5). */
    fun configureUrl(url: String): String = url.markUrlAsAccessedFromApp()
}
