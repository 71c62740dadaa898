/*
 * Groups one contact's name and id with a list of MultipleContactInfo entries. The list starts
 * empty, so getList returns non-null until setList is given null.
 */
package com.apps.just4laughs.models;

import java.util.ArrayList;

public class Contacts {
    private String name;

    private String contactId;

    private ArrayList<MultipleContactInfo> list = new ArrayList<>();

    public String getContactId() {
        return contactId;
    }

    /**
     * Returns the live list, so additions made by the caller are stored here.
     */
    public ArrayList<MultipleContactInfo> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setList(ArrayList<MultipleContactInfo> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
