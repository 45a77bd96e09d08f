/*
 * Reads and writes rows of the SQLite table conjugationStats (columns conjugationType, wordClass,
 * correct, incorrect) through Room. Writes use three adapters built once in the constructor; each
 * holds one SQL statement and binds a ConjugationStat into its placeholders, and every write runs
 * in its own transaction. Reads acquire a pooled query, run it, find columns by name, turn the two
 * text columns into enums with the converter fields, and close the cursor and release the query in
 * a finally block. Delete and update match rows on conjugationType alone, while the getters also
 * filter on wordClass.
 */
package eldedor.japaneseconjugation.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eldedor.japaneseconjugation.database.typeconverter.ConjugationTypeStringTypeConverter;
import eldedor.japaneseconjugation.database.typeconverter.WordClassStringTypeConverter;
import eldedor.japaneseconjugation.poko.ConjugationStat;
import eldedor.japaneseconjugation.poko.enums.ConjugationType;
import eldedor.japaneseconjugation.poko.enums.WordClass;

public final class ConjugationStatDAO_Impl implements ConjugationStatDAO {
  /**
   * Database that every query and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds all four columns of a ConjugationStat.
   */
  private final EntityInsertionAdapter<ConjugationStat> __insertionAdapterOfConjugationStat;

  /**
   * Holds the DELETE statement, whose only parameter is the conjugationType text.
   */
  private final EntityDeletionOrUpdateAdapter<ConjugationStat> __deletionAdapterOfConjugationStat;

  /**
   * Holds the UPDATE statement: four SET values, then the conjugationType again as the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<ConjugationStat> __updateAdapterOfConjugationStat;

  /**
   * Maps ConjugationType to and from the text stored in the conjugationType column; shared by
   * every bind and read below.
   */
  private final ConjugationTypeStringTypeConverter conjugationTypeStringTypeConverter = new ConjugationTypeStringTypeConverter();

  /**
   * Maps WordClass to and from the text stored in the wordClass column.
   */
  private final WordClassStringTypeConverter wordClassStringTypeConverter = new WordClassStringTypeConverter();

