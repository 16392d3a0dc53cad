/*
 * Holds eight string values, each with a getter and setter pair, and no value is parsed or
 * checked.
 */
package com.mibetec.hptcp.hptcpmobileapp.models;

public class TakeActionModel {
    String action_class;
    String applicant_name;
    /**
     * Stored as a plain string, and nothing here loads or checks what it names.
     */
    String applicant_photo;
    String applied_on;
    String form_name;
    String button_name;
    String button_url;
    /**
     * Kept as text, so callers that sort or compare by it must parse it first.
     */
    String pending_days;



    /**
     * The accessors for this field keep the lowercase name after get and set, so they read
     * getaction_class and setaction_class, unlike the others.
     */
    public String getaction_class() {
        return action_class;
    }

    public void setaction_class(String action_class) {
        this.action_class = action_class;
    }

    public String getApplicant_name() {
        return applicant_name;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }
    public String getApplied_on() {
        return applied_on;
    }

    public void setApplied_on(String applied_on) {
        this.applied_on = applied_on;
    }

    public String getForm_name() {
        return form_name;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }
    public String getApplicant_photo() {
        return applicant_photo;
    }

    public void setApplicant_photo(String applicant_photo) {
        this.applicant_photo = applicant_photo;
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }
    public String getButton_url() {
        return button_url;
    }

    public void setButton_url(String button_url) {
        this.button_url = button_url;
    }
    public String getPending_days() {
        return pending_days;
    }

    public void setPending_days(String pending_days) {
        this.pending_days = pending_days;
    }


}
