/*
 * Builds and manages the SQLite database on top of the Room runtime. It holds verbs, adjectives,
 * per-conjugation statistics, saved test options and vocabulary lists, plus the link tables that
 * join them. createOpenHelper gives a RoomOpenHelper a delegate whose callbacks create, drop, open
 * and validate the ten tables, then hands that callback to the configured open-helper factory.
 * createInvalidationTracker lists the same ten tables so change observers can follow them, and
 * clearAllTables empties them all in one transaction. The ten DAO accessors share lazily filled
 * fields, and each builds its DAO at most once per database object, using double-checked locking
 * on this instance.
 */
package eldedor.japaneseconjugation.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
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

import eldedor.japaneseconjugation.database.dao.AdjectiveDAO;
import eldedor.japaneseconjugation.database.dao.AdjectiveDAO_Impl;
import eldedor.japaneseconjugation.database.dao.ConjugationStatDAO;
import eldedor.japaneseconjugation.database.dao.ConjugationStatDAO_Impl;
import eldedor.japaneseconjugation.database.dao.TestOptionConjugationFormDAO;
import eldedor.japaneseconjugation.database.dao.TestOptionConjugationFormDAO_Impl;
import eldedor.japaneseconjugation.database.dao.TestOptionDAO;
import eldedor.japaneseconjugation.database.dao.TestOptionDAO_Impl;
import eldedor.japaneseconjugation.database.dao.TestOptionVocabListDAO;
import eldedor.japaneseconjugation.database.dao.TestOptionVocabListDAO_Impl;
import eldedor.japaneseconjugation.database.dao.TestOptionWordTypeDAO;
import eldedor.japaneseconjugation.database.dao.TestOptionWordTypeDAO_Impl;
import eldedor.japaneseconjugation.database.dao.VerbDAO;
import eldedor.japaneseconjugation.database.dao.VerbDAO_Impl;
import eldedor.japaneseconjugation.database.dao.VocabListAdjectiveDAO;
import eldedor.japaneseconjugation.database.dao.VocabListAdjectiveDAO_Impl;
import eldedor.japaneseconjugation.database.dao.VocabListDAO;
import eldedor.japaneseconjugation.database.dao.VocabListDAO_Impl;
import eldedor.japaneseconjugation.database.dao.VocabListVerbDAO;
import eldedor.japaneseconjugation.database.dao.VocabListVerbDAO_Impl;

