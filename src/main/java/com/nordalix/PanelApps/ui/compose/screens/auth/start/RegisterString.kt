package com.nordalix.PanelApps.ui.compose.screens.auth.start

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle

/**
 * A sentence and its call to action, e.g. "Already have an account? Log in": the second string
 * follows the first, bold and underlined.
 */
@Composable
fun registerString(@StringRes text: Int, @StringRes action: Int): AnnotatedString = buildAnnotatedString {
    append(stringResource(text))
    append(" ")
    withStyle(SpanStyle(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline)) {
        append(stringResource(action))
    }
}
