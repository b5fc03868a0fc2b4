/*
 * Room data access for the resolution_info table, whose rows each hold an id, a width, a height
 * and a dpi. Writes run inside a transaction on the shared RoomDatabase. Reads borrow a pooled
 * RoomSQLiteQuery, map cursor columns by name into ResolutionBean objects, and return both the
 * cursor and the query in finally blocks. The insert adapter and the delete statement are built
 * once in the constructor and reused on every call.
 */
package com.ralmemex.xmaster;

import android.database.Cursor;

import com.ralmemex.xmaster.db.entity.ResolutionBean;

import java.util.ArrayList;
import java.util.List;

public final class ResolutionDaoImpl implements ResolutionDao {
    private final androidx.room.RoomDatabase __db;

    private final androidx.room.EntityInsertionAdapter __insertionAdapterOfResolutionBean;

    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteById;

    public ResolutionDaoImpl(androidx.room.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfResolutionBean = new androidx.room.EntityInsertionAdapter<ResolutionBean>(__db) {
            @Override
            public String createQuery() {
                // nullif sends an id of 0 as NULL instead of 0, and OR REPLACE makes an insert
                // that conflicts with an existing row overwrite it rather than fail.
                return "INSERT OR REPLACE INTO `resolution_info`(`id`,`width`,`height`,`dpi`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ResolutionBean value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.width);
                stmt.bindLong(3, value.height);
                stmt.bindLong(4, value.dpi);
            }
        };
        this.__preparedStmtOfDeleteById = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The id is bound as a number and compared with like; an integer holds no wildcard
                // characters, so it matches only the id with the same text.
                return "delete from resolution_info where id like ?";
            }
        };
    }

    @Override
    public void insert(ResolutionBean... infos) {
        // All rows passed in one call commit together. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row from that
        // call.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfResolutionBean.insert(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(int id) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is handed out for this call and released in finally, so later
        // deletes can reuse it even if execute throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.execute();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public List<ResolutionBean> getAll() {
        final String _sql = "select * from resolution_info order by id asc";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
            // getColumnIndexOrThrow fails at once when a column is missing, before any rows are
            // read; the finally block still closes the cursor.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfDpi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dpi");
            // The list is sized from the row count up front, and the ascending id order from the
            // query is kept.
            final List<ResolutionBean> _result = new ArrayList<ResolutionBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ResolutionBean _item;
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                final int _tmpDpi;
                _tmpDpi = _cursor.getInt(_cursorIndexOfDpi);
                // The constructor takes only the three dimensions, so the id is filled in
                // afterwards.
                _item = new ResolutionBean(_tmpWidth,_tmpHeight,_tmpDpi);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ResolutionBean getById(int id) {
        final String _sql = "select * from resolution_info where id like ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfWidth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfDpi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dpi");
            final ResolutionBean _result;
            // Only the first matching row is used; with no match the method returns null rather
            // than throwing.
            if(_cursor.moveToFirst()) {
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                final int _tmpDpi;
                _tmpDpi = _cursor.getInt(_cursorIndexOfDpi);
                _result = new ResolutionBean(_tmpWidth,_tmpHeight,_tmpDpi);
                _result.id = _cursor.getInt(_cursorIndexOfId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the largest id rather than the number of rows: with ids 1, 2 and 5 it yields 5 for
     * three rows, and an empty table yields 0.
     */
    @Override
    public int count() {
        final String _sql = "select id from resolution_info order by id desc limit 1";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
