/*
 * Room's concrete database: it creates and checks four tables, opens SQLite through the configured
 * helper factory, and hands out one lazily built DAO of each kind. createOpenHelper wraps a
 * RoomOpenHelper delegate whose callbacks create the tables on first install, drop and recreate
 * them on destructive migration, and compare the live schema with the expected one after a
 * migration. The identity hash written into room_master_table is what Room compares on each open
 * to notice a changed schema. createInvalidationTracker lists the same four tables so observers of
 * them are told about writes, and every DAO getter passes this instance to its DAO.
 */
package com.zenvevel.kr.app.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for BlossomDatabase (version 1). The four tables are the ones the DAO
 * implementations query: `lips` and `lips_kind` (LipsDAO_Impl, LipsKindDAO_Impl), `tb_lens`
 * (LensDAO_Impl) and `tb_recent_search` (SearchDAO_Impl). Each column list matches the INSERT of
 * the DAO that writes the table, so the DAO SQL and this schema must change together, with a
 * version bump.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BlossomDatabase_Impl extends BlossomDatabase {
  // Volatile so the unlocked first check in lipsDao sees a fully built DAO that another thread
  // published; the same holds for the three fields below.
  private volatile LipsDAO _lipsDAO;

  private volatile LensDAO _lensDAO;

  private volatile SearchDAO _searchDAO;

  private volatile LipsKindDAO _lipsKindDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version these callbacks describe, and the first string passed after the
    // delegate must equal the identity hash inserted into room_master_table below; changing any
    // table means changing the SQL, the validation maps and both of these together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `id` is declared INTEGER and is the sole primary key, so SQLite makes it the rowid alias
        // and assigns a value when a row arrives with a null id; only the three flag columns are
        // NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lips` (`id` INTEGER, `lip_id` INTEGER, `color_name` TEXT, `color_code` TEXT, `opacity` INTEGER, `is_hot` INTEGER, `is_new` INTEGER, `created_at` INTEGER, `brand_id` INTEGER, `country_id` INTEGER, `name` TEXT, `product_name` TEXT, `image` TEXT, `link` TEXT, `lip_texture_id` INTEGER, `lip_type_id` INTEGER, `price` REAL, `is_download` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `is_selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Here `id` and the text columns every lens row must carry are NOT NULL, and the flag
        // columns use camelCase names unlike `is_*` in `lips`; these exact spellings are what
        // onValidateSchema checks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_lens` (`id` INTEGER NOT NULL, `brand_id` INTEGER, `country_id` INTEGER, `name` TEXT NOT NULL, `image` TEXT NOT NULL, `image_ui` TEXT, `link` TEXT NOT NULL, `localImageLink` TEXT NOT NULL, `len_categories` INTEGER, `is_new` INTEGER, `created_at` INTEGER, `color_name` TEXT NOT NULL, `color_name_jp` TEXT, `period_name` TEXT NOT NULL, `brand_name` TEXT NOT NULL, `dia` REAL, `price` REAL, `bc` REAL, `g_dia` REAL, `opacity` INTEGER, `isDownload` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by the search text itself, so saving the same text again hits the existing row
        // instead of adding one; what then happens depends on the conflict strategy of the insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_recent_search` (`content` TEXT NOT NULL, `dateModified` INTEGER, PRIMARY KEY(`content`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lips_kind` (`id` INTEGER, `brand_id` INTEGER, `country_id` INTEGER, `product_name` TEXT, `name` TEXT, `image` TEXT, `link` TEXT, `lip_type_id` INTEGER, `lip_texture_id` INTEGER, `created_at` INTEGER, `price` REAL, `type_name` TEXT, `brand_name` TEXT, PRIMARY KEY(`id`))");
        // room_master_table holds the single row Room reads on each open; an identity_hash that
        // differs from the one passed to the constructor means the schema changed without a
        // version bump, and Room refuses to open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps that table at one row even when createAllTables runs again after
        // a destructive migration.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '152af941c4e19953731cb55ac98f6103')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when Room falls back to recreating the database; no foreign keys link these tables,
        // so the drop order does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `lips`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_lens`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_recent_search`");
        _db.execSQL("DROP TABLE IF EXISTS `lips_kind`");
        // Builder callbacks hear about the destructive migration after the tables are gone and
        // before createAllTables rebuilds them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a newly created file, after createAllTables, so builder callbacks can seed
        // the empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored first so the invalidation tracker set up on the next line and the
        // builder callbacks after it all work against this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, clearing Room's full-text sync triggers so the migration
        // sees the tables without them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Room 2.4's form of validateMigration: after a migration each table read back from SQLite
      // must equal the schema below (column names, affinities, NOT NULL, primary key position), or
      // Room throws with the expected/found text.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, affinity, NOT NULL, primary-key position (1 for `id`, 0
        // otherwise), default and origin; TableInfo compares them as a map, so the order of the
        // puts is irrelevant.
        final HashMap<String, TableInfo.Column> _columnsLips = new HashMap<String, TableInfo.Column>(20);
        // notNull is false here to match the nullable `id` in CREATE TABLE; changing either side
        // alone makes validation fail.
        _columnsLips.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("lip_id", new TableInfo.Column("lip_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("color_name", new TableInfo.Column("color_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("color_code", new TableInfo.Column("color_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("opacity", new TableInfo.Column("opacity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("is_hot", new TableInfo.Column("is_hot", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("is_new", new TableInfo.Column("is_new", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("brand_id", new TableInfo.Column("brand_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("country_id", new TableInfo.Column("country_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("product_name", new TableInfo.Column("product_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("lip_texture_id", new TableInfo.Column("lip_texture_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("lip_type_id", new TableInfo.Column("lip_type_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("is_download", new TableInfo.Column("is_download", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLips.put("is_selected", new TableInfo.Column("is_selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLips = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLips = new TableInfo("lips", _columnsLips, _foreignKeysLips, _indicesLips);
        // TableInfo.read asks SQLite for the live table's layout; a missing table reads back with
        // no columns and so never equals the expected info.
        final TableInfo _existingLips = TableInfo.read(_db, "lips");
        // Validation stops at the first mismatching table, so later tables go unchecked, and the
        // message shows both layouts for the entity named.
        if (! _infoLips.equals(_existingLips)) {
          return new RoomOpenHelper.ValidationResult(false, "lips(com.zenvevel.kr.app.entity.LipsEntity).\n"
                  + " Expected:\n" + _infoLips + "\n"
                  + " Found:\n" + _existingLips);
        }
        final HashMap<String, TableInfo.Column> _columnsTbLens = new HashMap<String, TableInfo.Column>(23);
        // For tb_lens, `id` is notNull true with primary-key position 1, matching `id` INTEGER NOT
        // NULL in its CREATE TABLE.
        _columnsTbLens.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("brand_id", new TableInfo.Column("brand_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("country_id", new TableInfo.Column("country_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("image_ui", new TableInfo.Column("image_ui", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("localImageLink", new TableInfo.Column("localImageLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("len_categories", new TableInfo.Column("len_categories", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("is_new", new TableInfo.Column("is_new", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("color_name", new TableInfo.Column("color_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("color_name_jp", new TableInfo.Column("color_name_jp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("period_name", new TableInfo.Column("period_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("brand_name", new TableInfo.Column("brand_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("dia", new TableInfo.Column("dia", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("bc", new TableInfo.Column("bc", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("g_dia", new TableInfo.Column("g_dia", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("opacity", new TableInfo.Column("opacity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("isDownload", new TableInfo.Column("isDownload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLens.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbLens = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbLens = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbLens = new TableInfo("tb_lens", _columnsTbLens, _foreignKeysTbLens, _indicesTbLens);
        final TableInfo _existingTbLens = TableInfo.read(_db, "tb_lens");
        if (! _infoTbLens.equals(_existingTbLens)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_lens(com.zenvevel.kr.app.entity.LensEntity).\n"
                  + " Expected:\n" + _infoTbLens + "\n"
                  + " Found:\n" + _existingTbLens);
        }
        final HashMap<String, TableInfo.Column> _columnsTbRecentSearch = new HashMap<String, TableInfo.Column>(2);
        // `content` is NOT NULL and the primary key, so an empty search text is still a valid key
        // while null is rejected.
        _columnsTbRecentSearch.put("content", new TableInfo.Column("content", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbRecentSearch.put("dateModified", new TableInfo.Column("dateModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbRecentSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbRecentSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbRecentSearch = new TableInfo("tb_recent_search", _columnsTbRecentSearch, _foreignKeysTbRecentSearch, _indicesTbRecentSearch);
        final TableInfo _existingTbRecentSearch = TableInfo.read(_db, "tb_recent_search");
        if (! _infoTbRecentSearch.equals(_existingTbRecentSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_recent_search(com.zenvevel.kr.app.entity.SearchEntity).\n"
                  + " Expected:\n" + _infoTbRecentSearch + "\n"
                  + " Found:\n" + _existingTbRecentSearch);
        }
        final HashMap<String, TableInfo.Column> _columnsLipsKind = new HashMap<String, TableInfo.Column>(13);
        // lips_kind uses the same nullable INTEGER `id` key as `lips`.
        _columnsLipsKind.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLipsKind.put("brand_id", new TableInfo.Column("brand_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLipsKind.put("country_id", new TableInfo.Column("country_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLipsKind.put("product_name", new TableInfo.Column("product_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLipsKind.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLipsKind.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLipsKind.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLipsKind.put("lip_type_id", new TableInfo.Column("lip_type_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLipsKind.put("lip_texture_id", new TableInfo.Column("lip_texture_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLipsKind.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLipsKind.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLipsKind.put("type_name", new TableInfo.Column("type_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLipsKind.put("brand_name", new TableInfo.Column("brand_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLipsKind = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLipsKind = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLipsKind = new TableInfo("lips_kind", _columnsLipsKind, _foreignKeysLipsKind, _indicesLipsKind);
        final TableInfo _existingLipsKind = TableInfo.read(_db, "lips_kind");
        if (! _infoLipsKind.equals(_existingLipsKind)) {
          return new RoomOpenHelper.ValidationResult(false, "lips_kind(com.zenvevel.kr.app.entity.LipsKindEntity).\n"
                  + " Expected:\n" + _infoLipsKind + "\n"
                  + " Found:\n" + _existingLipsKind);
        }
        // Reached only when all four tables match, letting Room finish opening.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "152af941c4e19953731cb55ac98f6103", "b5c9454b38c311c2d2332ecd38e47849");
    // Only the file name and the callback are set here; everything else about opening is left to
    // the helper factory the Room builder configured.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, both maps stay empty and only the four real tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "lips","tb_lens","tb_recent_search","lips_kind");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, unless the builder allowed main-thread queries, because
    // the work below can block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so a failure partway leaves every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `lips`");
      _db.execSQL("DELETE FROM `tb_lens`");
      _db.execSQL("DELETE FROM `tb_recent_search`");
      _db.execSQL("DELETE FROM `lips_kind`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, even after a rollback: the checkpoint writes the WAL back into the
      // main file, and VACUUM, which cannot run inside a transaction, then shrinks it, hence the
      // inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Each DAO builds its own DateConverter, so none of them needs a converter supplied through
  // RoomDatabase.Builder.addTypeConverter.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LipsDAO.class, LipsDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(LensDAO.class, LensDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchDAO.class, SearchDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(LipsKindDAO.class, LipsKindDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // With no auto-migration specs and an empty list from getAutoMigrations, a schema change has
    // to be covered by a migration given to the builder or by a destructive fallback.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public LipsDAO lipsDao() {
    // Double-checked lazy creation: the fast path reads the volatile field without locking, and
    // the locked re-check stops two threads from each building a LipsDAO_Impl, so every caller
    // gets one instance bound to this database.
    if (_lipsDAO != null) {
      return _lipsDAO;
    } else {
      synchronized(this) {
        if(_lipsDAO == null) {
          _lipsDAO = new LipsDAO_Impl(this);
        }
        return _lipsDAO;
      }
    }
  }

  @Override
  public LensDAO lensDao() {
    // Same double-checked pattern; the lock is this database object, shared by all four getters.
    if (_lensDAO != null) {
      return _lensDAO;
    } else {
      synchronized(this) {
        if(_lensDAO == null) {
          _lensDAO = new LensDAO_Impl(this);
        }
        return _lensDAO;
      }
    }
  }

  @Override
  public SearchDAO searchRecentDao() {
    // The first call of any getter holds the database's lock, so a concurrent first call here
    // waits briefly, while later calls return without locking.
    if (_searchDAO != null) {
      return _searchDAO;
    } else {
      synchronized(this) {
        if(_searchDAO == null) {
          _searchDAO = new SearchDAO_Impl(this);
        }
        return _searchDAO;
      }
    }
  }

  @Override
  public LipsKindDAO lipsKindDao() {
    // Once set, the field is never cleared, so lipsKindDao returns the same LipsKindDAO_Impl for
    // the life of this database object.
    if (_lipsKindDAO != null) {
      return _lipsKindDAO;
    } else {
      synchronized(this) {
        if(_lipsKindDAO == null) {
          _lipsKindDAO = new LipsKindDAO_Impl(this);
        }
        return _lipsKindDAO;
      }
    }
  }
}
