package com.valdano.guardian.device.contact;

public class ContactSnapshot extends ContactRecord {
}
