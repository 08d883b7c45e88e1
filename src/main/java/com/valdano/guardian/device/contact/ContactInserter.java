/*
 * Inserts one ContactRecord into the Android contacts provider. First, one applyBatch call creates
 * a raw contact row. Then a bulkInsert writes that contact's data rows, each keyed to the new raw
 * contact id: emails, addresses, phones, relations, websites, nicknames, events, organization, job
 * title, note, metadata and name parts. A photo, if the record has one, is streamed into a
 * sub-path of the raw contact. Column names, kinds, the authority and the file mode are not
 * literals; decodeChars and decodePairs build them at run time from static tables, using methods
 * that MethodResolver looks up by integer id. Static counters, updated modulo 128, are shared by
 * every call; their parity picks between argument variants in several places.
 */
package com.valdano.guardian.device.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.valdano.guardian.IndexCounter;
import com.valdano.guardian.MethodResolver;
import com.valdano.guardian.PairCipherState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only a Context as instance state. Every decoding table and counter is static, so all
 * instances and threads share them.
 */
public class ContactInserter {

    /**
     * Byte source read by methodName. initNameBytes sets it in the static initializer, so it is
     * non-null before any decode runs.
     */
    private static byte[] nameBytes = null;
    private static int nameOffset = 0;
    /**
     * The four counters below are each reassigned as (other + constant) % 128, which keeps them in
     * 0..127 for non-negative inputs. decodeChars and decodePairs test their parity to choose a
     * branch.
     */
    private static int decodeCounter;
    private static int decodeState;
    private static int insertCounter;
    private static int insertState;
    /**
     * Grid of characters for decodePairs. Each call first maps every entry through a resolved
     * method into a local copy. The grid is then read at index row * width + column.
     */
    private static char[] cipherTable;
    /**
     * Passed through the same mapping method as the table entries. The mapped value becomes the
     * number of columns in the grid.
     */
    private static char cipherWidth;
    /**
     * Source characters for decodeChars. A call reads length entries starting at its offset
     * argument.
     */
    private static char[] encodedChars;
    /**
     * Seed passed unchanged to the per-character combining method in decodeChars, alongside the
     * character position and the caller's key.
     */
    private static long decodeKey;

    /**
     * Used only to reach the ContentResolver, so it must be non-null before insertContact is
     * called.
     */
    public Context context;

    static {
        // Runs before the counters and tables are set. This ensures nameBytes exists for the first
        // methodName call.
        initNameBytes();
        decodeCounter = 0;
        decodeState = 1;
        insertCounter = 0;
        insertState = 1;
        cipherTable = new char[]{};
        cipherWidth = '\u987d';
        encodedChars = new char[]{};
        decodeKey = 2233166979457259627L;
    }

    /**
     * Stores the context without checking it. A null context only shows up later, as a
     * NullPointerException inside insertContact.
     */
    public ContactInserter(Context context) {
        this.context = context;
    }

    /**
     * Returns the new raw contact's row id, parsed from the URI that applyBatch returns. All data
     * rows are collected first and written in one bulkInsert at the end, so the raw contact exists
     * before any of its data rows.
     */
    public int insertContact(ContactRecord contact) {
        // Wraps the single record so the loops below can index it. applyBatch gets one operation
        // per list entry, so result[idx] lines up with contactList.get(idx).
        List<ContactRecord> contactList = Collections.singletonList(contact);
        ContentResolver contentResolver = context.getContentResolver();

        // The 100 is only an initial capacity. Rows from every section of every record are
        // appended here until the final bulkInsert.
        ArrayList<ContentValues> data = new ArrayList<ContentValues>(100);
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        for (int i = 0; i < contactList.size(); i++) {
            insertCounter = (insertState + 61) % 128;
            // One insert per record into RawContacts, with two decoded columns set to null. The
            // provider's reply supplies the id that every data row needs.
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI);
            Object[] firstColumn = new Object[1];
            decodePairs("", 12 - (ViewConfiguration.getLongPressTimeout() >> 16), (byte) (Color.blue(0) + 102), firstColumn);
            builder = builder.withValue(((String) firstColumn[0]).intern(), null);
            Object[] secondColumn = new Object[1];
            decodeChars((char) Gravity.getAbsoluteGravity(0, 0), Gravity.getAbsoluteGravity(0, 0), Long.signum(SystemClock.uptimeMillis()) + 11, secondColumn);
            operations.add(builder.withValue(((String) secondColumn[0]).intern(), null).build());
        }

        // The catch below rethrows, so reading result.length further down is reached only after
        // applyBatch has returned.
        ContentProviderResult[] result = null;
        try {
            Object[] authority = new Object[1];
            decodeChars((char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 61765), Color.blue(0) + 12, 20 - TextUtils.indexOf("", ""), authority);
            result = contentResolver.applyBatch(((String) authority[0]).intern(), operations);
        } catch (Exception e) {
            // A failed batch reaches the caller as itself, not as a null result's NullPointerException.
            throw rethrow(e);
        }

