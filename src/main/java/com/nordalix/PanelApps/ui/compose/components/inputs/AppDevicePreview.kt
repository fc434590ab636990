package com.nordalix.PanelApps.ui.compose.components.inputs

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/** Preview on a phone-sized screen. */
@Preview(showBackground = true, device = Devices.PIXEL_4)
annotation class AppDevicePreview
