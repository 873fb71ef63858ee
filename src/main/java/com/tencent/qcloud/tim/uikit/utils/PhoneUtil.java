/*
 * Queries the address book's phone rows for name and number and builds a PhoneDto for each usable
 * number. normalize strips spaces, dashes and a leading +86. A contact with several numbers gives
 * one entry per number, and repeated numbers are kept.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qcloud.tim.uikit.bean.PhoneDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's address book (needs READ_CONTACTS): each number with its contact's name.
 */
public class PhoneUtil {
    private static final String TAG = "PhoneUtil";

    private final Context context;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    /**
     * Every phone number of the address book, with its contact's name; the numbers without
     * spaces, dashes or a leading +86. An empty list when the address book cannot be read.
     */
    public List<PhoneDto> getPhone() {
        List<PhoneDto> phones = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        // try-with-resources closes the cursor; a null cursor, when the provider gives none,
        // returns the empty list.
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, null)) {
            if (cursor == null) {
                return phones;
            }
            int nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            while (cursor.moveToNext()) {
                String number = normalize(cursor.getString(numberColumn));
                // Rows whose number is null, or empty once cleaned, are skipped; e.g. "- " becomes
                // "".
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                phones.add(new PhoneDto(cursor.getString(nameColumn), number));
            }
        } catch (RuntimeException e) {
            // A RuntimeException, such as a SecurityException without the permission, is logged,
            // and the rows read so far are still returned.
            Log.w(TAG, "getPhone: the address book could not be read", e);
        }
        return phones;
    }

    static String normalize(String number) {
        if (number == null) {
            return null;
        }
        String n = number.replace(" ", "").replace("-", "");
        // e.g. "+86 123-4567" becomes "+861234567" and then "1234567"; a number without +86 keeps
        // its digits as they are.
        if (n.startsWith("+86")) {
            n = n.substring(3);
        }
        return n;
    }
}
