/*
 * Plain holder for the id, name, email and gender taken from a Facebook profile; each field stays
 * null until its setter is called.
 */
package com.bratanor.facebook;

/**
 * The Facebook profile fields read after a login.
 */
public class FacebookUser {
    private String id;
    private String name;
    private String emailId;
    private String gender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
