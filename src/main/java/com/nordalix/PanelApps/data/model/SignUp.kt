/*
 * Mutable sign-up form data: personal fields start empty, locale and panel start as lowercase
 * defaults, and both regional detail objects start null.
 */
package com.nordalix.PanelApps.data.model

import java.util.Locale

/**
 * Default arguments are evaluated on each construction, so every instance gets its own new
 * Platform and Recruitment objects.
 */
data class SignUp(
    var firstName: String = "",

    var lastName: String = "",

    var email: String = "",

    var password: String = "",

    var gender: String = "",

    var dob: String = "",

    var country: String = "",

    var locale: String = "es".lowercase(Locale.ROOT),

    var panel: String = "queopinas".lowercase(Locale.ROOT),

    var isUS: Boolean = false,

    var latinAmerican: LatinAmerican? = null,

    var american: American? = null,

    var platform: Platform = Platform(),

    var recruitment: Recruitment = Recruitment()
)
