/*
 * Implements SearchDAO on a Room database for the tb_recent_search table, which stores a content
 * string and a dateModified timestamp. The constructor builds one insert adapter and one delete
 * adapter, and every later call reuses them. add runs an insert-or-replace inside a transaction
 * and suspends the caller. removeItem deletes rows by content on the calling thread. getAll
 * suspends and returns every row, newest first. One DateConverter instance turns Date into Long
 * when writing and Long into Date when reading, so both directions use the same encoding.
 */
package com.zenvevel.kr.app.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvevel.kr.app.entity.SearchEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDAO_Impl implements SearchDAO {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<SearchEntity> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<SearchEntity> deletionAdapter;

  // Shared by the insert binding and by getAll, so stored timestamps and the Dates read back
  // always pass through the same converter.
  private final DateConverter dateConverter = new DateConverter();

  public SearchDAO_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<SearchEntity>(__db) {
      @Override
      public String createQuery() {
        // When the new row breaks a unique constraint of the table, the existing row is replaced
        // instead of the insert failing. Which columns count as unique is set by the table schema.
        return "INSERT OR REPLACE INTO `tb_recent_search` (`content`,`dateModified`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchEntity value) {
        // A null content is bound as SQL NULL. bindString only accepts a non-null string.
        if (value.getContent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContent());
        }
        final Long _tmp;
        // The Date becomes a Long. If the converter yields null, parameter 2 is bound as NULL;
        // otherwise the Long is unboxed into bindLong.
        _tmp = dateConverter.fromDate(value.getDateModified());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SearchEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on content alone, so dateModified plays no part. A null content
        // compares as `content = NULL`, which in SQL matches no row.
        return "DELETE FROM `tb_recent_search` WHERE `content` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchEntity value) {
        if (value.getContent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContent());
        }
      }
    };
  }

  @Override
  public Object add(final SearchEntity model, Continuation<? super Unit> continuation) {
    // The true flag runs the callable on Room's transaction executor. The method returns Object
    // because, as a Kotlin suspend function, it can return either the coroutine-suspended marker
    // or the result.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // transaction back, so a failed add leaves the table unchanged.
        db.beginTransaction();
        try {
          insertionAdapter.insert(model);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void removeItem(final SearchEntity model) {
    // This method blocks the calling thread instead of suspending. The assertion throws when it is
    // called from inside a suspending Room transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle returns the number of rows deleted, and that count is discarded here. Removing
      // content that is not stored does nothing and raises no error.
      deletionAdapter.handle(model);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Object getAll(Continuation<? super List<SearchEntity>> continuation) {
    // Rows come back newest first. In SQLite, NULL sorts lowest, so with desc any row whose
    // dateModified is NULL comes last.
    final String _sql = "SELECT * FROM tb_recent_search order by dateModified desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Gives Room a way to cancel the database work when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means no transaction is opened, because the query only reads.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<SearchEntity>>() {
      @Override
      public List<SearchEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up once, before the loop. Each lookup throws if the column
          // is missing from the result.
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          // The list is sized to the row count. An empty table gives an empty list, never null.
          final List<SearchEntity> _result = new ArrayList<SearchEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchEntity _item;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateModified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateModified);
            }
            final Date _tmpDateModified;
            // A NULL column becomes a null Long and is passed to the converter as is. Whatever
            // Date the converter returns goes into the entity.
            _tmpDateModified = dateConverter.toDate(_tmp);
            _item = new SearchEntity(_tmpContent,_tmpDateModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs whether mapping succeeds or throws, so the cursor is always closed and the pooled
          // statement always returned.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reports no converter classes. DateConverter is created directly in this class instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
