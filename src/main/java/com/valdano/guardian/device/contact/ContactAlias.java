package com.valdano.guardian.device.contact;

public class ContactAlias extends ContactRecord {
    public ContactAlias(ContactLoader contactLoader) {
    }
}
