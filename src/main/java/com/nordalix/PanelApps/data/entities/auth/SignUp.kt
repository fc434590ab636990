package com.nordalix.PanelApps.data.entities.auth

import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * The sign-up request, filled in over the sign-up screens; every field has a default, so SignUp()
 * can be built empty.
 */
data class SignUp(
    @SerializedName("firstName") var firstName: String = "",
    @SerializedName("lastName") var lastName: String = "",
    @SerializedName("email") var email: String = "",
    @SerializedName("password") var password: String = "",
    @SerializedName("gender") var gender: String = "",
    @SerializedName("dob") var dob: String = "",
    @SerializedName("country") var country: String = "",
    @SerializedName("locale") var locale: String = "es".lowercase(Locale.ROOT),
    @SerializedName("panel") var panel: String = "queopinas".lowercase(Locale.ROOT),
    @SerializedName("latinAmerican") var latinAmerican: LatinAmerican? = null,
    @SerializedName("american") var american: American? = null,
    @SerializedName("platform") var platform: Platform = Platform(),
    @SerializedName("recruitment") var recruitment: Recruitment = Recruitment()
) {
    fun isUS(): Boolean = country == "US"
}
