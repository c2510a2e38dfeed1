/*
 * Supplies the Room database behind two tables, covid19test and covid19_test_receipt, and the DAO
 * objects that read and write them, each built on first request. createOpenHelper places a
 * RoomOpenHelper delegate in front of the platform SQLite helper. On first creation the delegate
 * runs the CREATE statements and stores the schema hash. On each open it records the connection
 * and notifies registered callbacks, and before use it compares each live table with the column
 * layout expected here. createInvalidationTracker names the same two tables for change tracking,
 * and both DAO getters cache their result in volatile fields under the instance lock.
 */
package com.garmelin.singsys.dow.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garmelin.singsys.dow.data.database.dao.Covid19TestDao;
import com.garmelin.singsys.dow.data.database.dao.Covid19TestDao_Impl;
import com.garmelin.singsys.dow.data.database.dao.Covid19TestReceiptDao;
import com.garmelin.singsys.dow.data.database.dao.Covid19TestReceiptDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"ALL"})
public final class AppDataBase_Impl extends AppDataBase {
    // Filled on the first call of adviceDao; volatile so the unlocked null check there sees a
    // fully constructed instance published by another thread.
    private volatile Covid19TestDao covid19TestDao;

    // Same lazy cache for appointmentDao, guarded by the same instance lock.
    private volatile Covid19TestReceiptDao covid19TestReceiptDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so there are no shadow-table or view mappings; tracking is keyed
        // only by the two table names passed below, which must match the names created in
        // createAllTables.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTablesMap = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, _viewTablesMap, "covid19test","covid19_test_receipt");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 10 is the schema version stored in the database file; opening a file at another
        // version needs a migration path or, where the configuration permits, dropAllTables
        // followed by createAllTables.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every facility_ and order_item_ column lives in this single row; only id is NOT
                // NULL and it is the primary key. Names and types here must stay identical to the
                // map in onValidateSchema, or opening fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `covid19test` (`id` TEXT NOT NULL, `caseId` TEXT, `createdAt` TEXT, `patientId` TEXT, `patientName` TEXT, `patientContact` TEXT, `resultTime` TEXT, `testResult` TEXT, `testTime` TEXT, `testCountry` TEXT, `bookingClinics` TEXT, `facility_address` TEXT, `facility_city` TEXT, `facility_contact` TEXT, `facility_country` TEXT, `facility_currency` TEXT, `facility_email` TEXT, `facility_id` INTEGER, `facility_logo` TEXT, `facility_name` TEXT, `facility_openingHours` TEXT, `facility_price` REAL, `facility_timeZone` TEXT, `facility_location_latitude` REAL, `facility_location_longitude` REAL, `order_item_createdAt` TEXT, `order_item_id` TEXT, `order_item_itemName` TEXT, `order_item_orderId` TEXT, `order_item_qrCode` TEXT, `order_item_unitPrice` TEXT, `order_item_order_currency` TEXT, `order_item_order_id` TEXT, `order_item_order_paymentMethod` TEXT, `order_item_order_paymentRefId` TEXT, `order_item_order_amount` TEXT, `order_item_order_deliveryFee` TEXT, `order_item_order_totalAmount` TEXT, `order_item_order_finalAmount` TEXT, `order_item_order_promoCode` TEXT, `order_item_order_discount` TEXT, `order_item_order_status` TEXT, `order_item_order_referralCode` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `covid19_test_receipt` (`id` TEXT NOT NULL, `totalAmount` REAL, `createdAt` TEXT, `currency` TEXT, `status` TEXT, `items` TEXT, `cancellable` INTEGER, PRIMARY KEY(`id`))");
                // room_master_table holds the identity hash that Room checks on later opens; the
                // value inserted here must equal the first hash argument given to RoomOpenHelper
                // below, otherwise the stored schema is treated as different.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1488d09d655084c1c942218c89493594')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the two entity tables; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `covid19test`");
                _db.execSQL("DROP TABLE IF EXISTS `covid19_test_receipt`");
                // Callbacks receive onDestructiveMigration after both tables are gone; the null
                // check covers the case where no callbacks were registered.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Called after createAllTables on a freshly created file, so callbacks see the
                // new, empty tables.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored first so that internalInitialize and the callbacks that follow all work
                // against this open connection.
                mDatabase = _db;
                internalInitialize(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears Room's FTS sync triggers before any migration steps run against the old
                // schema.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected layout of covid19test, with a capacity of 43 for its 43 columns. Each
                // Column gives name, type, not-null flag, primary-key position (1 for id, 0 for
                // every other column), no default value, and a trailing 1 marking a column defined
                // by the entity.
                final HashMap<String, TableInfo.Column> _columnsCovid19test = new HashMap<String, TableInfo.Column>(43);
                _columnsCovid19test.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsCovid19test.put("caseId", new TableInfo.Column("caseId", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("patientId", new TableInfo.Column("patientId", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("patientName", new TableInfo.Column("patientName", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("patientContact", new TableInfo.Column("patientContact", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("resultTime", new TableInfo.Column("resultTime", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("testResult", new TableInfo.Column("testResult", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("testTime", new TableInfo.Column("testTime", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("testCountry", new TableInfo.Column("testCountry", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("bookingClinics", new TableInfo.Column("bookingClinics", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("facility_address", new TableInfo.Column("facility_address", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("facility_city", new TableInfo.Column("facility_city", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("facility_contact", new TableInfo.Column("facility_contact", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("facility_country", new TableInfo.Column("facility_country", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("facility_currency", new TableInfo.Column("facility_currency", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("facility_email", new TableInfo.Column("facility_email", "TEXT", false, 0, null, 1));
                // INTEGER and REAL must match the CREATE statement exactly; a differing type makes
                // the TableInfo comparison fail.
                _columnsCovid19test.put("facility_id", new TableInfo.Column("facility_id", "INTEGER", false, 0, null, 1));
                _columnsCovid19test.put("facility_logo", new TableInfo.Column("facility_logo", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("facility_name", new TableInfo.Column("facility_name", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("facility_openingHours", new TableInfo.Column("facility_openingHours", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("facility_price", new TableInfo.Column("facility_price", "REAL", false, 0, null, 1));
                _columnsCovid19test.put("facility_timeZone", new TableInfo.Column("facility_timeZone", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("facility_location_latitude", new TableInfo.Column("facility_location_latitude", "REAL", false, 0, null, 1));
                _columnsCovid19test.put("facility_location_longitude", new TableInfo.Column("facility_location_longitude", "REAL", false, 0, null, 1));
                _columnsCovid19test.put("order_item_createdAt", new TableInfo.Column("order_item_createdAt", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_id", new TableInfo.Column("order_item_id", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_itemName", new TableInfo.Column("order_item_itemName", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_orderId", new TableInfo.Column("order_item_orderId", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_qrCode", new TableInfo.Column("order_item_qrCode", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_unitPrice", new TableInfo.Column("order_item_unitPrice", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_order_currency", new TableInfo.Column("order_item_order_currency", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_order_id", new TableInfo.Column("order_item_order_id", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_order_paymentMethod", new TableInfo.Column("order_item_order_paymentMethod", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_order_paymentRefId", new TableInfo.Column("order_item_order_paymentRefId", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_order_amount", new TableInfo.Column("order_item_order_amount", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_order_deliveryFee", new TableInfo.Column("order_item_order_deliveryFee", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_order_totalAmount", new TableInfo.Column("order_item_order_totalAmount", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_order_finalAmount", new TableInfo.Column("order_item_order_finalAmount", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_order_promoCode", new TableInfo.Column("order_item_order_promoCode", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_order_discount", new TableInfo.Column("order_item_order_discount", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_order_status", new TableInfo.Column("order_item_order_status", "TEXT", false, 0, null, 1));
                _columnsCovid19test.put("order_item_order_referralCode", new TableInfo.Column("order_item_order_referralCode", "TEXT", false, 0, null, 1));
                // Both sets stay empty, matching a CREATE statement that declares no foreign keys
                // or indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysCovid19test = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCovid19test = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCovid19test = new TableInfo("covid19test", _columnsCovid19test, _foreignKeysCovid19test, _indicesCovid19test);
                // Reads the columns, foreign keys and indices actually present in the open
                // database for comparison.
                final TableInfo _existingCovid19test = TableInfo.read(_db, "covid19test");
                // Any difference, such as a missing column or a changed type, ends validation here
                // with a message listing both layouts, and opening the database fails with that
                // message.
                if (!_infoCovid19test.equals(_existingCovid19test)) {
                    return new RoomOpenHelper.ValidationResult(false, "covid19test(com.garmelin.singsys.dow.data.model.Covid19Test).\n"
                            + " Expected:\n" + _infoCovid19test + "\n"
                            + " Found:\n" + _existingCovid19test);
                }
                // Same check for the receipt table: 7 columns, id as the not-null primary key,
                // items held in a single TEXT column and cancellable as INTEGER.
                final HashMap<String, TableInfo.Column> _columnsCovid19testReceipt = new HashMap<String, TableInfo.Column>(7);
                _columnsCovid19testReceipt.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsCovid19testReceipt.put("totalAmount", new TableInfo.Column("totalAmount", "REAL", false, 0, null, 1));
                _columnsCovid19testReceipt.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, 1));
                _columnsCovid19testReceipt.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
                _columnsCovid19testReceipt.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsCovid19testReceipt.put("items", new TableInfo.Column("items", "TEXT", false, 0, null, 1));
                _columnsCovid19testReceipt.put("cancellable", new TableInfo.Column("cancellable", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCovid19testReceipt = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCovid19testReceipt = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCovid19testReceipt = new TableInfo("covid19_test_receipt", _columnsCovid19testReceipt, _foreignKeysCovid19testReceipt, _indicesCovid19testReceipt);
                final TableInfo _existingCovid19testReceipt = TableInfo.read(_db, "covid19_test_receipt");
                if (!_infoCovid19testReceipt.equals(_existingCovid19testReceipt)) {
                    return new RoomOpenHelper.ValidationResult(false, "covid19_test_receipt(com.garmelin.singsys.dow.data.model.Covid19TestReceipt).\n"
                            + " Expected:\n" + _infoCovid19testReceipt + "\n"
                            + " Found:\n" + _existingCovid19testReceipt);
                }
                // Reached only when both tables match; a null message signals success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1488d09d655084c1c942218c89493594", "19fc6553eb32b738967c82e46c01ffde");
        // RoomOpenHelper becomes the SQLite callback so the delegate above runs on create, upgrade
        // and open; the file name comes from the Room configuration.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        // The factory taken from the configuration decides which concrete SQLite helper is built
        // from these settings.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Double-checked locking: the fast path returns the cached DAO without taking the lock, and
    // the null test is repeated inside it so two racing threads still create only one
    // Covid19TestDao_Impl.
    @Override
    public Covid19TestDao adviceDao() {
        if (covid19TestDao != null)
            return covid19TestDao;
        synchronized (this){
            if (covid19TestDao == null)
                covid19TestDao = new Covid19TestDao_Impl(this);
            return covid19TestDao;
        }
    }

    // Same pattern as adviceDao and the same lock (this database instance), so the two getters
    // never create DAOs concurrently.
    @Override
    public Covid19TestReceiptDao appointmentDao() {
        if (covid19TestReceiptDao != null)
            return covid19TestReceiptDao;
        synchronized (this){
            if (covid19TestReceiptDao == null)
                covid19TestReceiptDao = new Covid19TestReceiptDao_Impl(this);
            return covid19TestReceiptDao;
        }

    }
}
