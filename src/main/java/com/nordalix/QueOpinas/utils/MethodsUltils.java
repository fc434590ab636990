package com.nordalix.QueOpinas.utils;

import android.content.Context;
import android.util.Patterns;

import androidx.appcompat.app.AlertDialog;

/**
 * Small helpers of the screens: field checks, dp to pixels and the error dialog.
 */
public class MethodsUltils {

    /**
     * True for a well-formed email address (Android's own pattern), ignoring surrounding blanks.
     */
    public static boolean IsEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * True for a name made of letters (accented ones too), spaces, apostrophes, dots and hyphens.
     */
    public static boolean IsName(String name) {
        return name != null && name.trim().matches("[\\p{L}][\\p{L} .'-]*");
    }

    public static int dpTOpx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The same dialog as Util.default_error_message: built, not shown.
     */
    public static AlertDialog default_error_message(String message, Context context) {
        return Util.default_error_message(message, context);
    }
}
