/*
 * A topic with a title, an image, a numeric id and its FAQ entries.
 */
package com.nordalix.PanelApps.data.model

class Topics {
    var title: String = ""

    var image: String = ""

    var id: Int = 0

    var faqs: List<FaqModel> = listOf()
}
