/*
 * Maps Verb objects to and from rows of the `verbs` table through Room, with one batch insert,
 * targeted counter updates, a wipe, and several read queries that filter by JLPT level, word type,
 * ID list or answer statistics. Every method that writes wraps its statement in a database
 * transaction and commits only when the statement finished without throwing. Each read builds or
 * reuses SQL, binds its arguments in placeholder order, runs it through Room, then turns each
 * cursor row back into a Verb. The three converter fields are shared by writes and reads, so the
 * text stored for a list, word type or JLPT level is the same text the filters later compare
 * against.
 */
package eldedor.japaneseconjugation.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import eldedor.japaneseconjugation.database.typeconverter.JLPTStringTypeConverter;
import eldedor.japaneseconjugation.database.typeconverter.StringLinkedListConverter;
import eldedor.japaneseconjugation.database.typeconverter.WordTypeStringTypeConverter;
import eldedor.japaneseconjugation.poko.Verb;
import eldedor.japaneseconjugation.poko.enums.JLPT;
import eldedor.japaneseconjugation.poko.enums.WordType;

/**
 * Every method runs synchronously on the calling thread and holds no state between calls beyond
 * the database handle, the converters and the reusable prepared statements built once in the
 * constructor.
 */
@SuppressWarnings("unchecked")
public final class VerbDAO_Impl implements VerbDAO {
  /**
   * Database handle shared by every method; it supplies transactions, query execution, and the
   * statement objects below, which are all bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT and the bind routine that copies the fields of one Verb into its ten
   * placeholders; insertVerbs hands it a whole list.
   */
  private final EntityInsertionAdapter<Verb> __insertionAdapterOfVerb;

  /**
   * Converts the furigana, kanji and romaji lists to a single stored string on insert and back to
   * a LinkedList on read; both directions must stay inverse or rows written earlier will read back
   * differently.
   */
  private final StringLinkedListConverter __stringLinkedListConverter = new StringLinkedListConverter();

  /**
   * Converts WordType to the stored text on insert and in the wordType IN (...) filters, and back
   * on read, so a change here also changes which existing rows a filter matches.
   */
  private final WordTypeStringTypeConverter __wordTypeStringTypeConverter = new WordTypeStringTypeConverter();

  /**
   * Converts JLPT to the stored text for inserts and the JLPT IN (...) filters, and back to the
   * enum when rows are read.
   */
  private final JLPTStringTypeConverter __jLPTStringTypeConverter = new JLPTStringTypeConverter();

