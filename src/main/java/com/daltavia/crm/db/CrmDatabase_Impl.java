/*
 * Defines and manages a SQLite schema at version 3 through Room. The schema has a crm_message
 * table and five placement tables whose rows refer to a message by message_id and are deleted with
 * it. It also has topic pointers, a per-campaign kill switch, a version map, and five views that
 * join each placement table to its message while hiding kill-switched campaigns. createOpenHelper
 * gives RoomOpenHelper a delegate that creates, drops, opens and checks this schema, and
 * createInvalidationTracker maps each view to the tables it reads. clearAllTables empties every
 * table, and the DAO getters build each DAO implementation once, bound to this database.
 */
package com.daltavia.crm.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valdano.crm.db.dao.CRMDao;
import com.valdano.crm.db.dao.CRMDao_Impl;
import com.valdano.crm.db.dao.CRMKillswitchDao;
import com.valdano.crm.db.dao.CRMKillswitchDao_Impl;
import com.valdano.crm.db.dao.CRMMessageDao;
import com.valdano.crm.db.dao.CRMMessageDao_Impl;
import com.valdano.crm.db.dao.CRMTopicSyncPointersDao;
import com.valdano.crm.db.dao.CRMTopicSyncPointersDao_Impl;
import com.valdano.crm.db.dao.DropPlacementDao;
import com.valdano.crm.db.dao.DropPlacementDao_Impl;
import com.valdano.crm.db.dao.DropPlacementViewDao;
import com.valdano.crm.db.dao.DropPlacementViewDao_Impl;
import com.valdano.crm.db.dao.InappPlacementDao;
import com.valdano.crm.db.dao.InappPlacementDao_Impl;
import com.valdano.crm.db.dao.InappPlacementViewDao;
import com.valdano.crm.db.dao.InappPlacementViewDao_Impl;
import com.valdano.crm.db.dao.InterstitialPlacementDao;
import com.valdano.crm.db.dao.InterstitialPlacementDao_Impl;
import com.valdano.crm.db.dao.InterstitialPlacementViewDao;
import com.valdano.crm.db.dao.InterstitialPlacementViewDao_Impl;
import com.valdano.crm.db.dao.MessagePlacementDao;
import com.valdano.crm.db.dao.MessagePlacementDao_Impl;
import com.valdano.crm.db.dao.NotifInboxViewDao;
import com.valdano.crm.db.dao.NotifInboxViewDao_Impl;
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao;
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao_Impl;
import com.valdano.crm.db.dao.NotificationDrawerViewDao;
import com.valdano.crm.db.dao.NotificationDrawerViewDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class. It holds one cached DAO per interface and all the schema SQL. The open,
 * validation and invalidation code below must agree table by table and view by view with that SQL,
 * so a schema change has to be made in each place.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CrmDatabase_Impl extends CrmDatabase {
  // Cached DAO, created on first call to its getter and then reused. It is volatile so the
  // unlocked null check in the getter sees an instance fully published by another thread.
  private volatile CRMMessageDao _cRMMessageDao;

  // Same lazy, volatile caching as the field above, for the MessagePlacementDao returned by
  // getMessagePlacementDao.
  private volatile MessagePlacementDao _messagePlacementDao;

  // Lazily created NotificationDrawerPlacementDao, read without a lock first and written only
  // inside synchronized(this).
  private volatile NotificationDrawerPlacementDao _notificationDrawerPlacementDao;

  // Lazily created NotificationDrawerViewDao, cached on first request by its getter.
  private volatile NotificationDrawerViewDao _notificationDrawerViewDao;

  // Lazily created CRMTopicSyncPointersDao; null until getCRMTopicSyncPointersDao is first called.
  private volatile CRMTopicSyncPointersDao _cRMTopicSyncPointersDao;

  // Backs getMessageInboxViewDao, which returns this NotifInboxViewDao despite the differing
  // method name.
  private volatile NotifInboxViewDao _notifInboxViewDao;

  // Lazily created CRMDao, shared by every caller after its first construction.
  private volatile CRMDao _cRMDao;

  // Lazily created CRMKillswitchDao, cached with the same double-checked pattern.
  private volatile CRMKillswitchDao _cRMKillswitchDao;

  // Lazily created DropPlacementDao, built once per database instance.
  private volatile DropPlacementDao _dropPlacementDao;

  // Lazily created DropPlacementViewDao, built once per database instance.
  private volatile DropPlacementViewDao _dropPlacementViewDao;

  // Lazily created InterstitialPlacementDao, built once per database instance.
  private volatile InterstitialPlacementDao _interstitialPlacementDao;

  // Lazily created InterstitialPlacementViewDao, built once per database instance.
  private volatile InterstitialPlacementViewDao _interstitialPlacementViewDao;

  // Lazily created InappPlacementDao, built once per database instance.
  private volatile InappPlacementDao _inappPlacementDao;

  // Lazily created InappPlacementViewDao, built once per database instance.
  private volatile InappPlacementViewDao _inappPlacementViewDao;

  // Builds the SupportSQLiteOpenHelper Room uses for every connection. A RoomOpenHelper wraps the
  // delegate below as the SQLite callback, so creation, upgrade, open and validation all pass
  // through it. The helper itself comes from the factory in the configuration, and the database
  // file name is taken from config.name.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 3 passed to the Delegate is the schema version. RoomOpenHelper compares it with the
    // version stored in the file to decide whether to create, migrate or just open. The two hash
    // strings after the delegate are compared with the hash kept in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      // Called on a fresh database, and again after dropAllTables when a destructive migration
      // rebuilds the schema. Tables are created before the views that select from them. The view
      // statements lack IF NOT EXISTS, so none of the five views may already exist when this runs.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // message_id is the primary key. Every placement table points here with ON DELETE CASCADE,
        // so deleting a message removes all its placements once foreign keys are switched on in
        // onOpen. The DAO queries also name the message's ttl (minutes, 0 for none) and its id as
        // `_id`, which is the message_id itself.
        db.execSQL("CREATE TABLE IF NOT EXISTS `crm_message` (`message_id` TEXT NOT NULL, `grouping_key` TEXT, `source` TEXT NOT NULL, `destination` TEXT NOT NULL, `properties` TEXT NOT NULL, `campaign_id` TEXT, `meta` TEXT NOT NULL, `tenant` TEXT, `sent_at` INTEGER NOT NULL, `expires_at` INTEGER NOT NULL, `ttl` INTEGER NOT NULL DEFAULT 0, `_id` TEXT GENERATED ALWAYS AS (`message_id`) VIRTUAL, PRIMARY KEY(`message_id`))");
        // Unique index on the primary key column. onValidateSchema expects it by name, so removing
        // it here without removing it there fails validation.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_crm_message_message_id` ON `crm_message` (`message_id`)");
        // campaign_id is nullable, so this non-unique index holds many NULL entries. It is the
        // column every view's kill-switch filter compares against.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_crm_message_campaign_id` ON `crm_message` (`campaign_id`)");
        // Plain index on expires_at. It must stay listed with the same name and ASC order in
        // onValidateSchema.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_crm_message_expires_at` ON `crm_message` (`expires_at`)");
        // Plain index on the nullable grouping_key, also declared in onValidateSchema.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_crm_message_grouping_key` ON `crm_message` (`grouping_key`)");
        // Inbox placements have their own autoincrement _id key, and message_id is neither unique
        // nor a key. One message can therefore own several inbox rows, and all of them are deleted
        // by the cascade when it goes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notif_inbox_placement` (`placement_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `scope` TEXT NOT NULL, `template` TEXT NOT NULL, `constraint` TEXT, `fallback_template` TEXT, `template_supported` INTEGER NOT NULL, `fallback_strategy` TEXT, `click_nav` TEXT, `deferred_till` INTEGER NOT NULL, `retry_till` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`message_id`) REFERENCES `crm_message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child side of the foreign key lets SQLite find the placement rows to
        // cascade-delete without scanning the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_notif_inbox_placement_message_id` ON `notif_inbox_placement` (`message_id`)");
        // One row per topic_id. Both message pointers and sync_state may be NULL, so a new topic
        // can be stored before anything has synced.
        db.execSQL("CREATE TABLE IF NOT EXISTS `crm_topic_pointers` (`topic_id` TEXT NOT NULL, `oldest_message_pointer` TEXT, `newest_message_pointer` TEXT, `sync_state` INTEGER, PRIMARY KEY(`topic_id`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_crm_topic_pointers_topic_id` ON `crm_topic_pointers` (`topic_id`)");
        // Drawer placements use message_id as the primary key, so there is at most one per
        // message. Unlike the other placement tables, deferred_till is nullable here. expires_at
        // is the placement's own column, separate from crm_message.expires_at.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notif_drawer_placement` (`message_id` TEXT NOT NULL, `template` TEXT NOT NULL, `state` TEXT NOT NULL, `deferred_till` INTEGER, `repeat_interval_millis` INTEGER, `max_count` INTEGER NOT NULL, `posted_count` INTEGER NOT NULL, `expires_at` INTEGER NOT NULL, `assert_render` INTEGER NOT NULL, `placementProperties` TEXT, PRIMARY KEY(`message_id`), FOREIGN KEY(`message_id`) REFERENCES `crm_message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_notif_drawer_placement_message_id` ON `notif_drawer_placement` (`message_id`)");
        // Index on the drawer state text, declared again under the same name in onValidateSchema.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_notif_drawer_placement_state` ON `notif_drawer_placement` (`state`)");
        // One row per campaign_id. Each of the five nullable integer flags gates one view. Only
        // the value 1 hides a campaign; 0 and NULL leave its messages visible, because `flag=1` is
        // not true for NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `crm_killswitch` (`scope` TEXT NOT NULL, `last_updated` INTEGER NOT NULL, `campaign_id` TEXT NOT NULL, `inbox` INTEGER, `drawer` INTEGER, `drop` INTEGER, `interstitial` INTEGER, `inapp` INTEGER, PRIMARY KEY(`campaign_id`))");
        // Maps a client_version, the primary key and so unique, to one crm_version. It has no
        // foreign keys and no extra index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `crm_migration_map` (`client_version` INTEGER NOT NULL, `crm_version` INTEGER NOT NULL, PRIMARY KEY(`client_version`))");
        // Same shape as the inbox table: autoincrement _id key, non-unique message_id, so several
        // drop placements per message, all removed by the cascade.
        db.execSQL("CREATE TABLE IF NOT EXISTS `drop_placement` (`placement_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `scope` TEXT NOT NULL, `template` TEXT NOT NULL, `deferred_till` INTEGER NOT NULL, `retry_till` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`message_id`) REFERENCES `crm_message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_drop_placement_message_id` ON `drop_placement` (`message_id`)");
        // At most one interstitial placement per message, enforced by the message_id primary key.
        // posted_at, last_seen and acknowledged are the columns its DAO's queries update and read.
        db.execSQL("CREATE TABLE IF NOT EXISTS `interstitial_placement` (`placement_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `state` TEXT NOT NULL, `scope` TEXT NOT NULL, `template` TEXT NOT NULL, `deferred_till` INTEGER NOT NULL, `retry_till` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `category` TEXT NOT NULL, `constraint` TEXT, `fallback_template` TEXT, `fallback_strategy` TEXT, `rate_limit` TEXT, `last_posted_timestamp` INTEGER, `max_limit` INTEGER NOT NULL, `seen_count` INTEGER NOT NULL, `posted_at` INTEGER NOT NULL DEFAULT 0, `last_seen` INTEGER, `acknowledged` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`message_id`), FOREIGN KEY(`message_id`) REFERENCES `crm_message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Non-unique index on a column that is already the primary key. It is kept because
        // onValidateSchema lists it.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_interstitial_placement_message_id` ON `interstitial_placement` (`message_id`)");
        // At most one in-app placement per message, keyed by message_id. This table carries its
        // own nullable grouping_key, which message_inapp_view relies on. Column names such as
        // templateId are camelCase and must be matched exactly in validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `inapp_placement` (`message_id` TEXT NOT NULL, `inactive` INTEGER NOT NULL, `tags` TEXT, `scope` TEXT NOT NULL, `templateId` TEXT NOT NULL, `templateParams` TEXT NOT NULL, `templateGroupParams` TEXT NOT NULL, `template` TEXT NOT NULL, `grouping_key` TEXT, `deferred_till` INTEGER NOT NULL, `retry_till` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `constraint` TEXT, `fallback_template` TEXT, `fallback_strategy` TEXT, `state` TEXT NOT NULL, PRIMARY KEY(`message_id`), FOREIGN KEY(`message_id`) REFERENCES `crm_message`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inapp_placement_message_id` ON `inapp_placement` (`message_id`)");
        // Inbox rows whose template_supported is 0 are hidden. The quoted '0' is compared
        // numerically because the column has INTEGER affinity. A message's campaign is also hidden
        // when crm_killswitch has inbox=1 for it. With NOT IN, a NULL campaign_id hides the row as
        // soon as any row matches the subquery. Example: with one campaign killed for inbox,
        // messages with no campaign vanish too; with none killed, they show.
        db.execSQL("CREATE VIEW `message_inbox_view` AS Select notif_inbox_placement.*, crm_message.grouping_key, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.sent_at, crm_message.tenant from notif_inbox_placement INNER JOIN crm_message USING(message_id) WHERE notif_inbox_placement.template_supported != '0' and crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where inbox=1)");
        // Drawer view. expires_at comes from the placement via notif_drawer_placement.*, because
        // crm_message.expires_at is not selected. The kill switch is read from the drawer flag.
        db.execSQL("CREATE VIEW `notif_drawer_message_view` AS Select notif_drawer_placement.*, crm_message.grouping_key, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.tenant, crm_message.sent_at from notif_drawer_placement INNER JOIN crm_message USING(message_id) WHERE crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where drawer=1)");
        // drop is an SQL keyword, so the flag column is backquoted. The same text, including the
        // quotes, must be repeated in onValidateSchema. The view name is spelled message_dop_view,
        // and DAO queries must use that exact name.
        db.execSQL("CREATE VIEW `message_dop_view` AS Select drop_placement.*, crm_message.grouping_key, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.sent_at, crm_message.tenant from drop_placement INNER JOIN crm_message USING(message_id) WHERE crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where `drop`=1)");
        // Interstitial view. It exposes every interstitial_placement column plus message fields,
        // filtered on the interstitial kill-switch flag.
        db.execSQL("CREATE VIEW `message_interstitial_view` AS Select interstitial_placement.*, crm_message.grouping_key, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.tenant, crm_message.sent_at from interstitial_placement INNER JOIN crm_message USING(message_id) WHERE crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where interstitial=1)");
        // grouping_key is not taken from crm_message here, so the view's grouping_key is the one
        // in inapp_placement.*. This statement writes `USING (message_id)` with a space. The copy
        // at the view check must keep that exact spacing, because view validation compares SQL
        // text.
        db.execSQL("CREATE VIEW `message_inapp_view` AS Select inapp_placement.*, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.tenant, crm_message.sent_at from inapp_placement INNER JOIN crm_message USING (message_id) WHERE crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where inapp=1)");
        // Room's bookkeeping table for the schema identity hash. It is not part of the application
        // schema, so dropAllTables and clearAllTables leave it alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one row. Its hash literal is the
        // same one passed as the first hash to RoomOpenHelper, and the two must stay equal.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '68defcd13528a24545ea2c45dccb2c47')");
      }

      // Called for a destructive migration. It removes all nine tables and five views, then tells
      // each registered callback, and createAllTables is then expected to rebuild them.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `crm_message`");
        db.execSQL("DROP TABLE IF EXISTS `notif_inbox_placement`");
        db.execSQL("DROP TABLE IF EXISTS `crm_topic_pointers`");
        db.execSQL("DROP TABLE IF EXISTS `notif_drawer_placement`");
        db.execSQL("DROP TABLE IF EXISTS `crm_killswitch`");
        db.execSQL("DROP TABLE IF EXISTS `crm_migration_map`");
        db.execSQL("DROP TABLE IF EXISTS `drop_placement`");
        db.execSQL("DROP TABLE IF EXISTS `interstitial_placement`");
        db.execSQL("DROP TABLE IF EXISTS `inapp_placement`");
        // Views are dropped after their tables. SQLite does not block dropping a table a view
        // still names, and IF EXISTS keeps a repeated run harmless.
        db.execSQL("DROP VIEW IF EXISTS `message_inbox_view`");
        db.execSQL("DROP VIEW IF EXISTS `notif_drawer_message_view`");
        db.execSQL("DROP VIEW IF EXISTS `message_dop_view`");
        db.execSQL("DROP VIEW IF EXISTS `message_interstitial_view`");
        db.execSQL("DROP VIEW IF EXISTS `message_inapp_view`");
        // The callback list is read into a local once, so the null check and the loop use the same
        // reference. A null list simply skips notification.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a brand-new database. It only forwards to the registered
      // callbacks, in list order.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after creation or migration and validation. The steps are ordered: the
      // connection is stored first, then foreign keys and invalidation tracking are set up, and
      // user callbacks run last, so they see a fully prepared database.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the open connection in the inherited field before anything else uses it.
        mDatabase = db;
        // SQLite keeps foreign-key enforcement off per connection unless told otherwise. Without
        // this, deleting a crm_message row would leave its placement rows behind instead of
        // cascading.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the triggers and tracking state the InvalidationTracker built in
        // createInvalidationTracker needs to notice writes to the tracked tables.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before migrations. It removes FTS sync triggers Room may have left; this schema
      // declares no FTS tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // No extra work after migrations; onValidateSchema still runs afterwards.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Checks each table and view in turn against what is on disk and returns a failure for the
      // first mismatch, naming both forms. Later items are not checked once one fails. Success is
      // returned only after all nine tables and five views match.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Column arguments are: name, SQL type, NOT NULL, position in the primary key (0 means not
        // part of it), default SQL text, and origin. The virtual _id column of crm_message has no
        // entry, so only the eleven stored columns are compared.
        final HashMap<String, TableInfo.Column> _columnsCrmMessage = new HashMap<String, TableInfo.Column>(11);
        _columnsCrmMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmMessage.put("grouping_key", new TableInfo.Column("grouping_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmMessage.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmMessage.put("destination", new TableInfo.Column("destination", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmMessage.put("properties", new TableInfo.Column("properties", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmMessage.put("campaign_id", new TableInfo.Column("campaign_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmMessage.put("meta", new TableInfo.Column("meta", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmMessage.put("tenant", new TableInfo.Column("tenant", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmMessage.put("sent_at", new TableInfo.Column("sent_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmMessage.put("expires_at", new TableInfo.Column("expires_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default text "0" mirrors `DEFAULT 0` in the CREATE statement. If either side changes
        // alone, validation fails.
        _columnsCrmMessage.put("ttl", new TableInfo.Column("ttl", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // crm_message refers to no other table, so the expected foreign-key set is empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrmMessage = new HashSet<TableInfo.ForeignKey>(0);
        // All four crm_message indexes are single-column ASC. The first is the unique one on
        // message_id.
        final HashSet<TableInfo.Index> _indicesCrmMessage = new HashSet<TableInfo.Index>(4);
        _indicesCrmMessage.add(new TableInfo.Index("index_crm_message_message_id", true, Arrays.asList("message_id"), Arrays.asList("ASC")));
        _indicesCrmMessage.add(new TableInfo.Index("index_crm_message_campaign_id", false, Arrays.asList("campaign_id"), Arrays.asList("ASC")));
        _indicesCrmMessage.add(new TableInfo.Index("index_crm_message_expires_at", false, Arrays.asList("expires_at"), Arrays.asList("ASC")));
        _indicesCrmMessage.add(new TableInfo.Index("index_crm_message_grouping_key", false, Arrays.asList("grouping_key"), Arrays.asList("ASC")));
        // Assembles the expected description from the three collections above, for comparison with
        // what TableInfo.read finds in the database file.
        final TableInfo _infoCrmMessage = new TableInfo("crm_message", _columnsCrmMessage, _foreignKeysCrmMessage, _indicesCrmMessage);
        // Reads the actual columns, foreign keys and indexes of crm_message from the open
        // database.
        final TableInfo _existingCrmMessage = TableInfo.read(db, "crm_message");
        // A difference in any column attribute, foreign key or index makes this check fail.
        if (!_infoCrmMessage.equals(_existingCrmMessage)) {
          // The message names the table, its entity class and both descriptions, so the failing
          // difference can be seen in logs.
          return new RoomOpenHelper.ValidationResult(false, "crm_message(com.valdano.crm.db.entity.CRMMessage).\n"
                  + " Expected:\n" + _infoCrmMessage + "\n"
                  + " Found:\n" + _existingCrmMessage);
        }
        // Expected shape of notif_inbox_placement. _id alone has primary-key position 1, and
        // message_id is position 0, which allows several rows per message.
        final HashMap<String, TableInfo.Column> _columnsNotifInboxPlacement = new HashMap<String, TableInfo.Column>(13);
        _columnsNotifInboxPlacement.put("placement_id", new TableInfo.Column("placement_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifInboxPlacement.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifInboxPlacement.put("scope", new TableInfo.Column("scope", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifInboxPlacement.put("template", new TableInfo.Column("template", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifInboxPlacement.put("constraint", new TableInfo.Column("constraint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifInboxPlacement.put("fallback_template", new TableInfo.Column("fallback_template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifInboxPlacement.put("template_supported", new TableInfo.Column("template_supported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifInboxPlacement.put("fallback_strategy", new TableInfo.Column("fallback_strategy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifInboxPlacement.put("click_nav", new TableInfo.Column("click_nav", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifInboxPlacement.put("deferred_till", new TableInfo.Column("deferred_till", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifInboxPlacement.put("retry_till", new TableInfo.Column("retry_till", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifInboxPlacement.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifInboxPlacement.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifInboxPlacement = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are: referenced table, ON DELETE action, ON UPDATE action, child
        // columns, parent columns. They must equal `ON DELETE CASCADE` and `ON UPDATE NO ACTION`
        // in the CREATE statement.
        _foreignKeysNotifInboxPlacement.add(new TableInfo.ForeignKey("crm_message", "CASCADE", "NO ACTION",Arrays.asList("message_id"), Arrays.asList("message_id")));
        final HashSet<TableInfo.Index> _indicesNotifInboxPlacement = new HashSet<TableInfo.Index>(1);
        _indicesNotifInboxPlacement.add(new TableInfo.Index("index_notif_inbox_placement_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        final TableInfo _infoNotifInboxPlacement = new TableInfo("notif_inbox_placement", _columnsNotifInboxPlacement, _foreignKeysNotifInboxPlacement, _indicesNotifInboxPlacement);
        final TableInfo _existingNotifInboxPlacement = TableInfo.read(db, "notif_inbox_placement");
        if (!_infoNotifInboxPlacement.equals(_existingNotifInboxPlacement)) {
          return new RoomOpenHelper.ValidationResult(false, "notif_inbox_placement(com.valdano.crm.db.entity.InboxPlacement).\n"
                  + " Expected:\n" + _infoNotifInboxPlacement + "\n"
                  + " Found:\n" + _existingNotifInboxPlacement);
        }
        // Expected shape of crm_topic_pointers. topic_id is the sole key, and the other three
        // columns allow NULL.
        final HashMap<String, TableInfo.Column> _columnsCrmTopicPointers = new HashMap<String, TableInfo.Column>(4);
        _columnsCrmTopicPointers.put("topic_id", new TableInfo.Column("topic_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmTopicPointers.put("oldest_message_pointer", new TableInfo.Column("oldest_message_pointer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmTopicPointers.put("newest_message_pointer", new TableInfo.Column("newest_message_pointer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmTopicPointers.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrmTopicPointers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCrmTopicPointers = new HashSet<TableInfo.Index>(1);
        _indicesCrmTopicPointers.add(new TableInfo.Index("index_crm_topic_pointers_topic_id", true, Arrays.asList("topic_id"), Arrays.asList("ASC")));
        final TableInfo _infoCrmTopicPointers = new TableInfo("crm_topic_pointers", _columnsCrmTopicPointers, _foreignKeysCrmTopicPointers, _indicesCrmTopicPointers);
        final TableInfo _existingCrmTopicPointers = TableInfo.read(db, "crm_topic_pointers");
        if (!_infoCrmTopicPointers.equals(_existingCrmTopicPointers)) {
          return new RoomOpenHelper.ValidationResult(false, "crm_topic_pointers(com.valdano.crm.db.entity.TopicSyncPointer).\n"
                  + " Expected:\n" + _infoCrmTopicPointers + "\n"
                  + " Found:\n" + _existingCrmTopicPointers);
        }
        // Expected shape of notif_drawer_placement. deferred_till and repeat_interval_millis are
        // marked nullable to match the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsNotifDrawerPlacement = new HashMap<String, TableInfo.Column>(10);
        _columnsNotifDrawerPlacement.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifDrawerPlacement.put("template", new TableInfo.Column("template", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifDrawerPlacement.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifDrawerPlacement.put("deferred_till", new TableInfo.Column("deferred_till", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifDrawerPlacement.put("repeat_interval_millis", new TableInfo.Column("repeat_interval_millis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifDrawerPlacement.put("max_count", new TableInfo.Column("max_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifDrawerPlacement.put("posted_count", new TableInfo.Column("posted_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifDrawerPlacement.put("expires_at", new TableInfo.Column("expires_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifDrawerPlacement.put("assert_render", new TableInfo.Column("assert_render", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifDrawerPlacement.put("placementProperties", new TableInfo.Column("placementProperties", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifDrawerPlacement = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNotifDrawerPlacement.add(new TableInfo.ForeignKey("crm_message", "CASCADE", "NO ACTION",Arrays.asList("message_id"), Arrays.asList("message_id")));
        final HashSet<TableInfo.Index> _indicesNotifDrawerPlacement = new HashSet<TableInfo.Index>(2);
        _indicesNotifDrawerPlacement.add(new TableInfo.Index("index_notif_drawer_placement_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        _indicesNotifDrawerPlacement.add(new TableInfo.Index("index_notif_drawer_placement_state", false, Arrays.asList("state"), Arrays.asList("ASC")));
        final TableInfo _infoNotifDrawerPlacement = new TableInfo("notif_drawer_placement", _columnsNotifDrawerPlacement, _foreignKeysNotifDrawerPlacement, _indicesNotifDrawerPlacement);
        final TableInfo _existingNotifDrawerPlacement = TableInfo.read(db, "notif_drawer_placement");
        if (!_infoNotifDrawerPlacement.equals(_existingNotifDrawerPlacement)) {
          return new RoomOpenHelper.ValidationResult(false, "notif_drawer_placement(com.valdano.crm.db.entity.NotificationDrawerPlacement).\n"
                  + " Expected:\n" + _infoNotifDrawerPlacement + "\n"
                  + " Found:\n" + _existingNotifDrawerPlacement);
        }
        // campaign_id is the third column but holds primary-key position 1, because key position
        // is independent of column order.
        final HashMap<String, TableInfo.Column> _columnsCrmKillswitch = new HashMap<String, TableInfo.Column>(8);
        _columnsCrmKillswitch.put("scope", new TableInfo.Column("scope", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmKillswitch.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmKillswitch.put("campaign_id", new TableInfo.Column("campaign_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmKillswitch.put("inbox", new TableInfo.Column("inbox", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmKillswitch.put("drawer", new TableInfo.Column("drawer", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmKillswitch.put("drop", new TableInfo.Column("drop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmKillswitch.put("interstitial", new TableInfo.Column("interstitial", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmKillswitch.put("inapp", new TableInfo.Column("inapp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrmKillswitch = new HashSet<TableInfo.ForeignKey>(0);
        // The kill-switch table is expected to have no secondary index, and the primary key is not
        // listed here.
        final HashSet<TableInfo.Index> _indicesCrmKillswitch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrmKillswitch = new TableInfo("crm_killswitch", _columnsCrmKillswitch, _foreignKeysCrmKillswitch, _indicesCrmKillswitch);
        final TableInfo _existingCrmKillswitch = TableInfo.read(db, "crm_killswitch");
        if (!_infoCrmKillswitch.equals(_existingCrmKillswitch)) {
          return new RoomOpenHelper.ValidationResult(false, "crm_killswitch(com.valdano.crm.db.entity.CRMKillswitch).\n"
                  + " Expected:\n" + _infoCrmKillswitch + "\n"
                  + " Found:\n" + _existingCrmKillswitch);
        }
        // Expected shape of crm_migration_map. client_version is its only key column.
        final HashMap<String, TableInfo.Column> _columnsCrmMigrationMap = new HashMap<String, TableInfo.Column>(2);
        _columnsCrmMigrationMap.put("client_version", new TableInfo.Column("client_version", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrmMigrationMap.put("crm_version", new TableInfo.Column("crm_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrmMigrationMap = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCrmMigrationMap = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrmMigrationMap = new TableInfo("crm_migration_map", _columnsCrmMigrationMap, _foreignKeysCrmMigrationMap, _indicesCrmMigrationMap);
        final TableInfo _existingCrmMigrationMap = TableInfo.read(db, "crm_migration_map");
        if (!_infoCrmMigrationMap.equals(_existingCrmMigrationMap)) {
          return new RoomOpenHelper.ValidationResult(false, "crm_migration_map(com.valdano.crm.db.entity.MigrationMap).\n"
                  + " Expected:\n" + _infoCrmMigrationMap + "\n"
                  + " Found:\n" + _existingCrmMigrationMap);
        }
        // Expected shape of drop_placement. As with the inbox table, _id is the key and message_id
        // is not.
        final HashMap<String, TableInfo.Column> _columnsDropPlacement = new HashMap<String, TableInfo.Column>(8);
        _columnsDropPlacement.put("placement_id", new TableInfo.Column("placement_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropPlacement.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropPlacement.put("scope", new TableInfo.Column("scope", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropPlacement.put("template", new TableInfo.Column("template", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropPlacement.put("deferred_till", new TableInfo.Column("deferred_till", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropPlacement.put("retry_till", new TableInfo.Column("retry_till", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropPlacement.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDropPlacement.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDropPlacement = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDropPlacement.add(new TableInfo.ForeignKey("crm_message", "CASCADE", "NO ACTION",Arrays.asList("message_id"), Arrays.asList("message_id")));
        final HashSet<TableInfo.Index> _indicesDropPlacement = new HashSet<TableInfo.Index>(1);
        _indicesDropPlacement.add(new TableInfo.Index("index_drop_placement_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        final TableInfo _infoDropPlacement = new TableInfo("drop_placement", _columnsDropPlacement, _foreignKeysDropPlacement, _indicesDropPlacement);
        final TableInfo _existingDropPlacement = TableInfo.read(db, "drop_placement");
        if (!_infoDropPlacement.equals(_existingDropPlacement)) {
          return new RoomOpenHelper.ValidationResult(false, "drop_placement(com.valdano.crm.db.entity.DropPlacement).\n"
                  + " Expected:\n" + _infoDropPlacement + "\n"
                  + " Found:\n" + _existingDropPlacement);
        }
        // Nineteen columns are expected for interstitial_placement. Any column added to the CREATE
        // statement must be added here with the same type, nullability and default.
        final HashMap<String, TableInfo.Column> _columnsInterstitialPlacement = new HashMap<String, TableInfo.Column>(19);
        _columnsInterstitialPlacement.put("placement_id", new TableInfo.Column("placement_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("scope", new TableInfo.Column("scope", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("template", new TableInfo.Column("template", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("deferred_till", new TableInfo.Column("deferred_till", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("retry_till", new TableInfo.Column("retry_till", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("constraint", new TableInfo.Column("constraint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("fallback_template", new TableInfo.Column("fallback_template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("fallback_strategy", new TableInfo.Column("fallback_strategy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("rate_limit", new TableInfo.Column("rate_limit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("last_posted_timestamp", new TableInfo.Column("last_posted_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("max_limit", new TableInfo.Column("max_limit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("seen_count", new TableInfo.Column("seen_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // posted_at is NOT NULL with default "0", matching the CREATE statement.
        _columnsInterstitialPlacement.put("posted_at", new TableInfo.Column("posted_at", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsInterstitialPlacement.put("last_seen", new TableInfo.Column("last_seen", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // acknowledged is NOT NULL with default "0", matching the CREATE statement.
        _columnsInterstitialPlacement.put("acknowledged", new TableInfo.Column("acknowledged", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInterstitialPlacement = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysInterstitialPlacement.add(new TableInfo.ForeignKey("crm_message", "CASCADE", "NO ACTION",Arrays.asList("message_id"), Arrays.asList("message_id")));
        final HashSet<TableInfo.Index> _indicesInterstitialPlacement = new HashSet<TableInfo.Index>(1);
        _indicesInterstitialPlacement.add(new TableInfo.Index("index_interstitial_placement_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        final TableInfo _infoInterstitialPlacement = new TableInfo("interstitial_placement", _columnsInterstitialPlacement, _foreignKeysInterstitialPlacement, _indicesInterstitialPlacement);
        final TableInfo _existingInterstitialPlacement = TableInfo.read(db, "interstitial_placement");
        if (!_infoInterstitialPlacement.equals(_existingInterstitialPlacement)) {
          return new RoomOpenHelper.ValidationResult(false, "interstitial_placement(com.valdano.crm.db.entity.InterstitialPlacement).\n"
                  + " Expected:\n" + _infoInterstitialPlacement + "\n"
                  + " Found:\n" + _existingInterstitialPlacement);
        }
        // Expected shape of inapp_placement, including its own nullable grouping_key and
        // message_id as the sole key.
        final HashMap<String, TableInfo.Column> _columnsInappPlacement = new HashMap<String, TableInfo.Column>(16);
        _columnsInappPlacement.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("inactive", new TableInfo.Column("inactive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("scope", new TableInfo.Column("scope", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("templateId", new TableInfo.Column("templateId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("templateParams", new TableInfo.Column("templateParams", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("templateGroupParams", new TableInfo.Column("templateGroupParams", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("template", new TableInfo.Column("template", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("grouping_key", new TableInfo.Column("grouping_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("deferred_till", new TableInfo.Column("deferred_till", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("retry_till", new TableInfo.Column("retry_till", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("constraint", new TableInfo.Column("constraint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("fallback_template", new TableInfo.Column("fallback_template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("fallback_strategy", new TableInfo.Column("fallback_strategy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInappPlacement.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInappPlacement = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysInappPlacement.add(new TableInfo.ForeignKey("crm_message", "CASCADE", "NO ACTION",Arrays.asList("message_id"), Arrays.asList("message_id")));
        final HashSet<TableInfo.Index> _indicesInappPlacement = new HashSet<TableInfo.Index>(1);
        _indicesInappPlacement.add(new TableInfo.Index("index_inapp_placement_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        final TableInfo _infoInappPlacement = new TableInfo("inapp_placement", _columnsInappPlacement, _foreignKeysInappPlacement, _indicesInappPlacement);
        final TableInfo _existingInappPlacement = TableInfo.read(db, "inapp_placement");
        if (!_infoInappPlacement.equals(_existingInappPlacement)) {
          return new RoomOpenHelper.ValidationResult(false, "inapp_placement(com.valdano.crm.db.entity.InAppPlacement).\n"
                  + " Expected:\n" + _infoInappPlacement + "\n"
                  + " Found:\n" + _existingInappPlacement);
        }
        // View checks compare SQL text, not columns. The string must be identical, character for
        // character, to the CREATE VIEW in createAllTables, or an otherwise correct database fails
        // validation.
        final ViewInfo _viewMessageInboxView = new ViewInfo("message_inbox_view", "CREATE VIEW `message_inbox_view` AS Select notif_inbox_placement.*, crm_message.grouping_key, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.sent_at, crm_message.tenant from notif_inbox_placement INNER JOIN crm_message USING(message_id) WHERE notif_inbox_placement.template_supported != '0' and crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where inbox=1)");
        final ViewInfo _existingMessageInboxView = ViewInfo.read(db, "message_inbox_view");
        if (!_viewMessageInboxView.equals(_existingMessageInboxView)) {
          return new RoomOpenHelper.ValidationResult(false, "message_inbox_view(com.valdano.crm.db.view.NotifInboxMessageView).\n"
                  + " Expected:\n" + _viewMessageInboxView + "\n"
                  + " Found:\n" + _existingMessageInboxView);
        }
        // Same text check for the drawer view. Its SQL must equal the one in createAllTables
        // exactly.
        final ViewInfo _viewNotifDrawerMessageView = new ViewInfo("notif_drawer_message_view", "CREATE VIEW `notif_drawer_message_view` AS Select notif_drawer_placement.*, crm_message.grouping_key, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.tenant, crm_message.sent_at from notif_drawer_placement INNER JOIN crm_message USING(message_id) WHERE crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where drawer=1)");
        final ViewInfo _existingNotifDrawerMessageView = ViewInfo.read(db, "notif_drawer_message_view");
        if (!_viewNotifDrawerMessageView.equals(_existingNotifDrawerMessageView)) {
          return new RoomOpenHelper.ValidationResult(false, "notif_drawer_message_view(com.valdano.crm.db.view.NotificationDrawerMessageView).\n"
                  + " Expected:\n" + _viewNotifDrawerMessageView + "\n"
                  + " Found:\n" + _existingNotifDrawerMessageView);
        }
        // Same text check for the drop view, with the backquoted `drop` flag included.
        final ViewInfo _viewMessageDopView = new ViewInfo("message_dop_view", "CREATE VIEW `message_dop_view` AS Select drop_placement.*, crm_message.grouping_key, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.sent_at, crm_message.tenant from drop_placement INNER JOIN crm_message USING(message_id) WHERE crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where `drop`=1)");
        final ViewInfo _existingMessageDopView = ViewInfo.read(db, "message_dop_view");
        if (!_viewMessageDopView.equals(_existingMessageDopView)) {
          return new RoomOpenHelper.ValidationResult(false, "message_dop_view(com.valdano.crm.db.view.DropMessageView).\n"
                  + " Expected:\n" + _viewMessageDopView + "\n"
                  + " Found:\n" + _existingMessageDopView);
        }
        // Same text check for the interstitial view.
        final ViewInfo _viewMessageInterstitialView = new ViewInfo("message_interstitial_view", "CREATE VIEW `message_interstitial_view` AS Select interstitial_placement.*, crm_message.grouping_key, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.tenant, crm_message.sent_at from interstitial_placement INNER JOIN crm_message USING(message_id) WHERE crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where interstitial=1)");
        final ViewInfo _existingMessageInterstitialView = ViewInfo.read(db, "message_interstitial_view");
        if (!_viewMessageInterstitialView.equals(_existingMessageInterstitialView)) {
          return new RoomOpenHelper.ValidationResult(false, "message_interstitial_view(com.valdano.crm.db.view.InterstitialMessageView).\n"
                  + " Expected:\n" + _viewMessageInterstitialView + "\n"
                  + " Found:\n" + _existingMessageInterstitialView);
        }
        // Same text check for the in-app view, which includes the space in `USING (message_id)`.
        final ViewInfo _viewMessageInappView = new ViewInfo("message_inapp_view", "CREATE VIEW `message_inapp_view` AS Select inapp_placement.*, crm_message.properties, crm_message.campaign_id, crm_message.meta, crm_message.tenant, crm_message.sent_at from inapp_placement INNER JOIN crm_message USING (message_id) WHERE crm_message.campaign_id NOT IN (Select campaign_id from crm_killswitch where inapp=1)");
        final ViewInfo _existingMessageInappView = ViewInfo.read(db, "message_inapp_view");
        if (!_viewMessageInappView.equals(_existingMessageInappView)) {
          return new RoomOpenHelper.ValidationResult(false, "message_inapp_view(com.valdano.crm.db.view.InappMessageView).\n"
                  + " Expected:\n" + _viewMessageInappView + "\n"
                  + " Found:\n" + _existingMessageInappView);
        }
        // Reached only when all nine tables and five views matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "68defcd13528a24545ea2c45dccb2c47", "a4efa2559ed4e906dfc31e573c5b45c1");
    // Binds the Android context, the database name and the RoomOpenHelper callback into one
    // configuration for the factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // Whichever factory the database was configured with creates the helper, so the underlying
    // SQLite implementation can be swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that tells observers when tables change. Views are not written directly, so
  // each view is mapped to the tables it reads, and a write to any of them reports the view as
  // changed.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Shadow tables only apply to FTS content tables, and this schema has none, so the map is
    // empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Five entries, one per view. Each set holds the placement table, crm_message, and
    // crm_killswitch, because the kill-switch subquery makes every view depend on that table too.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(5);
    // Example: a write to crm_killswitch marks message_inbox_view and the other four views as
    // changed, since each set contains that table.
    HashSet<String> _observed1 = new HashSet<String>(3);
    _observed1.add("notif_inbox_placement");
    _observed1.add("crm_message");
    _observed1.add("crm_killswitch");
    _viewTables.put("message_inbox_view", _observed1);
    HashSet<String> _observed2 = new HashSet<String>(3);
    _observed2.add("notif_drawer_placement");
    _observed2.add("crm_message");
    _observed2.add("crm_killswitch");
    _viewTables.put("notif_drawer_message_view", _observed2);
    HashSet<String> _observed3 = new HashSet<String>(3);
    _observed3.add("drop_placement");
    _observed3.add("crm_message");
    _observed3.add("crm_killswitch");
    _viewTables.put("message_dop_view", _observed3);
    HashSet<String> _observed4 = new HashSet<String>(3);
    _observed4.add("interstitial_placement");
    _observed4.add("crm_message");
    _observed4.add("crm_killswitch");
    _viewTables.put("message_interstitial_view", _observed4);
    HashSet<String> _observed5 = new HashSet<String>(3);
    _observed5.add("inapp_placement");
    _observed5.add("crm_message");
    _observed5.add("crm_killswitch");
    _viewTables.put("message_inapp_view", _observed5);
    // Lists the nine tables that get change tracking. Views are omitted because the map above
    // resolves them to these tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "crm_message","notif_inbox_placement","crm_topic_pointers","notif_drawer_placement","crm_killswitch","crm_migration_map","drop_placement","interstitial_placement","inapp_placement");
  }

  // Deletes every row of the nine tables. Foreign-key checks are held off so the order of deletes
  // cannot fail, and the file is then checkpointed and compacted.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below do blocking disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Chooses between two ways of avoiding foreign-key failures: deferring checks on newer Android
    // versions, or turning enforcement off on older ones.
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All nine deletes share one transaction: either every table is emptied or, on failure, none
      // is.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Defers foreign-key checks until commit. defer_foreign_keys resets itself when the
        // transaction ends, so there is nothing to restore afterwards.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // crm_message goes first. With enforcement on, its cascade already empties the five
      // placement tables, and the later deletes of those tables then find no rows.
      _db.execSQL("DELETE FROM `crm_message`");
      _db.execSQL("DELETE FROM `notif_inbox_placement`");
      _db.execSQL("DELETE FROM `crm_topic_pointers`");
      _db.execSQL("DELETE FROM `notif_drawer_placement`");
      _db.execSQL("DELETE FROM `crm_killswitch`");
      _db.execSQL("DELETE FROM `crm_migration_map`");
      _db.execSQL("DELETE FROM `drop_placement`");
      _db.execSQL("DELETE FROM `interstitial_placement`");
      _db.execSQL("DELETE FROM `inapp_placement`");
      // Without this mark, endTransaction below rolls back all of the deletes.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back. It runs even if a delete threw, so the transaction is never left
      // open.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Turns enforcement back on for older versions, undoing the earlier switch whether the
        // deletes succeeded or not.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Copies write-ahead-log pages back into the main file. The query's cursor is closed at
      // once, because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped if an outer transaction is still
      // open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each of the fourteen DAO interfaces to the converter classes its implementation needs, so
  // Room can check they were supplied when the database was built.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CRMMessageDao.class, CRMMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessagePlacementDao.class, MessagePlacementDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDrawerPlacementDao.class, NotificationDrawerPlacementDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDrawerViewDao.class, NotificationDrawerViewDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CRMTopicSyncPointersDao.class, CRMTopicSyncPointersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotifInboxViewDao.class, NotifInboxViewDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CRMDao.class, CRMDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CRMKillswitchDao.class, CRMKillswitchDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DropPlacementDao.class, DropPlacementDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DropPlacementViewDao.class, DropPlacementViewDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InterstitialPlacementDao.class, InterstitialPlacementDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InterstitialPlacementViewDao.class, InterstitialPlacementViewDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InappPlacementDao.class, InappPlacementDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InappPlacementViewDao.class, InappPlacementViewDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are declared, so this set is always empty.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No automatic migrations are returned. Moving to version 3 from an older file relies on
  // whatever migrations or fallback the database configuration provides.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: the first read skips the lock once the DAO exists. Inside
  // synchronized(this) the field is checked again, so two racing threads still construct only one
  // instance. The lock is the database object, the same lock every getter here uses.
  @Override
  public CRMMessageDao getCRMMessageDao() {
    if (_cRMMessageDao != null) {
      return _cRMMessageDao;
    } else {
      synchronized(this) {
        if(_cRMMessageDao == null) {
          _cRMMessageDao = new CRMMessageDao_Impl(this);
        }
        return _cRMMessageDao;
      }
    }
  }

  // Same locked lazy creation as getCRMMessageDao, returning the shared MessagePlacementDao_Impl.
  @Override
  public MessagePlacementDao getMessagePlacementDao() {
    if (_messagePlacementDao != null) {
      return _messagePlacementDao;
    } else {
      synchronized(this) {
        if(_messagePlacementDao == null) {
          _messagePlacementDao = new MessagePlacementDao_Impl(this);
        }
        return _messagePlacementDao;
      }
    }
  }

  // Lazily builds the NotificationDrawerPlacementDao_Impl once and reuses it afterwards.
  @Override
  public NotificationDrawerPlacementDao getNotificationDrawerPlacementDao() {
    if (_notificationDrawerPlacementDao != null) {
      return _notificationDrawerPlacementDao;
    } else {
      synchronized(this) {
        if(_notificationDrawerPlacementDao == null) {
          _notificationDrawerPlacementDao = new NotificationDrawerPlacementDao_Impl(this);
        }
        return _notificationDrawerPlacementDao;
      }
    }
  }

  // Lazily builds the NotificationDrawerViewDao_Impl once and reuses it afterwards.
  @Override
  public NotificationDrawerViewDao getNotificationDrawerViewDao() {
    if (_notificationDrawerViewDao != null) {
      return _notificationDrawerViewDao;
    } else {
      synchronized(this) {
        if(_notificationDrawerViewDao == null) {
          _notificationDrawerViewDao = new NotificationDrawerViewDao_Impl(this);
        }
        return _notificationDrawerViewDao;
      }
    }
  }

  // Lazily builds the CRMTopicSyncPointersDao_Impl once and reuses it afterwards.
  @Override
  public CRMTopicSyncPointersDao getCRMTopicSyncPointersDao() {
    if (_cRMTopicSyncPointersDao != null) {
      return _cRMTopicSyncPointersDao;
    } else {
      synchronized(this) {
        if(_cRMTopicSyncPointersDao == null) {
          _cRMTopicSyncPointersDao = new CRMTopicSyncPointersDao_Impl(this);
        }
        return _cRMTopicSyncPointersDao;
      }
    }
  }

  // Returns the NotifInboxViewDao held in _notifInboxViewDao, built on first call under the shared
  // lock.
  @Override
  public NotifInboxViewDao getMessageInboxViewDao() {
    if (_notifInboxViewDao != null) {
      return _notifInboxViewDao;
    } else {
      synchronized(this) {
        if(_notifInboxViewDao == null) {
          _notifInboxViewDao = new NotifInboxViewDao_Impl(this);
        }
        return _notifInboxViewDao;
      }
    }
  }

  // Lazily builds the CRMDao_Impl once and reuses it afterwards.
  @Override
  public CRMDao getCRMDao() {
    if (_cRMDao != null) {
      return _cRMDao;
    } else {
      synchronized(this) {
        if(_cRMDao == null) {
          _cRMDao = new CRMDao_Impl(this);
        }
        return _cRMDao;
      }
    }
  }

  // Lazily builds the CRMKillswitchDao_Impl once and reuses it afterwards.
  @Override
  public CRMKillswitchDao getCRMKillswitchDao() {
    if (_cRMKillswitchDao != null) {
      return _cRMKillswitchDao;
    } else {
      synchronized(this) {
        if(_cRMKillswitchDao == null) {
          _cRMKillswitchDao = new CRMKillswitchDao_Impl(this);
        }
        return _cRMKillswitchDao;
      }
    }
  }

  // Lazily builds the DropPlacementDao_Impl once and reuses it afterwards.
  @Override
  public DropPlacementDao getDropPlacementDao() {
    if (_dropPlacementDao != null) {
      return _dropPlacementDao;
    } else {
      synchronized(this) {
        if(_dropPlacementDao == null) {
          _dropPlacementDao = new DropPlacementDao_Impl(this);
        }
        return _dropPlacementDao;
      }
    }
  }

  // Lazily builds the DropPlacementViewDao_Impl once and reuses it afterwards.
  @Override
  public DropPlacementViewDao getDropPlacementViewDao() {
    if (_dropPlacementViewDao != null) {
      return _dropPlacementViewDao;
    } else {
      synchronized(this) {
        if(_dropPlacementViewDao == null) {
          _dropPlacementViewDao = new DropPlacementViewDao_Impl(this);
        }
        return _dropPlacementViewDao;
      }
    }
  }

  // Lazily builds the InterstitialPlacementDao_Impl once and reuses it afterwards.
  @Override
  public InterstitialPlacementDao getInterstitialPlacementDao() {
    if (_interstitialPlacementDao != null) {
      return _interstitialPlacementDao;
    } else {
      synchronized(this) {
        if(_interstitialPlacementDao == null) {
          _interstitialPlacementDao = new InterstitialPlacementDao_Impl(this);
        }
        return _interstitialPlacementDao;
      }
    }
  }

  // Lazily builds the InterstitialPlacementViewDao_Impl once and reuses it afterwards.
  @Override
  public InterstitialPlacementViewDao getInterstitialPlacementViewDao() {
    if (_interstitialPlacementViewDao != null) {
      return _interstitialPlacementViewDao;
    } else {
      synchronized(this) {
        if(_interstitialPlacementViewDao == null) {
          _interstitialPlacementViewDao = new InterstitialPlacementViewDao_Impl(this);
        }
        return _interstitialPlacementViewDao;
      }
    }
  }

  // Lazily builds the InappPlacementDao_Impl once and reuses it afterwards.
  @Override
  public InappPlacementDao getInappPlacementDao() {
    if (_inappPlacementDao != null) {
      return _inappPlacementDao;
    } else {
      synchronized(this) {
        if(_inappPlacementDao == null) {
          _inappPlacementDao = new InappPlacementDao_Impl(this);
        }
        return _inappPlacementDao;
      }
    }
  }

  // Lazily builds the InappPlacementViewDao_Impl once and reuses it afterwards.
  @Override
  public InappPlacementViewDao getInappPlacementViewDao() {
    if (_inappPlacementViewDao != null) {
      return _inappPlacementViewDao;
    } else {
      synchronized(this) {
        if(_inappPlacementViewDao == null) {
          _inappPlacementViewDao = new InappPlacementViewDao_Impl(this);
        }
        return _inappPlacementViewDao;
      }
    }
  }
}
