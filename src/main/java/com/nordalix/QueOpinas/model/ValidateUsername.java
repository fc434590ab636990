package com.nordalix.QueOpinas.model;

/**
 * Reply of the username (email) check: errors is null when the email is free, otherwise
 * errors.username lists codes such as "not-unique".
 */
public class ValidateUsername {
    private Errors errors;

    public Errors getErrors() {
        return errors;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }

    public static class Errors {
        private String[] username;

        public String[] getUsername() {
            return username;
        }

        public void setUsername(String[] username) {
            this.username = username;
        }
    }
}
