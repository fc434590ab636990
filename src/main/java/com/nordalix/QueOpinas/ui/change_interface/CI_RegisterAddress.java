/*
 * Provides validation for the address and password step of registration. It comes in three
 * overloads that differ only in whether state and city are picker Buttons or typed EditTexts. Each
 * overload checks address, state, city, password and confirmation from userinfo. It marks every
 * view with an error or normal background, appends one message line per problem, then compares the
 * two passwords. A single error dialog appears when anything fails. The return value tells the
 * caller whether it may continue.
 */
package com.nordalix.QueOpinas.ui.change_interface;

import android.app.Activity;
import android.os.Build;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.utils.MethodsUltils;

public class CI_RegisterAddress {
    /**
     * This overload is for a state picker and a city picker, both Buttons. userinfo holds address,
     * state, city, password and confirmation at indexes 0 to 4, and the views are only restyled,
     * never read. zero is the left padding put back after each setBackground call. setBackground
     * needs API 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean check_change_StringFields_Address(int zero, String[] userinfo, EditText address, Button state,
                                                            Button city, EditText passwd, EditText cpasswd,
                                                            Activity activity) {

        // check turns true only when the address is filled. Each later failure resets it, so one
        // bad field anywhere makes the result false.
        boolean check = false;
        String message = "";

        if (userinfo[0].isEmpty()) {
            address.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            address.setPadding(zero, 0, 0, 0);
            message = activity.getResources().getString(R.string.Dialog_type_address)+"\n";
        } else {
            address.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            address.setPadding(zero, 0, 0, 0);
            check = true;
        }

        // The state and city views also get a top padding of 9dp in pixels, unlike the text
        // fields, which get no top padding.
        int vary = MethodsUltils.dpTOpx(activity, 9);

        if (userinfo[1].isEmpty()) {
            state.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            state.setPadding(zero, vary, 0, 0);
            // The state message is Dialog_select_state in all three overloads, including the one
            // where the state is typed.
            message = message + activity.getResources().getString(R.string.Dialog_select_state)+"\n";
            check = false;
        } else {
            state.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            state.setPadding(zero, vary, 0, 0);
        }

        if (userinfo[2].isEmpty()) {
            city.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            city.setPadding(zero, vary, 0, 0);
            // Only this overload uses the "select city" message, because here the city is a
            // picker. The other two use Dialog_type_city.
            message = message + activity.getResources().getString(R.string.Dialog_select_city)+"\n";
            check = false;
        } else {
            city.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            city.setPadding(zero, vary, 0, 0);
        }

        // The empty checks give each password field its own background first. The match test below
        // then sets both fields again.
        if (userinfo[3].isEmpty()) {
            passwd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            passwd.setPadding(zero, 0, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_type_password)+"\n";
            check = false;
        } else {
            passwd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            passwd.setPadding(zero, 0, 0, 0);
        }

        if (userinfo[4].isEmpty()) {
            cpasswd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            cpasswd.setPadding(zero, 0, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_type_confirm_password)+"\n";
            check = false;
        } else {
            cpasswd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            cpasswd.setPadding(zero, 0, 0, 0);
        }

        // Equal values pass only if they are non-empty. When both are empty, this check fails too,
        // so the "same password" line is added after the two empty-field lines.
        if (userinfo[3].equals(userinfo[4]) && (!userinfo[3].isEmpty() || !userinfo[4].isEmpty())) {
            cpasswd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            cpasswd.setPadding(zero, 0, 0, 0);
            passwd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            passwd.setPadding(zero, 0, 0, 0);
        } else {
            // Example: password "abc" with confirmation "abd" first gets normal backgrounds, then
            // both fields turn red here and one mismatch line is added. "abc" with an empty
            // confirmation gets both the confirm-password line and the mismatch line.
            cpasswd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            cpasswd.setPadding(zero, 0, 0, 0);
            passwd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            passwd.setPadding(zero, 0, 0, 0);
            message = message+activity.getResources().getString(R.string.Dialog_type_same_password_confirm)+"\n";
            check = false;
        }

        // The dialog is shown only on failure, and its message lists the problems in field order.
        if (!check) {
            MethodsUltils.default_error_message(message, activity).show();
        }
        return check;
    }

    /**
     * This overload is for a state picker (Button) and a typed city (EditText). Apart from the
     * city message, every step matches the picker overload above.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean check_change_StringFields_Address(int zero, String[] userinfo, EditText address, Button state,
                                                            EditText city, EditText passwd, EditText cpasswd,
                                                            Activity activity) {

        boolean check = false;
        String message = "";

        if (userinfo[0].isEmpty()) {
            address.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            address.setPadding(zero, 0, 0, 0);
            message = activity.getResources().getString(R.string.Dialog_type_address)+"\n";
        } else {
            address.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            address.setPadding(zero, 0, 0, 0);
            check = true;
        }

        // The typed city also gets the 9dp top padding, like the picker version.
        int vary = MethodsUltils.dpTOpx(activity, 9);

        if (userinfo[1].isEmpty()) {
            state.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            state.setPadding(zero, vary, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_select_state)+"\n";
            check = false;
        } else {
            state.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            state.setPadding(zero, vary, 0, 0);
        }

        // An empty typed city adds the "type city" line rather than the "select city" line.
        if (userinfo[2].isEmpty()) {
            city.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            city.setPadding(zero, vary, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_type_city)+"\n";
            check = false;
        } else {
            city.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            city.setPadding(zero, vary, 0, 0);
        }

        if (userinfo[3].isEmpty()) {
            passwd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            passwd.setPadding(zero, 0, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_type_password)+"\n";
            check = false;
        } else {
            passwd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            passwd.setPadding(zero, 0, 0, 0);
        }

        if (userinfo[4].isEmpty()) {
            cpasswd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            cpasswd.setPadding(zero, 0, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_type_confirm_password)+"\n";
            check = false;
        } else {
            cpasswd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            cpasswd.setPadding(zero, 0, 0, 0);
        }

        // When both passwords are empty they are equal but fail here, so both fields stay red and
        // the mismatch line follows the two empty-field lines.
        if (userinfo[3].equals(userinfo[4]) && (!userinfo[3].isEmpty() || !userinfo[4].isEmpty())) {
            cpasswd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            cpasswd.setPadding(zero, 0, 0, 0);
            passwd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            passwd.setPadding(zero, 0, 0, 0);
        } else {
            cpasswd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            cpasswd.setPadding(zero, 0, 0, 0);
            passwd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            passwd.setPadding(zero, 0, 0, 0);
            message = message+activity.getResources().getString(R.string.Dialog_type_same_password_confirm)+"\n";
            check = false;
        }

        // Returns false after showing one dialog whose lines follow field order.
        if (!check) {
            MethodsUltils.default_error_message(message, activity).show();
        }
        return check;
    }

    /**
     * This overload is for a typed state and a typed city, both EditTexts. The checks, messages
     * and padding are those of the mixed overload, including the "select state" wording for the
     * typed state.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean check_change_StringFields_Address(int zero, String[] userinfo, EditText address, EditText state,
                                                            EditText city, EditText passwd, EditText cpasswd,
                                                            Activity activity) {

        boolean check = false;
        String message = "";

        if (userinfo[0].isEmpty()) {
            address.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            address.setPadding(zero, 0, 0, 0);
            message = activity.getResources().getString(R.string.Dialog_type_address)+"\n";
        } else {
            address.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            address.setPadding(zero, 0, 0, 0);
            check = true;
        }

        // Both typed state and typed city still receive the 9dp top padding.
        int vary = MethodsUltils.dpTOpx(activity, 9);

        if (userinfo[1].isEmpty()) {
            state.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            state.setPadding(zero, vary, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_select_state)+"\n";
            check = false;
        } else {
            state.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            state.setPadding(zero, vary, 0, 0);
        }

        // The city message here is Dialog_type_city, the same as in the mixed overload.
        if (userinfo[2].isEmpty()) {
            city.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            city.setPadding(zero, vary, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_type_city)+"\n";
            check = false;
        } else {
            city.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            city.setPadding(zero, vary, 0, 0);
        }

        if (userinfo[3].isEmpty()) {
            passwd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            passwd.setPadding(zero, 0, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_type_password)+"\n";
            check = false;
        } else {
            passwd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            passwd.setPadding(zero, 0, 0, 0);
        }

        if (userinfo[4].isEmpty()) {
            cpasswd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            cpasswd.setPadding(zero, 0, 0, 0);
            message = message + activity.getResources().getString(R.string.Dialog_type_confirm_password)+"\n";
            check = false;
        } else {
            cpasswd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            cpasswd.setPadding(zero, 0, 0, 0);
        }

        // This is the same password rule as the other overloads: it passes only when both values
        // are equal and non-empty.
        if (userinfo[3].equals(userinfo[4]) && (!userinfo[3].isEmpty() || !userinfo[4].isEmpty())) {
            cpasswd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            cpasswd.setPadding(zero, 0, 0, 0);
            passwd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_fields));
            passwd.setPadding(zero, 0, 0, 0);
        } else {
            cpasswd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            cpasswd.setPadding(zero, 0, 0, 0);
            passwd.setBackground(ContextCompat.getDrawable(activity, R.drawable.input_error));
            passwd.setPadding(zero, 0, 0, 0);
            message = message+activity.getResources().getString(R.string.Dialog_type_same_password_confirm)+"\n";
            check = false;
        }

        // As in the other overloads, a true result needs the address to be filled and every other
        // check to pass.
        if (!check) {
            MethodsUltils.default_error_message(message, activity).show();
        }
        return check;
    }
}
