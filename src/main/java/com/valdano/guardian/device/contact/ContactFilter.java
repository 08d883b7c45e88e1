package com.valdano.guardian.device.contact;

public abstract class ContactFilter {
    public abstract boolean matches(ContactRecord record);
}
