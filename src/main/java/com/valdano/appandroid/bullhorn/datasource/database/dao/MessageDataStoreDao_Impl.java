/*
 * Concrete subclass of MessageDataStoreDao that adds only an empty list of required type
 * converters.
 */
package com.valdano.appandroid.bullhorn.datasource.database.dao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDataStoreDao_Impl extends MessageDataStoreDao {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
