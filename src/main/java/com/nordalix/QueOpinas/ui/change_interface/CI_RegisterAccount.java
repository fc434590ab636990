/*
 * Provides static helpers for the account registration screen. Two of them use a shared
 * two-element int array as a pair of mutually exclusive toggles for the gender buttons, and
 * recolor the button hints to match. The third checks first name, last name, email, birthday and,
 * when shown, country. It marks each field with an error or normal background, collects one
 * message line per problem, and shows a single error dialog when anything fails. Callers keep the
 * toggle array between taps and call the validator before moving on.
 */
package com.nordalix.QueOpinas.ui.change_interface;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.utils.MethodsUltils;
import com.nordalix.QueOpinas.utils.Util;

public class CI_RegisterAccount {

    /**
     * value[0] is the male toggle and value[1] the female toggle, and 2 means selected. Starting
     * from {1,1}, a tap gives {2,1} with a blue name hint. A second tap gives {1,1} with a gray
     * hint. The same array instance that was changed in place is returned.
     */
    public static int[] change_Text_Gender_Male(int[] value, Button fields_name, Button fields_email, int colorGray, int colorBlue) {
        if (value[0] == 2) {
            value[0] = 1;
            fields_name.setHintTextColor(colorGray);
        } else {
            // Selecting male clears female by resetting value[1] to 1 and graying the other hint.
            // The two toggles are never both 2 after a tap.
            fields_name.setHintTextColor(colorBlue);
            fields_email.setHintTextColor(colorGray);
            value[0] = value[0] + 1;
            value[1] = 1;
        }
        return value;
    }

    /**
     * This mirrors the male method with the indexes swapped. From {2,1}, a tap gives {1,2} with a
     * blue email hint and a gray name hint. The array is changed in place and nothing is returned.
     */
    public static void change_Text_Gender_Female(int[] value, Button fields_name, Button fields_email, int colorGray, int colorBlue) {
        if (value[1] == 2) {
            value[1] = 1;
            fields_email.setHintTextColor(colorGray);
        } else {
            fields_email.setHintTextColor(colorBlue);
            fields_name.setHintTextColor(colorGray);
            value[1] = value[1] + 1;
            value[0] = 1;
        }
    }

    /**
     * View.setBackground needs API 16 (Jelly Bean), hence the annotation. userinfo holds the first
     * name, last name, email and birthday at indexes 0 to 3, and fields holds the matching three
     * EditTexts. zero is the left padding to put back after each background change, because a new
     * background drawable can replace the view's padding.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean check_change_StringFields_Register(int zero, String[] userinfo, EditText[] fields,
                                                             TextView birthday, Button country, Activity activity) {

        // check becomes true only when the first name passes. Every later failure sets it back to
        // false, so the result is true only when every field passes.
        boolean check = false;
        String message = "";

        if (userinfo[0].isEmpty()) {
            fields[0].setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            fields[0].setPadding(zero, 0, 0, 0);
            // The first problem starts the message, and each later problem appends its own line in
            // field order.
            message = activity.getResources().getString(R.string.Dialog_type_first_name)+"\n";
        } else {
            // IsName decides whether a non-empty first name is acceptable. The same test is
            // applied to the last name below.
            if (MethodsUltils.IsName(userinfo[0])) {
                fields[0].setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
                fields[0].setPadding(zero, 0, 0, 0);
                check = true;
            } else {
                fields[0].setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
                fields[0].setPadding(zero, 0, 0, 0);
                message = activity.getResources().getString(R.string.Dialog_type_correct_name)+"\n";
            }
        }

        if (userinfo[1].isEmpty()) {
            fields[1].setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            fields[1].setPadding(zero, 0, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_type_last_name)+"\n";
            check = false;
        } else {
            if (MethodsUltils.IsName(userinfo[1])) {
                fields[1].setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
                fields[1].setPadding(zero, 0, 0, 0);
            } else {
                fields[1].setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
                fields[1].setPadding(zero, 0, 0, 0);
                message = message + activity.getResources().getString(R.string.Dialog_type_correct_last_name)+"\n";
                check = false;
            }
        }

        if (userinfo[2].isEmpty()) {
            fields[2].setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            fields[2].setPadding(zero, 0, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_type_email)+"\n";
            check = false;
        } else {
            if (MethodsUltils.IsEmail(userinfo[2])) {
                fields[2].setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
                fields[2].setPadding(zero, 0, 0, 0);
            } else {
                // When the format check fails, testValidateEmail chooses between the "already
                // used" and "invalid" messages. Both branches mark the field and clear check.
                if (Util.testValidateEmail(fields[2], activity)) {
                    fields[2].setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
                    fields[2].setPadding(zero, 0, 0, 0);
                    message = message + activity.getResources().getString(R.string.Dialog_type_used_email)+".\n";
                    check = false;
                } else {
                    fields[2].setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
                    fields[2].setPadding(zero, 0, 0, 0);
                    message = message +  activity.getResources().getString(R.string.Dialog_pt_type_valid_email) + "\n";
                    check = false;
                }
            }
        }


        // The birthday and country views also get a top padding of 9dp converted to pixels, so
        // their text keeps its offset after the background is swapped.
        int vary = MethodsUltils.dpTOpx(activity, 9);

        // An empty userinfo[3] means no birthday was chosen. The TextView itself is only restyled,
        // never read.
        if (userinfo[3].isEmpty()) {
            birthday.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            birthday.setPadding(zero, vary, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_type_select_birthday)+"\n";
            check = false;
        } else {
            birthday.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            birthday.setPadding(zero, vary, 0, 0);
        }

        // The country is only required when its selector is shown
        if (country.getVisibility() == View.VISIBLE && country.getText().toString().isEmpty()) {
            country.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            country.setPadding(zero, vary, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_select_country)+"\n";
            check = false;
        } else {
            // A hidden country selector also takes this branch, so it always ends up with the
            // normal background.
            country.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            country.setPadding(zero, vary, 0, 0);
        }

        // Example: an empty last name and no birthday give a two-line message with the last-name
        // line first, one dialog, and a false result.
        if (!check) {
            MethodsUltils.default_error_message(message, activity).show();
        }
        return check;
    }

}
