/*
 * Serializable record of one past redemption: credit, created and comment, all Strings. Two of the
 * getters reshape the stored text instead of returning it as is.
 */
package com.nordalix.QueOpinas.model;

import java.io.Serializable;

public class Redemptions implements Serializable {
    private String credit;
    private String created;
    private String comment;



    public String getComment() {
        // Keeps the text before the first dash and removes every "OWS" from it, so "OWS12-abc"
        // gives "12".
        String[] arr =comment.split("-");
       return arr[0].replaceAll("OWS","");
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreated() {

        String[] array = created.split("-");
        // When the split gives at least three parts, they come back reversed and slash-joined:
        // "a-b-c" becomes "c/b/a". Without a dash, the text is returned unchanged.
        if(array.length>1){

            return array[2]+"/"+array[1]+"/"+array[0];
        }else{
            return array[0];
        }
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