  /**
   * Builds the three write adapters once; each bind call fills placeholders by 1-based index, in
   * the same order as the columns in its SQL.
   */
  public ConjugationStatDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConjugationStat = new EntityInsertionAdapter<ConjugationStat>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: if the new row breaks a uniqueness constraint, SQLite deletes the
        // conflicting row and inserts this one, so a repeated insert overwrites instead of
        // failing.
        return "INSERT OR REPLACE INTO `conjugationStats` (`conjugationType`,`wordClass`,`correct`,`incorrect`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConjugationStat value) {
        final String _tmp = conjugationTypeStringTypeConverter.fromConjugationType(value.getConjugationType());
        // A null conversion is bound with bindNull instead of being passed to bindString, so the
        // column is stored as SQL NULL.
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = wordClassStringTypeConverter.fromWordClass(value.getWordClass());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // correct and incorrect are ints widened to long for bindLong; for example 7 and 3 are
        // stored as 7 and 3.
        stmt.bindLong(3, value.getCorrect());
        stmt.bindLong(4, value.getIncorrect());
      }
    };
    this.__deletionAdapterOfConjugationStat = new EntityDeletionOrUpdateAdapter<ConjugationStat>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses conjugationType only, so every row with that type text is removed
        // whatever its wordClass.
        return "DELETE FROM `conjugationStats` WHERE `conjugationType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConjugationStat value) {
        final String _tmp = conjugationTypeStringTypeConverter.fromConjugationType(value.getConjugationType());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfConjugationStat = new EntityDeletionOrUpdateAdapter<ConjugationStat>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: on a constraint violation SQLite stops this statement and undoes its changes,
        // and the error reaches the caller.
        return "UPDATE OR ABORT `conjugationStats` SET `conjugationType` = ?,`wordClass` = ?,`correct` = ?,`incorrect` = ? WHERE `conjugationType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConjugationStat value) {
        final String _tmp = conjugationTypeStringTypeConverter.fromConjugationType(value.getConjugationType());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = wordClassStringTypeConverter.fromWordClass(value.getWordClass());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        stmt.bindLong(3, value.getCorrect());
        stmt.bindLong(4, value.getIncorrect());
        // Parameter 5 is the WHERE key, taken from the same conjugationType as parameter 1, so the
        // update rewrites the row that already has this type rather than moving it to another
        // type.
        final String _tmp_2 = conjugationTypeStringTypeConverter.fromConjugationType(value.getConjugationType());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
      }
    };
  }

  /**
   * Each write follows the same pattern: Room's check that this blocking call is not made inside a
   * suspending transaction, then begin, act, mark success, end.
   */
  @Override
  public void insertConjugationStat(final ConjugationStat conjugationStat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConjugationStat.insert(conjugationStat);
      // If this line is not reached, for example because insert throws, endTransaction in the
      // finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteConjugationStat(final ConjugationStat conjugationStat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows it deleted; that count is not passed on, and deleting a
      // type with no row is not an error.
      __deletionAdapterOfConjugationStat.handle(conjugationStat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateConjugationStat(final ConjugationStat conjugationStat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this conjugationType, the UPDATE changes nothing and no exception is raised.
      __updateAdapterOfConjugationStat.handle(conjugationStat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ConjugationStat> getAdjectiveConjugationStats() {
    // Only rows whose stored wordClass text is exactly 'ADJECTIVE' match.
    final String _sql = "SELECT * FROM conjugationStats WHERE wordClass is 'ADJECTIVE'";
    // Acquires a pooled statement with zero arguments; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // instead of giving wrong data per row.
      final int _cursorIndexOfConjugationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conjugationType");
      final int _cursorIndexOfWordClass = CursorUtil.getColumnIndexOrThrow(_cursor, "wordClass");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      // Pre-sized to the row count; with no matching rows the loop never runs and an empty list,
      // not null, is returned.
      final List<ConjugationStat> _result = new ArrayList<ConjugationStat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConjugationStat _item;
        final String _tmp;
        // A NULL column becomes a null string, which is passed to the converter as is.
        if (_cursor.isNull(_cursorIndexOfConjugationType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfConjugationType);
        }
        final ConjugationType _tmp_1 = conjugationTypeStringTypeConverter.toConjugationType(_tmp);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfWordClass)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfWordClass);
        }
        final WordClass _tmp_3 = wordClassStringTypeConverter.toWordClass(_tmp_2);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final int _tmpIncorrect;
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        // Arguments follow the constructor's order: type, word class, correct, incorrect.
        _item = new ConjugationStat(_tmp_1,_tmp_3,_tmpCorrect,_tmpIncorrect);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both success and exception: closes the cursor first, then returns the statement to
      // its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConjugationStat getAdjectiveConjugationStatByType(final String conjugationType) {
    // IS compares like = but also matches NULL with NULL, so a null argument finds a row whose
    // conjugationType is NULL; LIMIT 1 keeps only the first match.
    final String _sql = "SELECT * FROM conjugationStats WHERE conjugationType IS ? AND wordClass IS 'ADJECTIVE' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, which makes the query become conjugationType IS NULL.
    if (conjugationType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conjugationType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConjugationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conjugationType");
      final int _cursorIndexOfWordClass = CursorUtil.getColumnIndexOrThrow(_cursor, "wordClass");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final ConjugationStat _result;
      // moveToFirst is false when no row matched, and the method then returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final ConjugationType _tmpConjugationType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfConjugationType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfConjugationType);
        }
        _tmpConjugationType = conjugationTypeStringTypeConverter.toConjugationType(_tmp);
        final WordClass _tmpWordClass;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfWordClass)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfWordClass);
        }
        _tmpWordClass = wordClassStringTypeConverter.toWordClass(_tmp_1);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final int _tmpIncorrect;
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        _result = new ConjugationStat(_tmpConjugationType,_tmpWordClass,_tmpCorrect,_tmpIncorrect);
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
  public List<ConjugationStat> getVerbConjugationStats() {
    // Same mapping as getAdjectiveConjugationStats, but only rows whose wordClass text is exactly
    // 'VERB' match.
    final String _sql = "SELECT * FROM conjugationStats WHERE wordClass is 'VERB'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConjugationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conjugationType");
      final int _cursorIndexOfWordClass = CursorUtil.getColumnIndexOrThrow(_cursor, "wordClass");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final List<ConjugationStat> _result = new ArrayList<ConjugationStat>(_cursor.getCount());
      // Builds one ConjugationStat per row, in cursor order; the list is empty when no verb rows
      // exist.
      while(_cursor.moveToNext()) {
        final ConjugationStat _item;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfConjugationType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfConjugationType);
        }
        final ConjugationType _tmp_1 = conjugationTypeStringTypeConverter.toConjugationType(_tmp);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfWordClass)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfWordClass);
        }
        final WordClass _tmp_3 = wordClassStringTypeConverter.toWordClass(_tmp_2);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final int _tmpIncorrect;
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        _item = new ConjugationStat(_tmp_1,_tmp_3,_tmpCorrect,_tmpIncorrect);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled statement even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConjugationStat getVerbConjugationStatByType(final String conjugationType) {
    // Same lookup as getAdjectiveConjugationStatByType, but filtered on 'VERB'; a null argument
    // matches a NULL conjugationType.
    final String _sql = "SELECT * FROM conjugationStats WHERE conjugationType IS ? AND wordClass IS 'VERB' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conjugationType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conjugationType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConjugationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conjugationType");
      final int _cursorIndexOfWordClass = CursorUtil.getColumnIndexOrThrow(_cursor, "wordClass");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final ConjugationStat _result;
      // Returns null when no verb row has the requested type.
      if(_cursor.moveToFirst()) {
        final ConjugationType _tmpConjugationType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfConjugationType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfConjugationType);
        }
        _tmpConjugationType = conjugationTypeStringTypeConverter.toConjugationType(_tmp);
        final WordClass _tmpWordClass;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfWordClass)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfWordClass);
        }
        _tmpWordClass = wordClassStringTypeConverter.toWordClass(_tmp_1);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final int _tmpIncorrect;
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        _result = new ConjugationStat(_tmpConjugationType,_tmpWordClass,_tmpCorrect,_tmpIncorrect);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup order matches the other reads: close the cursor, then release the statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because both converters are created by this class itself, so none have
   * to be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
