/*
 * Adds a click handler that draws no press indication; composed lets the interaction source be
 * remembered per element.
 */
package com.nordalix.PanelApps.utils.extensions.modifier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.noRippleClickable(
    onClick: () -> Unit
): Modifier = composed {
    // Remembered so recomposition reuses one source rather than creating a new one.
    val interactionSource = remember { MutableInteractionSource() }
    this@noRippleClickable.clickable(
        interactionSource = interactionSource,
        indication = null, // This disables the ripple effect
        onClick = remember(onClick) { { onClick() } }
    )
}
