package com.valdano.networkclient.rest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.valdano.network.external.injection.module.NetworkInterceptorModule;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request checksums and response checksum checks for ChecksumInterceptor, keyed by the checksum
 * key of the network config (a setting the server shares).
 * <p>
 * A request checksum is "base64(uuid).base64(HMAC-SHA256(path, body, uuid))": the server reads
 * the uuid from it and answers with X-RESPONSE-TOKEN = base64(HMAC-SHA256(uuid, code, body,
 * version)), with the X-RESPONSE-SPEC value after the body for the "s" variant. Each part of a MAC
 * input is written as its length (-1 for none) followed by its bytes, the version as a long.
 * Without a key no checksum is made (null) and no response matches.
 */
public final class EncryptionUtils {

    private static final String ALGORITHM = "HmacSHA256";

    private EncryptionUtils() {
    }

    public static byte[] jmc(Context applicationContext, byte[] path, byte[] body, byte[] uuid, Context context) {
        return requestChecksum(applicationContext, path, body, uuid);
    }

    public static byte[] jnmc(Context applicationContext, byte[] path, byte[] body, byte[] uuid, Context context) {
        return requestChecksum(applicationContext, path, body, uuid);
    }

    public static byte[] jnmcs(Context applicationContext, byte[] path, byte[] body, byte[] uuid, Context context) {
        return requestChecksum(applicationContext, path, body, uuid);
    }

    public static boolean jimcv(Context applicationContext, byte[] uuid, byte[] code, byte[] body, byte[] checksum, long version, Context context) {
        return matches(checksum, mac(applicationContext, version, uuid, code, body));
    }

    public static boolean jnimcv(Context applicationContext, byte[] uuid, byte[] code, byte[] body, byte[] checksum, long version, Context context) {
        return matches(checksum, mac(applicationContext, version, uuid, code, body));
    }

    public static boolean jnimcvs(Context applicationContext, byte[] uuid, byte[] code, byte[] body, byte[] checksum, byte[] spec, long version, Context context) {
        return matches(checksum, mac(applicationContext, version, uuid, code, body, spec));
    }

    private static byte[] requestChecksum(Context context, byte[] path, byte[] body, byte[] uuid) {
        byte[] mac = mac(context, null, path, body, uuid);
        if (mac == null) {
            return null;
        }
        String checksum = Base64.encodeToString(uuid, Base64.NO_WRAP) + "."
                + Base64.encodeToString(mac, Base64.NO_WRAP);
        return checksum.getBytes(StandardCharsets.US_ASCII);
    }

    private static boolean matches(byte[] checksum, byte[] expected) {
        if (checksum == null || expected == null) {
            return false;
        }
        try {
            return MessageDigest.isEqual(Base64.decode(checksum, Base64.NO_WRAP), expected);
        } catch (IllegalArgumentException e) {
            // A token that is not Base64 can't match.
            return false;
        }
    }

    /**
     * Null when no checksum key is set.
     */
    private static byte[] mac(Context context, Long version, byte[]... parts) {
        String key = NetworkInterceptorModule.getInstance(context).providerNetworkConfig().getChecksumKey();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream input = new DataOutputStream(bytes);
            for (byte[] part : parts) {
                if (part == null) {
                    input.writeInt(-1);
                } else {
                    input.writeInt(part.length);
                    input.write(part);
                }
            }
            if (version != null) {
                input.writeLong(version);
            }
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            return mac.doFinal(bytes.toByteArray());
        } catch (IOException | java.security.GeneralSecurityException e) {
            return null;
        }
    }
}
