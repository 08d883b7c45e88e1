/*
 * Validates a 15-digit identifier with the Luhn checksum. isValid accepts only a String of exactly
 * 15 digits, parses it to long and passes it to isValidIMEI, which walks the digits from the
 * right, doubles every second one and sums the digits through sumDig; the total must be divisible
 * by 10.
 */
package com.valdano.base.section.model.validation;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImeiType extends BaseValidation implements Serializable {
    @SerializedName("message")
    private String message;

    public ImeiType(String message, String type) {
        this.message = message;
        this.type = type;
    }

    @Override
    public boolean isValid(Object candidate) {
        if (candidate instanceof String) {
            try {
                // Input that is not exactly 15 digits yields false; leading zeros are kept.
                String s = (String) candidate;
                return s.length() == 15 && TextUtils.isDigitsOnly(s) && isValidIMEI(Long.parseLong(s));
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return "Invalid value";
        }
        return message;
    }

    /**
     * Sums the decimal digits of n; for a doubled digit 7, sumDig(14) = 1 + 4 = 5. Zero or
     * negative input returns 0.
     */
    private int sumDig(int n)
    {
        int a = 0;
        while (n > 0) {
            a = a + n % 10;
            n = n / 10;
        }
        return a;
    }

    private boolean isValidIMEI(long n)
    {
        int len = 15;
        // Numbers shorter than 15 digits still run all 15 steps; the missing leading digits come
        // out as 0 and add nothing.
        if (n < 0 || Long.toString(n).length() > len)
            return false;
        int sum = 0;
        for (int i = len; i >= 1; i--) {
            int d = (int) (n % 10);
            // i is the digit's position counted from the left, so an even i doubles the 2nd, 4th,
            // …, 14th digit from the right.
            if (i % 2 == 0)
                d = 2 * d;
            sum += sumDig(d);
            n = n / 10;
        }
        return (sum % 10 == 0);
    }
}
