/*
 * Reads and writes LipsKindEntity rows of the lips_kind table. The constructor builds one
 * EntityInsertionAdapter that holds the INSERT OR REPLACE statement and binds all thirteen
 * columns. Both insert methods share that adapter and run it inside a transaction. The query looks
 * up each column index by name once, then builds one entity per cursor row. The single
 * DateConverter instance converts created_at from Date to Long on writes and back on reads.
 */
package com.zenvevel.kr.app.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvevel.kr.app.entity.LipsKindEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO for `lips_kind`, written from the SQL in LipsKindDAO.kt. The two inserts block the
 * calling thread; getAllLipsKind suspends and runs on Room's query executor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LipsKindDAO_Impl implements LipsKindDAO {
  // The handle given to the constructor; every insert, transaction and query in this class runs
  // against it.
  private final RoomDatabase __db;

  // Built once in the constructor and shared by both insert methods: createQuery gives its SQL and
  // bind fills the placeholders for each entity.
  private final EntityInsertionAdapter<LipsKindEntity> __insertionAdapterOfLipsKindEntity;

  // The same instance serves bind (fromDate) and the query (toDate), so writes and reads of
  // created_at use one conversion.
  private final DateConverter __dateConverter = new DateConverter();

  public LipsKindDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass: Room compiles the SQL from createQuery, then calls bind once per entity
    // it inserts.
    this.__insertionAdapterOfLipsKindEntity = new EntityInsertionAdapter<LipsKindEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // @Insert(onConflict = REPLACE): a kind with an existing id replaces the whole row.
        return "INSERT OR REPLACE INTO `lips_kind` (`id`,`brand_id`,`country_id`,`product_name`,`name`,`image`,`link`,`lip_type_id`,`lip_texture_id`,`created_at`,`price`,`type_name`,`brand_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Bind indices follow the column list in createQuery, 1-based. Every field is nullable.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final LipsKindEntity value) {
        // A NULL id lets SQLite assign the next rowid.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getBrand_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getBrand_id());
        }
        if (value.getCountry_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCountry_id());
        }
        if (value.getProduct_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProduct_name());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        if (value.getLink() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLink());
        }
        if (value.getLip_type_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getLip_type_id());
        }
        if (value.getLip_texture_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLip_texture_id());
        }
        // created_at goes through DateConverter as epoch milliseconds; null stays NULL.
        final Long _tmp = __dateConverter.fromDate(value.getCreated_at());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getPrice() == null) {
          stmt.bindNull(11);
        } else {
          // The entity's price is widened to a double for SQLite, and the query narrows it back
          // with getFloat.
          stmt.bindDouble(11, value.getPrice());
        }
        if (value.getType_name() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType_name());
        }
        if (value.getBrand_name() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBrand_name());
        }
      }
    };
  }

  // The whole list is written in one transaction; a failure on any element rolls back every row
  // from this call.
  @Override
  public void insertKindUpdate(final List<LipsKindEntity> model) {
    // Room checks that no coroutine-based transaction is open on this thread, because a blocking
    // transaction cannot run inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert(Iterable) runs the statement once per element. An empty list binds nothing and
      // commits with no change.
      __insertionAdapterOfLipsKindEntity.insert(model);
      // Without this mark, endTransaction rolls back everything written since beginTransaction.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction always closes; if insert threw, the unmarked transaction
      // rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertKindById(final LipsKindEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // No row is looked up by id here: the entity's own id picks the row to replace, and SQLite
      // assigns one when the id is null.
      __insertionAdapterOfLipsKindEntity.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Every stored kind in ascending id order; an empty table gives an empty list, never null.
  @Override
  public Object getAllLipsKind(final Continuation<? super List<LipsKindEntity>> continuation) {
    final String _sql = "SELECT * FROM lips_kind order by id ASC";
    // Zero bind arguments; the statement comes from Room's pool and is released in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means the read is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LipsKindEntity>>() {
      @Override
      public List<LipsKindEntity> call() throws Exception {
        // The cursor is read directly rather than copied first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws when a column is missing, so a schema mismatch fails
          // before any row is mapped; each index is resolved once, not per row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfLipTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "lip_type_id");
          final int _cursorIndexOfLipTextureId = CursorUtil.getColumnIndexOrThrow(_cursor, "lip_texture_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "type_name");
          final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_name");
          // Capacity is the row count, so the list never grows while it is filled.
          final List<LipsKindEntity> _result = new ArrayList<LipsKindEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LipsKindEntity _item;
            final Integer _tmpId;
            // isNull is checked before each read so that a NULL column becomes null rather than a
            // number; every column below follows the same pattern.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpBrand_id;
            if (_cursor.isNull(_cursorIndexOfBrandId)) {
              _tmpBrand_id = null;
            } else {
              _tmpBrand_id = _cursor.getInt(_cursorIndexOfBrandId);
            }
            final Integer _tmpCountry_id;
            if (_cursor.isNull(_cursorIndexOfCountryId)) {
              _tmpCountry_id = null;
            } else {
              _tmpCountry_id = _cursor.getInt(_cursorIndexOfCountryId);
            }
            final String _tmpProduct_name;
            if (_cursor.isNull(_cursorIndexOfProductName)) {
              _tmpProduct_name = null;
            } else {
              _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final Integer _tmpLip_type_id;
            if (_cursor.isNull(_cursorIndexOfLipTypeId)) {
              _tmpLip_type_id = null;
            } else {
              _tmpLip_type_id = _cursor.getInt(_cursorIndexOfLipTypeId);
            }
            final Integer _tmpLip_texture_id;
            if (_cursor.isNull(_cursorIndexOfLipTextureId)) {
              _tmpLip_texture_id = null;
            } else {
              _tmpLip_texture_id = _cursor.getInt(_cursorIndexOfLipTextureId);
            }
            final Date _tmpCreated_at;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // toDate receives null whenever created_at is NULL.
            _tmpCreated_at = __dateConverter.toDate(_tmp);
            final Float _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            }
            final String _tmpType_name;
            if (_cursor.isNull(_cursorIndexOfTypeName)) {
              _tmpType_name = null;
            } else {
              _tmpType_name = _cursor.getString(_cursorIndexOfTypeName);
            }
            final String _tmpBrand_name;
            if (_cursor.isNull(_cursorIndexOfBrandName)) {
              _tmpBrand_name = null;
            } else {
              _tmpBrand_name = _cursor.getString(_cursorIndexOfBrandName);
            }
            // Argument order follows the LipsKindEntity constructor exactly.
            _item = new LipsKindEntity(_tmpId,_tmpBrand_id,_tmpCountry_id,_tmpProduct_name,_tmpName,_tmpImage,_tmpLink,_tmpLip_type_id,_tmpLip_texture_id,_tmpCreated_at,_tmpPrice,_tmpType_name,_tmpBrand_name);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled statement happen even when mapping a row
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // DateConverter is created in this class, so no converter has to be supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
