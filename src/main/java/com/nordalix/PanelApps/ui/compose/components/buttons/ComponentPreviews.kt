package com.nordalix.PanelApps.ui.compose.components.buttons

import androidx.compose.ui.tooling.preview.Preview

/** Preview of a component on its own, on a white background. */
@Preview(showBackground = true)
annotation class ComponentPreviews
