package com.valdano.guardian.device.contact;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class ContactRecord {
    public String organization = "";
    public List<AddressEntry> phones = new ArrayList<>();
    public List<PhoneLabel> emails = new ArrayList<>();
    public List<AddressLabel> addresses = new ArrayList<>();
    public List<String> nicknames = new ArrayList<>();
    public List<ImLabel> events = new ArrayList<>();
    public List<RelationLabel> websites = new ArrayList<>();
    public List<EventLabel> relations = new ArrayList<>();
    public List<ContactKey> groups = new ArrayList<>();
    public String jobTitle = "";
    public String note = "";
    public Uri ringtoneUri = Uri.EMPTY;
    public PhoneEntry nameParts = new PhoneEntry();

    public Uri photoUri;

    public Bitmap photo;

    public int id;

    public String displayName;

    public ContactMetadata metadata = new ContactMetadata();

    @Override
    public int hashCode() {
        int i = counter;
        int i2 = i ^ 89;
        int i3 = ((i & 89) | i2) << 1;
        int i4 = -i2;
        int i5 = ((i3 | i4) << 1) - (i3 ^ i4);
        lastResult = i5 % 128;
        int i6 = i5 % 2;
        int id = this.id;
        if (i6 != 0) {
            int i7 = 10 / 0;
        }
        return id;
    }

	@Override
	public boolean equals(Object obj) {
		int i = counter;
		boolean trueFlag = true;
		lastResult = (((i & ~7) | (~i & 7)) - ~((i & 7) << 1) - 1) % 128;
		boolean falseFlag = false;
		if (this == obj) {
			int i2 = ((i | 27) << 1) - ((i & ~27) | (~i & 27));
			lastResult = i2 % 128;
			boolean result = i2 % 2 == 0 ? true : falseFlag;
			int i3 = i & 123;
			lastResult = ((((i ^ 123) | i3) << 1) - ~-((i | 123) & ~i3) - 1) % 128;
			return result;
		}
		if (obj != null) {
			int i2 = i & 15;
			int i3 = (i | 15) & ~i2;
			int i4 = i2 << 1;
			lastResult = ((i3 & i4) + (i3 | i4)) % 128;
			if (getClass() == obj.getClass()) {
				int i5 = lastResult;
				int i6 = i5 & 39;
				int i7 = (((i5 ^ 39) | i6) << 1) - ~-(~i6 & (i5 | 39)) - 1;
				counter = i7 % 128;
				ContactRecord other;
				if (i7 % 2 == 0) {
					other = (ContactRecord) obj;
					int id = this.id;
					int otherId = other.id;
					int i8 = 93 / 0;
					if (id != otherId) {
						i5 += 89;
						counter = i5 % 128;
						return false;
					}
				} else {
					other = (ContactRecord) obj;
					if (this.id != other.id) {
						i5 += 89;
						counter = i5 % 128;
						return false;
					}
				}
				if (!phones.equals(other.phones)) {
					int i8 = counter + 105;
					int i9 = i8 % 128;
					lastResult = i9;
					boolean result = i8 % 2 != 0 ? true : falseFlag;
					counter = ((i9 & 112) + (i9 | 112) - 1) % 128;
					return result;
				}
				if (!emails.equals(other.emails)) {
					int i8 = counter;
					int i9 = i8 ^ 39;
					int i10 = ((i8 & 39) | i9) << 1;
					int i11 = -i9;
					int i12 = (i10 & i11) + (i11 | i10);
					lastResult = i12 % 128;
					boolean result = i12 % 2 != 0 ? true : falseFlag;
					int i13 = i8 ^ 43;
					lastResult = ((((i8 & 43) | i13) << 1) - i13) % 128;
					return result;
				}
				if (!addresses.equals(other.addresses)) {
					int i8 = lastResult;
					int i9 = (i8 ^ 33) + ((i8 & 33) << 1);
					counter = i9 % 128;
					return i9 % 2 != 0 ? false : trueFlag;
				}
				if (!nicknames.equals(other.nicknames)) {
					int i8 = (lastResult + 115) % 128;
					counter = i8;
					int i9 = ((i8 ^ 17) | (i8 & 17)) << 1;
					int i10 = -((~i8 & 17) | (i8 & ~17));
					lastResult = ((i9 ^ i10) + ((i10 & i9) << 1)) % 128;
					return false;
				}
				if (!events.equals(other.events)) {
					int i8 = lastResult;
					int i9 = (i8 & ~65) | (~i8 & 65);
					int i10 = (i8 & 65) << 1;
					counter = (((i9 | i10) << 1) - (i10 ^ i9)) % 128;
					return false;
				}
				if (!websites.equals(other.websites)) {
					int i8 = counter;
					lastResult = ((i8 ^ 79) + ((i8 & 79) << 1)) % 128;
					return false;
				}
				if (!relations.equals(other.relations)) {
					int i8 = counter;
					lastResult = (((i8 | 121) << 1) - (i8 ^ 121)) % 128;
					return false;
				}
				if (!groups.equals(other.groups)) {
					int i8 = lastResult;
					int i9 = i8 ^ 91;
					int i10 = -(-((i8 & 91) << 1));
					int i11 = (i9 & i10) + (i10 | i9);
					counter = i11 % 128;
					return i11 % 2 != 0 ? false : trueFlag;
				}
				if (!organization.equals(other.organization)) {
					int i8 = lastResult;
					int i9 = i8 ^ 47;
					int i10 = (((i8 & 47) | i9) << 1) - i9;
					int i11 = i10 % 128;
					counter = i11;
					boolean result = !(i10 % 2 != 0 ? true : falseFlag);
					int i12 = (i11 & 13) - ~-(-(i11 | 13)) - 1;
					lastResult = i12 % 128;
					if (i12 % 2 != 0) {
						throw null;
					}
					return result;
				}
				if (!jobTitle.equals(other.jobTitle)) {
					lastResult = (counter + 115) % 128;
					return false;
				}
				if (!note.equals(other.note)) {
					int i8 = lastResult;
					int i9 = i8 & 43;
					int i10 = (i8 ^ 43) | i9;
					int i11 = ((i9 & i10) + (i10 | i9)) % 128;
					counter = i11;
					int i12 = i11 | 31;
					int i13 = i12 << 1;
					int i14 = -(i12 & ~(i11 & 31));
					int i15 = (i13 & i14) + (i14 | i13);
					lastResult = i15 % 128;
					if (i15 % 2 != 0) {
						throw null;
					}
					return false;
				}
				if (!ringtoneUri.equals(other.ringtoneUri)) {
					int i8 = counter;
					int i9 = i8 & 99;
					int i10 = (i8 ^ 99) | i9;
					int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
					lastResult = i11 % 128;
					if (i11 % 2 != 0) {
						throw null;
					}
					return false;
				}
				if (!nameParts.equals(other.nameParts)) {
					int i8 = counter;
					int i9 = i8 & 91;
					int i10 = ((i8 | 91) & ~i9) + (i9 << 1);
					lastResult = i10 % 128;
					if (i10 % 2 != 0) {
						int i11 = 7 / 0;
					}
					return false;
				}
				if (!metadata.equals(other.metadata)) {
					int i8 = lastResult;
					counter = ((((i8 ^ 105) | (i8 & 105)) << 1)
							- ((~i8 & 105) | (i8 & ~105))) % 128;
					return false;
				}
				boolean equals = Objects.equals(displayName, other.displayName);
				lastResult = (counter + 63) % 128;
				return equals;
			}
		}
		int i2 = counter + 15;
		lastResult = i2 % 128;
		if (i2 % 2 != 0) {
			throw null;
		}
		return false;
	}

	private static int counter = 1;

	private static int lastResult;
}
