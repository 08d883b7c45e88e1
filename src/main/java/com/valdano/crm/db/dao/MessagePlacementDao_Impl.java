/*
 * Stores inbox placement records in the notif_inbox_placement table and reads them back, using
 * Room's insertion, deletion and update adapters, shared statements and one-off queries. The
 * constructor builds every adapter and statement once, and each public method reuses them against
 * the same database. Each method that writes opens its own transaction and marks it successful
 * only after the write returns, so a thrown exception rolls the change back. Shared statements are
 * acquired per call and always released in a finally block so the next call can reuse them. Three
 * batch methods run an inherited body inside one transaction so its writes commit together.
 */
package com.valdano.crm.db.dao;

import androidx.sqlite.db.SupportSQLiteQuery;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valdano.crm.db.entity.InboxPlacement;
import com.valdano.crm.db.model.IdScopeTemplateConstraintData;
import com.valdano.crm.db.model.IdSupportTypeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessagePlacementDao_Impl extends MessagePlacementDao {
    // The database every adapter, statement and query in this class runs against; all transactions
    // begin and end on it.
    private final RoomDatabase db;

    // Insert with REPLACE policy: a row that clashes on a unique key is deleted and the new one
    // written. Used by insertAll and insertWithReplace.
    private final EntityInsertionAdapter<InboxPlacement> __insertionAdapterOfInboxPlacement;

    // Insert with ABORT policy: a unique-key clash makes the statement fail with an exception
    // instead of changing the table.
    private final EntityInsertionAdapter<InboxPlacement> __insertionAdapterOfInboxPlacement_1;

    // Insert with IGNORE policy, used by insertIgnoring: a clashing row is skipped and the
    // existing row is kept.
    private final EntityInsertionAdapter<InboxPlacement> __insertionAdapterOfInboxPlacement_2;

    // Deletes a single row, matched only by the entity's _id.
    private final EntityDeletionOrUpdateAdapter<InboxPlacement> __deletionAdapterOfInboxPlacement;

    // Full-row update with ABORT policy, used by update: a clash on another unique key fails the
    // statement.
    private final EntityDeletionOrUpdateAdapter<InboxPlacement> __updateAdapterOfInboxPlacement;

    // Full-row update with REPLACE policy, used by updateReplacing: rows the new values would
    // clash with are removed first.
    private final EntityDeletionOrUpdateAdapter<InboxPlacement> __updateAdapterOfInboxPlacement_1;

    // Statements with no entity binding; each is compiled on first acquire and reused across
    // calls.
    private final SharedSQLiteStatement __preparedStmtOfClearPlacementsData;

    private final SharedSQLiteStatement __preparedStmtOfDeletePlacementByID;

    private final SharedSQLiteStatement __preparedStmtOfRemovePlacementsByMessageId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredMessages;

    private final SharedSQLiteStatement __preparedStmtOfUpdateTemplate;

    private final SharedSQLiteStatement __preparedStmtOfMarkSeenforInbox;

    // Only builds objects here; nothing touches the database until a method runs a statement.
    public MessagePlacementDao_Impl(@NonNull final RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfInboxPlacement = new EntityInsertionAdapter<InboxPlacement>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The column list fixes the bind indexes used below: placement_id is 1 and so on
                // through _id, which is 13. Adding a column means changing this list and bind()
                // together.
                return "INSERT OR REPLACE INTO `notif_inbox_placement` (`placement_id`,`message_id`,`scope`,`template`,`constraint`,`fallback_template`,`template_supported`,`fallback_strategy`,`click_nav`,`deferred_till`,`retry_till`,`seen`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final InboxPlacement value) {
                // bindString does not take null, so every nullable text field is checked first and
                // sent as SQL NULL when it is empty.
                if (value.getPlacementId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPlacementId());
                }
                if (value.getMessageId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessageId());
                }
                if (value.getScope() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getScope());
                }
                if (value.getTemplate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTemplate());
                }
                if (value.getConstraint() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getConstraint());
                }
                if (value.getFallbackTemplate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFallbackTemplate());
                }
                // The template support type is stored as an integer column.
                stmt.bindLong(7, value.getTemplateSupportType());
                if (value.getFallbackStrategy() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFallbackStrategy());
                }
                if (value.getClickNav() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getClickNav());
                }
                stmt.bindLong(10, value.getDeferredTill());
                stmt.bindLong(11, value.getRetryTill());
                // SQLite has no boolean type, so seen is stored as 1 for true and 0 for false.
                final int _tmp = value.getSeen() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                // The id feeds nullif(?, 0). An id of 0 is sent as NULL, so an unsaved object does
                // not pin a key value of 0. An id of 42 is written as 42.
                stmt.bindLong(13, value.getId());
            }
        };
        this.__insertionAdapterOfInboxPlacement_1 = new EntityInsertionAdapter<InboxPlacement>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Same columns and binding as the REPLACE adapter; only the conflict clause
                // differs.
                return "INSERT OR ABORT INTO `notif_inbox_placement` (`placement_id`,`message_id`,`scope`,`template`,`constraint`,`fallback_template`,`template_supported`,`fallback_strategy`,`click_nav`,`deferred_till`,`retry_till`,`seen`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final InboxPlacement value) {
                if (value.getPlacementId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPlacementId());
                }
                if (value.getMessageId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessageId());
                }
                if (value.getScope() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getScope());
                }
                if (value.getTemplate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTemplate());
                }
                if (value.getConstraint() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getConstraint());
                }
                if (value.getFallbackTemplate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFallbackTemplate());
                }
                stmt.bindLong(7, value.getTemplateSupportType());
                if (value.getFallbackStrategy() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFallbackStrategy());
                }
                if (value.getClickNav() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getClickNav());
                }
                stmt.bindLong(10, value.getDeferredTill());
                stmt.bindLong(11, value.getRetryTill());
                final int _tmp = value.getSeen() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                stmt.bindLong(13, value.getId());
            }
        };
        this.__insertionAdapterOfInboxPlacement_2 = new EntityInsertionAdapter<InboxPlacement>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // With IGNORE, a conflicting insert changes nothing, and the id returned to the
                // caller is then -1.
                return "INSERT OR IGNORE INTO `notif_inbox_placement` (`placement_id`,`message_id`,`scope`,`template`,`constraint`,`fallback_template`,`template_supported`,`fallback_strategy`,`click_nav`,`deferred_till`,`retry_till`,`seen`,`_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final InboxPlacement value) {
                if (value.getPlacementId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPlacementId());
                }
                if (value.getMessageId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessageId());
                }
                if (value.getScope() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getScope());
                }
                if (value.getTemplate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTemplate());
                }
                if (value.getConstraint() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getConstraint());
                }
                if (value.getFallbackTemplate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFallbackTemplate());
                }
                stmt.bindLong(7, value.getTemplateSupportType());
                if (value.getFallbackStrategy() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFallbackStrategy());
                }
                if (value.getClickNav() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getClickNav());
                }
                stmt.bindLong(10, value.getDeferredTill());
                stmt.bindLong(11, value.getRetryTill());
                final int _tmp = value.getSeen() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                stmt.bindLong(13, value.getId());
            }
        };
        this.__deletionAdapterOfInboxPlacement = new EntityDeletionOrUpdateAdapter<InboxPlacement>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Only the key is bound, so no other field of the passed object affects which row
                // is deleted.
                return "DELETE FROM `notif_inbox_placement` WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final InboxPlacement value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfInboxPlacement = new EntityDeletionOrUpdateAdapter<InboxPlacement>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // There are 14 placeholders: 13 for the SET list and one for the WHERE clause. The
                // same id fills both, so the row keeps its _id while every other column is
                // overwritten.
                return "UPDATE OR ABORT `notif_inbox_placement` SET `placement_id` = ?,`message_id` = ?,`scope` = ?,`template` = ?,`constraint` = ?,`fallback_template` = ?,`template_supported` = ?,`fallback_strategy` = ?,`click_nav` = ?,`deferred_till` = ?,`retry_till` = ?,`seen` = ?,`_id` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final InboxPlacement value) {
                if (value.getPlacementId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPlacementId());
                }
                if (value.getMessageId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessageId());
                }
                if (value.getScope() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getScope());
                }
                if (value.getTemplate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTemplate());
                }
                if (value.getConstraint() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getConstraint());
                }
                if (value.getFallbackTemplate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFallbackTemplate());
                }
                stmt.bindLong(7, value.getTemplateSupportType());
                if (value.getFallbackStrategy() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFallbackStrategy());
                }
                if (value.getClickNav() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getClickNav());
                }
                stmt.bindLong(10, value.getDeferredTill());
                stmt.bindLong(11, value.getRetryTill());
                final int _tmp = value.getSeen() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                stmt.bindLong(13, value.getId());
                // WHERE `_id` = ? selects the stored row to change. An object whose id matches no
                // row updates nothing.
                stmt.bindLong(14, value.getId());
            }
        };
        this.__updateAdapterOfInboxPlacement_1 = new EntityDeletionOrUpdateAdapter<InboxPlacement>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Identical to the ABORT update except that unique-key clashes delete the other
                // rows rather than failing.
                return "UPDATE OR REPLACE `notif_inbox_placement` SET `placement_id` = ?,`message_id` = ?,`scope` = ?,`template` = ?,`constraint` = ?,`fallback_template` = ?,`template_supported` = ?,`fallback_strategy` = ?,`click_nav` = ?,`deferred_till` = ?,`retry_till` = ?,`seen` = ?,`_id` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final InboxPlacement value) {
                if (value.getPlacementId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPlacementId());
                }
                if (value.getMessageId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessageId());
                }
                if (value.getScope() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getScope());
                }
                if (value.getTemplate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTemplate());
                }
                if (value.getConstraint() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getConstraint());
                }
                if (value.getFallbackTemplate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFallbackTemplate());
                }
                stmt.bindLong(7, value.getTemplateSupportType());
                if (value.getFallbackStrategy() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFallbackStrategy());
                }
                if (value.getClickNav() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getClickNav());
                }
                stmt.bindLong(10, value.getDeferredTill());
                stmt.bindLong(11, value.getRetryTill());
                final int _tmp = value.getSeen() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                stmt.bindLong(13, value.getId());
                // Binds the same id to the SET and WHERE placeholders, as in the ABORT update.
                stmt.bindLong(14, value.getId());
            }
        };
        this.__preparedStmtOfClearPlacementsData = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // WHERE 1 is true for every row, so this empties the table.
                final String _query = "Delete from notif_inbox_placement where 1";
                return _query;
            }
        };
        this.__preparedStmtOfDeletePlacementByID = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "Delete from notif_inbox_placement WHERE _id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfRemovePlacementsByMessageId = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Matches on message_id, so every placement of one message is removed at once.
                final String _query = "Delete from notif_inbox_placement WHERE message_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteExpiredMessages = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Uses an inclusive bound. With currentTime 1000, rows with retry_till 900 or 1000
                // are deleted, and a row with 1001 is kept.
                final String _query = "Delete from notif_inbox_placement WHERE retry_till <= ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTemplate = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The first placeholder is the new support type and the second is the row's _id.
                // updateTemplate binds them in that order.
                final String _query = "Update notif_inbox_placement SET template_supported = ? WHERE _id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfMarkSeenforInbox = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Marks unseen INBOX rows whose window has opened and not closed. With now = 500,
                // a row with deferred_till 400 and retry_till 600 becomes seen. A row with
                // deferred_till 500 does not, because the lower bound is strict. A row with
                // retry_till 500 does, because the upper bound is inclusive.
                final String _query = "Update notif_inbox_placement set seen = '1' WHERE seen = '0' AND deferred_till < ? AND retry_till >= ? AND scope = 'INBOX'";
                return _query;
            }
        };
    }

    @Override
    public List<Long> insertAll(final List<? extends InboxPlacement> placements) {
        // Room's guard against running this blocking call from inside a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Inserts the whole list in one transaction and returns one row id per element, in
            // list order. With REPLACE, a clashing row is replaced and the new row's id is
            // returned.
            final List<Long> _result = this.__insertionAdapterOfInboxPlacement.insertAndReturnIdsList(placements);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateTemplatesAsSupported(final List<IdSupportTypeData> supportTypeDataList) {
        // Wraps the inherited logic in one transaction, so all of its writes commit together. If
        // it throws, setTransactionSuccessful is skipped and endTransaction rolls everything back.
        this.db.beginTransaction();
        try {
            super.updateTemplatesAsSupported(supportTypeDataList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updatePlacements(final List<String> msgIdList,
            final List<InboxPlacement> placementsList) {
        // Same transaction wrapper as above: the inherited update of both lists commits or rolls
        // back as a unit.
        this.db.beginTransaction();
        try {
            super.updatePlacements(msgIdList, placementsList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void removePlacementsByMessageIdList(final List<String> msgIdList) {
        // Same wrapper: removals for every id in the list commit together or not at all.
        this.db.beginTransaction();
        try {
            super.removePlacementsByMessageIdList(msgIdList);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void clearPlacementsData() {
        this.db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement. The outer finally returns it even if execution
        // throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearPlacementsData.acquire();
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                // Marked successful only after the delete returns. Otherwise endTransaction rolls
                // back.
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfClearPlacementsData.release(_stmt);
        }
    }

    @Override
    public void deletePlacementByID(final long id) {
        this.db.assertNotSuspendingTransaction();
        // The id is bound before the transaction opens. The statement then deletes at most the one
        // row whose _id equals it.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeletePlacementByID.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeletePlacementByID.release(_stmt);
        }
    }

    @Override
    public void removePlacementsByMessageId(final String messageId) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfRemovePlacementsByMessageId.acquire();
        int _argIndex = 1;
        // A null messageId binds NULL. Since message_id = NULL is never true in SQL, that call
        // deletes nothing.
        if (messageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageId);
        }
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfRemovePlacementsByMessageId.release(_stmt);
        }
    }

    @Override
    public int deleteExpiredMessages(final long currentTime) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteExpiredMessages.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, currentTime);
        try {
            this.db.beginTransaction();
            try {
                // executeUpdateDelete returns the number of affected rows. It is captured before
                // commit and returned after endTransaction runs in the finally block.
                final int _result = _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
                return _result;
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteExpiredMessages.release(_stmt);
        }
    }

    @Override
    public void updateTemplate(final long id, final int supportType) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateTemplate.acquire();
        int _argIndex = 1;
        // Index 1 is template_supported and index 2 is _id, matching the SET-then-WHERE order of
        // the statement.
        _stmt.bindLong(_argIndex, supportType);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
            this.db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateTemplate.release(_stmt);
        }
    }

    @Override
    public void markSeenforInbox(final long currentTime) {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfMarkSeenforInbox.acquire();
        int _argIndex = 1;
        // The same time fills both placeholders: the deferred_till lower bound and the retry_till
        // upper bound.
        _stmt.bindLong(_argIndex, currentTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, currentTime);
        try {
            this.db.beginTransaction();
            try {
                // Rows that fall outside the window, are not INBOX, or are already seen stay as
                // they are.
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfMarkSeenforInbox.release(_stmt);
        }
    }

    @Override
    public List<IdScopeTemplateConstraintData> getUnsupportedTemplatesData() {
        // Returns only _id, scope and template for rows whose template_supported is not 1. A NULL
        // template_supported makes the comparison NULL, so such rows are not returned.
        final String _sql = "Select _id, scope, template from notif_inbox_placement WHERE template_supported != '1' ";
        // A pooled query holder with no arguments to bind. It is released in the finally block
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // Sized to the cursor's row count so the list does not regrow while rows are read.
            final List<IdScopeTemplateConstraintData> _result = new ArrayList<IdScopeTemplateConstraintData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final IdScopeTemplateConstraintData _item;
                final long _tmpId;
                // Columns are read by position in the SELECT list: 0 is _id, 1 is scope and 2 is
                // template.
                _tmpId = _cursor.getLong(0);
                final String _tmpScope;
                // Text columns that are NULL stay null rather than being read as strings.
                if (_cursor.isNull(1)) {
                    _tmpScope = null;
                } else {
                    _tmpScope = _cursor.getString(1);
                }
                final String _tmpTemplate;
                if (_cursor.isNull(2)) {
                    _tmpTemplate = null;
                } else {
                    _tmpTemplate = _cursor.getString(2);
                }
                // Only the first three fields are filled. The last three constructor arguments are
                // always null here, so callers cannot rely on them from this query.
                _item = new IdScopeTemplateConstraintData(_tmpId,_tmpScope,_tmpTemplate,null,null,null);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query holder returned to the pool whether reading
            // succeeded or threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Boolean getSeenStatus(final String messageId) {
        // Only the first returned row is read. If several placements share a message_id, the query
        // has no ORDER BY, so which one decides the result is not fixed.
        final String _sql = "Select seen from notif_inbox_placement WHERE message_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (messageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageId);
        }
        this.db.assertNotSuspendingTransaction();
        final Boolean _result;
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // There are three outcomes. With no matching row, the result is null. A NULL seen
            // column also gives null. Otherwise any nonzero value is true, so 1 gives true and 0
            // gives false.
            if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                if (_tmp == null) {
                    _result = null;
                } else {
                    _result = _tmp != 0;
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insertIgnoring(final InboxPlacement obj) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Returns the new row id, or -1 when IGNORE skipped the insert because of a clash.
            final long _result = __insertionAdapterOfInboxPlacement_2.insertAndReturnId(obj);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void insertWithReplace(final InboxPlacement... obj) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // All varargs objects are written in one transaction. A clash replaces the existing
            // row instead of failing.
            __insertionAdapterOfInboxPlacement.insert(obj);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(final InboxPlacement obj) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Matches the stored row by _id. The affected-row count from handle is not returned,
            // so callers cannot tell whether a row existed.
            __updateAdapterOfInboxPlacement.handle(obj);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateReplacing(final InboxPlacement obj) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Like update, but a unique-key clash deletes the other row instead of throwing.
            __updateAdapterOfInboxPlacement_1.handle(obj);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int executeRawQuery(final SupportSQLiteQuery query) {
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, query, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // Any later rows or columns in the result are ignored.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // This DAO needs no type converters, so it reports an empty list.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
