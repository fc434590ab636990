package com.nordalix.PanelApps.data.entities.permission

/**
 * La clase  PermissionSend modela el objeto de envío para saber si el usuario
 * concedió o no un permiso que represente un incentivo
 */
data class PermissionSend(
	val reason: String, //  Reason es el tipo de permiso
	val entityId: String,   //  entityId es el identificador del permiso
	val granted: Boolean,   //  Indica si el permiso fue concedido
	var applyIncentive: Boolean = false    //  Indica si se debe o no incentivar al usuario
) {
	/***
	 * Obtiene la cantidad a afectar al panelista de acuerdo a la autorización
	 * brindada. Cada permiso tiene diferentes incentivos de modo que se debe aplicar diferentes
	 * sumandos
	 */
	fun getAmount(): Int {
		// Any other reason gives 0, so for example granting location adds 10 and app usage adds
		// 50.
		return when(reason) {
			LOCATION -> return 10
			CAMERA -> return 5
			MICROPHONE -> return 5
			APP_USAGE -> return 50
			BACKGROUND_LOCATION -> return 50
			else -> 0
		}
	}

	/**
	 * Each factory pairs its reason with a fixed negative entityId and leaves applyIncentive
	 * false.
	 */
	companion object {
		/**
		 * getAmount matches on "app_detect", not "app_usage", so the value must stay in step with
		 * it.
		 */
		const val APP_USAGE = "app_detect"
		const val CAMERA = "camera"
		const val MICROPHONE = "microphone"
		const val LOCATION = "location"
		const val BACKGROUND_LOCATION = "background_location"


		//  Métodos de fábrica para cada permiso
		fun location(isGranted: Boolean) = PermissionSend(LOCATION,"-3", isGranted)
		fun camera(isGranted: Boolean) = PermissionSend(CAMERA,"-1", isGranted)
		fun microphone(isGranted: Boolean) = PermissionSend(MICROPHONE,"-4", isGranted)
		fun appUsage(isGranted: Boolean) = PermissionSend(APP_USAGE,"-7", isGranted)
		fun bgLocation(isGranted: Boolean) = PermissionSend(BACKGROUND_LOCATION,"-8", isGranted)

	}
}
