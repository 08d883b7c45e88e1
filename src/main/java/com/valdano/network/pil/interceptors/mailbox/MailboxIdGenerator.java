/*
 * Builds mailbox request ids by hashing the group id together with a fresh random UUID.
 */
package com.valdano.network.pil.interceptors.mailbox;

import de.greenrobot.common.hash.Murmur3F;

import java.util.UUID;

public class MailboxIdGenerator {


    public static String generateId(String mailboxGroupId) {
        Murmur3F murmur3F = new Murmur3F();
        // The UUID makes repeated calls for one group yield different ids; a null group id hashes
        // as the text "null".
        murmur3F.update((mailboxGroupId + "-" + UUID.randomUUID().toString()).getBytes());
        return murmur3F.getValueHexString();
    }

}
