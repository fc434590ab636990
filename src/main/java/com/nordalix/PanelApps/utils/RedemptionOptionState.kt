/*
 * Immutable UI state for one redemption option card in the rewards list.
 */
package com.nordalix.PanelApps.utils

data class RedemptionOptionState(
    val redemptionType: PaymentType,
    val currencySymbol: String,
    val rewardAmount: Int,
    val threshold: String,
    val storesList: List<String> = emptyList(),
    val isActive: Boolean = false
)
