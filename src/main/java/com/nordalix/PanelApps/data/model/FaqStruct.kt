/*
 * Pairs a language string with policy and topic lists, all empty by default.
 */
package com.nordalix.PanelApps.data.model

class FaqStruct{
    var language: String = ""
    var policy: List<Policy> = listOf()
    var topicFaqs: List<Topics> = listOf()
}
