// Stand-in for the ContactSelector library's ContactsInfo (com.awen.contact): one contact's name and number.
package com.awen.contact.model;

import java.io.Serializable;

public class ContactsInfo implements Serializable {

    private final String name;
    private final String phone;

    public ContactsInfo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