        // One id slot per batch result, which is one per record here. The photo step reads this
        // array for its record's id.
        int[] contactIds = new int[result.length];

        for (int idx = 0; idx < result.length; idx++) {
            // The id is the numeric last path segment of the inserted row's URI. For example, a
            // URI ending in /57 gives rowId 57. A non-numeric segment, or a value outside int
            // range, makes parseInt throw NumberFormatException.
            int rowId = Integer.parseInt(result[idx].uri.getLastPathSegment());
            contactIds[idx] = rowId;
            ContactRecord contactRecord = contactList.get(idx);
            // Kept so the metadata row can fall back to the display name when metadata.name is
            // empty.
            String personName = contactRecord.displayName;

            // Each collection below adds one row per element through DataRowFactory.buildRow,
            // which takes a decoded kind string, the element and rowId. An empty collection adds
            // nothing. A null collection throws NullPointerException when the loop starts.
            for (PhoneLabel mail : contactRecord.emails) {
                char key = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                float minVolume = AudioTrack.getMinVolume();
                Object[] kind = new Object[1];
                // The sign of the minimum volume (-1, 0 or 1) is folded into the offset passed to
                // decodeChars.
                decodeChars(key, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 32, Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 31, kind);
                data.add(DataRowFactory.buildRow(((String) kind[0]).intern(), mail, rowId));
            }
            for (AddressLabel addr : contactRecord.addresses) {
                insertState = (insertCounter + 77) % 128;
                Object[] kind = new Object[1];
                decodePairs("", TextUtils.indexOf("", "") + 41, (byte) (Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 115), kind);
                data.add(DataRowFactory.buildRow(((String) kind[0]).intern(), addr, rowId));
            }
            for (AddressEntry phn : contactRecord.phones) {
                Object[] kind = new Object[1];
                decodeChars((char) (ViewConfiguration.getDoubleTapTimeout() >> 16), 64 - TextUtils.indexOf("", ""), (ViewConfiguration.getPressedStateDuration() >> 16) + 32, kind);
                data.add(DataRowFactory.buildRow(((String) kind[0]).intern(), phn, rowId));
            }
            for (EventLabel relation : contactRecord.relations) {
                Object[] kind = new Object[1];
                decodePairs("", TextUtils.getOffsetAfter("", 0) + 37, (byte) (21 - KeyEvent.keyCodeFromString("")), kind);
                data.add(DataRowFactory.buildRow(((String) kind[0]).intern(), relation, rowId));
            }
            for (RelationLabel web : contactRecord.websites) {
                Object[] kind = new Object[1];
                decodeChars((char) (TextUtils.getOffsetBefore("", 0) + 61157), 96 - View.MeasureSpec.makeMeasureSpec(0, 0), 33 - Long.signum(android.os.Process.getElapsedCpuTime()), kind);
                data.add(DataRowFactory.buildRow(((String) kind[0]).intern(), web, rowId));
            }
            for (String nick : contactRecord.nicknames) {
                Object[] kind = new Object[1];
                decodeChars((char) Color.green(0), 176 - AndroidCharacter.getMirror('0'), TextUtils.getOffsetBefore("", 0) + 31, kind);
                data.add(DataRowFactory.buildRow(((String) kind[0]).intern(), nick, rowId));
            }
            // Event rows are built here rather than by DataRowFactory. Each gets rowId, a
            // category, the name, a flag of 1 and the type. It also gets the value, but only when
            // the type is -1. A type of 3 therefore yields five entries, and a type of -1 yields
            // six.
            for (ImLabel org : contactRecord.events) {
                ContentValues orgData = new ContentValues();
                Object[] idKey = new Object[1];
                decodePairs("", 14 - TextUtils.getOffsetBefore("", 0), (byte) (34 - TextUtils.indexOf("", '0', 0, 0)), idKey);
                orgData.put(((String) idKey[0]).intern(), rowId);
                Object[] categoryKey = new Object[1];
                decodeChars((char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 65419), View.combineMeasuredStates(0, 0) + 159, 8 - View.getDefaultSize(0, 0), categoryKey);
                String category = ((String) categoryKey[0]).intern();
                Object[] categoryValue = new Object[1];
                decodePairs("", 26 - Color.argb(0, 0, 0, 0), (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 81), categoryValue);
                orgData.put(category, ((String) categoryValue[0]).intern());
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Object[] nameKey = new Object[1];
                decodePairs("", 5 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1), (byte) (58 - (ViewConfiguration.getWindowTouchSlop() >> 8)), nameKey);
                orgData.put(((String) nameKey[0]).intern(), org.name);
                Object[] flagKey = new Object[1];
                decodePairs("", 4 - TextUtils.indexOf("", '0', 0, 0), (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 107), flagKey);
                orgData.put(((String) flagKey[0]).intern(), 1);
                Object[] typeKey = new Object[1];
                decodePairs("", 5 - TextUtils.indexOf("", "", 0, 0), (byte) (90 - Color.blue(0)), typeKey);
                orgData.put(((String) typeKey[0]).intern(), org.type);

                // The value column is written only for type -1. For any other type the row carries
                // the type code alone.
                if (org.type == -1) {
                    Object[] valueKey = new Object[1];
                    decodeChars((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16), (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 167, Gravity.getAbsoluteGravity(0, 0) + 5, valueKey);
                    orgData.put(((String) valueKey[0]).intern(), org.value);
                }

                data.add(orgData);
            }
            // The single-string sections are skipped when empty. Calling isEmpty also means these
            // fields must be non-null, or a NullPointerException ends the whole insert.
            if (!contactRecord.organization.isEmpty()) {
                Object[] kind = new Object[1];
                decodeChars((char) (17798 - TextUtils.lastIndexOf("", '0')), View.MeasureSpec.getMode(0) + 172, View.getDefaultSize(0, 0) + 28, kind);
                data.add(DataRowFactory.buildRow(((String) kind[0]).intern(), contactRecord.organization, rowId));
            }

            if (!contactRecord.jobTitle.isEmpty()) {
                Object[] kind = new Object[1];
                decodeChars((char) (33727 - (android.os.Process.getThreadPriority(0) + 20 >> 6)), 200 - KeyEvent.normalizeMetaState(0), ExpandableListView.getPackedPositionGroup(0L) + 32, kind);
                data.add(DataRowFactory.buildRow(((String) kind[0]).intern(), contactRecord.jobTitle, rowId));
            }

            if (!contactRecord.note.isEmpty()) {
                Object[] kind = new Object[1];
                decodeChars((char) (31728 - Long.signum(SystemClock.uptimeMillis())), 232 - KeyEvent.keyCodeFromString(""), 36 - Long.signum(SystemClock.elapsedRealtime()), kind);
                data.add(DataRowFactory.buildRow(((String) kind[0]).intern(), contactRecord.note, rowId));
            }

            // One metadata row is added for every record, even when all optional fields below are
            // empty. Each field is put only when it is non-empty.
            ContactMetadata metadata = contactRecord.metadata;
            ContentValues metaContactRecord = new ContentValues();
            Object[] idKey = new Object[1];
            decodePairs("", 14 - (KeyEvent.getMaxKeyCode() >> 16), (byte) (35 - KeyEvent.keyCodeFromString("")), idKey);
            metaContactRecord.put(((String) idKey[0]).intern(), rowId);
            Object[] categoryKey = new Object[1];
            decodeChars((char) (View.combineMeasuredStates(0, 0) + 65419), 159 - Color.green(0), 8 - (ViewConfiguration.getTouchSlop() >> 8), categoryKey);
            String category = ((String) categoryKey[0]).intern();
            int categoryLength = View.resolveSize(0, 0) + 28;
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            Object[] categoryValue = new Object[1];
            decodePairs("", categoryLength, (byte) (96 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)), categoryValue);
            metaContactRecord.put(category, ((String) categoryValue[0]).intern());
            Object[] nameKey = new Object[1];
            decodePairs("", Long.signum(ExpandableListView.getPackedPositionForGroup(0)) + 5, (byte) (Color.argb(0, 0, 0, 0) + 58), nameKey);
            // Falls back to the record's displayName when metadata.name is empty. For example, a
            // name of "" and a displayName of "Ana" stores "Ana".
            metaContactRecord.put(((String) nameKey[0]).intern(), metadata.name.isEmpty() ? personName : metadata.name);

