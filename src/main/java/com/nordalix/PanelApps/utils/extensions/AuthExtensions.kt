package com.nordalix.PanelApps.utils.extensions

import android.util.Patterns

/** An address of the form name@domain.tld (Android's own email pattern). */
fun String.isEmailValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(trim()).matches()

/** A person's name: letters (accented too), with spaces, apostrophes, dots or hyphens between them. */
fun String.isName(): Boolean = Regex("^\\p{L}+([ '.\\-]+\\p{L}+)*\\.?$").matches(trim())
