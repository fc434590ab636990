package com.nordalix.PanelApps.data.entities.faqs

import com.google.gson.annotations.SerializedName

/**
 *  Este Modelo representa una pregunta/respuesta vinculada al [FaqTopic].
 */
class FaqModel {

	// Id del Faq
	@SerializedName("id")
	var id: Int = 0

	// Pregunta que se muestra al usuario
	@SerializedName("question")
	var question: String = ""

	//	Respuesta a la pregunta
	@SerializedName("answer")
	var answer: String = ""

	//	Campo que puede o no existir
	@SerializedName("session")
	var session: Boolean? = null

	//	Indica la ruta a la que podria llevar el faq
	@SerializedName("route")
	var route: String = ""

	//	Campo que puede o no existir
	//  Indica los paises excluidos del faq
	@SerializedName("notCountry")
	var notCountry: List<String>? = null
}
