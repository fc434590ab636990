/*
 * Holds a parameterless lambda that always returns true when called.
 */
package com.nordalix.PanelApps.ui.compose.components.popups

internal val lambda_3: () -> Boolean = { true }
