package com.nordalix.PanelApps.data.entities.faqs

import com.google.gson.annotations.SerializedName

/**
 * A topic groups FAQs under a title and image, and active stays false when the key is missing.
 */
class FaqTopic {

	// Id de la temática
	@SerializedName("id")
	var id: Int = 0

	//	Image alberga la imagen de la temática
	@SerializedName("image")
	var image: String = ""

	//	Title almacena el título de la temática
	@SerializedName("title")
	var title: String = ""

	//	Active indica si la temática está activa
	@SerializedName("active")
	var active: Boolean = false

	//	Listado de las Faqs asociadas al tópico
	@SerializedName("faqs")
	var faqs: List<FaqModel> = emptyList()
}
