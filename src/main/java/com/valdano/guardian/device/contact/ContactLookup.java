package com.valdano.guardian.device.contact;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.valdano.guardian.CipherState;
import com.valdano.guardian.IndexHolder;
import com.valdano.guardian.ReflectionCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactLookup {

    private static byte[] nameBytes;
    private static int nameSeed;
    private static char[] cipherTable;
    private static char cipherGridKey;
    private static char[] charPool;

    static {
        initNameData();
        cipherTable = new char[]{};
        cipherGridKey = '\u987c';
        charPool = new char[]{};
    }

    public Context context;

    public StringBuilder selection = new StringBuilder();
    public List<String> selectionArgs = new ArrayList<>(2);

    public List<ContactFilter> filters = new ArrayList<>(8);
    public List<ContactField> dataTypes = new ArrayList<>(8);

    public ContactLookup(Context context) {
        this.context = context;
    }

    public ContactLookup addSelection(String str) {
        if (selection.length() != 0) {
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            selection.append(decodeGrid("", TextUtils.getOffsetAfter("", 0) + 5,
                    (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 101)));
        }
        selection.append(decodeGrid("", 16 - (ViewConfiguration.getLongPressTimeout() >> 16),
                (byte) (57 - ExpandableListView.getPackedPositionGroup(0L))));
        this.selectionArgs.add(str);
        return this;
    }

    public ContactRecord execute() {
        String contactIdColumn = decodeGrid("", 9 - TextUtils.lastIndexOf("", '0', 0),
                (byte) (85 - MotionEvent.axisFromString("")));
        String dataColumn = decodeGrid("", (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 5,
                (byte) (View.getDefaultSize(0, 0) + 40));

        ContactLoader contactLoader;
        if (selection.length() == 0) {
            String sortOrder = decodeGrid("", 16 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                    (byte) (27 - (android.os.Process.myTid() >> 22)));
            contactLoader = new ContactLoader(context, dataTypes, sortOrder, null, null);
        } else {
            String[] args = selectionArgs.toArray(new String[selectionArgs.size()]);
            String selectionText = selection.toString();
            long uptimeMillis = SystemClock.uptimeMillis();
            String sortOrder = decodeGrid("", (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 15,
                    (byte) ((KeyEvent.getMaxKeyCode() >> 16) + 27));
            contactLoader = new ContactLoader(context, dataTypes, sortOrder, args, selectionText);
        }

        Cursor cursor = contactLoader.resolver.query(ContactsContract.Contacts.CONTENT_URI,
                ContactLoader.lookupColumns, contactLoader.selection, contactLoader.selectionArgs,
                contactLoader.sortOrder);
        List<ContactRecord> records = new ArrayList<>();

        if (cursor != null) {
            SparseArray<List<String>> emails = contactLoader.items.contains(ContactField.EMAIL)
                    ? ContactLoader.groupEntities(contactLoader.queryData(ContactLoader.keysFirst,
                                    decodeMasked("", new int[]{}, false)),
                            new EmailReader(contactLoader))
                    : new SparseArray<>();
            SparseArray<List<AddressItem>> addresses = contactLoader.items.contains(ContactField.ADDRESS)
                    ? ContactLoader.groupEntities(contactLoader.queryData(ContactLoader.keysFirst,
                                    decodeMasked(null, new int[]{}, true)),
                            new AddressReader(contactLoader))
                    : new SparseArray<>();
            SparseArray<List<PhoneItem>> phones = contactLoader.items.contains(ContactField.PHONE)
                    ? ContactLoader.groupEntities(contactLoader.queryData(ContactLoader.keysFirst,
                                    decodeGrid("", Color.rgb(0, 0, 0) + 16777248,
                                            (byte) (120 - TextUtils.lastIndexOf("", '0', 0, 0)))),
                            new PhoneReader(contactLoader))
                    : new SparseArray<>();
            SparseArray<List<String>> relations = contactLoader.items.contains(ContactField.RELATION)
                    ? ContactLoader.groupEntities(contactLoader.queryData(ContactLoader.keysFirst,
                                    decodeMasked("", new int[]{}, false)),
                            new RelationReader(contactLoader))
                    : new SparseArray<>();
            SparseArray<List<String>> websites = contactLoader.items.contains(ContactField.WEBSITE)
                    ? ContactLoader.groupEntities(contactLoader.queryData(ContactLoader.keysFirst,
                                    decodeMasked("", new int[]{}, false)),
                            new WebsiteReader(contactLoader))
                    : new SparseArray<>();
            SparseArray<List<ImLabel>> events = new SparseArray<>();
            if (contactLoader.items.contains(ContactField.EVENT)) {
                String[] eventColumns = new String[4];
                eventColumns[0] = contactIdColumn;
                eventColumns[1] = dataColumn;
                eventColumns[2] = decodeGrid("", 5 - (ViewConfiguration.getEdgeSlop() >> 16),
                        (byte) (18 - (ViewConfiguration.getScrollBarSize() >> 8)));
                eventColumns[3] = decodeGrid("", 5 - (KeyEvent.getMaxKeyCode() >> 16),
                        (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 116));
                Cursor imCursor = contactLoader.queryData(eventColumns, decodeMasked(null, new int[]{}, true));

                if (imCursor != null) {
                    while (imCursor.moveToNext()) {
                        int contactId = imCursor.getInt(imCursor.getColumnIndex(contactIdColumn));
                        String data = imCursor.getString(imCursor.getColumnIndex(dataColumn));
                        int protocol = imCursor.getInt(imCursor.getColumnIndex(decodeGrid("", 5 - Color.red(0),
                                (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 19))));
                        String customProtocol = imCursor.getString(imCursor.getColumnIndex(decodeGrid("",
                                (ViewConfiguration.getTapTimeout() >> 16) + 5,
                                (byte) (MotionEvent.axisFromString("") + 117))));
                        ImLabel labelItem = customProtocol == null
                                ? new ImLabel(contactLoader.context, data, protocol)
                                : new ImLabel(data, customProtocol);
                        List<ImLabel> labels = events.get(contactId);

                        if (labels == null) {
                            labels = new ArrayList<>();
                            labels.add(labelItem);
                            events.put(contactId, labels);
                        } else {
                            labels.add(labelItem);
                        }
                    }
                    imCursor.close();
                }
            }

            SparseArray<List<String>> nicknames = new SparseArray<>();
            if (contactLoader.items.contains(ContactField.NICKNAME)) {
                Cursor nicknameCursor = contactLoader.queryData(new String[]{contactIdColumn, dataColumn},
                        decodeGrid("", (ViewConfiguration.getPressedStateDuration() >> 16) + 31,
                                (byte) (110 - ExpandableListView.getPackedPositionChild(0L))));
                if (nicknameCursor != null) {
                    while (nicknameCursor.moveToNext()) {
                        int contactId = nicknameCursor.getInt(nicknameCursor.getColumnIndex(contactIdColumn));
                        String nickname = nicknameCursor.getString(nicknameCursor.getColumnIndex(dataColumn));
                        List<String> nicknameList = nicknames.get(contactId);
                        if (nicknameList == null) {
                            nicknameList = new ArrayList<>();
                            nicknameList.add(nickname);
                            nicknames.put(contactId, nicknameList);
                        } else {
                            nicknameList.add(nickname);
                        }
                    }
                    nicknameCursor.close();
                }
            }

            SparseArray<String> organizations = contactLoader.items.contains(ContactField.ORGANIZATION)
                    ? contactLoader.loadNamesById(decodeMasked("", new int[]{}, false))
                    : new SparseArray<>();
            SparseArray<String> jobTitles = contactLoader.items.contains(ContactField.JOB_TITLE)
                    ? contactLoader.loadNamesById(decodeMasked(null, new int[]{}, true))
                    : new SparseArray<>();
            SparseArray<String> notes = contactLoader.items.contains(ContactField.NOTE)
                    ? contactLoader.loadNamesById(decodeMasked("", new int[]{}, false))
                    : new SparseArray<>();
            SparseArray<PhoneEntry> nameParts = new SparseArray<>();
            if (contactLoader.items.contains(ContactField.NAME)) {
                String[] nameColumns = new String[3];
                nameColumns[0] = contactIdColumn;
                nameColumns[1] = dataColumn;
                nameColumns[2] = decodeGrid("", 5 - KeyEvent.getDeadChar(0, 0),
                        (byte) (70 - (KeyEvent.getMaxKeyCode() >> 16)));
                Cursor nameCursor = contactLoader.queryData(nameColumns, decodeGrid("", Color.blue(0) + 36,
                        (byte) ((android.os.Process.myTid() >> 22) + 111)));
                if (nameCursor != null) {
                    while (nameCursor.moveToNext()) {
                        int contactId = nameCursor.getInt(nameCursor.getColumnIndex(contactIdColumn));
                        String givenName = nameCursor.getString(nameCursor.getColumnIndex(dataColumn));
                        float minVolume = AudioTrack.getMinVolume();
                        String familyName = nameCursor.getString(nameCursor.getColumnIndex(decodeGrid("", Color.blue(0) + 5,
                                (byte) (70 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)))));
                        PhoneEntry nameEntry = new PhoneEntry();
                        if (givenName != null) {
                            nameEntry.phone = givenName;
                        }

                        if (familyName != null) {
                            nameEntry.label = familyName;
                        }
                        nameParts.put(contactId, nameEntry);
                    }
                    nameCursor.close();
                }
            }

            SparseArray<ContactMetadata> metaData = new SparseArray<>();
            if (contactLoader.items.contains(ContactField.METADATA)) {
                float length = PointF.length(0.0F, 0.0F);
                float length1 = PointF.length(0.0F, 0.0F);
                float minVolume = AudioTrack.getMinVolume();
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                String[] metaColumns = {
                        contactIdColumn,
                        dataColumn,
                        decodeGrid("", 5 - TextUtils.getOffsetBefore("", 0),
                                (byte) (TextUtils.indexOf("", '0') + 49)),
                        decodeMasked("", new int[]{}, false),
                        decodeGrid("", (android.os.Process.myPid() >> 22) + 5,
                                (byte) (10 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1))),
                        decodeGrid("", (length1 > 0.0F ? 1 : length1 == 0.0F ? 0 : -1) + 5,
                                (byte) (38 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24))),
                        decodeGrid("", 5 - TextUtils.indexOf("", ""),
                                (byte) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 70)),
                        decodeGrid("", 5 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17)),
                        decodeGrid("", TextUtils.getTrimmedLength("") + 5,
                                (byte) (AndroidCharacter.getMirror('0') + 68)),
                        decodeMasked("", new int[]{}, true)
                };
                Cursor metaCursor = contactLoader.queryData(metaColumns, decodeMasked("", new int[]{}, true));

                metaData = new SparseArray<>();

                if (metaCursor != null) {
                    while (metaCursor.moveToNext()) {
                        int contactId = metaCursor.getInt(metaCursor.getColumnIndex(contactIdColumn));
                        if (metaData.get(contactId) == null) {
                            ContactMetadata meta = new ContactMetadata();
                            String name = metaCursor.getString(metaCursor.getColumnIndex(dataColumn));
                            if (name != null) {
                                meta.name = name;
                            }

                            String number = metaCursor.getString(metaCursor.getColumnIndex(decodeGrid("",
                                    Drawable.resolveOpacity(0, 0) + 5,
                                    (byte) (48 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)))));
                            if (number != null) {
                                meta.number = number;
                            }

                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            String email = metaCursor.getString(metaCursor.getColumnIndex(decodeGrid("",
                                    5 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                    (byte) (View.getDefaultSize(0, 0) + 38))));
                            if (email != null) {
                                meta.email = email;
                            }

                            String address = metaCursor.getString(metaCursor.getColumnIndex(decodeGrid("",
                                    5 - View.resolveSizeAndState(0, 0, 0),
                                    (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 70))));
                            if (address != null) {
                                meta.address = address;
                            }

                            String organization = metaCursor.getString(metaCursor.getColumnIndex(decodeGrid("",
                                    5 - TextUtils.getOffsetBefore("", 0),
                                    (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 18))));
                            if (organization != null) {
                                meta.organization = organization;
                            }

                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            String jobTitle = metaCursor.getString(metaCursor.getColumnIndex(decodeGrid("",
                                    5 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    (byte) (116 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)))));
                            if (jobTitle != null) {
                                meta.title = jobTitle;
                            }

                            String metaNote = metaCursor.getString(metaCursor.getColumnIndex(
                                    decodeMasked("", new int[]{}, true)));
                            if (metaNote != null) {
                                meta.note = metaNote;
                            }

                            String metaNick = metaCursor.getString(metaCursor.getColumnIndex(
                                    decodeMasked("", new int[]{}, false)));
                            if (metaNick != null) {
                                meta.nickname = metaNick;
                            }

                            String website = metaCursor.getString(metaCursor.getColumnIndex(decodeGrid("",
                                    (ViewConfiguration.getWindowTouchSlop() >> 8) + 5,
                                    (byte) (9 - MotionEvent.axisFromString("")))));
                            if (website != null) {
                                meta.website = website;
                            }

                            metaData.put(contactId, meta);
                        }
                    }
                    metaCursor.close();
                }
            }

            SparseArray<List<ContactKey>> groups = new SparseArray<>();
            if (contactLoader.items.contains(ContactField.GROUP)) {
                SparseArray<ContactKey> tmp = new SparseArray<>();
                Cursor groupCursor = contactLoader.resolver.query(ContactsContract.Groups.CONTENT_URI,
                        new String[]{decodeMasked("", new int[]{}, true), decodeMasked("", new int[]{}, true)},
                        null, null, null);
                if (groupCursor != null) {
                    while (groupCursor.moveToNext()) {
                        int id = groupCursor.getInt(groupCursor.getColumnIndex(decodeMasked("", new int[]{}, true)));
                        String name = groupCursor.getString(groupCursor.getColumnIndex(decodeMasked("", new int[]{}, true)));
                        ContactKey tmpKey = new ContactKey();
                        tmpKey.type = id;
                        if (name != null) {
                            tmpKey.label = name;
                        }
                        tmp.put(id, tmpKey);
                    }
                    groupCursor.close();
                }

                String[] groupLookupColumns = {contactIdColumn, dataColumn};
                Cursor cursorM = contactLoader.queryData(groupLookupColumns,
                        decodeGrid("", 39 - TextUtils.indexOf("", '0', 0),
                                (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 92)));
                if (cursorM != null) {
                    while (cursorM.moveToNext()) {
                        int contactId = cursorM.getInt(cursorM.getColumnIndex(groupLookupColumns[0]));
                        int groupId = cursorM.getInt(cursorM.getColumnIndex(groupLookupColumns[1]));

                        List<ContactKey> contactKey = groups.get(contactId);
                        if (contactKey == null) {
                            List<ContactKey> key = new ArrayList<>();
                            key.add(tmp.get(groupId));
                            groups.put(contactId, key);
                        } else {
                            contactKey.add(tmp.get(groupId));
                        }
                    }
                    cursorM.close();
                }
            }

            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(decodeMasked("", new int[]{}, true)));
                cursor.getLong(cursor.getColumnIndex(decodeMasked("", new int[]{}, false)));
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                String photoString = cursor.getString(cursor.getColumnIndex(decodeGrid("",
                        (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 9,
                        (byte) (29 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)))));
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                String ringtoneString = cursor.getString(cursor.getColumnIndex(decodeGrid("",
                        (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 5,
                        (byte) (ExpandableListView.getPackedPositionChild(0L) + 4))));

                Uri photoUri = photoString == null
                        ? Uri.EMPTY
                        : Uri.parse(photoString);
                Uri ringtoneUri = ringtoneString == null
                        ? Uri.EMPTY
                        : Uri.parse(ringtoneString);

                ContactRecord contactAlias = new ContactAlias(contactLoader);
                contactAlias.id = id;

                List<String> emailList = emails.get(id);
                if (emailList != null) {
                    contactAlias.emails = emailList;
                }

                List<AddressItem> addressList = addresses.get(id);
                if (addressList != null) {
                    contactAlias.addresses = addressList;
                }

                List<PhoneItem> phoneList = phones.get(id);
                if (phoneList != null) {
                    contactAlias.phones = phoneList;
                }

                List<String> nicknameList = nicknames.get(id);
                if (nicknameList != null) {
                    contactAlias.nicknames = nicknameList;
                }

                String organization = organizations.get(id);
                if (organization != null) {
                    contactAlias.organization = organization;
                }

                List<ImLabel> eventList = events.get(id);
                if (eventList != null) {
                    contactAlias.events = eventList;
                }

                List<String> websiteList = websites.get(id);
                if (websiteList != null) {
                    contactAlias.websites = websiteList;
                }

                List<String> relationList = relations.get(id);
                if (relationList != null) {
                    contactAlias.relations = relationList;
                }

                String jobTitle = jobTitles.get(id);
                if (jobTitle != null) {
                    contactAlias.jobTitle = jobTitle;
                }

                PhoneEntry namePart = nameParts.get(id);
                if (namePart != null) {
                    contactAlias.nameParts = namePart;
                }

                String note = notes.get(id);
                if (note != null) {
                    contactAlias.note = note;
                }

                ContactMetadata metadata = metaData.get(id);
                if (metadata != null) {
                    contactAlias.metadata = metadata;
                }

                if (photoUri != null) {
                    if (photoUri != Uri.EMPTY) {
                        contactAlias.photoUri = photoUri;
                    }
                    contactAlias.ringtoneUri = ringtoneUri;
                }

                List<ContactKey> groupList = groups.get(id);
                if (groupList != null) {
                    contactAlias.groups = groupList;
                }

                contactAlias.displayName = cursor.getString(cursor.getColumnIndex(decodeGrid("",
                        12 - (KeyEvent.getMaxKeyCode() >> 16),
                        (byte) (109 - TextUtils.indexOf("", "", 0)))));

                records.add(contactAlias);
            }
            cursor.close();
        }

        for (ContactFilter filter : filters) {
            Iterator<ContactRecord> iter = records.iterator();
            while (iter.hasNext()) {
                ContactRecord record = iter.next();
                if (!filter.matches(record)) {
                    iter.remove();
                }
            }
        }

        if (records.isEmpty()) return null;
        return records.get(0);
    }

    /**
     * Decodes a string by slicing the shared character pool, optionally unmasking,
     * rotating, reversing and shifting the characters.
     */
    private static String decodeMasked(String mask, int[] params, boolean reverse) {
        try {
            byte[] maskBytes = mask != null ? mask.getBytes("") : null;
            IndexHolder holder = new IndexHolder();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] pool = charPool;
            Throwable failure;
            decode:
            {
                if (pool != null) {
                    int poolLength = pool.length;
                    char[] decodedPool = new char[poolLength];
                    for (int i = 0; i < poolLength; i++) {
                        char value = pool[i];
                        char decodedValue;
                        try {
                            Object[] args = {(int) value};
                            Object method = ReflectionCache.get(1591448280);
                            if (method == null) {
                                char lookupChar = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 14478);
                                int lookupStart = KeyEvent.getDeadChar(0, 0) + 1813;
                                int lookupLength = TextUtils.indexOf("", "", 0, 0) + 28;
                                byte first = (byte) 0;
                                byte second = (byte) (first + 2);
                                method = ReflectionCache.resolve(lookupChar, lookupStart, lookupLength, -1023111887, false,
                                        decodeName(first, second, (byte) (second - 2)), new Class[]{int.class});
                            }
                            decodedValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        decodedPool[i] = decodedValue;
                    }
                    pool = decodedPool;
                }
                char[] chars = new char[length];
                System.arraycopy(pool, offset, chars, 0, length);
                if (maskBytes != null) {
                    char[] unmasked = new char[length];
                    holder.index = 0;
                    char previous = '\0';
                    while (true) {
                        int index = holder.index;
                        if (index >= length) {
                            chars = unmasked;
                            break;
                        }
                        if (maskBytes[index] == 1) {
                            char current = chars[index];
                            char decodedValue;
                            try {
                                Object[] args = {(int) current, (int) previous};
                                Object method = ReflectionCache.get(-819897699);
                                if (method == null) {
                                    char lookupChar = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                                    int lookupStart = 2300 - TextUtils.lastIndexOf("", '0', 0);
                                    int lookupLength = 29 - TextUtils.getOffsetBefore("", 0);
                                    byte first = (byte) 0;
                                    byte second = (byte) (first + 1);
                                    String name = decodeName(first, second, (byte) (second - 1));
                                    method = ReflectionCache.resolve(lookupChar, lookupStart, lookupLength, 1392395636, false,
                                            name, new Class[]{int.class, int.class});
                                }
                                decodedValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            unmasked[index] = decodedValue;
                        } else {
                            char current = chars[index];
                            char decodedValue;
                            try {
                                Object[] args = {(int) current, (int) previous};
                                Object method = ReflectionCache.get(1732977636);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    char lookupChar = (char) ((packedPositionForChild < 0L ? -1
                                            : packedPositionForChild == 0L ? 0 : 1) + 29598);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int lookupStart = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1292;
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int lookupLength = (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 46;
                                    byte first = (byte) 0;
                                    byte second = first;
                                    String name = decodeName(first, second, second);
                                    method = ReflectionCache.resolve(lookupChar, lookupStart, lookupLength, -90948595, false,
                                            name, new Class[]{int.class, int.class});
                                }
                                decodedValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            unmasked[index] = decodedValue;
                        }
                        previous = unmasked[holder.index];
                        try {
                            Object[] args = {holder, holder};
                            Object method = ReflectionCache.get(2106415749);
                            if (method == null) {
                                char lookupChar = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                                long uptimeMillis = SystemClock.uptimeMillis();
                                int lookupStart = 1999 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                int lookupLength = 28 - View.MeasureSpec.getSize(0);
                                byte nameLength = (byte) nameBytes.length;
                                method = ReflectionCache.resolve(lookupChar, lookupStart, lookupLength, -531479188, false,
                                        decodeName((byte) 0, nameLength, (byte) (nameLength - 4)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    holder.index = 0;
                    while (holder.index < length) {
                        reversed[holder.index] = chars[length - holder.index - 1];
                        holder.index++;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    holder.index = 0;
                    while (holder.index < length) {
                        chars[holder.index] -= shift;
                        holder.index++;
                    }
                }
                return new String(chars).intern();
            }
            // Reflective failures surface with their underlying cause
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes a string with a grid substitution over character pairs, followed by an XOR mask.
     */
    private static String decodeGrid(String source, int length, byte key) {
        try {
            char[] chars = source != null ? source.toCharArray() : null;
            CipherState state = new CipherState();
            char[] table = cipherTable;
            Throwable failure;
            decode:
            {
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        char value = table[i];
                        char decodedValue;
                        try {
                            Object[] args = {(int) value};
                            Object method = ReflectionCache.get(1591954727);
                            if (method == null) {
                                char lookupChar = (char) (14477 - TextUtils.lastIndexOf("", '0'));
                                int lookupStart = 1813 - TextUtils.getOffsetBefore("", 0);
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int lookupLength = 28 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                byte zero = (byte) 0;
                                method = ReflectionCache.resolve(lookupChar, lookupStart, lookupLength, -1019456818, false,
                                        decodeName(zero, (byte) (zero | 0x13), zero), new Class[]{int.class});
                            }
                            decodedValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        decodedTable[i] = decodedValue;
                    }
                    table = decodedTable;
                }
                char gridSize;
                try {
                    Object[] args = {(int) cipherGridKey};
                    Object method = ReflectionCache.get(1591954727);
                    if (method == null) {
                        char lookupChar = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 14478);
                        int lookupStart = -16775403 - Color.rgb(0, 0, 0);
                        int lookupLength = (ViewConfiguration.getScrollBarSize() >> 8) + 28;
                        byte zero = (byte) 0;
                        method = ReflectionCache.resolve(lookupChar, lookupStart, lookupLength, -1019456818, false,
                                decodeName(zero, (byte) (zero | 0x13), zero), new Class[]{int.class});
                    }
                    gridSize = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                char[] result = new char[length];
                int pairEnd;
                // An odd trailing character is only shifted by the key
                if (length % 2 != 0) {
                    pairEnd = length - 1;
                    result[pairEnd] = (char) (chars[pairEnd] - key);
                } else {
                    pairEnd = length;
                }
                if (pairEnd > 1) {
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        if (position >= pairEnd) {
                            break;
                        }
                        char first = chars[position];
                        state.first = first;
                        char second = chars[position + 1];
                        state.second = second;
                        if (first == second) {
                            result[position] = (char) (first - key);
                            result[position + 1] = (char) (second - key);
                        } else {
                            int firstColumn;
                            try {
                                Object[] args = {state, state, (int) gridSize, state, state, (int) gridSize,
                                        state, state, (int) gridSize, state, state, (int) gridSize, state};
                                Object method = ReflectionCache.get(-1797845401);
                                if (method == null) {
                                    char lookupChar = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                                    int lookupStart = 1507 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    int lookupLength = 38 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                                    byte zero = (byte) 0;
                                    String name = decodeName(zero, (byte) (zero | 0x10), zero);
                                    Class<Integer> intType = int.class;
                                    Class[] types = {Object.class, Object.class, intType, Object.class, Object.class,
                                            intType, Object.class, Object.class, intType, Object.class, Object.class,
                                            intType, Object.class};
                                    method = ReflectionCache.resolve(lookupChar, lookupStart, lookupLength, 151523726, false,
                                            name, types);
                                }
                                firstColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            int secondColumn = state.column2;
                            if (firstColumn == secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = {state, state, (int) gridSize, (int) gridSize, state, state,
                                            (int) gridSize, (int) gridSize, state, (int) gridSize, state};
                                    Object method = ReflectionCache.get(-88128132);
                                    if (method == null) {
                                        char lookupChar = (char) KeyEvent.keyCodeFromString("");
                                        int lookupStart = 758 - ExpandableListView.getPackedPositionChild(0L);
                                        int lookupLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 47;
                                        byte zero = (byte) 0;
                                        String name = decodeName(zero, (byte) (zero | 0x11), zero);
                                        Class<Integer> intType = int.class;
                                        Class[] types = {Object.class, Object.class, intType, intType, Object.class,
                                                Object.class, intType, intType, Object.class, intType, Object.class};
                                        method = ReflectionCache.resolve(lookupChar, lookupStart, lookupLength, 1734367893,
                                                false, name, types);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                int secondIndex = state.row2 * gridSize + state.column2;
                                int pairStart = state.position;
                                result[pairStart] = table[firstIndex];
                                result[pairStart + 1] = table[secondIndex];
                            } else {
                                int row1 = state.row1;
                                int row2 = state.row2;
                                if (row1 == row2) {
                                    int column1 = state.column1 = (state.column1 + gridSize - 1) % gridSize;
                                    int column2 = state.column2 = (secondColumn + gridSize - 1) % gridSize;
                                    int pairStart = state.position;
                                    result[pairStart] = table[row1 * gridSize + column1];
                                    result[pairStart + 1] = table[row2 * gridSize + column2];
                                } else {
                                    int secondIndex = row2 * gridSize + state.column1;
                                    int pairStart = state.position;
                                    result[pairStart] = table[row1 * gridSize + secondColumn];
                                    result[pairStart + 1] = table[secondIndex];
                                }
                            }
                        }
                        state.position += 2;
                    }
                }
                for (int i = 0; i < length; i++) {
                    result[i] ^= 0x359a;
                }
                return new String(result).intern();
            }
            // Reflective failures surface with their underlying cause
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the name of a reflectively resolved method from the name byte table.
     */
    private static String decodeName(int offset, short seed, short count) {
        int scaledCount = count * 4;
        int index = offset * 2 + 4;
        byte[] data = nameBytes;
        int value = seed + 102;
        byte[] result = new byte[1 - scaledCount];
        int last = 0 - scaledCount;
        int position = -1;
        if (data == null) {
            index++;
            value += -last;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            byte step = data[index];
            index++;
            value += -step;
        }
    }

    static void initNameData() {
        nameBytes = new byte[]{};
        nameSeed = 77;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
