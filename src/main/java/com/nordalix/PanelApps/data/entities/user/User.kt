/*
 * Holds a user's profile, experience, level and incentive counters, daily tasks and bonus window
 * as mutable fields that default to zero, empty or false. Only the avatar field carries logic, in
 * its getter.
 */
package com.nordalix.PanelApps.data.entities.user

import com.google.gson.annotations.SerializedName
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.data.model.Avatar
import com.nordalix.PanelApps.data.model.DailyTasks

class User {
    var id: Int = 0
    var subscribeLevel: Int = 0
    var lifetimeExperience: Int = 0
    var activeExperience: Int = 0
    var lifetimeIncentive: Int = 0
    var currentLevel: Int = 0
    var activeIncentive: Int = 0
    var appInstalled: Int = 0
    var cityID: Int = 0
    var registrationComplete: Int = 0
    var state: Int = 0
    var browser: String = ""
    var country: String = ""
    var defaultLanguage: String = ""
    var device: String = ""
    var dob: String = ""
    var email: String = ""
    var firstName: String = ""
    var gender: String = ""
    var joinDate: String = ""
    var languageBrowser: String = ""
    var lastName: String = ""
    var panelId: String = ""
    /**
     * Gson maps this field to and from the JSON key street1.
     */
    @SerializedName("street1")
    var streetOne: String = ""
    var zipcode: String = ""
    var age: Int = 0
    var cityText: String = ""
    var stateText: String = ""
    /**
     * On each read where the stored avatar's name is empty, a new default avatar is returned
     * instead (id 1, level 1, dog face drawable). The getter never changes the stored field
     * itself.
     */
    var avatar: Avatar = Avatar()
        get() {
            // Fall back to the default dog avatar when none has been set
            if (field.name.length == 0){
                val avatarData = Avatar()
                avatarData.id = 1
                avatarData.image = R.drawable.ic_dog_face
                avatarData.level = 1
                avatarData.name = "ic_dog"
                return avatarData
            }
            return field
        }
    var dailyTasks: List<DailyTasks> =  listOf()
    var bonusStartDate: String = ""
    var bonusEndDate: String = ""
    var hasBonus: Boolean = false
}
