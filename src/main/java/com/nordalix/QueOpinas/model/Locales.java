/*
 * Serializable bundle with public fields: a panelist id, a token string, and a list of Double
 * lists that starts empty.
 */
package com.nordalix.QueOpinas.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Locales implements Serializable {

    public ArrayList<ArrayList<Double>> user_locales = new ArrayList<ArrayList<Double>>();
    public String token_firebase ;
    public int panelist_id ;
}
