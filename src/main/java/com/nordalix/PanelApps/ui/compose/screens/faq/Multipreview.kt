package com.nordalix.PanelApps.ui.compose.screens.faq

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/** Preview on a phone and on a tablet. */
@Preview(showBackground = true, device = Devices.PIXEL_4)
@Preview(showBackground = true, device = Devices.TABLET)
annotation class Multipreview
