/*
 * Maps LipsEntity objects to and from rows of the SQLite table lips through Room. Writes go
 * through two reusable statements held in fields: an insertion adapter that binds all twenty
 * columns, and a shared UPDATE statement for the favourite column. Each write runs in its own
 * transaction on the calling thread. The read path runs one SELECT off the caller through
 * CoroutinesRoom and turns each cursor row back into a LipsEntity. created_at passes through the
 * same DateConverter instance in both directions. The INSERT column list, the bind indices and the
 * constructor arguments in the read loop must stay in the same order.
 */
package com.zenvevel.kr.app.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvevel.kr.app.entity.LipsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room DAO for `lips`, written from the SQL in LipsDAO.kt. The inserts and the favourite update
 * block the calling thread; getAllLips suspends and runs on Room's query executor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LipsDAO_Impl implements LipsDAO {
  // The Room database that every statement, transaction and query in this class runs against; it
  // is set once in the constructor.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE statement, which is reused across calls by addLipsUpdate
  // and insertById.
  private final EntityInsertionAdapter<LipsEntity> __insertionAdapterOfLipsEntity;

  // One converter instance shared by bind and the read loop, so a Date written and read back goes
  // through the same pair of conversions.
  private final DateConverter __dateConverter = new DateConverter();

  // Reusable UPDATE statement for updateLipsFavorite; callers must acquire it before binding and
  // release it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLipsFavorite;

  // Only builds the two statement holders; no SQL is compiled or run until a DAO method first uses
  // them.
  public LipsDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the SQL and the binding; the insert calls below acquire,
    // execute and release its statement.
    this.__insertionAdapterOfLipsEntity = new EntityInsertionAdapter<LipsEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // @Insert(onConflict = REPLACE): a row with the same id is deleted and written again with
        // all 20 columns, is_favorite included.
        return "INSERT OR REPLACE INTO `lips` (`id`,`lip_id`,`color_name`,`color_code`,`opacity`,`is_hot`,`is_new`,`created_at`,`brand_id`,`country_id`,`name`,`product_name`,`image`,`link`,`lip_texture_id`,`lip_type_id`,`price`,`is_download`,`is_favorite`,`is_selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Bind indices follow the column list in createQuery, 1-based.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final LipsEntity value) {
        // id is a nullable Integer; a NULL id lets SQLite assign the next rowid.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Every nullable column follows this pattern, so a missing value is stored as SQL NULL and
        // not as 0 or an empty string.
        if (value.getLip_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLip_id());
        }
        if (value.getColor_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getColor_name());
        }
        if (value.getColor_code() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColor_code());
        }
        if (value.getOpacity() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOpacity());
        }
        if (value.is_hot() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.is_hot());
        }
        if (value.is_new() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.is_new());
        }
        // created_at is stored through DateConverter as epoch milliseconds; null stays NULL.
        final Long _tmp = __dateConverter.fromDate(value.getCreated_at());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getBrand_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getBrand_id());
        }
        if (value.getCountry_id() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCountry_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        if (value.getProduct_name() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProduct_name());
        }
        if (value.getImage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImage());
        }
        if (value.getLink() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLink());
        }
        if (value.getLip_texture_id() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getLip_texture_id());
        }
        if (value.getLip_type_id() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getLip_type_id());
        }
        // price is bound as a double and read back with getFloat.
        if (value.getPrice() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getPrice());
        }
        // isDownload and isSelected are primitive booleans stored as 1 or 0; isFavorite is a
        // plain int stored as given.
        final int _tmp_1 = value.isDownload() ? 1 : 0;
        // Columns 18 to 20 are bound without a null branch because their getters return primitives
        // and cannot be null.
        stmt.bindLong(18, _tmp_1);
        stmt.bindLong(19, value.isFavorite());
        final int _tmp_2 = value.isSelected() ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
      }
    };
    // Holds only the SQL text; binding happens per call in updateLipsFavorite.
    this.__preparedStmtOfUpdateLipsFavorite = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // LipsDAO.kt: "UPDATE lips SET is_favorite = :isFavorite  WHERE id = :id". Parameter 1 is
        // the favourite value, parameter 2 the id.
        final String _query = "UPDATE lips SET is_favorite = ?  WHERE id = ?";
        return _query;
      }
    };
  }

  // The whole list is written in one transaction; a failure on any element rolls back every row
  // from this call.
  @Override
  public void addLipsUpdate(final List<LipsEntity> model) {
    // Fails fast if this blocking call is made from inside a coroutine transaction, where blocking
    // would stall it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the list one element at a time with the same compiled statement; an empty list
      // writes nothing but still commits.
      __insertionAdapterOfLipsEntity.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached; if insert throws, the transaction
      // rolls back and the exception propagates to the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void insertById(final LipsEntity model) {
    // Same guard as in addLipsUpdate, because this method also blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts or replaces a single row; REPLACE means an existing row with this id is rewritten
      // with all fields of model.
      __insertionAdapterOfLipsEntity.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes only is_favorite for the given id; an id with no row updates nothing and raises no
  // error.
  @Override
  public void updateLipsFavorite(final int id, final int isFavorite) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, or a fresh one if it is already in use, so concurrent callers do
    // not overwrite each other's bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLipsFavorite.acquire();
    int _argIndex = 1;
    // Order matters: for updateLipsFavorite(7, 1), 1 goes to parameter 1 and 7 to parameter 2,
    // giving is_favorite = 1 for the row with id 7; swapping the two would write 7 into
    // is_favorite.
    _stmt.bindLong(_argIndex, isFavorite);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // The transaction is opened after binding, so binding cannot leave a half-open transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement returns to the shared slot even when the
      // update throws.
      __preparedStmtOfUpdateLipsFavorite.release(_stmt);
    }
  }

  // Every stored shade in ascending id order; an empty table gives an empty list, never null.
  @Override
  public Object getAllLips(final Continuation<? super List<LipsEntity>> continuation) {
    // Takes no parameters, which is why the query is acquired with an argument count of 0.
    final String _sql = "SELECT * FROM lips order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelling the calling coroutine cancels the running query through this signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the query without a wrapping transaction; the returned Object is either
    // the finished list or Kotlin's suspension marker.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LipsEntity>>() {
      @Override
      public List<LipsEntity> call() throws Exception {
        // The cursor is read in place and not copied into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once before the loop; a missing column throws here,
          // before any row is built.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLipId = CursorUtil.getColumnIndexOrThrow(_cursor, "lip_id");
          final int _cursorIndexOfColorName = CursorUtil.getColumnIndexOrThrow(_cursor, "color_name");
          final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "color_code");
          final int _cursorIndexOfOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "opacity");
          final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hot");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfLipTextureId = CursorUtil.getColumnIndexOrThrow(_cursor, "lip_texture_id");
          final int _cursorIndexOfLipTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "lip_type_id");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_download");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          // Sized from the row count, so the list does not grow while rows are added.
          final List<LipsEntity> _result = new ArrayList<LipsEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LipsEntity _item;
            final Integer _tmpId;
            // The isNull check runs before getInt because getInt cannot return null, and NULL must
            // stay distinct from 0 for these Integer fields.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpLip_id;
            if (_cursor.isNull(_cursorIndexOfLipId)) {
              _tmpLip_id = null;
            } else {
              _tmpLip_id = _cursor.getInt(_cursorIndexOfLipId);
            }
            final String _tmpColor_name;
            if (_cursor.isNull(_cursorIndexOfColorName)) {
              _tmpColor_name = null;
            } else {
              _tmpColor_name = _cursor.getString(_cursorIndexOfColorName);
            }
            final String _tmpColor_code;
            if (_cursor.isNull(_cursorIndexOfColorCode)) {
              _tmpColor_code = null;
            } else {
              _tmpColor_code = _cursor.getString(_cursorIndexOfColorCode);
            }
            final Integer _tmpOpacity;
            if (_cursor.isNull(_cursorIndexOfOpacity)) {
              _tmpOpacity = null;
            } else {
              _tmpOpacity = _cursor.getInt(_cursorIndexOfOpacity);
            }
            final Integer _tmpIs_hot;
            if (_cursor.isNull(_cursorIndexOfIsHot)) {
              _tmpIs_hot = null;
            } else {
              _tmpIs_hot = _cursor.getInt(_cursorIndexOfIsHot);
            }
            final Integer _tmpIs_new;
            if (_cursor.isNull(_cursorIndexOfIsNew)) {
              _tmpIs_new = null;
            } else {
              _tmpIs_new = _cursor.getInt(_cursorIndexOfIsNew);
            }
            final Date _tmpCreated_at;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              // The stored millisecond value is read as a long; it becomes a Date only through the
              // converter call below.
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreated_at = __dateConverter.toDate(_tmp);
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
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpProduct_name;
            if (_cursor.isNull(_cursorIndexOfProductName)) {
              _tmpProduct_name = null;
            } else {
              _tmpProduct_name = _cursor.getString(_cursorIndexOfProductName);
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
            final Integer _tmpLip_texture_id;
            if (_cursor.isNull(_cursorIndexOfLipTextureId)) {
              _tmpLip_texture_id = null;
            } else {
              _tmpLip_texture_id = _cursor.getInt(_cursorIndexOfLipTextureId);
            }
            final Integer _tmpLip_type_id;
            if (_cursor.isNull(_cursorIndexOfLipTypeId)) {
              _tmpLip_type_id = null;
            } else {
              _tmpLip_type_id = _cursor.getInt(_cursorIndexOfLipTypeId);
            }
            final Float _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              // The double written by bind is narrowed to float here, so a price such as 12.99
              // comes back as the nearest float value.
              _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            }
            final boolean _tmpIsDownload;
            final int _tmp_1;
            // No isNull check here; the value is turned into a boolean with 0 as false and any
            // other number as true, so 1 or 2 both read back as true.
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDownload);
            _tmpIsDownload = _tmp_1 != 0;
            final int _tmpIsFavorite;
            // Copied as an int with no mapping, so whatever value updateLipsFavorite or an insert
            // wrote is returned unchanged.
            _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
            final boolean _tmpIsSelected;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_2 != 0;
            // Argument order follows the LipsEntity constructor exactly.
            _item = new LipsEntity(_tmpId,_tmpLip_id,_tmpColor_name,_tmpColor_code,_tmpOpacity,_tmpIs_hot,_tmpIs_new,_tmpCreated_at,_tmpBrand_id,_tmpCountry_id,_tmpName,_tmpProduct_name,_tmpImage,_tmpLink,_tmpLip_texture_id,_tmpLip_type_id,_tmpPrice,_tmpIsDownload,_tmpIsFavorite,_tmpIsSelected);
            _result.add(_item);
          }
          // Rows keep the ascending id order of the SELECT.
          return _result;
        } finally {
          // Closing the cursor and releasing the query in finally frees both even when a row fails
          // to map.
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
