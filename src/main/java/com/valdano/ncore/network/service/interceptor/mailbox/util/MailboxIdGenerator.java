/*
 * Builds a mailbox id by hashing the device id, a dash and a random UUID with Murmur3, then
 * returns the hash as hex, so each call yields a new id.
 */
package com.valdano.ncore.network.service.interceptor.mailbox.util;

import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;

import de.greenrobot.common.hash.Murmur3F;

import java.util.UUID;

public class MailboxIdGenerator {

    public static String generateId(DeviceIdGenerator deviceIdGenerator) {
        Murmur3F murmur3F = new Murmur3F();
        murmur3F.update((deviceIdGenerator.getDeviceId() + "-" + UUID.randomUUID().toString()).getBytes());
        return murmur3F.getValueHexString();
    }
}