            if (!metadata.number.isEmpty()) {
                Object[] numberKey = new Object[1];
                decodePairs("", 5 - (ViewConfiguration.getWindowTouchSlop() >> 8), (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 107), numberKey);
                metaContactRecord.put(((String) numberKey[0]).intern(), metadata.number);
            }

            if (!metadata.email.isEmpty()) {
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                char key = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                int emailOffset = 268 - Long.signum(ViewConfiguration.getZoomControlsTimeout());
                float maxVolume = AudioTrack.getMaxVolume();
                Object[] emailKey = new Object[1];
                decodeChars(key, emailOffset, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 4, emailKey);
                metaContactRecord.put(((String) emailKey[0]).intern(), metadata.email);
            }

            if (!metadata.address.isEmpty()) {
                // Updates the shared counter only. The value written to the row does not depend on
                // it.
                insertState = (insertCounter + 17) % 128;
                Object[] addressKey = new Object[1];
                decodePairs("", 5 - (ViewConfiguration.getScrollDefaultDelay() >> 16), (byte) (AndroidCharacter.getMirror('0') + 45), addressKey);
                metaContactRecord.put(((String) addressKey[0]).intern(), metadata.address);
            }

            if (!metadata.title.isEmpty()) {
                Object[] titleKey = new Object[1];
                decodeChars((char) (ViewConfiguration.getMaximumFlingVelocity() >> 16), 168 - Long.signum(SystemClock.elapsedRealtime()), 4 - ExpandableListView.getPackedPositionChild(0L), titleKey);
                metaContactRecord.put(((String) titleKey[0]).intern(), metadata.title);
            }

