/*
 * Keeps one composable lambda, created once on this object and shared, whose body emits nothing.
 */
package com.nordalix.PanelApps.ui.compose.components.inputs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object ComposableSingletonsToggleKt {
	internal val lambda_1 : Function2<Composer,Int,Unit> = composableLambdaInstance(-1935545069, false) {
			// Both parameters are ignored, so calling this lambda has no effect.
			_: Composer, _: Int ->
	} as Function2<Composer,Int,Unit>
}
