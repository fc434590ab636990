package com.nordalix.PanelApps.data.entities.faqs

import com.google.gson.annotations.SerializedName

class AppPoliciesAndFAQs {
	// 	Campo que identifica la aplicación a la que pertenecen las políticas
	@SerializedName("app")
	var app: String = ""

	/**
	 * JSON key "regulamentation" holds one FaqStruct per language and keeps the empty default when
	 * missing.
	 */
	@SerializedName("regulamentation")
	var policiesAndFaqs: List<FaqStruct> = emptyList()
}
