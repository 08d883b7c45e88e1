package com.valdano.guardian.device.contact;

/**
 * The kinds of contact data that a ContactLoader is asked to read (nothing in the tree holds this
 * type): the constants that ContactLookup names, nothing else.
 */
public enum ContactField {
    EMAIL, ADDRESS, PHONE, RELATION, WEBSITE, EVENT, NICKNAME, ORGANIZATION, JOB_TITLE, NOTE, NAME, METADATA, GROUP
}
