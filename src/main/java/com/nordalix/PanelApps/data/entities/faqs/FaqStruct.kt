package com.nordalix.PanelApps.data.entities.faqs

import com.google.gson.annotations.SerializedName

/**
 * Este Modelo representa la lista de faqs y políticas de la aplicacion para un lenguaje.
 */
class FaqStruct {
	//  Código del idioma en el que se manifiestan las FAQs
	@SerializedName("language")
	var language: String = ""

	//  Listado de temáticas diferentes a las que se les asocian las faqs
	@SerializedName("topicFaqs")
	var topics: List<FaqTopic> = emptyList()

	//  Listado de las políticas para el idioma
	@SerializedName("policy")
	var policies: List<Policy> = emptyList()
}