  /**
   * Reusable statement that overwrites the correct counter of one verb; callers acquire it, bind
   * it, and must release it when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateVerbCorrect;

  /**
   * Same pattern as the correct-counter statement, but for the incorrect counter.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateVerbIncorrect;

  /**
   * Reusable statement with no arguments that deletes every row of the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Builds the insertion adapter and the three shared statements once; none of them compiles SQL
   * until first used, since each only supplies a query string through createQuery.
   */
  public VerbDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVerb = new EntityInsertionAdapter<Verb>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indices used below: verbID is 1 and fr is 10. nullif
        // turns a bound ID of 0 into NULL, while any other ID is inserted as given. OR ABORT makes
        // a constraint violation, such as a duplicate verbID, throw instead of replacing the row.
        return "INSERT OR ABORT INTO `verbs` (`verbID`,`furigana`,`kanji`,`romaji`,`meaning`,`wordType`,`JLPT`,`incorrect`,`correct`,`fr`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Verb value) {
        // The ID goes in as a plain long; the SQL's nullif handles the 0 case, so no null check is
        // needed here.
        stmt.bindLong(1, value.getVerbID());
        final String _tmp;
        // A list becomes one string through the converter; if the converter returns null the
        // column is bound to NULL rather than calling bindString with null.
        _tmp = __stringLinkedListConverter.toString(value.getFurigana());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __stringLinkedListConverter.toString(value.getKanji());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __stringLinkedListConverter.toString(value.getRomaji());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        // Meaning is already a String, so it needs no converter and only a null check before
        // binding.
        if (value.getMeaning() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMeaning());
        }
        final String _tmp_3;
        // Word type and JLPT level are stored as the converters' text, which is exactly what the
        // read filters bind for comparison.
        _tmp_3 = __wordTypeStringTypeConverter.fromWordType(value.getWordType());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __jLPTStringTypeConverter.fromJLPT(value.getJLPT());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        // Counters are primitive ints and are always bound as numbers, so new rows never carry
        // NULL statistics from this path.
        stmt.bindLong(8, value.getIncorrect());
        stmt.bindLong(9, value.getCorrect());
        // The fr text is optional and becomes NULL in the row when the Verb has none.
        if (value.getFr() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFr());
        }
      }
    };
    // Both update statements set the counter to the bound value rather than adding to it, so
    // callers must pass the new total.
    this.__preparedStmtOfUpdateVerbCorrect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE verbs SET correct = ? WHERE verbID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVerbIncorrect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE verbs SET incorrect = ? WHERE verbID = ?";
        return _query;
      }
    };
    // Deleting without a WHERE clause empties the table but leaves its schema in place.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM verbs";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list as a single unit: if any row fails, for example on a duplicate ID under
   * OR ABORT, the exception skips setTransactionSuccessful and every row already inserted in this
   * call is rolled back.
   */
  @Override
  public void insertVerbs(final List<Verb> verbList) {
    // Throws if called from inside one of Room's coroutine transactions, where a blocking call
    // here could wait on itself.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its statement, binds and executes it once per Verb, then releases it,
      // all inside the open transaction.
      __insertionAdapterOfVerb.insert(verbList);
      // Only this call marks the transaction for commit; endTransaction below then commits, or
      // rolls back if this line was never reached.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is never left open on this connection.
      __db.endTransaction();
    }
  }

  /**
   * Runs the interface's default body for this operation inside one transaction, so every
   * statement it issues through this DAO commits together or not at all.
   */
  @Override
  public void replaceAllVerbs(final List<Verb> verbList) {
    __db.beginTransaction();
    try {
      // The default body is handed this instance, so its calls into other DAO methods reach the
      // implementations in this class and join the transaction opened just above.
      VerbDAO.DefaultImpls.replaceAllVerbs(VerbDAO_Impl.this, verbList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the correct counter of the verb with the given ID; an ID with no row updates
   * nothing and raises no error.
   */
  @Override
  public void updateVerbCorrect(final int correct, final long verbID) {
    __db.assertNotSuspendingTransaction();
    // acquire reuses the single compiled statement when no other caller holds it, which is why
    // release must run in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVerbCorrect.acquire();
    int _argIndex = 1;
    // Placeholder 1 is the new counter value and placeholder 2 the ID, matching the order of the
    // two ? in the UPDATE.
    _stmt.bindLong(_argIndex, correct);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, verbID);
    // The transaction opens after binding; binding cannot touch the database, so only the
    // execution needs to be inside it.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, which this method does not use.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when execution threw, so later callers can reuse
      // the compiled statement.
      __preparedStmtOfUpdateVerbCorrect.release(_stmt);
    }
  }

  /**
   * Mirrors updateVerbCorrect but writes the incorrect counter; the value replaces the stored one,
   * so pass the full new count.
   */
  @Override
  public void updateVerbIncorrect(final int incorrect, final long verbID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVerbIncorrect.acquire();
    int _argIndex = 1;
    // Bind order again follows the UPDATE: value first, then the verb ID.
    _stmt.bindLong(_argIndex, incorrect);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, verbID);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVerbIncorrect.release(_stmt);
    }
  }

  /**
   * Removes every verb row inside a transaction and releases the shared statement afterwards,
   * whether or not the delete succeeded.
   */
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Has no arguments to bind, so the acquired statement is executed as is.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Returns up to limit random verbs whose JLPT and word type are in the given lists and whose
   * share of correct answers is at or below correctPercent; the query builds one placeholder per
   * list element, so its SQL text changes with the list sizes.
   */
  @Override
  public List<Verb> verbsForTestFilteredByCorrectPercent(final List<? extends JLPT> JLPT,
      final List<? extends WordType> wordTypes, final double correctPercent, final int limit) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Empty lists produce IN (), which SQLite accepts and which matches no row, so an empty JLPT
    // or wordTypes list yields an empty result.
    _stringBuilder.append("SELECT * FROM verbs WHERE JLPT IN (");
    final int _inputSize = JLPT.size();
    // With 2 levels this appends ?,? so the clause reads JLPT IN (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND wordType IN (");
    final int _inputSize_1 = wordTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // Multiplying by 1.0 forces real division: for 3 correct and 1 incorrect the ratio is 0.75
    // instead of the integer result 0. A verb with no answers divides by zero, which SQLite
    // evaluates to NULL, so such verbs never pass this filter.
    _stringBuilder.append(") AND ((correct * 1.0)/(correct + incorrect) <= ");
    // The ratio lies between 0 and 1, so correctPercent is compared on that scale: with 0.8 the
    // verb at 0.75 is kept, with 0.5 it is not.
    _stringBuilder.append("?");
    _stringBuilder.append(") ");
    // RANDOM() shuffles the matching rows and LIMIT keeps the first limit of them, giving a random
    // sample; in SQLite a negative limit removes the cap.
    _stringBuilder.append(" ORDER BY RANDOM() LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One argument per list element plus the percentage and the limit: 2 levels and 3 word types
    // give 7 placeholders.
    final int _argCount = _inputSize + _inputSize_1 + 2;
    // Takes a query object sized for this argument count from Room's pool; it goes back to the
    // pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // JLPT values fill placeholders 1 to n in list order; for 2 levels these are 1 and 2.
    for (JLPT _item : JLPT) {
      final String _tmp;
      _tmp = __jLPTStringTypeConverter.fromJLPT(_item);
      // A level the converter maps to null is bound as NULL, and NULL never equals a stored value
      // in IN, so that level matches nothing.
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    // Word types start right after the last JLPT placeholder: with 2 levels and 3 word types they
    // take 3, 4 and 5.
    _argIndex = 1 + _inputSize;
    for (WordType _item_1 : wordTypes) {
      final String _tmp_1;
      _tmp_1 = __wordTypeStringTypeConverter.fromWordType(_item_1);
      if (_tmp_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp_1);
      }
      _argIndex++;
    }
    // The percentage sits after both lists, at index 6 in the 2-and-3 example.
    _argIndex = 1 + _inputSize + _inputSize_1;
    _statement.bindDouble(_argIndex, correctPercent);
    // The limit is always the last placeholder, index 7 in that example.
    _argIndex = 2 + _inputSize + _inputSize_1;
    _statement.bindLong(_argIndex, limit);
    // Checked just before running the query, after binding, so a misuse is reported before the
    // database is touched.
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory and null means the query cannot be
    // cancelled; rows are read straight from the returned cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name rather than position, so each lookup throws if the result
      // set lacks that column instead of reading the wrong one.
      final int _cursorIndexOfVerbID = CursorUtil.getColumnIndexOrThrow(_cursor, "verbID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // The list is presized to the cursor's row count, which after LIMIT is at most limit.
      final List<Verb> _result = new ArrayList<Verb>(_cursor.getCount());
      // moveToNext returns false on an empty cursor, so a query matching nothing returns an empty
      // list rather than null.
      while(_cursor.moveToNext()) {
        final Verb _item_2;
        final long _tmpVerbID;
        _tmpVerbID = _cursor.getLong(_cursorIndexOfVerbID);
        final LinkedList<String> _tmpFurigana;
        final String _tmp_2;
        // The null check keeps a NULL column as null so the converter, not getString, decides what
        // a missing list becomes.
        if (_cursor.isNull(_cursorIndexOfFurigana)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFurigana);
        }
        // The stored string is turned back into a LinkedList by the same converter that wrote it
        // on insert.
        _tmpFurigana = __stringLinkedListConverter.fromString(_tmp_2);
        final LinkedList<String> _tmpKanji;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfKanji)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfKanji);
        }
        _tmpKanji = __stringLinkedListConverter.fromString(_tmp_3);
        final LinkedList<String> _tmpRomaji;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRomaji)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfRomaji);
        }
        _tmpRomaji = __stringLinkedListConverter.fromString(_tmp_4);
        final String _tmpMeaning;
        if (_cursor.isNull(_cursorIndexOfMeaning)) {
          _tmpMeaning = null;
        } else {
          _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        }
        final WordType _tmpWordType;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfWordType)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfWordType);
        }
        // The word type and JLPT texts are passed back through their converters; a NULL column
        // reaches the converter as null.
        _tmpWordType = __wordTypeStringTypeConverter.toWordType(_tmp_5);
        final JLPT _tmpJLPT;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfJLPT)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfJLPT);
        }
        _tmpJLPT = __jLPTStringTypeConverter.toJLPT(_tmp_6);
        final int _tmpIncorrect;
        // Counters are read as plain ints with no null check, unlike the text columns above.
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final String _tmpFr;
        if (_cursor.isNull(_cursorIndexOfFr)) {
          _tmpFr = null;
        } else {
          _tmpFr = _cursor.getString(_cursorIndexOfFr);
        }
        // The constructor takes verbID last, after fr, even though the table lists it first; keep
        // this order if the Verb constructor changes.
        _item_2 = new Verb(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpVerbID);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the query object to the pool run even when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same random sampling as the filtered variant, restricted only by JLPT level and word type, so
   * verbs with no answers recorded can be returned too.
   */
  @Override
  public List<Verb> verbsForTest(final List<? extends JLPT> JLPT,
      final List<? extends WordType> wordTypes, final int limit) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM verbs WHERE JLPT IN (");
    final int _inputSize = JLPT.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND wordType IN (");
    final int _inputSize_1 = wordTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // No percentage clause follows the word-type list, so the limit is the only argument after the
    // two lists.
    _stringBuilder.append(") ");
    _stringBuilder.append(" ORDER BY RANDOM() LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // For 2 levels and 3 word types this gives 6 placeholders: the lists take 1 to 5 and the limit
    // takes 6.
    final int _argCount = _inputSize + _inputSize_1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (JLPT _item : JLPT) {
      final String _tmp;
      _tmp = __jLPTStringTypeConverter.fromJLPT(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    for (WordType _item_1 : wordTypes) {
      final String _tmp_1;
      _tmp_1 = __wordTypeStringTypeConverter.fromWordType(_item_1);
      if (_tmp_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp_1);
      }
      _argIndex++;
    }
    // The limit goes right after the last word type; binding it at the wrong index would leave a
    // placeholder unbound, which SQLite treats as NULL.
    _argIndex = 1 + _inputSize + _inputSize_1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly against the database without copying the cursor; reading and cleanup
    // follow the same pattern as the filtered query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVerbID = CursorUtil.getColumnIndexOrThrow(_cursor, "verbID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      final List<Verb> _result = new ArrayList<Verb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Verb _item_2;
        final long _tmpVerbID;
        _tmpVerbID = _cursor.getLong(_cursorIndexOfVerbID);
        final LinkedList<String> _tmpFurigana;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFurigana)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFurigana);
        }
        _tmpFurigana = __stringLinkedListConverter.fromString(_tmp_2);
        final LinkedList<String> _tmpKanji;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfKanji)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfKanji);
        }
        _tmpKanji = __stringLinkedListConverter.fromString(_tmp_3);
        final LinkedList<String> _tmpRomaji;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRomaji)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfRomaji);
        }
        _tmpRomaji = __stringLinkedListConverter.fromString(_tmp_4);
        final String _tmpMeaning;
        if (_cursor.isNull(_cursorIndexOfMeaning)) {
          _tmpMeaning = null;
        } else {
          _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        }
        final WordType _tmpWordType;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfWordType)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfWordType);
        }
        _tmpWordType = __wordTypeStringTypeConverter.toWordType(_tmp_5);
        final JLPT _tmpJLPT;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfJLPT)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfJLPT);
        }
        _tmpJLPT = __jLPTStringTypeConverter.toJLPT(_tmp_6);
        final int _tmpIncorrect;
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final String _tmpFr;
        if (_cursor.isNull(_cursorIndexOfFr)) {
          _tmpFr = null;
        } else {
          _tmpFr = _cursor.getString(_cursorIndexOfFr);
        }
        // Each row becomes a new Verb with its stored counters, so callers see the statistics as
        // of this read.
        _item_2 = new Verb(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpVerbID);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit random verbs whose IDs appear in verbIDs; an ID given twice still matches
   * its row only once, and an empty list gives an empty result.
   */
  @Override
  public List<Verb> verbsForTestFromVocabList(final List<Long> verbIDs, final int limit) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM verbs WHERE verbID IN (");
    // One placeholder per ID: three IDs build verbID IN (?,?,?) and, with the limit, four
    // arguments.
    final int _inputSize = verbIDs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY RANDOM() LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // IDs are bound in list order from index 1, and a null element is bound as NULL, which matches
    // no row.
    for (Long _item : verbIDs) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The limit takes the slot after the last ID, index 4 when three IDs are given.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // From here on, reading proceeds exactly as in the other list queries, with a cursor closed
    // and query released in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVerbID = CursorUtil.getColumnIndexOrThrow(_cursor, "verbID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      final List<Verb> _result = new ArrayList<Verb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Verb _item_1;
        final long _tmpVerbID;
        _tmpVerbID = _cursor.getLong(_cursorIndexOfVerbID);
        final LinkedList<String> _tmpFurigana;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFurigana)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFurigana);
        }
        _tmpFurigana = __stringLinkedListConverter.fromString(_tmp);
        final LinkedList<String> _tmpKanji;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfKanji)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfKanji);
        }
        _tmpKanji = __stringLinkedListConverter.fromString(_tmp_1);
        final LinkedList<String> _tmpRomaji;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRomaji)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRomaji);
        }
        _tmpRomaji = __stringLinkedListConverter.fromString(_tmp_2);
        final String _tmpMeaning;
        if (_cursor.isNull(_cursorIndexOfMeaning)) {
          _tmpMeaning = null;
        } else {
          _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        }
        final WordType _tmpWordType;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfWordType)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfWordType);
        }
        _tmpWordType = __wordTypeStringTypeConverter.toWordType(_tmp_3);
        final JLPT _tmpJLPT;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfJLPT)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfJLPT);
        }
        _tmpJLPT = __jLPTStringTypeConverter.toJLPT(_tmp_4);
        final int _tmpIncorrect;
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final String _tmpFr;
        if (_cursor.isNull(_cursorIndexOfFr)) {
          _tmpFr = null;
        } else {
          _tmpFr = _cursor.getString(_cursorIndexOfFr);
        }
        // Each row is rebuilt with the ID as the last constructor argument, as in the other
        // readers.
        _item_1 = new Verb(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpVerbID);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every verb of the given JLPT levels that has at least one answer recorded, with no
   * random order and no limit.
   */
  @Override
  public List<Verb> verbsByJLPTWithStats(final List<? extends JLPT> JLPT) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM verbs WHERE JLPT IN (");
    final int _inputSize = JLPT.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // IS NOT treats NULL as a value different from 0, so a row is kept when either counter is
    // non-zero or NULL: 0 correct and 2 incorrect passes, 0 and 0 does not.
    _stringBuilder.append(") AND (correct IS NOT 0 OR incorrect is NOT 0)");
    final String _sql = _stringBuilder.toString();
    // Only the JLPT list takes arguments, so the count is just its size; there is no limit
    // placeholder here.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (JLPT _item : JLPT) {
      final String _tmp;
      _tmp = __jLPTStringTypeConverter.fromJLPT(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVerbID = CursorUtil.getColumnIndexOrThrow(_cursor, "verbID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // The result keeps the order the database returns; nothing here sorts it.
      final List<Verb> _result = new ArrayList<Verb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Verb _item_1;
        final long _tmpVerbID;
        _tmpVerbID = _cursor.getLong(_cursorIndexOfVerbID);
        final LinkedList<String> _tmpFurigana;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFurigana)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfFurigana);
        }
        _tmpFurigana = __stringLinkedListConverter.fromString(_tmp_1);
        final LinkedList<String> _tmpKanji;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfKanji)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfKanji);
        }
        _tmpKanji = __stringLinkedListConverter.fromString(_tmp_2);
        final LinkedList<String> _tmpRomaji;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfRomaji)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfRomaji);
        }
        _tmpRomaji = __stringLinkedListConverter.fromString(_tmp_3);
        final String _tmpMeaning;
        if (_cursor.isNull(_cursorIndexOfMeaning)) {
          _tmpMeaning = null;
        } else {
          _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        }
        final WordType _tmpWordType;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWordType)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWordType);
        }
        _tmpWordType = __wordTypeStringTypeConverter.toWordType(_tmp_4);
        final JLPT _tmpJLPT;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfJLPT)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfJLPT);
        }
        _tmpJLPT = __jLPTStringTypeConverter.toJLPT(_tmp_5);
        final int _tmpIncorrect;
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final String _tmpFr;
        if (_cursor.isNull(_cursorIndexOfFr)) {
          _tmpFr = null;
        } else {
          _tmpFr = _cursor.getString(_cursorIndexOfFr);
        }
        _item_1 = new Verb(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpVerbID);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every verb whose JLPT level is one of the given levels, in database order, whether or
   * not it has any answers recorded.
   */
  @Override
  public List<Verb> verbsByJLPT(final List<? extends JLPT> JLPT) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM verbs WHERE JLPT IN (");
    final int _inputSize = JLPT.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The statement ends right after the list, so the JLPT values are the only arguments and an
    // empty list matches no rows.
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (JLPT _item : JLPT) {
      final String _tmp;
      _tmp = __jLPTStringTypeConverter.fromJLPT(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVerbID = CursorUtil.getColumnIndexOrThrow(_cursor, "verbID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // Row reading matches the other list queries, so changes to the Verb mapping must be made in
      // every reader.
      final List<Verb> _result = new ArrayList<Verb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Verb _item_1;
        final long _tmpVerbID;
        _tmpVerbID = _cursor.getLong(_cursorIndexOfVerbID);
        final LinkedList<String> _tmpFurigana;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFurigana)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfFurigana);
        }
        _tmpFurigana = __stringLinkedListConverter.fromString(_tmp_1);
        final LinkedList<String> _tmpKanji;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfKanji)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfKanji);
        }
        _tmpKanji = __stringLinkedListConverter.fromString(_tmp_2);
        final LinkedList<String> _tmpRomaji;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfRomaji)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfRomaji);
        }
        _tmpRomaji = __stringLinkedListConverter.fromString(_tmp_3);
        final String _tmpMeaning;
        if (_cursor.isNull(_cursorIndexOfMeaning)) {
          _tmpMeaning = null;
        } else {
          _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        }
        final WordType _tmpWordType;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfWordType)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfWordType);
        }
        _tmpWordType = __wordTypeStringTypeConverter.toWordType(_tmp_4);
        final JLPT _tmpJLPT;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfJLPT)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfJLPT);
        }
        _tmpJLPT = __jLPTStringTypeConverter.toJLPT(_tmp_5);
        final int _tmpIncorrect;
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final String _tmpFr;
        if (_cursor.isNull(_cursorIndexOfFr)) {
          _tmpFr = null;
        } else {
          _tmpFr = _cursor.getString(_cursorIndexOfFr);
        }
        _item_1 = new Verb(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpVerbID);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the verbs whose stored kanji text compares equal to the fixed literal in the SQL, with
   * no arguments.
   */
  @Override
  public List<Verb> noKanji() {
    // IS behaves like = here because the right side is not NULL, so a row whose kanji column is
    // NULL is not returned.
    final String _sql = "SELECT * FROM verbs WHERE kanji is ''";
    // A zero-argument query object is still taken from the pool and must be released like the
    // others.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVerbID = CursorUtil.getColumnIndexOrThrow(_cursor, "verbID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      final List<Verb> _result = new ArrayList<Verb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Verb _item;
        final long _tmpVerbID;
        _tmpVerbID = _cursor.getLong(_cursorIndexOfVerbID);
        final LinkedList<String> _tmpFurigana;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFurigana)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFurigana);
        }
        _tmpFurigana = __stringLinkedListConverter.fromString(_tmp);
        final LinkedList<String> _tmpKanji;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfKanji)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfKanji);
        }
        // The kanji text of each matching row is still passed through the list converter, so the
        // returned Verb gets whatever list it builds from that text.
        _tmpKanji = __stringLinkedListConverter.fromString(_tmp_1);
        final LinkedList<String> _tmpRomaji;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRomaji)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRomaji);
        }
        _tmpRomaji = __stringLinkedListConverter.fromString(_tmp_2);
        final String _tmpMeaning;
        if (_cursor.isNull(_cursorIndexOfMeaning)) {
          _tmpMeaning = null;
        } else {
          _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        }
        final WordType _tmpWordType;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfWordType)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfWordType);
        }
        _tmpWordType = __wordTypeStringTypeConverter.toWordType(_tmp_3);
        final JLPT _tmpJLPT;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfJLPT)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfJLPT);
        }
        _tmpJLPT = __jLPTStringTypeConverter.toJLPT(_tmp_4);
        final int _tmpIncorrect;
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final String _tmpFr;
        if (_cursor.isNull(_cursorIndexOfFr)) {
          _tmpFr = null;
        } else {
          _tmpFr = _cursor.getString(_cursorIndexOfFr);
        }
        _item = new Verb(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpVerbID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single verb by ID and returns null when no row has that ID.
   */
  @Override
  public Verb getVerb(final long verbID) {
    // IS compares like = since the bound ID is never NULL.
    final String _sql = "SELECT * FROM verbs WHERE verbID IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The ID is the only argument, at index 1.
    _statement.bindLong(_argIndex, verbID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVerbID = CursorUtil.getColumnIndexOrThrow(_cursor, "verbID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      final Verb _result;
      // Only the first row is read; moveToFirst returns false on an empty cursor, which leads to
      // the null result below.
      if(_cursor.moveToFirst()) {
        final long _tmpVerbID;
        _tmpVerbID = _cursor.getLong(_cursorIndexOfVerbID);
        final LinkedList<String> _tmpFurigana;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFurigana)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFurigana);
        }
        _tmpFurigana = __stringLinkedListConverter.fromString(_tmp);
        final LinkedList<String> _tmpKanji;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfKanji)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfKanji);
        }
        _tmpKanji = __stringLinkedListConverter.fromString(_tmp_1);
        final LinkedList<String> _tmpRomaji;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRomaji)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRomaji);
        }
        _tmpRomaji = __stringLinkedListConverter.fromString(_tmp_2);
        final String _tmpMeaning;
        if (_cursor.isNull(_cursorIndexOfMeaning)) {
          _tmpMeaning = null;
        } else {
          _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        }
        final WordType _tmpWordType;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfWordType)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfWordType);
        }
        _tmpWordType = __wordTypeStringTypeConverter.toWordType(_tmp_3);
        final JLPT _tmpJLPT;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfJLPT)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfJLPT);
        }
        _tmpJLPT = __jLPTStringTypeConverter.toJLPT(_tmp_4);
        final int _tmpIncorrect;
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final String _tmpFr;
        if (_cursor.isNull(_cursorIndexOfFr)) {
          _tmpFr = null;
        } else {
          _tmpFr = _cursor.getString(_cursorIndexOfFr);
        }
        _result = new Verb(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpVerbID);
      } else {
        // No matching row means null, so callers must handle a missing verb.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup also runs when no row was found.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of the table as Verb objects, with no filter, order or limit.
   */
  @Override
  public List<Verb> getVerbs() {
    // Zero arguments, so the SQL text is fixed and the query object is acquired with a size of 0.
    final String _sql = "SELECT * FROM verbs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVerbID = CursorUtil.getColumnIndexOrThrow(_cursor, "verbID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // Loads all rows into memory at once, with the list sized to the full table.
      final List<Verb> _result = new ArrayList<Verb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Verb _item;
        final long _tmpVerbID;
        _tmpVerbID = _cursor.getLong(_cursorIndexOfVerbID);
        final LinkedList<String> _tmpFurigana;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFurigana)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFurigana);
        }
        _tmpFurigana = __stringLinkedListConverter.fromString(_tmp);
        final LinkedList<String> _tmpKanji;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfKanji)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfKanji);
        }
        _tmpKanji = __stringLinkedListConverter.fromString(_tmp_1);
        final LinkedList<String> _tmpRomaji;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRomaji)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRomaji);
        }
        _tmpRomaji = __stringLinkedListConverter.fromString(_tmp_2);
        final String _tmpMeaning;
        if (_cursor.isNull(_cursorIndexOfMeaning)) {
          _tmpMeaning = null;
        } else {
          _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        }
        final WordType _tmpWordType;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfWordType)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfWordType);
        }
        _tmpWordType = __wordTypeStringTypeConverter.toWordType(_tmp_3);
        final JLPT _tmpJLPT;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfJLPT)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfJLPT);
        }
        _tmpJLPT = __jLPTStringTypeConverter.toJLPT(_tmp_4);
        final int _tmpIncorrect;
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final String _tmpFr;
        if (_cursor.isNull(_cursorIndexOfFr)) {
          _tmpFr = null;
        } else {
          _tmpFr = _cursor.getString(_cursorIndexOfFr);
        }
        _item = new Verb(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpVerbID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns verbs of any JLPT level that have a non-zero or NULL counter, using the same test as
   * verbsByJLPTWithStats without the level filter.
   */
  @Override
  public List<Verb> getVerbsWithStats() {
    // Example: a verb with 1 correct and 0 incorrect is returned; one with both counters at 0 is
    // left out.
    final String _sql = "SELECT * FROM verbs WHERE correct IS NOT 0 OR incorrect IS NOT 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVerbID = CursorUtil.getColumnIndexOrThrow(_cursor, "verbID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // Row reading is the same as in getVerbs; only the WHERE clause differs.
      final List<Verb> _result = new ArrayList<Verb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Verb _item;
        final long _tmpVerbID;
        _tmpVerbID = _cursor.getLong(_cursorIndexOfVerbID);
        final LinkedList<String> _tmpFurigana;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFurigana)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFurigana);
        }
        _tmpFurigana = __stringLinkedListConverter.fromString(_tmp);
        final LinkedList<String> _tmpKanji;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfKanji)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfKanji);
        }
        _tmpKanji = __stringLinkedListConverter.fromString(_tmp_1);
        final LinkedList<String> _tmpRomaji;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRomaji)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRomaji);
        }
        _tmpRomaji = __stringLinkedListConverter.fromString(_tmp_2);
        final String _tmpMeaning;
        if (_cursor.isNull(_cursorIndexOfMeaning)) {
          _tmpMeaning = null;
        } else {
          _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        }
        final WordType _tmpWordType;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfWordType)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfWordType);
        }
        _tmpWordType = __wordTypeStringTypeConverter.toWordType(_tmp_3);
        final JLPT _tmpJLPT;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfJLPT)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfJLPT);
        }
        _tmpJLPT = __jLPTStringTypeConverter.toJLPT(_tmp_4);
        final int _tmpIncorrect;
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final String _tmpFr;
        if (_cursor.isNull(_cursorIndexOfFr)) {
          _tmpFr = null;
        } else {
          _tmpFr = _cursor.getString(_cursorIndexOfFr);
        }
        _item = new Verb(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpVerbID);
        _result.add(_item);
      }
      // Returns an empty list, not null, when no verb has any answers recorded.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room asks for this list of converter classes that must be supplied to the database from
   * outside; it is empty because this class constructs its three converters itself in its field
   * initialisers.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
