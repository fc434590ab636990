package com.nordalix.PanelApps.data.model

/**
 * One app's FAQs and policies, one FaqStruct per language, as the "faqv2" configuration holds them.
 */
class FAQs {
    var app: String = ""
    var regulamentation: List<FaqStruct> = listOf()
}