/**
 * Silences unchecked and deprecation warnings for the whole class, so the raw collection and Room
 * API uses below compile without noise. The class is the concrete database object that the rest of
 * the app receives as AppDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Every DAO field starts null and is filled on first use by its accessor. The fields are
  // volatile so that a DAO written inside the synchronized block is fully visible to threads that
  // read the field on the unlocked fast path. Once set, a field is never cleared, so each accessor
  // returns the same instance from then on.
  private volatile VerbDAO _verbDAO;

  private volatile TestOptionDAO _testOptionDAO;

  private volatile AdjectiveDAO _adjectiveDAO;

  private volatile ConjugationStatDAO _conjugationStatDAO;

  private volatile TestOptionConjugationFormDAO _testOptionConjugationFormDAO;

  private volatile TestOptionWordTypeDAO _testOptionWordTypeDAO;

  private volatile TestOptionVocabListDAO _testOptionVocabListDAO;

  private volatile VocabListDAO _vocabListDAO;

  private volatile VocabListVerbDAO _vocabListVerbDAO;

  private volatile VocabListAdjectiveDAO _vocabListAdjectiveDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 22. RoomOpenHelper compares that number with the
    // version stored in the file to decide whether to create, migrate or validate. The hash
    // strings passed after the delegate are checked against the value stored in room_master_table,
    // so a schema change needs matching updates to the SQL, the validation below and those
    // strings.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(22) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The verbs and adjectives tables share the same ten-column layout. Kanji is the only
        // nullable text column. The fr column has a default, so an INSERT that leaves it out still
        // meets its NOT NULL rule.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `verbs` (`verbID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `furigana` TEXT NOT NULL, `kanji` TEXT, `romaji` TEXT NOT NULL, `meaning` TEXT NOT NULL, `wordType` TEXT NOT NULL, `JLPT` TEXT NOT NULL, `incorrect` INTEGER NOT NULL, `correct` INTEGER NOT NULL, `fr` TEXT NOT NULL DEFAULT '')");
        // Conjugation stats are keyed by conjugationType alone. Inserting a second row with the
        // same type conflicts with the primary key instead of creating a duplicate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conjugationStats` (`conjugationType` TEXT NOT NULL, `wordClass` TEXT NOT NULL, `correct` INTEGER NOT NULL, `incorrect` INTEGER NOT NULL, PRIMARY KEY(`conjugationType`))");
        // The five JLPT flags default to 0, testType defaults to FILL_IN_THE_BLANK and
        // correctPercent to 100. questionTimeLimit is the only column here that may be NULL. The
        // auto-increment primary key is declared last, and the child tables below refer to it by
        // name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `testOptions` (`JLPT5` INTEGER NOT NULL DEFAULT 0, `JLPT4` INTEGER NOT NULL DEFAULT 0, `JLPT3` INTEGER NOT NULL DEFAULT 0, `JLPT2` INTEGER NOT NULL DEFAULT 0, `JLPT1` INTEGER NOT NULL DEFAULT 0, `numberOfQuestions` INTEGER NOT NULL, `optionName` TEXT NOT NULL, `testType` TEXT NOT NULL DEFAULT 'FILL_IN_THE_BLANK', `questionTimeLimit` INTEGER, `correctPercent` INTEGER NOT NULL DEFAULT 100, `testOptionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adjectives` (`adjectiveID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `furigana` TEXT NOT NULL, `kanji` TEXT, `romaji` TEXT NOT NULL, `meaning` TEXT NOT NULL, `wordType` TEXT NOT NULL, `JLPT` TEXT NOT NULL, `incorrect` INTEGER NOT NULL, `correct` INTEGER NOT NULL, `fr` TEXT NOT NULL DEFAULT '')");
        // Conjugation-form rows belong to one test option. ON DELETE CASCADE removes them when
        // their test option is deleted, but only on connections where onOpen has switched foreign
        // keys on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `testOptionConjugationForms` (`conjugationType` TEXT NOT NULL, `testOptionId` INTEGER NOT NULL, `isStartingForm` INTEGER NOT NULL, `testOptionConjugationFormId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`testOptionId`) REFERENCES `testOptions`(`testOptionID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Word-type rows follow the same ownership rule as conjugation forms: deleting a test
        // option cascades to its rows here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `testOptionWordTypes` (`wordType` TEXT NOT NULL, `testOptionId` INTEGER NOT NULL, `testOptionWordTypeId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`testOptionId`) REFERENCES `testOptions`(`testOptionID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Vocabulary lists are the parent of three link tables: vocabListVerbs,
        // vocabListAdjectives and testOptionVocabLists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vocabLists` (`name` TEXT NOT NULL, `vocabListID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // A link table between lists and verbs with its own surrogate key. Deleting either the
        // list or the verb removes the link row. No unique constraint covers the verbId and
        // vocabListId pair, so the same verb can be linked to one list more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vocabListVerbs` (`verbId` INTEGER NOT NULL, `vocabListId` INTEGER NOT NULL, `vocabListVerbID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`vocabListId`) REFERENCES `vocabLists`(`vocabListID`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`verbId`) REFERENCES `verbs`(`verbID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The adjective link table names its surrogate key column vocabListVerbID. The validation
        // code further down expects exactly that column name, so the two must be renamed together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vocabListAdjectives` (`adjectiveId` INTEGER NOT NULL, `vocabListId` INTEGER NOT NULL, `vocabListVerbID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`vocabListId`) REFERENCES `vocabLists`(`vocabListID`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`adjectiveId`) REFERENCES `adjectives`(`adjectiveID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Links test options to vocabulary lists. Deleting either side cascades here, so removing
        // a list also detaches it from every test option that used it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `testOptionVocabLists` (`testOptionId` INTEGER NOT NULL, `vocabListId` INTEGER NOT NULL, `testOptionVocabListId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`testOptionId`) REFERENCES `testOptions`(`testOptionID`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`vocabListId`) REFERENCES `vocabLists`(`vocabListID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Room's bookkeeping table holds a single row with the schema identity hash, which later
        // opens read to detect schema drift.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id makes INSERT OR REPLACE overwrite the same row, so the table never holds
        // more than one hash, even after a destructive recreate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '41eb2cde9437a5b2d7bbef1341514339')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `verbs`");
        _db.execSQL("DROP TABLE IF EXISTS `conjugationStats`");
        _db.execSQL("DROP TABLE IF EXISTS `testOptions`");
        _db.execSQL("DROP TABLE IF EXISTS `adjectives`");
        _db.execSQL("DROP TABLE IF EXISTS `testOptionConjugationForms`");
        _db.execSQL("DROP TABLE IF EXISTS `testOptionWordTypes`");
        _db.execSQL("DROP TABLE IF EXISTS `vocabLists`");
        _db.execSQL("DROP TABLE IF EXISTS `vocabListVerbs`");
        _db.execSQL("DROP TABLE IF EXISTS `vocabListAdjectives`");
        _db.execSQL("DROP TABLE IF EXISTS `testOptionVocabLists`");
        // mCallbacks is null when no callbacks were registered with the builder. Callbacks are
        // told about the destructive migration only after every table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored first, so the base class's own operations, and the callbacks below,
        // can reach this connection.
        mDatabase = _db;
        // SQLite ships with foreign-key enforcement off, and the setting applies per connection.
        // Without this line none of the ON DELETE CASCADE clauses would fire, and link rows would
        // outlive their parents.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection before user callbacks run, so writes those
        // callbacks make are seen by observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // The map is sized to the table's column count, 10 here, and each entry must agree with
        // the CREATE statement for verbs.
        final HashMap<String, TableInfo.Column> _columnsVerbs = new HashMap<String, TableInfo.Column>(10);
        _columnsVerbs.put("verbID", new TableInfo.Column("verbID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbs.put("furigana", new TableInfo.Column("furigana", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Kanji is declared with not-null false, matching its lack of NOT NULL in the SQL.
        // Changing only one of the two makes validation fail.
        _columnsVerbs.put("kanji", new TableInfo.Column("kanji", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbs.put("romaji", new TableInfo.Column("romaji", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbs.put("meaning", new TableInfo.Column("meaning", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbs.put("wordType", new TableInfo.Column("wordType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbs.put("JLPT", new TableInfo.Column("JLPT", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbs.put("incorrect", new TableInfo.Column("incorrect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVerbs.put("correct", new TableInfo.Column("correct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default text "''" must match the DEFAULT clause in the CREATE statement character
        // for character, because defaults are compared as strings.
        _columnsVerbs.put("fr", new TableInfo.Column("fr", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // Verbs has no foreign keys and no indices, so both sets are empty. An extra index added
        // to the file would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysVerbs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVerbs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVerbs = new TableInfo("verbs", _columnsVerbs, _foreignKeysVerbs, _indicesVerbs);
        // Reads the live layout from the file. A missing table yields a TableInfo with no columns,
        // which also fails the comparison.
        final TableInfo _existingVerbs = TableInfo.read(_db, "verbs");
        // Equality covers the table name, columns, foreign keys and indices. For example, a verbs
        // table lacking the fr column differs in its column map and returns false here.
        if (!_infoVerbs.equals(_existingVerbs)) {
          // The message names the table, then the model class in parentheses, then the expected
          // and found layouts, so a mismatch report can be read side by side.
          return new RoomOpenHelper.ValidationResult(false, "verbs(eldedor.japaneseconjugation.poko.Verb).\n"
                  + " Expected:\n" + _infoVerbs + "\n"
                  + " Found:\n" + _existingVerbs);
        }
        final HashMap<String, TableInfo.Column> _columnsConjugationStats = new HashMap<String, TableInfo.Column>(4);
        // conjugationType is the whole primary key here (position 1), unlike in
        // testOptionConjugationForms, where the same column name is an ordinary column.
        _columnsConjugationStats.put("conjugationType", new TableInfo.Column("conjugationType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConjugationStats.put("wordClass", new TableInfo.Column("wordClass", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConjugationStats.put("correct", new TableInfo.Column("correct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConjugationStats.put("incorrect", new TableInfo.Column("incorrect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConjugationStats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConjugationStats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConjugationStats = new TableInfo("conjugationStats", _columnsConjugationStats, _foreignKeysConjugationStats, _indicesConjugationStats);
        final TableInfo _existingConjugationStats = TableInfo.read(_db, "conjugationStats");
        if (!_infoConjugationStats.equals(_existingConjugationStats)) {
          return new RoomOpenHelper.ValidationResult(false, "conjugationStats(eldedor.japaneseconjugation.poko.ConjugationStat).\n"
                  + " Expected:\n" + _infoConjugationStats + "\n"
                  + " Found:\n" + _existingConjugationStats);
        }
        // testOptions has 11 columns. Its key testOptionID carries position 1 even though it is
        // the last column declared.
        final HashMap<String, TableInfo.Column> _columnsTestOptions = new HashMap<String, TableInfo.Column>(11);
        // The JLPT flags carry default text "0", mirroring DEFAULT 0 in the SQL.
        _columnsTestOptions.put("JLPT5", new TableInfo.Column("JLPT5", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptions.put("JLPT4", new TableInfo.Column("JLPT4", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptions.put("JLPT3", new TableInfo.Column("JLPT3", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptions.put("JLPT2", new TableInfo.Column("JLPT2", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptions.put("JLPT1", new TableInfo.Column("JLPT1", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptions.put("numberOfQuestions", new TableInfo.Column("numberOfQuestions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptions.put("optionName", new TableInfo.Column("optionName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The quoted default keeps its single quotes, exactly as written in the CREATE statement.
        _columnsTestOptions.put("testType", new TableInfo.Column("testType", "TEXT", true, 0, "'FILL_IN_THE_BLANK'", TableInfo.CREATED_FROM_ENTITY));
        // The only nullable column in testOptions. Its not-null flag is false to match the SQL.
        _columnsTestOptions.put("questionTimeLimit", new TableInfo.Column("questionTimeLimit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "100" is stored as text, matching DEFAULT 100 in the SQL.
        _columnsTestOptions.put("correctPercent", new TableInfo.Column("correctPercent", "INTEGER", true, 0, "100", TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptions.put("testOptionID", new TableInfo.Column("testOptionID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestOptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTestOptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestOptions = new TableInfo("testOptions", _columnsTestOptions, _foreignKeysTestOptions, _indicesTestOptions);
        final TableInfo _existingTestOptions = TableInfo.read(_db, "testOptions");
        if (!_infoTestOptions.equals(_existingTestOptions)) {
          return new RoomOpenHelper.ValidationResult(false, "testOptions(eldedor.japaneseconjugation.poko.TestOption).\n"
                  + " Expected:\n" + _infoTestOptions + "\n"
                  + " Found:\n" + _existingTestOptions);
        }
        // Adjectives repeat the verbs layout column for column, with adjectiveID as the key.
        final HashMap<String, TableInfo.Column> _columnsAdjectives = new HashMap<String, TableInfo.Column>(10);
        _columnsAdjectives.put("adjectiveID", new TableInfo.Column("adjectiveID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjectives.put("furigana", new TableInfo.Column("furigana", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjectives.put("kanji", new TableInfo.Column("kanji", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjectives.put("romaji", new TableInfo.Column("romaji", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjectives.put("meaning", new TableInfo.Column("meaning", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjectives.put("wordType", new TableInfo.Column("wordType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjectives.put("JLPT", new TableInfo.Column("JLPT", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjectives.put("incorrect", new TableInfo.Column("incorrect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjectives.put("correct", new TableInfo.Column("correct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdjectives.put("fr", new TableInfo.Column("fr", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdjectives = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdjectives = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdjectives = new TableInfo("adjectives", _columnsAdjectives, _foreignKeysAdjectives, _indicesAdjectives);
        final TableInfo _existingAdjectives = TableInfo.read(_db, "adjectives");
        if (!_infoAdjectives.equals(_existingAdjectives)) {
          return new RoomOpenHelper.ValidationResult(false, "adjectives(eldedor.japaneseconjugation.poko.Adjective).\n"
                  + " Expected:\n" + _infoAdjectives + "\n"
                  + " Found:\n" + _existingAdjectives);
        }
        // Four columns. The surrogate id testOptionConjugationFormId is the key at position 1, and
        // isStartingForm is a not-null INTEGER.
        final HashMap<String, TableInfo.Column> _columnsTestOptionConjugationForms = new HashMap<String, TableInfo.Column>(4);
        _columnsTestOptionConjugationForms.put("conjugationType", new TableInfo.Column("conjugationType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptionConjugationForms.put("testOptionId", new TableInfo.Column("testOptionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptionConjugationForms.put("isStartingForm", new TableInfo.Column("isStartingForm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptionConjugationForms.put("testOptionConjugationFormId", new TableInfo.Column("testOptionConjugationFormId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestOptionConjugationForms = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the referenced table, the on-delete action, the on-update
        // action, the local columns and the referenced columns. They must mirror the FOREIGN KEY
        // clause in createAllTables.
        _foreignKeysTestOptionConjugationForms.add(new TableInfo.ForeignKey("testOptions", "CASCADE", "NO ACTION", Arrays.asList("testOptionId"), Arrays.asList("testOptionID")));
        final HashSet<TableInfo.Index> _indicesTestOptionConjugationForms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestOptionConjugationForms = new TableInfo("testOptionConjugationForms", _columnsTestOptionConjugationForms, _foreignKeysTestOptionConjugationForms, _indicesTestOptionConjugationForms);
        final TableInfo _existingTestOptionConjugationForms = TableInfo.read(_db, "testOptionConjugationForms");
        if (!_infoTestOptionConjugationForms.equals(_existingTestOptionConjugationForms)) {
          return new RoomOpenHelper.ValidationResult(false, "testOptionConjugationForms(eldedor.japaneseconjugation.poko.TestOptionConjugationForm).\n"
                  + " Expected:\n" + _infoTestOptionConjugationForms + "\n"
                  + " Found:\n" + _existingTestOptionConjugationForms);
        }
        // Three columns, with testOptionWordTypeId as the key.
        final HashMap<String, TableInfo.Column> _columnsTestOptionWordTypes = new HashMap<String, TableInfo.Column>(3);
        _columnsTestOptionWordTypes.put("wordType", new TableInfo.Column("wordType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptionWordTypes.put("testOptionId", new TableInfo.Column("testOptionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptionWordTypes.put("testOptionWordTypeId", new TableInfo.Column("testOptionWordTypeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestOptionWordTypes = new HashSet<TableInfo.ForeignKey>(1);
        // Same parent and cascade rule as the conjugation-form table.
        _foreignKeysTestOptionWordTypes.add(new TableInfo.ForeignKey("testOptions", "CASCADE", "NO ACTION", Arrays.asList("testOptionId"), Arrays.asList("testOptionID")));
        final HashSet<TableInfo.Index> _indicesTestOptionWordTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestOptionWordTypes = new TableInfo("testOptionWordTypes", _columnsTestOptionWordTypes, _foreignKeysTestOptionWordTypes, _indicesTestOptionWordTypes);
        final TableInfo _existingTestOptionWordTypes = TableInfo.read(_db, "testOptionWordTypes");
        if (!_infoTestOptionWordTypes.equals(_existingTestOptionWordTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "testOptionWordTypes(eldedor.japaneseconjugation.poko.TestOptionWordType).\n"
                  + " Expected:\n" + _infoTestOptionWordTypes + "\n"
                  + " Found:\n" + _existingTestOptionWordTypes);
        }
        // Two columns: name and the key vocabListID. The table has no foreign keys of its own,
        // since it is a parent only.
        final HashMap<String, TableInfo.Column> _columnsVocabLists = new HashMap<String, TableInfo.Column>(2);
        _columnsVocabLists.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabLists.put("vocabListID", new TableInfo.Column("vocabListID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVocabLists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVocabLists = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVocabLists = new TableInfo("vocabLists", _columnsVocabLists, _foreignKeysVocabLists, _indicesVocabLists);
        final TableInfo _existingVocabLists = TableInfo.read(_db, "vocabLists");
        if (!_infoVocabLists.equals(_existingVocabLists)) {
          return new RoomOpenHelper.ValidationResult(false, "vocabLists(eldedor.japaneseconjugation.poko.VocabList).\n"
                  + " Expected:\n" + _infoVocabLists + "\n"
                  + " Found:\n" + _existingVocabLists);
        }
        final HashMap<String, TableInfo.Column> _columnsVocabListVerbs = new HashMap<String, TableInfo.Column>(3);
        _columnsVocabListVerbs.put("verbId", new TableInfo.Column("verbId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabListVerbs.put("vocabListId", new TableInfo.Column("vocabListId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabListVerbs.put("vocabListVerbID", new TableInfo.Column("vocabListVerbID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The foreign keys sit in a set, so their order here need not match the order of the
        // FOREIGN KEY clauses in the SQL; only the contents must match.
        final HashSet<TableInfo.ForeignKey> _foreignKeysVocabListVerbs = new HashSet<TableInfo.ForeignKey>(2);
        // One foreign key for each side of the link, both with CASCADE on delete, matching the two
        // clauses in the CREATE statement.
        _foreignKeysVocabListVerbs.add(new TableInfo.ForeignKey("vocabLists", "CASCADE", "NO ACTION", Arrays.asList("vocabListId"), Arrays.asList("vocabListID")));
        _foreignKeysVocabListVerbs.add(new TableInfo.ForeignKey("verbs", "CASCADE", "NO ACTION", Arrays.asList("verbId"), Arrays.asList("verbID")));
        final HashSet<TableInfo.Index> _indicesVocabListVerbs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVocabListVerbs = new TableInfo("vocabListVerbs", _columnsVocabListVerbs, _foreignKeysVocabListVerbs, _indicesVocabListVerbs);
        final TableInfo _existingVocabListVerbs = TableInfo.read(_db, "vocabListVerbs");
        if (!_infoVocabListVerbs.equals(_existingVocabListVerbs)) {
          return new RoomOpenHelper.ValidationResult(false, "vocabListVerbs(eldedor.japaneseconjugation.poko.VocabListVerb).\n"
                  + " Expected:\n" + _infoVocabListVerbs + "\n"
                  + " Found:\n" + _existingVocabListVerbs);
        }
        // Three columns, including the key column named vocabListVerbID, as created above.
        final HashMap<String, TableInfo.Column> _columnsVocabListAdjectives = new HashMap<String, TableInfo.Column>(3);
        _columnsVocabListAdjectives.put("adjectiveId", new TableInfo.Column("adjectiveId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVocabListAdjectives.put("vocabListId", new TableInfo.Column("vocabListId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected key name is vocabListVerbID, the same name the CREATE statement gives the
        // adjective link table.
        _columnsVocabListAdjectives.put("vocabListVerbID", new TableInfo.Column("vocabListVerbID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVocabListAdjectives = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysVocabListAdjectives.add(new TableInfo.ForeignKey("vocabLists", "CASCADE", "NO ACTION", Arrays.asList("vocabListId"), Arrays.asList("vocabListID")));
        // The adjective side of the link points at adjectives.adjectiveID with cascade delete.
        _foreignKeysVocabListAdjectives.add(new TableInfo.ForeignKey("adjectives", "CASCADE", "NO ACTION", Arrays.asList("adjectiveId"), Arrays.asList("adjectiveID")));
        final HashSet<TableInfo.Index> _indicesVocabListAdjectives = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVocabListAdjectives = new TableInfo("vocabListAdjectives", _columnsVocabListAdjectives, _foreignKeysVocabListAdjectives, _indicesVocabListAdjectives);
        final TableInfo _existingVocabListAdjectives = TableInfo.read(_db, "vocabListAdjectives");
        if (!_infoVocabListAdjectives.equals(_existingVocabListAdjectives)) {
          return new RoomOpenHelper.ValidationResult(false, "vocabListAdjectives(eldedor.japaneseconjugation.poko.VocabListAdjective).\n"
                  + " Expected:\n" + _infoVocabListAdjectives + "\n"
                  + " Found:\n" + _existingVocabListAdjectives);
        }
        // Three columns, with testOptionVocabListId as the key.
        final HashMap<String, TableInfo.Column> _columnsTestOptionVocabLists = new HashMap<String, TableInfo.Column>(3);
        _columnsTestOptionVocabLists.put("testOptionId", new TableInfo.Column("testOptionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptionVocabLists.put("vocabListId", new TableInfo.Column("vocabListId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestOptionVocabLists.put("testOptionVocabListId", new TableInfo.Column("testOptionVocabListId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestOptionVocabLists = new HashSet<TableInfo.ForeignKey>(2);
        // Both parents, testOptions and vocabLists, cascade into this table.
        _foreignKeysTestOptionVocabLists.add(new TableInfo.ForeignKey("testOptions", "CASCADE", "NO ACTION", Arrays.asList("testOptionId"), Arrays.asList("testOptionID")));
        _foreignKeysTestOptionVocabLists.add(new TableInfo.ForeignKey("vocabLists", "CASCADE", "NO ACTION", Arrays.asList("vocabListId"), Arrays.asList("vocabListID")));
        final HashSet<TableInfo.Index> _indicesTestOptionVocabLists = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestOptionVocabLists = new TableInfo("testOptionVocabLists", _columnsTestOptionVocabLists, _foreignKeysTestOptionVocabLists, _indicesTestOptionVocabLists);
        final TableInfo _existingTestOptionVocabLists = TableInfo.read(_db, "testOptionVocabLists");
        if (!_infoTestOptionVocabLists.equals(_existingTestOptionVocabLists)) {
          return new RoomOpenHelper.ValidationResult(false, "testOptionVocabLists(eldedor.japaneseconjugation.poko.TestOptionVocabList).\n"
                  + " Expected:\n" + _infoTestOptionVocabLists + "\n"
                  + " Found:\n" + _existingTestOptionVocabLists);
        }
        // Reached only when all ten tables matched, so the open can go on to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing runs after a migration; the hook exists only to satisfy the delegate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "41eb2cde9437a5b2d7bbef1341514339", "1aca6b6eb8c4da28b7629f2961de1817");
    // Copies the context and database name from Room's configuration and attaches the callback
    // built above, so every create, upgrade and open event reaches the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory decides which SQLite implementation backs the helper. Building the
    // helper does not yet open a file; the callbacks run once a database is first requested from
    // it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table has a shadow table, and no views depend on tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "verbs","conjugationStats","testOptions","adjectives","testOptionConjugationForms","testOptionWordTypes","vocabLists","vocabListVerbs","vocabListAdjectives","testOptionVocabLists");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was configured to allow that,
    // because the work below blocks on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Chooses between two ways of keeping foreign-key checks from aborting the deletes: deferring
    // them, on API 21 and up, or switching them off on older devices.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // Issued before the transaction starts because SQLite ignores a change to foreign_keys
        // inside a transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferral postpones foreign-key checks until commit. By then every table is empty, so no
        // violation remains to report.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Parents are emptied before their link tables. With foreign keys on, deleting verbs already
      // cascades into vocabListVerbs. On older devices, where foreign keys are off, the later
      // DELETE on each link table is what removes those rows.
      _db.execSQL("DELETE FROM `verbs`");
      _db.execSQL("DELETE FROM `conjugationStats`");
      _db.execSQL("DELETE FROM `testOptions`");
      _db.execSQL("DELETE FROM `adjectives`");
      _db.execSQL("DELETE FROM `testOptionConjugationForms`");
      _db.execSQL("DELETE FROM `testOptionWordTypes`");
      _db.execSQL("DELETE FROM `vocabLists`");
      _db.execSQL("DELETE FROM `vocabListVerbs`");
      _db.execSQL("DELETE FROM `vocabListAdjectives`");
      _db.execSQL("DELETE FROM `testOptionVocabLists`");
      // Marks the transaction for commit. If any DELETE throws, this line is skipped and the
      // transaction is rolled back.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back the transaction, and runs even when a DELETE failed.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores foreign-key enforcement on older devices, whether the deletes committed or not.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes logged pages back into the main file. The cursor is closed at
      // once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // the file is simply not compacted this time.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(VerbDAO.class, VerbDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(TestOptionDAO.class, TestOptionDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdjectiveDAO.class, AdjectiveDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConjugationStatDAO.class, ConjugationStatDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(TestOptionConjugationFormDAO.class, TestOptionConjugationFormDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(TestOptionWordTypeDAO.class, TestOptionWordTypeDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(TestOptionVocabListDAO.class, TestOptionVocabListDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(VocabListDAO.class, VocabListDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(VocabListVerbDAO.class, VocabListVerbDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(VocabListAdjectiveDAO.class, VocabListAdjectiveDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public VerbDAO verbDAO() {
    if (_verbDAO != null) {
      return _verbDAO;
    } else {
      // The lock is this database object, shared by all ten accessors, so first-time creation of
      // different DAOs also happens one at a time.
      synchronized(this) {
        if(_verbDAO == null) {
          // The DAO gets this database as its owner, so its queries run through this database's
          // open helper and transactions.
          _verbDAO = new VerbDAO_Impl(this);
        }
        return _verbDAO;
      }
    }
  }

  @Override
  public TestOptionDAO testOptionDAO() {
    if (_testOptionDAO != null) {
      return _testOptionDAO;
    } else {
      synchronized(this) {
        if(_testOptionDAO == null) {
          _testOptionDAO = new TestOptionDAO_Impl(this);
        }
        return _testOptionDAO;
      }
    }
  }

  @Override
  public AdjectiveDAO adjectiveDAO() {
    if (_adjectiveDAO != null) {
      return _adjectiveDAO;
    } else {
      synchronized(this) {
        if(_adjectiveDAO == null) {
          _adjectiveDAO = new AdjectiveDAO_Impl(this);
        }
        return _adjectiveDAO;
      }
    }
  }

  @Override
  public ConjugationStatDAO conjugationStatDAO() {
    if (_conjugationStatDAO != null) {
      return _conjugationStatDAO;
    } else {
      synchronized(this) {
        if(_conjugationStatDAO == null) {
          _conjugationStatDAO = new ConjugationStatDAO_Impl(this);
        }
        return _conjugationStatDAO;
      }
    }
  }

  @Override
  public TestOptionConjugationFormDAO testOptionConjugationFormDAO() {
    if (_testOptionConjugationFormDAO != null) {
      return _testOptionConjugationFormDAO;
    } else {
      synchronized(this) {
        if(_testOptionConjugationFormDAO == null) {
          _testOptionConjugationFormDAO = new TestOptionConjugationFormDAO_Impl(this);
        }
        return _testOptionConjugationFormDAO;
      }
    }
  }

  @Override
  public TestOptionWordTypeDAO testOptionWordTypeDAO() {
    if (_testOptionWordTypeDAO != null) {
      return _testOptionWordTypeDAO;
    } else {
      synchronized(this) {
        if(_testOptionWordTypeDAO == null) {
          _testOptionWordTypeDAO = new TestOptionWordTypeDAO_Impl(this);
        }
        return _testOptionWordTypeDAO;
      }
    }
  }

  @Override
  public TestOptionVocabListDAO testOptionVocabListDAO() {
    if (_testOptionVocabListDAO != null) {
      return _testOptionVocabListDAO;
    } else {
      synchronized(this) {
        if(_testOptionVocabListDAO == null) {
          _testOptionVocabListDAO = new TestOptionVocabListDAO_Impl(this);
        }
        return _testOptionVocabListDAO;
      }
    }
  }

  @Override
  public VocabListDAO vocabListDAO() {
    if (_vocabListDAO != null) {
      return _vocabListDAO;
    } else {
      synchronized(this) {
        if(_vocabListDAO == null) {
          _vocabListDAO = new VocabListDAO_Impl(this);
        }
        return _vocabListDAO;
      }
    }
  }

  @Override
  public VocabListVerbDAO vocabListVerbDAO() {
    if (_vocabListVerbDAO != null) {
      return _vocabListVerbDAO;
    } else {
      synchronized(this) {
        if(_vocabListVerbDAO == null) {
          _vocabListVerbDAO = new VocabListVerbDAO_Impl(this);
        }
        return _vocabListVerbDAO;
      }
    }
  }

  @Override
  public VocabListAdjectiveDAO vocabListAdjectiveDAO() {
    if (_vocabListAdjectiveDAO != null) {
      return _vocabListAdjectiveDAO;
    } else {
      synchronized(this) {
        if(_vocabListAdjectiveDAO == null) {
          _vocabListAdjectiveDAO = new VocabListAdjectiveDAO_Impl(this);
        }
        return _vocabListAdjectiveDAO;
      }
    }
  }
}
