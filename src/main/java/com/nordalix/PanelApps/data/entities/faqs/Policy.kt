package com.nordalix.PanelApps.data.entities.faqs

import com.google.gson.annotations.SerializedName

/**
 * Holds one policy text for a language, and each field stays an empty string when its key is
 * missing.
 */
class Policy {
	// Contenido de la política
	@SerializedName("content")
	var content: String = ""

	//    Tipo de política
	@SerializedName("type")
	var type: String = ""

	//    Título de la política
	@SerializedName("title")
	var title: String = ""

	//    country expresa la region/pais a la que pertenece la política
	@SerializedName("country")
	var country: String = ""
}
