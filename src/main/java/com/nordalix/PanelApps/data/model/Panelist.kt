package com.nordalix.PanelApps.data.model

import com.google.gson.annotations.SerializedName

class Panelist {
    var message: String = ""
    var userHash: String = ""
    @SerializedName("redemption_providers")
    var redemptionProviders: List<RedemptionProvider> = listOf()
    var redemptions: List<Any> = listOf()
    var surveys: List<Surveys> = listOf()
    @SerializedName("completed_survey_logs")
    var completedSurveyLogs: List<SurveyLogs> = listOf()
    var user: User = User()
    @SerializedName("exp_rules")
    var expRules: ExpRules = ExpRules()
    @SerializedName("avatar_rules")
    var avatarRules: List<Int> = listOf()
    @SerializedName("app_permissions")
    var appPermissions: AppPermissions = AppPermissions()

    /**
     * Lowest gift-card threshold, 0 if none; thresholds 500 and 1000 give 500.
     */
    fun getMinimalGiftThreshold(): Int {
        return redemptionProviders.filter { it.isGiftCard() }.minByOrNull { it.threshold }?.threshold ?: 0
    }

    fun getMinimalMoneyThreshold(): Int {
        return redemptionProviders.filter { !it.isGiftCard() }.minByOrNull { it.threshold }?.threshold ?: 0
    }

    /**
     * Ranks non-gift providers by value, not threshold; 0 if none.
     */
    fun getMinimalMoneyToRedeem(): Int {
        return redemptionProviders.filter { !it.isGiftCard() }.minByOrNull { it.value }?.value ?: 0
    }

    /**
     * Lowest threshold over all providers; 0 when the list is empty.
     */
    fun getMinimalThreshold(): Int {
        return redemptionProviders.minByOrNull { it.threshold }?.threshold ?: 0
    }
}
