/*
 * Supplies the fixed language code "EN" whenever invoked as a function.
 */
package com.nordalix.PanelApps.ui.compose.components.buttons

internal object ComposableSingletonsLanguagePickerKt111 : Function0<String> {
	override fun invoke(): String {
		return "EN"
	}
}