            if (!metadata.organization.isEmpty()) {
                Object[] organizationKey = new Object[1];
                decodePairs("", View.MeasureSpec.getSize(0) + 5, (byte) (89 - ImageFormat.getBitsPerPixel(0)), organizationKey);
                metaContactRecord.put(((String) organizationKey[0]).intern(), metadata.organization);
            }

            if (!metadata.note.isEmpty()) {
                // branch is computed before the modulo. Its parity chooses which argument pair is
                // passed to decodePairs for the note column.
                int branch = insertCounter + 79;
                insertState = branch % 128;
                Object[] noteKey = new Object[1];
                if (branch % 2 == 0) {
                    decodePairs("", ViewConfiguration.getTapTimeout() / 60 + 2, (byte) (Drawable.resolveOpacity(0, 1) * 35), noteKey);
                } else {
                    decodePairs("", (ViewConfiguration.getTapTimeout() >> 16) + 5, (byte) (16 - Drawable.resolveOpacity(0, 0)), noteKey);
                }
                metaContactRecord.put(((String) noteKey[0]).intern(), metadata.note);
            }

            if (!metadata.nickname.isEmpty()) {
                int nicknameLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 5;
                float length = PointF.length(0.0F, 0.0F);
                Object[] nicknameKey = new Object[1];
                decodePairs("", nicknameLength, (byte) (91 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)), nicknameKey);
                metaContactRecord.put(((String) nicknameKey[0]).intern(), metadata.nickname);
            }

            if (!metadata.website.isEmpty()) {
                // Reads insertState and writes insertCounter, the reverse of the note step. Its
                // parity picks the decodePairs arguments for the website column.
                int branch = insertState + 33;
                insertCounter = branch % 128;
                Object[] websiteKey = new Object[1];
                if (branch % 2 != 0) {
                    decodePairs("", 40 >> AndroidCharacter.getMirror('\u0010'), (byte) (53 >> View.resolveSizeAndState(0, 1, 1)), websiteKey);
                } else {
                    decodePairs("", 53 - AndroidCharacter.getMirror('0'), (byte) (View.resolveSizeAndState(0, 0, 0) + 30), websiteKey);
                }
                metaContactRecord.put(((String) websiteKey[0]).intern(), metadata.website);
            }

            // Added after all optional metadata fields have been set, so the row goes out complete
            // in the bulkInsert.
            data.add(metaContactRecord);

            PhoneEntry simSpecificName = contactRecord.nameParts;
            // The name-part row is written when at least one of phone or label is non-empty. Both
            // values are stored, even if one of them is empty.
            if (!simSpecificName.phone.isEmpty() || !simSpecificName.label.isEmpty()) {
                ContentValues simName = new ContentValues();
                Object[] simIdKey = new Object[1];
                decodePairs("", -16777202 - Color.rgb(0, 0, 0), (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 35), simIdKey);
                simName.put(((String) simIdKey[0]).intern(), rowId);
                Object[] simCategoryKey = new Object[1];
                decodeChars((char) (Long.signum(SystemClock.elapsedRealtime()) + 65418), 159 - (ViewConfiguration.getScrollBarSize() >> 8), 8 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), simCategoryKey);
                String simCategory = ((String) simCategoryKey[0]).intern();
                char key = (char) KeyEvent.keyCodeFromString("");
                int simCategoryOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 272;
                float maxVolume = AudioTrack.getMaxVolume();
                Object[] simCategoryValue = new Object[1];
                decodeChars(key, simCategoryOffset, 37 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), simCategoryValue);
                simName.put(simCategory, ((String) simCategoryValue[0]).intern());
                Object[] phoneKey = new Object[1];
                decodePairs("", 5 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), (byte) (58 - (ViewConfiguration.getScrollBarSize() >> 8)), phoneKey);
                simName.put(((String) phoneKey[0]).intern(), simSpecificName.phone);
                Object[] labelKey = new Object[1];
                decodePairs("", (ViewConfiguration.getJumpTapTimeout() >> 16) + 5, (byte) (93 - TextUtils.getOffsetAfter("", 0)), labelKey);
                simName.put(((String) labelKey[0]).intern(), simSpecificName.label);
                data.add(simName);
            }

            try {
                InputStream original;
                // Prefers photoUri over the in-memory bitmap. Whichever source is used is cleared
                // on the record after it is opened, so the record no longer holds it. With neither
                // source, continue moves on to the next record, and that record's data rows are
                // already in data.
                if (contactRecord.photoUri != null) {
                    original = contentResolver.openInputStream(contactRecord.photoUri);
                    contactRecord.photoUri = null;
                } else if (contactRecord.photo != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // For PNG the quality argument is ignored, since PNG compression is lossless.
                    // The whole image is buffered in memory before writing.
                    contactRecord.photo.compress(Bitmap.CompressFormat.PNG, 0, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    original = new ByteArrayInputStream(bitmapdata);
                    contactRecord.photo = null;
                } else {
                    continue;
                }
                // Uses the same id as rowId. The photo is addressed as a decoded sub-path of this
                // raw contact's URI.
                Uri avatarUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, contactIds[idx]);
                Object[] photoPath = new Object[1];
                decodeChars((char) (27363 - (byte) KeyEvent.getModifierMetaStateMask()), TextUtils.indexOf("", '0') + 309, 13 - (ViewConfiguration.getTapTimeout() >> 16), photoPath);
                Uri photoUri = Uri.withAppendedPath(avatarUri, ((String) photoPath[0]).intern());

                int modeLength = TextUtils.lastIndexOf("", '0', 0, 0) + 3;
                float minVolume = AudioTrack.getMinVolume();
                Object[] mode = new Object[1];
                decodePairs("", modeLength, (byte) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 106), mode);
                // Opens the target with a decoded mode string. Bytes written to this stream go to
                // the provider's file for the photo.
                OutputStream imageFile = contentResolver.openAssetFileDescriptor(photoUri, ((String) mode[0]).intern()).createOutputStream();

                // Copies in 16 KB chunks. The loop ends when read returns -1 at end of stream, or
                // 0.
                byte[] buffer = new byte[16384];
                int bytesRead;
                while ((bytesRead = original.read(buffer)) > 0) {
                    insertCounter = (insertState + 77) % 128;
                    imageFile.write(buffer, 0, bytesRead);
                }
                imageFile.close();
                original.close();
            } catch (Exception e) {
            }
        }

        // Written once, after every record is processed. The raw contact rows from applyBatch
        // already exist at this point, so a failure here leaves them without data rows.
        contentResolver.bulkInsert(ContactsContract.Data.CONTENT_URI, data.toArray(new ContentValues[data.size()]));
        // With the singleton list there is exactly one id. This returns the raw contact id of the
        // inserted record.
        return contactIds[0];
    }

    // Decodes a string from encodedChars through reflectively resolved transforms.
    private static void decodeChars(char key, int offset, int length, Object[] out) {
        try {
            // The loop index lives in this object and is advanced by the method resolved under id
            // -1986981383, which receives the counter twice. It is not incremented locally.
            IndexCounter counter = new IndexCounter();
            // The first pass fills this array with one long per output character. The second pass
            // narrows each long to a char.
            long[] decoded = new long[length];
            counter.index = 0;
            Throwable failure;
            while (true) {
                // The position is read before the advancing call. Each decoded value is stored at
                // the index the character was read from.
                int position = counter.index;
                if (position >= length) {
                    // Reached when the first pass has covered length positions. The counter is
                    // reset to 0 so the same advancing method drives the copy into chars.
                    char[] chars = new char[length];
                    counter.index = 0;
                    while (true) {
                        int current = counter.index;
                        if (current >= length) {
                            out[0] = new String(chars);
                            return;
                        }
                        // The parity of the shared counter selects which lookup arguments resolve
                        // the advancing method. Both branches copy decoded[current] into chars
                        // first.
                        int branch = decodeCounter + 47;
                        decodeState = branch % 128;
                        if (branch % 2 == 0) {
                            chars[current] = (char) (int) decoded[current];
                            try {
                                Object[] args = {counter, counter};
                                // cached returns null until the method has been resolved. resolve
                                // is then given the lookup values, the numeric id, a name from
                                // methodName and the parameter types.
                                Object method = MethodResolver.cached(-1986981383);
                                if (method == null) {
                                    char lookupKey = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                                    int lookupOffset = Color.blue(0) + 493;
                                    int lookupLength = 38 - Long.signum(SystemClock.elapsedRealtime());
                                    byte zero = (byte) 0;
                                    method = MethodResolver.resolve(lookupKey, lookupOffset, lookupLength, 340659728, false, methodName(zero, (byte) (zero | 0xb), zero),
                                            new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                            throw null;
                        }
                        chars[current] = (char) (int) decoded[current];
                        try {
                            Object[] args = {counter, counter};
                            Object method = MethodResolver.cached(-1986981383);
                            if (method == null) {
                                char lookupKey = (char) Drawable.resolveOpacity(0, 0);
                                int lookupOffset = 494 - Long.signum(SystemClock.uptimeMillis());
                                int lookupLength = TextUtils.getCapsMode("", 0, 0) + 37;
                                byte zero = (byte) 0;
                                method = MethodResolver.resolve(lookupKey, lookupOffset, lookupLength, 340659728, false, methodName(zero, (byte) (zero | 0xb), zero),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                // Same parity scheme as the second pass. Each branch reads a source character,
                // maps it through method -195964683, then combines it through method -1470584815.
                int branch = decodeCounter + 19;
                decodeState = branch % 128;
                if (branch % 2 == 0) {
                    char encodedChar = encodedChars[offset << position];
                    Long charCode;
                    try {
                        Object[] args = {(int) encodedChar};
                        Object method = MethodResolver.cached(-195964683);
                        if (method == null) {
                            char lookupKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                            int lookupOffset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1507;
                            int lookupLength = View.combineMeasuredStates(0, 0) + 38;
                            byte zero = (byte) 0;
                            method = MethodResolver.resolve(lookupKey, lookupOffset, lookupLength, 1770966812, false, methodName(zero, (byte) (zero | 0xa), zero),
                                    new Class[]{int.class});
                        }
                        charCode = (Long) ((Method) method).invoke(null, args);
                        // Unboxes the returned Long. A null return surfaces here as a
                        // NullPointerException, which is caught as the failure.
                        charCode.longValue();
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // The current position feeds into the combining step, so the same source
                    // character can decode differently at different positions.
                    long tick = counter.index;
                    long seed = decodeKey;
                    long value;
                    try {
                        // The four arguments are the mapped code, the position, the static
                        // decodeKey and the caller's key widened to int. The parameter types list
                        // long three times, then int.
                        Object[] args = {charCode, tick, seed, (int) key};
                        Object method = MethodResolver.cached(-1470584815);
                        if (method == null) {
                            char lookupKey = (char) (TextUtils.getOffsetBefore("", 0) + 14478);
                            int lookupOffset = (byte) KeyEvent.getModifierMetaStateMask() + 1814;
                            int lookupLength = (KeyEvent.getMaxKeyCode() >> 16) + 28;
                            byte zero = (byte) 0;
                            String name = methodName(zero, (byte) (zero | 0xe), zero);
                            Class[] types = new Class[4];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            types[3] = int.class;
                            method = MethodResolver.resolve(lookupKey, lookupOffset, lookupLength, 898086904, false, name, types);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    decoded[position] = value;
                    try {
                        Object[] args = {counter, counter};
                        Object method = MethodResolver.cached(-1986981383);
                        if (method == null) {
                            char lookupKey = (char) View.combineMeasuredStates(0, 0);
                            int lookupOffset = View.combineMeasuredStates(0, 0) + 493;
                            int lookupLength = 37 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            byte zero = (byte) 0;
                            method = MethodResolver.resolve(lookupKey, lookupOffset, lookupLength, 340659728, false, methodName(zero, (byte) (zero | 0xb), zero),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        // Continues only after the index has advanced successfully. A throw falls
                        // through to the break after the branches with failure set.
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                } else {
                    // Reads length consecutive entries starting at offset. encodedChars therefore
                    // needs at least offset + length entries for this branch.
                    char encodedChar = encodedChars[offset + position];
                    Long charCode;
                    try {
                        Object[] args = {(int) encodedChar};
                        Object method = MethodResolver.cached(-195964683);
                        if (method == null) {
                            char lookupKey = (char) View.resolveSize(0, 0);
                            int lookupOffset = Long.signum(android.os.Process.getElapsedCpuTime()) + 1506;
                            int lookupLength = 37 - TextUtils.indexOf("", '0', 0, 0);
                            byte zero = (byte) 0;
                            method = MethodResolver.resolve(lookupKey, lookupOffset, lookupLength, 1770966812, false, methodName(zero, (byte) (zero | 0xa), zero),
                                    new Class[]{int.class});
                        }
                        charCode = (Long) ((Method) method).invoke(null, args);
                        charCode.longValue();
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    long tick = counter.index;
                    long seed = decodeKey;
                    long value;
                    try {
                        Object[] args = {charCode, tick, seed, (int) key};
                        Object method = MethodResolver.cached(-1470584815);
                        if (method == null) {
                            char lookupKey = (char) (AndroidCharacter.getMirror('0') + 14430);
                            int lookupOffset = android.os.Process.getGidForName("") + 1814;
                            int lookupLength = Long.signum(SystemClock.elapsedRealtime()) + 27;
                            byte zero = (byte) 0;
                            String name = methodName(zero, (byte) (zero | 0xe), zero);
                            Class[] types = new Class[4];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            types[3] = int.class;
                            method = MethodResolver.resolve(lookupKey, lookupOffset, lookupLength, 898086904, false, name, types);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    decoded[position] = value;
                    try {
                        Object[] args = {counter, counter};
                        Object method = MethodResolver.cached(-1986981383);
                        if (method == null) {
                            char lookupKey = (char) Drawable.resolveOpacity(0, 0);
                            int lookupOffset = 493 - TextUtils.getOffsetBefore("", 0);
                            int lookupLength = 38 - Long.signum(SystemClock.elapsedRealtimeNanos());
                            byte zero = (byte) 0;
                            method = MethodResolver.resolve(lookupKey, lookupOffset, lookupLength, 340659728, false, methodName(zero, (byte) (zero | 0xb), zero),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                break;
            }
            // Method.invoke reports errors as InvocationTargetException. Unwrapping the cause
            // rethrows the exception the invoked method actually raised; a failure without a cause
            // is rethrown as is.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow lets checked throwables leave a method that declares none, with their
            // original type intact.
            throw rethrow(thrown);
        }
    }

    // Decodes a pair-substitution encoded string using cipherTable.
    private static void decodePairs(String text, int length, byte shift, Object[] out) {
        try {
            // A null text gives a null array. The pair loop then indexes it directly.
            char[] encoded = text != null ? text.toCharArray() : null;
            PairCipherState state = new PairCipherState();
            // Works on a local copy. The mapped table replaces only the local reference, so
            // cipherTable itself is never changed.
            char[] table = cipherTable;
            Throwable failure;
            decode:
            {
                if (table != null) {
                    int tableLength = table.length;
                    char[] mapped = new char[tableLength];
                    // Every grid entry is mapped through the method resolved as 1591954727. That
                    // method takes an int and returns a Character.
                    for (int t = 0; t < tableLength; t++) {
                        char entry = table[t];
                        char mappedEntry;
                        try {
                            Object[] args = {(int) entry};
                            Object method = MethodResolver.cached(1591954727);
                            if (method == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                char lookupKey = (char) (14478 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                                int lookupOffset = 1813 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                int lookupLength = 28 - View.MeasureSpec.getSize(0);
                                byte zero = (byte) 0;
                                method = MethodResolver.resolve(lookupKey, lookupOffset, lookupLength, -1019456818, false, methodName(zero, zero, zero),
                                        new Class[]{int.class});
                            }
                            mappedEntry = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        mapped[t] = mappedEntry;
                    }
                    table = mapped;
                }
                // The grid width comes from the same mapping method. It is used as the column
                // count in every row * width + column index below.
                char widthSource = cipherWidth;
                char width;
                try {
                    Object[] args = {(int) widthSource};
                    Object method = MethodResolver.cached(1591954727);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        char lookupKey = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 14477);
                        int lookupOffset = 1814 - Long.signum(SystemClock.uptimeMillis());
                        int lookupLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 28;
                        byte zero = (byte) 0;
                        method = MethodResolver.resolve(lookupKey, lookupOffset, lookupLength, -1019456818, false, methodName(zero, zero, zero),
                                new Class[]{int.class});
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                char[] result = new char[length];
                int pairEnd;
                // An odd length leaves one final character outside the pairs, and it is decoded
                // alone by subtracting shift. For example, a length of 5 gives pairEnd 4: index 4
                // is shifted, and pairs (0,1) and (2,3) go through the grid.
                if (length % 2 != 0) {
                    pairEnd = length - 1;
                    result[pairEnd] = (char) (encoded[pairEnd] - shift);
                } else {
                    pairEnd = length;
                }
                // Needs room for at least one pair. A length of 0 or 1 skips straight to the XOR
                // step.
                if (pairEnd > 1) {
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        if (position >= pairEnd) {
                            break;
                        }
                        int branch = decodeState + 31;
                        decodeCounter = branch % 128;
                        if (branch % 2 != 0 ? (state.first = encoded[position]) == (state.second = encoded[position % 0])
                                : (state.first = encoded[position]) == (state.second = encoded[position + 1])) {
                            // When the two characters of a pair are equal, each is only shifted
                            // down. With a shift of 5, 'k','k' becomes 'f','f'.
                            result[position] = (char) (state.first - shift);
                            result[position + 1] = (char) (state.second - shift);
                        } else {
                            // For unequal characters, the method resolved as -1797845401 fills the
                            // row and column fields in state and returns a column. The branches
                            // below then pick grid cells from those fields.
                            int column;
                            try {
                                Object[] args = {state, state, (int) width, state, state, (int) width, state, state, (int) width, state, state, (int) width, state};
                                Object method = MethodResolver.cached(-1797845401);
                                if (method == null) {
                                    char lookupKey = (char) Color.argb(0, 0, 0, 0);
                                    int lookupOffset = 1507 - View.getDefaultSize(0, 0);
                                    int lookupLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 38;
                                    byte zero = (byte) 0;
                                    byte three = (byte) (zero + 3);
                                    String name = methodName(zero, three, (byte) (three - 3));
                                    Class<Integer> intType = int.class;
                                    Class[] types = {Object.class, Object.class, intType, Object.class, Object.class, intType,
                                            Object.class, Object.class, intType, Object.class, Object.class, intType, Object.class};
                                    method = MethodResolver.resolve(lookupKey, lookupOffset, lookupLength, 151523726, false, name, types);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            int secondColumn = state.secondColumn;
                            // Same-column case. The first cell's index comes from method
                            // -88128132. The second is taken directly as secondRow * width +
                            // secondColumn.
                            if (column == secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = {state, state, (int) width, (int) width, state, state, (int) width, (int) width, state, (int) width, state};
                                    Object method = MethodResolver.cached(-88128132);
                                    if (method == null) {
                                        char lookupKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                                        int lookupOffset = View.getDefaultSize(0, 0) + 759;
                                        float pointLength = PointF.length(0.0F, 0.0F);
                                        int lookupLength = 47 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                        byte zero = (byte) 0;
                                        byte two = (byte) (zero + 2);
                                        String name = methodName(zero, two, (byte) (two - 2));
                                        Class<Integer> intType = int.class;
                                        Class[] types = {Object.class, Object.class, intType, intType, Object.class, Object.class,
                                                intType, intType, Object.class, intType, Object.class};
                                        method = MethodResolver.resolve(lookupKey, lookupOffset, lookupLength, 1734367893, false, name, types);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                int current = state.position;
                                result[current] = table[firstIndex];
                                result[current + 1] = table[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                if (firstRow == secondRow) {
                                    // Same-row case: both columns move one step left, wrapping
                                    // around. Adding width before subtracting 1 keeps the value
                                    // non-negative, so with width 5, column 0 becomes 4 and column
                                    // 3 becomes 2.
                                    int firstColumn = state.firstColumn = (state.firstColumn + width - 1) % width;
                                    int shiftedSecondColumn = state.secondColumn = (secondColumn + width - 1) % width;
                                    int current = state.position;
                                    result[current] = table[firstRow * width + firstColumn];
                                    result[current + 1] = table[secondRow * width + shiftedSecondColumn];
                                } else {
                                    // Otherwise the columns are swapped. The first character takes
                                    // its own row with the second column, and the second takes its
                                    // own row with the first column. With width 5, (1,2) and (3,4)
                                    // give indices 9 and 17.
                                    int secondIndex = secondRow * width + state.firstColumn;
                                    int current = state.position;
                                    result[current] = table[firstRow * width + secondColumn];
                                    result[current + 1] = table[secondIndex];
                                    decodeCounter = (decodeState + 95) % 128;
                                }
                            }
                        }
                        // Advances by two because each iteration writes result[position] and
                        // result[position + 1].
                        state.position += 2;
                    }
                }
                int index = 0;
                while (index < length) {
                    // Every output character is XORed with the same constant after the pair step,
                    // including an odd trailing one.
                    result[index] ^= 0x359a;
                    index++;
                    decodeCounter = (decodeState + 111) % 128;
                }
                out[0] = new String(result);
                return;
            }
            // Same unwrapping as in decodeChars: the cause of an invocation failure is rethrown
            // when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a reflective method name from nameBytes.
    private static String methodName(int count, int shift, int start) {
        byte[] source = nameBytes;
        // Starting index into nameBytes. It is scaled by start and is read only when more than one
        // character is produced.
        int index = start * 3 + 4;
        // The output has last + 1 bytes. Every call shown passes 0 as count, which gives a
        // one-character name.
        int last = count * 2;
        // The first character's code is 121 minus shift. Later characters each subtract the next
        // source byte from the running value.
        int value = 121 - shift;
        byte[] chars = new byte[last + 1];
        int position = -1;
        // Taken only if nameBytes is null. initNameBytes sets it before any call, so the
        // shift-based start value is used.
        if (source == null) {
            value = index++ + -last;
        }
        while (true) {
            position++;
            chars[position] = (byte) value;
            // The check happens right after a byte is stored. With count 0, the method returns
            // after one byte and never reads source.
            if (position == last) {
                // The hibyte constructor puts 0 in the upper 8 bits of each char, so every char's
                // code equals its byte value taken as unsigned.
                return new String(chars, 0);
            }
            byte delta = source[index];
            index++;
            value += -delta;
        }
    }

    /**
     * Called from the static initializer so that nameBytes is non-null before methodName runs.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameOffset = 126;
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable is thrown unchanged. The
     * RuntimeException return type lets callers write throw rethrow(e); the method never actually
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
