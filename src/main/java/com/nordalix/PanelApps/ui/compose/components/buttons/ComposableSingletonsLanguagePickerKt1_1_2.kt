package com.nordalix.PanelApps.ui.compose.components.buttons

internal object ComposableSingletonsLanguagePickerKt112 : Function1<String, Unit> {
	/**
	 * Being a stateless object, it has nowhere to store a choice.
	 */
	override fun invoke(it: String) {
		// The selected language is ignored.
	}
}
