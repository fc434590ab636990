/*
 * Holds one panelist's data as read by Gson, with the annotations mapping snake_case JSON keys
 * onto camelCase properties. It also derives minimum redemption amounts from the provider list.
 * The computed getters re-scan redemptionProviders on every read, so they always reflect the
 * current list.
 */
package com.nordalix.PanelApps.data.entities.user

import com.google.gson.annotations.SerializedName
import com.nordalix.PanelApps.data.entities.permission.AppPermissions
import com.nordalix.PanelApps.data.entities.redemption.RedemptionProvider
import com.nordalix.PanelApps.data.entities.streak.DailyStreak
import com.nordalix.PanelApps.data.model.ExpRules
import com.nordalix.PanelApps.data.model.SurveyLogs
import com.nordalix.PanelApps.data.model.Surveys

/**
 * Gson can call the no-argument constructor, so JSON keys that are absent keep these non-null
 * defaults.
 */
class Panelist {
    var message: String = ""
    var userHash: String = ""
    @SerializedName("redemption_providers")
    var redemptionProviders: List<RedemptionProvider> = listOf()
    /**
     * Elements are typed Any, so Gson fills them with generic maps, lists or primitives.
     */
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
    @SerializedName("available_streaks")
    var availableStreaks: List<DailyStreak> = listOf()
    @SerializedName("current_streaks")
    var currentStreaks: List<DailyStreak> = listOf()

    /**
     * Lowest gift-card threshold, 0 if none; thresholds 500 and 1000 give 500.
     */
    val minimalGiftThreshold: Int
        get() = redemptionProviders.filter { it.isGiftCard }.minByOrNull { it.threshold }?.threshold ?: 0

    /**
     * Uses only non-gift-card providers. Thresholds 2000 and 1000 give 1000, and having no such
     * provider gives 0.
     */
    val minimalMoneyThreshold: Int
        get() = redemptionProviders.filter { !it.isGiftCard }.minByOrNull { it.threshold }?.threshold ?: 0

    /**
     * Ranks non-gift providers by value, not threshold; 0 if none.
     */
    val minimalMoneyToRedeem: Int
        get() = redemptionProviders.filter { !it.isGiftCard }.minByOrNull { it.value }?.value ?: 0

    /**
     * Lowest threshold over all providers; 0 when the list is empty.
     */
    val minimalThreshold: Int
        get() = redemptionProviders.minByOrNull { it.threshold }?.threshold ?: 0
}
