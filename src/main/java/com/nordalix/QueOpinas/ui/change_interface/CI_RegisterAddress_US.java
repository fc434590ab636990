/*
 * Checks the six values of a US address and password form, marks each matching input with an error
 * or normal background, and reports every failed check in one dialog. The caller passes the values
 * in lista in a fixed order (address, state, city, zip code, password, confirmation) together with
 * the views they came from. Each failed check appends a localized line to one message and clears
 * the result flag. The dialog is shown only once, after all checks, so the user sees every problem
 * together.
 */
package com.nordalix.QueOpinas.ui.change_interface;

import android.app.Activity;
import android.os.Build;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.nordalix.QueOpinas.R;
import com.nordalix.QueOpinas.utils.MethodsUltils;

public class CI_RegisterAddress_US {

    /**
     * Returns true only when all six checks pass, and lista must hold at least six non-null
     * strings or the indexing throws. View.setBackground needs API 16, hence the annotation. Each
     * setBackground is followed by setPadding because a background drawable can bring its own
     * padding. So the left inset pxLeft, and the 9 dp top inset on the state, city and zip views,
     * is put back every time.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)

    public static boolean check_change_StringFields_Address_Us(int pxLeft,
                                                               String[] lista,
                                                               EditText address,
                                                               Button state_district,
                                                               EditText city,
                                                               EditText zipcode,
                                                               EditText password,
                                                               EditText password_confirm,
                                                               Activity contexto){
        // 9 dp converted to pixels for the current screen density, used as top padding on the
        // state, city and zip code views only.
        int pxTopStandard = MethodsUltils.dpTOpx( contexto, 9 );

        boolean retorno = true; String mensagem = "";

        if (lista[0].isEmpty()) {
            address.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_error));
            address.setPadding(pxLeft, 0, 0, 0);
            retorno = false; mensagem += contexto.getResources().getString(R.string.Dialog_type_address) + "\n";
        }else{
            address.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_fields));
            address.setPadding(pxLeft, 0, 0, 0);
        }

        if (lista[1].isEmpty()) {
            state_district.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_error ));
            state_district.setPadding(pxLeft, pxTopStandard, 0, 0);
            retorno = false; mensagem += contexto.getResources().getString(R.string.Dialog_select_state) + "\n";
        }else{
            state_district.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_fields ));
            state_district.setPadding(pxLeft, pxTopStandard, 0, 0);
        }

        if (lista[2].isEmpty()) {
            city.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_error ));
            city.setPadding(pxLeft, pxTopStandard, 0, 0);
            retorno = false; mensagem += contexto.getResources().getString(R.string.Dialog_type_city) + "\n";
        }else{
            city.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_fields ));
            city.setPadding(pxLeft, pxTopStandard, 0, 0);
        }

        // The zip code must be exactly five characters: "1234" fails with the invalid-zip message,
        // while "12345" passes. Every branch also caps the input at five characters with a
        // LengthFilter.
        if (lista[3].isEmpty()) {
            zipcode.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_error ));
            zipcode.setPadding(pxLeft, pxTopStandard, 0, 0);
            zipcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            retorno = false; mensagem += contexto.getResources().getString(R.string.Dialog_type_zipcode) + "\n";
        }else {
            if (lista[3].length() == 5) {
                zipcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                zipcode.setBackground(ContextCompat.getDrawable(contexto,R.drawable.input_fields));
                zipcode.setPadding(pxLeft, pxTopStandard, 0, 0);
            } else {
                zipcode.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_error ));
                zipcode.setPadding(pxLeft, pxTopStandard, 0, 0);
                zipcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                retorno = false;
                mensagem += contexto.getResources().getString(R.string.Dialog_type_zipcode_invalid) + "\n";
            }
        }

        if (lista[4].isEmpty()) {
            password.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_error ));
            password.setPadding(pxLeft, 0, 0, 0);
            retorno = false; mensagem += contexto.getResources().getString(R.string.Dialog_type_password) + "\n";
        }else{
            password.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_fields ));
            password.setPadding(pxLeft, 0, 0, 0);
        }

        if (lista[5].isEmpty()) {
            password_confirm.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_error ));
            password_confirm.setPadding(pxLeft, 0, 0, 0);
            retorno = false; mensagem += contexto.getResources().getString(R.string.Dialog_type_confirm_password) + "\n";
        }else{
            password_confirm.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_fields ));
            password_confirm.setPadding(pxLeft, 0, 0, 0);
        }

        // Runs after the separate empty checks and overrides their backgrounds for both password
        // views. For example, "abc" with an empty confirmation first marks the password normal,
        // then both turn to error here. Two empty values are equal but fail the non-empty test, so
        // they add a mismatch line on top of the two empty lines.
        if ((lista[4].equals(lista[5])) && (!lista[4].isEmpty() || !lista[5].isEmpty())){
            password_confirm.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_fields ));
            password_confirm.setPadding(pxLeft, 0, 0, 0);
            password.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_fields ));
            password.setPadding(pxLeft, 0, 0, 0);
        }else{
            password_confirm.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_error ));
            password_confirm.setPadding(pxLeft, 0, 0, 0);
            password.setBackground(ContextCompat.getDrawable( contexto, R.drawable.input_error ));
            password.setPadding(pxLeft, 0, 0, 0);
            retorno = false; mensagem += contexto.getResources().getString(R.string.Dialog_type_same_password_confirm) + "\n";
        }

        // The message holds one newline-ended line per failed check, in the order of the checks
        // above.
        if (!retorno){
            MethodsUltils.default_error_message(mensagem, contexto).show();
        }

        return retorno;
    }
}
