package com.valdano.centraldataprovider.contact

import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.util.SparseArray

class ContactsGetter(private val appContext: Context) {

    companion object {
        /**
         * Its length also sets the placeholder count in contentItemTypeArg, so adding a type adds
         * a placeholder.
         */
        internal val ALL_CONTACT_DATA = arrayOf(
            Phone.CONTENT_ITEM_TYPE, // Mapped to PhoneNumber
            Email.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
            StructuredPostal.CONTENT_ITEM_TYPE,
            Relation.CONTENT_ITEM_TYPE,
            Website.CONTENT_ITEM_TYPE,
            Organization.CONTENT_ITEM_TYPE,

            StructuredName.CONTENT_ITEM_TYPE,
            Nickname.CONTENT_ITEM_TYPE,
            GroupMembership.CONTENT_ITEM_TYPE,
        )

        /**
         * What DATA1 to DATA10 hold depends on the MIMETYPE of each row.
         */
        private val DATA_PROJECTION = arrayOf(
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.DATA2,
            ContactsContract.Data.DATA3,
            ContactsContract.Data.DATA4,
            ContactsContract.Data.DATA5,
            ContactsContract.Data.DATA6,
            ContactsContract.Data.DATA7,
            ContactsContract.Data.DATA8,
            ContactsContract.Data.DATA9,
            ContactsContract.Data.DATA10,
        )

        private val CONTACTS_PROJECTION = arrayOf(
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP,
            ContactsContract.Contacts.PHOTO_URI,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.STARRED, // favorite
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
        )
    }

    private val contentResolver by lazy {
        appContext.contentResolver
    }

    private val contentItemTypeArg by lazy {
        // One placeholder per entry, so the count always matches ALL_CONTACT_DATA; ten types give
        // "(?,?,?,?,?,?,?,?,?,?)".
        ALL_CONTACT_DATA.map { "?" }.joinToString(",","(",")")
    }

    /**
     * Maps group id to title, read once on first access; groups added later are not seen by this
     * instance.
     */
    private val groupsMap by lazy {
        val map = SparseArray<String>()

        val cursor = contentResolver.query(
            ContactsContract.Groups.CONTENT_URI,
            arrayOf(ContactsContract.Groups._ID, ContactsContract.Groups.TITLE),
            null,
            null,
            null
        )

        // A null cursor leaves the map empty.
        if(cursor != null){
            while (cursor.moveToNext()){
                val groupIdIdx = cursor.getColumnIndex(ContactsContract.Groups._ID)
                val groupTitleIdx = cursor.getColumnIndex(ContactsContract.Groups.TITLE)
                // Rows whose id is null or unreadable are skipped.
                cursor.tryGetInt(groupIdIdx)?.also {
                    map.put(it, cursor.getString(groupTitleIdx))
                }
            }
            cursor.close()
        }

        map
    }

}
