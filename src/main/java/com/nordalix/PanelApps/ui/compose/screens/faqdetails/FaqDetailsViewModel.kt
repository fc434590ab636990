/*
 * Holds the FAQ question for the detail screen and a status flow that drives its error popup. On
 * creation it launches a coroutine that reads the JSON stored under "faq_detail_item" and parses
 * it with Gson into a QuestionState. It then publishes the result through question. Until that
 * finishes, or if any step throws, observers see the default QuestionState.
 */
package com.nordalix.PanelApps.ui.compose.screens.faqdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.ui.compose.screens.faq.QuestionState
import com.nordalix.PanelApps.utils.OperationStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class FaqDetailsViewModel(private val userRepository: UserRepository) : ViewModel() {

    val operationStatus = MutableStateFlow(OperationStatus.OK)
    val panelistId = MutableStateFlow(0)
    val question = MutableStateFlow(QuestionState())

    init {
        viewModelScope.launch {
            try {
                val faqDetailItemJson = userRepository.sp.get("faq_detail_item")

                // The TypeToken carries the full QuestionState type to Gson's fromJson.
                val type = object : TypeToken<QuestionState>() {}.type
                val state = Gson().fromJson<QuestionState>(faqDetailItemJson, type)

                question.value = state
            } catch (_: Exception) {
                // Keep the default question when the stored item is missing or invalid
            }
        }
    }
}
