/*
 * One FAQ entry with a question, an answer, an image and a route.
 */
package com.nordalix.PanelApps.data.model

class FaqModel {
    var id = 0
    /**
     * session, country and notCountry are nullable, so null here stays distinct from false or from
     * an empty list.
     */
    var session: Boolean? = null
    var country: List<String> ?=null
    var notCountry: List<String> ?=null
    var question: String = ""
    var answer: String = ""
    var image: String = ""
    var route: String = ""
}
