/*
 * Wraps each inherited multi-DAO operation of the base class in one database transaction, so
 * whatever writes the inherited body makes through the DAOs passed in commit together or not at
 * all. Each override begins a transaction and delegates to the inherited body with the arguments
 * it was handed. It marks success only if that body returns, and it ends the transaction in a
 * finally block.
 */
package com.valdano.crm.db.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class CRMDao_Impl extends CRMDao {
  /**
   * Database whose transaction wraps each call; the DAOs passed in must use this same database for
   * their writes to join that transaction.
   */
  private final RoomDatabase __db;

  public CRMDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public void deleteInboxItemByGroupingKey(final long _id, final String groupKey,
      final long timestamp, final NotifInboxViewDao messageInboxViewDao,
      final MessagePlacementDao msgPlacementDao) {
    __db.beginTransaction();
    try {
      super.deleteInboxItemByGroupingKey(_id, groupKey, timestamp, messageInboxViewDao, msgPlacementDao);
      // Reached only if the inherited body returns normally; if it throws, endTransaction below
      // rolls back every write the body made.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCRMData(final CRMMessageDao crmMessageDao,
      final MessagePlacementDao messagePlacementDao,
      final NotificationDrawerPlacementDao notificationDrawerPlacementDao,
      final DropPlacementDao dropPlacementDao,
      final CRMTopicSyncPointersDao topicSyncPointersDao,
      final CRMKillswitchDao crmKillswitchDao,
      final InterstitialPlacementDao interstitialPlacementDao,
      final InappPlacementDao inappPlacementDao) {
    __db.beginTransaction();
    try {
      super.deleteAllCRMData(crmMessageDao, messagePlacementDao, notificationDrawerPlacementDao, dropPlacementDao, topicSyncPointersDao, crmKillswitchDao, interstitialPlacementDao, inappPlacementDao);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteExpiredMessages(final CRMMessageDao crmMessageDao,
      final MessagePlacementDao messagePlacementDao,
      final NotificationDrawerPlacementDao notificationDrawerPlacementDao,
      final DropPlacementDao dropPlacementDao,
      final InterstitialPlacementDao interstitialPlacementDao, final long timestamp,
      final InappPlacementDao inappPlacementDao) {
    __db.beginTransaction();
    try {
      super.deleteExpiredMessages(crmMessageDao, messagePlacementDao, notificationDrawerPlacementDao, dropPlacementDao, interstitialPlacementDao, timestamp, inappPlacementDao);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Tells Room this DAO needs no type converter classes.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
