/*
 * Loads FAQ topics for the current user from a JSON string in the repository's key-value store and
 * exposes them as a flow of FaqTopicState. Creating the view model starts the load in
 * viewModelScope. The stored list is parsed and narrowed to one app entry and to the stored
 * language. Each topic's questions are then filtered by the user's country and mapped to
 * QuestionState. saveQuestionItem writes a chosen question back to the same store as JSON and then
 * calls the caller's callback.
 */
package com.nordalix.PanelApps.ui.compose.screens.faq

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordalix.PanelApps.data.entities.faqs.AppPoliciesAndFAQs
import com.nordalix.PanelApps.data.entities.faqs.FaqModel
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.utils.OperationStatus
import com.nordalix.PanelApps.utils.getError
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class FaqViewModel(private val userRepository: UserRepository) : ViewModel() {

    /**
     * Only a failed save sets this, from the thrown exception; the load in init never changes it.
     */
    val operationStatus = MutableStateFlow(OperationStatus.OK)
    val panelistId = MutableStateFlow(0)
    /**
     * Starts empty and stays empty unless the stored FAQ data parses and matches both the app key
     * and the stored language.
     */
    val topics = MutableStateFlow<List<FaqTopicState>>(listOf())

    init {
        viewModelScope.launch {
            try {

                val userPanel = userRepository.get()
                // A missing repository record, or any null link in this chain, gives an empty
                // country, which makes validFaqModels keep only FAQs that need no session.
                val country = userPanel?.panelist?.user?.country.orEmpty()

                // An empty stored value skips parsing, so topics stays empty and nothing is
                // logged.
                val faqv2 = userRepository.sp.get("faqv2")
                if (faqv2.isNotEmpty()) {

                    val listType = object : TypeToken<List<AppPoliciesAndFAQs>>() {}.type
                    val appPoliciesAndFAQs: List<AppPoliciesAndFAQs> =
                        Gson().fromJson(
                            faqv2,
                            listType
                        )

                    if (appPoliciesAndFAQs.isNotEmpty()) {
                        // first throws when no entry matches the app key or the stored language;
                        // the catch below only logs it, so topics keeps its earlier value.
                        val appPolicyAndFAQ = appPoliciesAndFAQs.first { it.app == "queopinas" }
                        val faqStruct = appPolicyAndFAQ.policiesAndFaqs.first { it.language == userRepository.sp.get("language")}

                        // Ids are 1-based positions, so the third topic gets id 3. Every question
                        // in a topic carries that topic's image.
                        topics.value = faqStruct
                            .topics.mapIndexed { index, faqTopic ->
                                FaqTopicState(
                                    id = index + 1,
                                    title = faqTopic.title,
                                    questions = validFaqModels(country, faqTopic.faqs)
                                        .map { faqModel ->
                                            QuestionState(
                                                question = faqModel.question,
                                                route = faqModel.route,
                                                answer = faqModel.answer,
                                                image = faqTopic.image
                                            )
                                        }
                                )
                            }
                    }
                }
            } catch (e: Exception) {
                // Parse errors, unmatched app or language and repository failures all end here,
                // and only debug log lines record them.
                Timber.d("=====================")
                Timber.d("Failed to retrieve FAQ_CHOOSE")
                Timber.d("=====================")
            }
        }
    }

    // Without a known country only FAQs that don't need a session are shown;
    // otherwise FAQs excluded for the user's country are dropped.
    private fun validFaqModels(country: String, faqs: List<FaqModel>): List<FaqModel> {
        return when {
            // A session value of true is the only one dropped here; null counts the same as false.
            country.isEmpty() -> {
                faqs
                    .filter { faqModel -> faqModel.session == null || faqModel.session == false }
            }
            else -> {
                // A null notCountry keeps the FAQ. If country is "A", a FAQ with notCountry ["A",
                // "B"] is dropped.
                faqs.filter { faqModel ->
                    faqModel.notCountry?.contains(country) != true
                }
            }
        }
    }

    fun saveQuestionItem(questionItem: QuestionState, onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                // If storing throws, the exception is mapped into operationStatus and onSuccess is
                // never called.
                userRepository.sp.store(
                    "faq_detail_item",
                    Gson().toJson(questionItem)
                )
                // The callback runs 100 ms after the store call returns.
                delay(100L)
                onSuccess.invoke()
            } catch (e: Exception) {
                operationStatus.value = e.getError()
            }
        }
    }
}
