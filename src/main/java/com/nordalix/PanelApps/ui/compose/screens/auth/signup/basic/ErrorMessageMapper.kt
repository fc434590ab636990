/*
 * Turns each basic-signup validation error into display text. Every branch fills the insert_field
 * format with one argument. That argument is a helper word and the field's label, joined by a
 * single space. All three strings are read from the given Context.
 */
package com.nordalix.PanelApps.ui.compose.screens.auth.signup.basic

import android.content.Context
import com.nordalix.PanelApps.R

internal class ErrorMessageMapper(val context: Context):(SignupBasicErrors) -> String{
    override fun invoke(error: SignupBasicErrors): String {
        // The when has no else branch, so adding a SignupBasicErrors constant won't compile until
        // a branch is added here.
        return when (error) {
            SignupBasicErrors.NAME_ERROR -> {
                context.getString(
                    R.string.insert_field,
                    context.getString(R.string.concat_helper_text_m) + " "
                            + context.getString(R.string.edittext_name)
                )
            }

            SignupBasicErrors.LASTNAME_ERROR -> {
                context.getString(
                    R.string.insert_field,
                    context.getString(R.string.concat_helper_text_m) + " "
                            + context.getString(R.string.edittext_secondname)
                )
            }

            // Birthday uses the concat_helper_text_f helper, while the other three cases use
            // concat_helper_text_m.
            SignupBasicErrors.BIRTHDAY_ERROR -> {
                context.getString(
                    R.string.insert_field,
                    context.getString(R.string.concat_helper_text_f) + " "
                            + context.getString(R.string.edittext_birthday)
                )
            }

            // Uses the country button's label as the field name.
            SignupBasicErrors.COUNTRY_CODE -> {
                context.getString(
                    R.string.insert_field,
                    context.getString(R.string.concat_helper_text_m) + " "
                            + context.getString(R.string.button_country)
                )
            }
        }
    }
}
