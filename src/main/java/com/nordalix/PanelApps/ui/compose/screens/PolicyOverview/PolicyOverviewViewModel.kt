package com.nordalix.PanelApps.ui.compose.screens.PolicyOverview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordalix.PanelApps.data.entities.faqs.AppPoliciesAndFAQs
import com.nordalix.PanelApps.data.repository.UserRepository
import com.nordalix.PanelApps.utils.OperationStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Shows one policy of the "faqv2" configuration (written by the remote-config fetch), in the
 * stored language.
 */
class PolicyOverviewViewModel(private val userRepository: UserRepository) : ViewModel() {

    val operationStatus = MutableStateFlow(OperationStatus.OK)
    val policyState = MutableStateFlow(PolicyState())

    /**
     * Picks the policy whose type is policyId and whose country is the given one ("" for the
     * policies that hold everywhere). A policy that isn't there gives NOT_FOUND.
     */
    fun getPolicy(policyId: String, country: String) {
        viewModelScope.launch {
            try {
                val listType = object : TypeToken<List<AppPoliciesAndFAQs>>() {}.type
                val appPoliciesAndFAQs: List<AppPoliciesAndFAQs> =
                    Gson().fromJson(userRepository.sp.get("faqv2"), listType) ?: emptyList()
                val policy = appPoliciesAndFAQs
                    .firstOrNull { it.app == "queopinas" }
                    ?.policiesAndFaqs?.firstOrNull { it.language == userRepository.sp.get("language") }
                    ?.policies?.firstOrNull { it.type == policyId && it.country == country }
                if (policy == null) {
                    operationStatus.value = OperationStatus.NOT_FOUND
                } else {
                    policyState.value = PolicyState(title = policy.title, body = policy.content)
                }
            } catch (e: Exception) {
                Timber.d("Failed to read the policy $policyId: $e")
                operationStatus.value = OperationStatus.UNKNOWN
            }
        }
    }
}
