/*
 * Holds ten string values, each read and written through its own getter and setter, with no checks
 * or conversion, so values such as the amount and the record count stay as text.
 */
package com.mibetec.hptcp.hptcpmobileapp.models;

public class BillModel {
    /**
     * The fields have package access, so other classes in this package can read them without the
     * accessors.
     */
    String action_id;
    /**
     * Unlike the snake_case fields, this one is accessed as getFormId and setFormId.
     */
    String FormId;
    String applicant_name;
    String reference_no;
    String form_no;
    String notified_area;
    String date_of_application;
    /**
     * Stored as text, so a caller that adds or compares amounts must parse it first.
     */
    String totalAmount;
    String view_url;
    /**
     * This is a field on each instance, not a shared value, so every object carries its own count.
     */
    String total_no_of_records;


    public String getFormId() {
        return FormId;
    }
    public void setFormId(String FormId) {
        this.FormId = FormId;
    }

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getApplicant_name() {
        return applicant_name;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }

    public String getReference_no() {
        return reference_no;
    }

    public void setReference_no(String reference_no) {
        this.reference_no = reference_no;
    }

    public String getForm_no() {
        return form_no;
    }

    public void setForm_no(String form_no) {
        this.form_no = form_no;
    }

    public String getNotified_area() {
        return notified_area;
    }

    public void setNotified_area(String notified_area) {
        this.notified_area = notified_area;
    }

    public String getDate_of_application() {
        return date_of_application;
    }

    public void setDate_of_application(String date_of_application) {
        this.date_of_application = date_of_application;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getView_url() {
        return view_url;
    }

    public void setView_url(String view_url) {
        this.view_url = view_url;
    }
    
    public String getTotal_no_of_records() {
        return total_no_of_records;
    }

    public void setTotal_no_of_records(String total_no_of_records) {
        this.total_no_of_records = total_no_of_records;
    }
 
}
