/*
 * Saves and loads lens records in the SQLite table tb_lens through Room, mapping each LensEntity
 * to 23 columns and back. The constructor builds two reusable statements: an insert-or-replace
 * adapter that binds every column of an entity, and a shared update that changes only the favorite
 * value of one row by id. The write methods run their statement inside a transaction on the same
 * database handle. The read methods run a query, copy each cursor row field by field into a new
 * LensEntity, and close the cursor and release the query in a finally block. A DateConverter
 * instance turns created_at between Date and Long in both directions, so reads and writes stay
 * symmetric.
 */
package com.zenvevel.kr.app.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvevel.kr.app.entity.LensEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LensDAO_Impl implements LensDAO {
  // Database handle shared by every statement, query and transaction in this class; each public
  // method checks it is not inside a suspending transaction before touching it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for both single and list inserts, so the SQL text and
  // the binding order live in one place.
  private final EntityInsertionAdapter<LensEntity> __insertionAdapterOfLensEntity;

  // Holds the Date to Long mapping used when binding created_at on insert and when reading it back
  // in both queries; the same instance serves both directions.
  private final DateConverter __dateConverter = new DateConverter();

  // Shared statement that is acquired before each favorite update and released afterwards, so the
  // compiled UPDATE can be reused between calls instead of rebuilt each time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLensFavorite;

  public LensDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLensEntity = new EntityInsertionAdapter<LensEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes a write that hits a uniqueness constraint delete the clashing row and
        // store the new one rather than fail. The column order here fixes the placeholder numbers
        // used in bind, so adding or moving a column means renumbering every bind call below.
        return "INSERT OR REPLACE INTO `tb_lens` (`id`,`brand_id`,`country_id`,`name`,`image`,`image_ui`,`link`,`localImageLink`,`len_categories`,`is_new`,`created_at`,`color_name`,`color_name_jp`,`period_name`,`brand_name`,`dia`,`price`,`bc`,`g_dia`,`opacity`,`isDownload`,`isFavorite`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 23 in the column order of the INSERT text. Each nullable field
      // binds SQL NULL when its getter returns null and its value otherwise, so a null on the
      // entity survives the round trip and is read back as null.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final LensEntity value) {
        // id is bound without a null check, so the getter yields a primitive value and is never
        // stored as NULL.
        stmt.bindLong(1, value.getId());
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
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getImage_ui() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage_ui());
        }
        if (value.getLink() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLink());
        }
        if (value.getLocalImageLink() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocalImageLink());
        }
        // The Boolean category flag is stored as an integer: true becomes 1, false becomes 0 and
        // null becomes NULL. The queries reverse this, reading any nonzero value as true.
        final Integer _tmp;
        if (value.getLen_categories() == null) {
          _tmp = null;
        } else {
          _tmp = value.getLen_categories() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        // is_new is already numeric and is bound as is; only null needs the NULL branch.
        if (value.is_new() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.is_new());
        }
        // The converter decides the stored Long for created_at; if it returns null the column gets
        // NULL, which the read side passes back through toDate.
        final Long _tmp_1 = __dateConverter.fromDate(value.getCreated_at());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        if (value.getColor_name() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getColor_name());
        }
        if (value.getColor_name_jp() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getColor_name_jp());
        }
        if (value.getPeriod_name() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPeriod_name());
        }
        if (value.getBrand_name() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBrand_name());
        }
        // The decimal fields are bound with bindDouble and read back with getFloat, so a value
        // passes through double on the way in and is narrowed to float on the way out.
        if (value.getDia() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getDia());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getPrice());
        }
        if (value.getBc() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getBc());
        }
        if (value.getG_dia() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getG_dia());
        }
        // opacity is an optional integer, bound as a long when present.
        if (value.getOpacity() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getOpacity());
        }
        // isDownload and isSelected are primitive booleans, so they are never NULL and are always
        // written as 1 or 0.
        final int _tmp_2 = value.isDownload() ? 1 : 0;
        stmt.bindLong(21, _tmp_2);
        // isFavorite is bound as a raw integer with no conversion, matching the int that
        // updateLensFavorite writes and the int the queries read back.
        stmt.bindLong(22, value.isFavorite());
        final int _tmp_3 = value.isSelected() ? 1 : 0;
        stmt.bindLong(23, _tmp_3);
      }
    };
    // The placeholder order is the value first and the id second, which is the order
    // updateLensFavorite binds them in.
    this.__preparedStmtOfUpdateLensFavorite = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE tb_lens SET isFavorite = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one entity. setTransactionSuccessful runs only if the insert returns
  // normally, so an exception skips it and endTransaction in the finally block rolls the write
  // back instead of committing.
  @Override
  public void insertLensById(final LensEntity data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLensEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes the whole list in one transaction, so either every row is stored or, if any insert
  // throws, none are. An empty list just opens and commits a transaction with no rows.
  @Override
  public void insertLensUpdate(final List<LensEntity> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLensEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets isFavorite on the row whose id matches. If no row has that id, executeUpdateDelete
  // changes zero rows and nothing fails; the method returns no count, so callers cannot tell the
  // two cases apart.
  @Override
  public void updateLensFavorite(final int id, final int isFavorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLensFavorite.acquire();
    int _argIndex = 1;
    // Index 1 is the SET value and index 2 the WHERE id, matching the placeholder order in the
    // UPDATE text; swapping them would write the id into isFavorite of the wrong row.
    _stmt.bindLong(_argIndex, isFavorite);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // Arguments are bound before the transaction starts; only the execute step sits inside it, so
    // a failure there rolls back and the statement is still released.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release is in the finally block so the shared statement is returned for reuse even when
      // the update throws.
      __preparedStmtOfUpdateLensFavorite.release(_stmt);
    }
  }

  // Returns every stored lens, newest created_at first. In SQLite a NULL sorts below all values,
  // so with DESC rows with no created_at come last.
  @Override
  public List<LensEntity> getAllLensLocal() {
    final String _sql = "SELECT * FROM tb_lens ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the shared handle and returns a cursor that the finally block must close.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row;
      // getColumnIndexOrThrow throws if the table lacks any of these columns, so a schema change
      // surfaces here instead of as wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageUi = CursorUtil.getColumnIndexOrThrow(_cursor, "image_ui");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfLocalImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageLink");
      final int _cursorIndexOfLenCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "len_categories");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfColorName = CursorUtil.getColumnIndexOrThrow(_cursor, "color_name");
      final int _cursorIndexOfColorNameJp = CursorUtil.getColumnIndexOrThrow(_cursor, "color_name_jp");
      final int _cursorIndexOfPeriodName = CursorUtil.getColumnIndexOrThrow(_cursor, "period_name");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_name");
      final int _cursorIndexOfDia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfBc = CursorUtil.getColumnIndexOrThrow(_cursor, "bc");
      final int _cursorIndexOfGDia = CursorUtil.getColumnIndexOrThrow(_cursor, "g_dia");
      final int _cursorIndexOfOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "opacity");
      final int _cursorIndexOfDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownload");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      // The list is sized from the row count up front. An empty table yields an empty list, never
      // null.
      final List<LensEntity> _result = new ArrayList<LensEntity>(_cursor.getCount());
      // Each pass reads one row; moveToNext returns false after the last row or at once on an
      // empty result.
      while (_cursor.moveToNext()) {
        final LensEntity _item;
        final int _tmpId;
        // id is read with getInt and no null check, as it is a primitive on the entity.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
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
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpImage_ui;
        if (_cursor.isNull(_cursorIndexOfImageUi)) {
          _tmpImage_ui = null;
        } else {
          _tmpImage_ui = _cursor.getString(_cursorIndexOfImageUi);
        }
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        final String _tmpLocalImageLink;
        if (_cursor.isNull(_cursorIndexOfLocalImageLink)) {
          _tmpLocalImageLink = null;
        } else {
          _tmpLocalImageLink = _cursor.getString(_cursorIndexOfLocalImageLink);
        }
        // Two steps turn the stored integer into a Boolean: NULL gives null, 0 gives false and any
        // other value gives true, so a stored 2 would read back as true even though inserts only
        // write 1 or 0.
        final Boolean _tmpLen_categories;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLenCategories)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLenCategories);
        }
        if (_tmp == null) {
          _tmpLen_categories = null;
        } else {
          _tmpLen_categories = _tmp != 0;
        }
        final Integer _tmpIs_new;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmpIs_new = null;
        } else {
          _tmpIs_new = _cursor.getInt(_cursorIndexOfIsNew);
        }
        final Date _tmpCreated_at;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        // toDate receives null when the column is NULL, and its result becomes created_at on the
        // entity.
        _tmpCreated_at = __dateConverter.toDate(_tmp_1);
        final String _tmpColor_name;
        if (_cursor.isNull(_cursorIndexOfColorName)) {
          _tmpColor_name = null;
        } else {
          _tmpColor_name = _cursor.getString(_cursorIndexOfColorName);
        }
        final String _tmpColor_name_jp;
        if (_cursor.isNull(_cursorIndexOfColorNameJp)) {
          _tmpColor_name_jp = null;
        } else {
          _tmpColor_name_jp = _cursor.getString(_cursorIndexOfColorNameJp);
        }
        final String _tmpPeriod_name;
        if (_cursor.isNull(_cursorIndexOfPeriodName)) {
          _tmpPeriod_name = null;
        } else {
          _tmpPeriod_name = _cursor.getString(_cursorIndexOfPeriodName);
        }
        final String _tmpBrand_name;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrand_name = null;
        } else {
          _tmpBrand_name = _cursor.getString(_cursorIndexOfBrandName);
        }
        // Decimal columns come back as Float; a value stored through bindDouble, such as 14.2, is
        // narrowed to the nearest float here.
        final Float _tmpDia;
        if (_cursor.isNull(_cursorIndexOfDia)) {
          _tmpDia = null;
        } else {
          _tmpDia = _cursor.getFloat(_cursorIndexOfDia);
        }
        final Float _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
        }
        final Float _tmpBc;
        if (_cursor.isNull(_cursorIndexOfBc)) {
          _tmpBc = null;
        } else {
          _tmpBc = _cursor.getFloat(_cursorIndexOfBc);
        }
        final Float _tmpG_dia;
        if (_cursor.isNull(_cursorIndexOfGDia)) {
          _tmpG_dia = null;
        } else {
          _tmpG_dia = _cursor.getFloat(_cursorIndexOfGDia);
        }
        final Integer _tmpOpacity;
        if (_cursor.isNull(_cursorIndexOfOpacity)) {
          _tmpOpacity = null;
        } else {
          _tmpOpacity = _cursor.getInt(_cursorIndexOfOpacity);
        }
        // isDownload and isSelected have no null branch: any nonzero stored value is read as true
        // and 0 as false.
        final boolean _tmpIsDownload;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownload);
        _tmpIsDownload = _tmp_2 != 0;
        final int _tmpIsFavorite;
        // isFavorite is copied as a raw int with no mapping, so whatever updateLensFavorite last
        // wrote is what callers see.
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        final boolean _tmpIsSelected;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpIsSelected = _tmp_3 != 0;
        // The arguments must follow the parameter order of the LensEntity constructor; two
        // neighbours of the same type, such as brand_id and country_id, would compile if swapped
        // but land in the wrong fields.
        _item = new LensEntity(_tmpId,_tmpBrand_id,_tmpCountry_id,_tmpName,_tmpImage,_tmpImage_ui,_tmpLink,_tmpLocalImageLink,_tmpLen_categories,_tmpIs_new,_tmpCreated_at,_tmpColor_name,_tmpColor_name_jp,_tmpPeriod_name,_tmpBrand_name,_tmpDia,_tmpPrice,_tmpBc,_tmpG_dia,_tmpOpacity,_tmpIsDownload,_tmpIsFavorite,_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run on both normal return and exception,
      // so a failed mapping does not leak either.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one lens by id and returns null when no row matches; the caller must check for null
  // before using the result.
  @Override
  public LensEntity getLenLocalById(final int id) {
    final String _sql = "SELECT * FROM tb_lens  WHERE id = ?";
    // The second argument to acquire is the number of bound arguments, here 1 for the id
    // placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageUi = CursorUtil.getColumnIndexOrThrow(_cursor, "image_ui");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfLocalImageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "localImageLink");
      final int _cursorIndexOfLenCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "len_categories");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfColorName = CursorUtil.getColumnIndexOrThrow(_cursor, "color_name");
      final int _cursorIndexOfColorNameJp = CursorUtil.getColumnIndexOrThrow(_cursor, "color_name_jp");
      final int _cursorIndexOfPeriodName = CursorUtil.getColumnIndexOrThrow(_cursor, "period_name");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_name");
      final int _cursorIndexOfDia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfBc = CursorUtil.getColumnIndexOrThrow(_cursor, "bc");
      final int _cursorIndexOfGDia = CursorUtil.getColumnIndexOrThrow(_cursor, "g_dia");
      final int _cursorIndexOfOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "opacity");
      final int _cursorIndexOfDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownload");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final LensEntity _result;
      // Only the first row is read; if the query returns none, moveToFirst is false and the method
      // falls through to the null result.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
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
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpImage_ui;
        if (_cursor.isNull(_cursorIndexOfImageUi)) {
          _tmpImage_ui = null;
        } else {
          _tmpImage_ui = _cursor.getString(_cursorIndexOfImageUi);
        }
        final String _tmpLink;
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _tmpLink = null;
        } else {
          _tmpLink = _cursor.getString(_cursorIndexOfLink);
        }
        final String _tmpLocalImageLink;
        if (_cursor.isNull(_cursorIndexOfLocalImageLink)) {
          _tmpLocalImageLink = null;
        } else {
          _tmpLocalImageLink = _cursor.getString(_cursorIndexOfLocalImageLink);
        }
        // Same integer-to-Boolean mapping as in getAllLensLocal: NULL to null, 0 to false,
        // anything else to true.
        final Boolean _tmpLen_categories;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfLenCategories)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfLenCategories);
        }
        if (_tmp == null) {
          _tmpLen_categories = null;
        } else {
          _tmpLen_categories = _tmp != 0;
        }
        final Integer _tmpIs_new;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmpIs_new = null;
        } else {
          _tmpIs_new = _cursor.getInt(_cursorIndexOfIsNew);
        }
        final Date _tmpCreated_at;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        // created_at is rebuilt through the same converter instance the insert used, so a value
        // stored by insertLensById reads back as the Date it came from.
        _tmpCreated_at = __dateConverter.toDate(_tmp_1);
        final String _tmpColor_name;
        if (_cursor.isNull(_cursorIndexOfColorName)) {
          _tmpColor_name = null;
        } else {
          _tmpColor_name = _cursor.getString(_cursorIndexOfColorName);
        }
        final String _tmpColor_name_jp;
        if (_cursor.isNull(_cursorIndexOfColorNameJp)) {
          _tmpColor_name_jp = null;
        } else {
          _tmpColor_name_jp = _cursor.getString(_cursorIndexOfColorNameJp);
        }
        final String _tmpPeriod_name;
        if (_cursor.isNull(_cursorIndexOfPeriodName)) {
          _tmpPeriod_name = null;
        } else {
          _tmpPeriod_name = _cursor.getString(_cursorIndexOfPeriodName);
        }
        final String _tmpBrand_name;
        if (_cursor.isNull(_cursorIndexOfBrandName)) {
          _tmpBrand_name = null;
        } else {
          _tmpBrand_name = _cursor.getString(_cursorIndexOfBrandName);
        }
        final Float _tmpDia;
        if (_cursor.isNull(_cursorIndexOfDia)) {
          _tmpDia = null;
        } else {
          _tmpDia = _cursor.getFloat(_cursorIndexOfDia);
        }
        final Float _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
        }
        final Float _tmpBc;
        if (_cursor.isNull(_cursorIndexOfBc)) {
          _tmpBc = null;
        } else {
          _tmpBc = _cursor.getFloat(_cursorIndexOfBc);
        }
        final Float _tmpG_dia;
        if (_cursor.isNull(_cursorIndexOfGDia)) {
          _tmpG_dia = null;
        } else {
          _tmpG_dia = _cursor.getFloat(_cursorIndexOfGDia);
        }
        final Integer _tmpOpacity;
        if (_cursor.isNull(_cursorIndexOfOpacity)) {
          _tmpOpacity = null;
        } else {
          _tmpOpacity = _cursor.getInt(_cursorIndexOfOpacity);
        }
        final boolean _tmpIsDownload;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownload);
        _tmpIsDownload = _tmp_2 != 0;
        final int _tmpIsFavorite;
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfFavorite);
        final boolean _tmpIsSelected;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSelected);
        _tmpIsSelected = _tmp_3 != 0;
        // Same argument order as the list query; a change to the LensEntity constructor has to be
        // made in both places.
        _result = new LensEntity(_tmpId,_tmpBrand_id,_tmpCountry_id,_tmpName,_tmpImage,_tmpImage_ui,_tmpLink,_tmpLocalImageLink,_tmpLen_categories,_tmpIs_new,_tmpCreated_at,_tmpColor_name,_tmpColor_name_jp,_tmpPeriod_name,_tmpBrand_name,_tmpDia,_tmpPrice,_tmpBc,_tmpG_dia,_tmpOpacity,_tmpIsDownload,_tmpIsFavorite,_tmpIsSelected);
      } else {
        // No row for this id gives null, not an exception or an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty, immutable list of converter classes.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
