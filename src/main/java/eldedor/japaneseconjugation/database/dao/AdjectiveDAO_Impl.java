/*
 * Maps rows of the adjectives table to Adjective objects and back through Room. The constructor
 * builds one insertion adapter and three reusable write statements, all bound to the shared
 * RoomDatabase. Each write method runs its statement inside a transaction, which commits only if
 * setTransactionSuccessful is reached before endTransaction. Read methods either use fixed SQL or
 * build SQL at call time, adding one placeholder per list element so the bind indexes line up, and
 * then turn each cursor row back into an Adjective. Three converter fields translate between
 * stored text and LinkedList, WordType and JLPT values in both directions, so the format that bind
 * writes is the format the read paths parse. Every read closes its cursor and releases its pooled
 * query in a finally block.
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
import eldedor.japaneseconjugation.poko.Adjective;
import eldedor.japaneseconjugation.poko.enums.JLPT;
import eldedor.japaneseconjugation.poko.enums.WordType;

/**
 * Apart from pooled statements, an instance holds only the database handle and its converters.
 * Values for each call live in local statements, so the methods do not depend on one another's
 * call order, only on the data already in the table.
 */
@SuppressWarnings("unchecked")
public final class AdjectiveDAO_Impl implements AdjectiveDAO {
  /**
   * Turns the LinkedList<String> values for furigana, kanji and romaji into one stored string and
   * back. The same instance serves inserts and reads, so both directions use one format.
   */
  private final StringLinkedListConverter __stringLinkedListConverter = new StringLinkedListConverter();

  /**
   * Converts WordType to stored text and back. Test queries use it to bind their IN-list filters,
   * so those filters compare against exactly the text the insert path wrote.
   */
  private final WordTypeStringTypeConverter __wordTypeStringTypeConverter = new WordTypeStringTypeConverter();

  /**
   * Converts JLPT to stored text and back. Both the insert binding and every JLPT filter go
   * through it, so the stored and queried forms always match.
   */
  private final JLPTStringTypeConverter __jLPTStringTypeConverter = new JLPTStringTypeConverter();

  /**
   * Shared handle used for every transaction and query in this class. All statement holders below
   * are created against it.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused for both insert overloads. The SQL comes from
   * createQuery and the per-row values from bind.
   */
  private final EntityInsertionAdapter<Adjective> __insertionAdapterOfAdjective;

  /**
   * Acquire takes a compiled UPDATE from this holder and release gives it back. A caller must
   * release in finally so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAdjectiveCorrect;

  /**
   * Same acquire and release contract as the correct-counter holder, but for the incorrect
   * counter.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAdjectiveIncorrect;

  /**
   * Holds the statement that empties the table. It is acquired and released around each clear
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Only stores the database handle and defines SQL text. No statement runs until one of the
   * methods below is called.
   */
  public AdjectiveDAO_Impl(RoomDatabase __db) {
   this.__db = __db;
    this.__insertionAdapterOfAdjective = new EntityInsertionAdapter<Adjective>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) passes an ID of 0 as NULL, so an Adjective whose ID is still 0 is not
        // stored under key 0 and the table picks the key; any nonzero ID is written as given. OR
        // ABORT makes a conflict, such as an ID that already exists, fail the statement and throw
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `adjectives` (`adjectiveID`,`furigana`,`kanji`,`romaji`,`meaning`,`wordType`,`JLPT`,`incorrect`,`correct`,`fr`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Adjective value) {
        // Indexes 1 to 10 follow the column order in createQuery exactly. Reordering either side
        // without the other would put values into the wrong columns.
        stmt.bindLong(1, value.getAdjectiveID());
        // The three lists are stored as single strings. When the converter yields null, the branch
        // calls bindNull, so bindString only ever receives a real string.
        final String _tmp = __stringLinkedListConverter.toString(value.getFurigana());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __stringLinkedListConverter.toString(value.getKanji());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2 = __stringLinkedListConverter.toString(value.getRomaji());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        // Meaning has no converter and is bound as text, or as NULL when absent.
        if (value.getMeaning() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMeaning());
        }
        // WordType text goes into column 6 and JLPT text into column 7. Later IN filters match
        // these same strings, so filters and inserts must use the same converters.
        final String _tmp_3 = __wordTypeStringTypeConverter.fromWordType(value.getWordType());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4 = __jLPTStringTypeConverter.fromJLPT(value.getJLPT());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        // The two answer counters are bound as plain integers, and the read paths take them back
        // with getInt.
        stmt.bindLong(8, value.getIncorrect());
        stmt.bindLong(9, value.getCorrect());
        // The fr value is bound as text, or as NULL when absent. It is read back the same way,
        // with an isNull check.
        if (value.getFr() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFr());
        }
      }
    };
    // Reused by updateAdjectiveCorrect. The first ? receives the new counter value and the second
    // the row ID.
    this.__preparedStmtOfUpdateAdjectiveCorrect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE adjectives SET correct = ? WHERE adjectiveID = ?";
        return _query;
      }
    };
    // Reused by updateAdjectiveIncorrect, with the same two-argument layout: the counter value,
    // then the row ID.
    this.__preparedStmtOfUpdateAdjectiveIncorrect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE adjectives SET incorrect = ? WHERE adjectiveID = ?";
        return _query;
      }
    };
    // Deletes every row but keeps the table and its schema in place.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM adjectives";
        return _query;
      }
    };
  }

  /**
   * Wraps a single insert in its own transaction. If the adapter throws, for example on an ABORT
   * conflict, setTransactionSuccessful is skipped, endTransaction rolls the write back, and the
   * exception reaches the caller.
   */
  @Override
  public void insertAdjective(final Adjective adjective) {
    // Throws if the calling thread is inside one of Room's suspending transactions, where this
    // blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdjective.insert(adjective);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts all rows under one transaction, so a failure on any element rolls back the rows
   * already written in this call. An empty list commits nothing.
   */
  @Override
  public void insertAdjectives(final List<Adjective> adjectives) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdjective.insert(adjectives);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the interface's default body on this instance inside one transaction. Whatever that body
   * does through the DAO therefore commits or rolls back as a whole.
   */
  @Override
  public void replaceAllAdjectives(final List<Adjective> adjectives) {
    __db.beginTransaction();
    try {
      AdjectiveDAO.DefaultImpls.replaceAllAdjectives(AdjectiveDAO_Impl.this, adjectives);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the stored counter to the given value; it does not add to it. To count one more right
   * answer, the caller passes the old value plus one: with a stored 4, pass 5. An ID that matches
   * no row changes nothing and raises no error.
   */
  @Override
  public void updateAdjectiveCorrect(final int correct, final long adjectiveId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens. The finally block returns the statement to
    // its holder even if executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAdjectiveCorrect.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, correct);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, adjectiveId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction has ended, whether it committed or
      // rolled back.
      __preparedStmtOfUpdateAdjectiveCorrect.release(_stmt);
    }
  }

  /**
   * Same flow as updateAdjectiveCorrect but writes the incorrect counter: the value passed
   * replaces the stored one.
   */
  @Override
  public void updateAdjectiveIncorrect(final int incorrect, final long adjectiveId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAdjectiveIncorrect.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, incorrect);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, adjectiveId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAdjectiveIncorrect.release(_stmt);
    }
  }

  /**
   * Empties the table in one statement inside a transaction. A later read then returns an empty
   * list, and getAdjective returns null.
   */
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Builds the SQL at call time because the two IN lists vary in length. Returns up to limit
   * randomly ordered rows whose JLPT and wordType are among the given values and whose share of
   * correct answers is at most correctPercent.
   */
  @Override
  public List<Adjective> adjectivesForTestFilteredByCorrectPercent(final List<? extends JLPT> JLPTs,
      final List<? extends WordType> adjectiveTypes, final double correctPercent, final int limit) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM adjectives WHERE JLPT IN (");
    final int _inputSize = JLPTs.size();
    // appendPlaceholders writes one ? per element, separated by commas. An empty list writes none
    // and leaves IN (), which SQLite accepts and which matches no row, so the result is empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND wordType IN (");
    final int _inputSize_1 = adjectiveTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // Multiplying by 1.0 makes the division real; integer division would turn 3/4 into 0. With
    // correct 3 and incorrect 1 the share is 0.75, so the row is kept for correctPercent 0.8 and
    // dropped for 0.7. When both counters are 0, SQLite evaluates the division by zero to NULL, so
    // never-answered rows never pass.
    _stringBuilder.append(") AND ((correct * 1.0)/(correct + incorrect) <= ");
    // correctPercent is compared with a fraction between 0 and 1. A value such as 50 would
    // therefore keep every row that has at least one answer.
    _stringBuilder.append("?");
    // Random ordering followed by LIMIT yields a random subset of the matches. In SQLite a
    // negative limit means no upper bound.
    _stringBuilder.append(")  ORDER BY RANDOM() LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One slot per JLPT value, one per word type, one for correctPercent and one for limit. With 2
    // JLPT values and 3 word types that makes 7 arguments.
    final int _argCount = 1 + _inputSize + _inputSize_1 + 1;
    // Takes a query object from Room's pool sized for this argument count. It goes back to the
    // pool in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // JLPT values fill indexes 1 through the list size. Values the converter turns into null are
    // bound as NULL, and SQLite's IN never matches NULL.
    for (JLPT _item : JLPTs) {
      final String _tmp = __jLPTStringTypeConverter.fromJLPT(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    // Word types start right after the JLPT values. In the 2-and-3 example they take indexes 3 to
    // 5, correctPercent goes to 6 and limit to 7.
    _argIndex = 1 + _inputSize;
    for (WordType _item_1 : adjectiveTypes) {
      final String _tmp_1 = __wordTypeStringTypeConverter.fromWordType(_item_1);
      if (_tmp_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp_1);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize + _inputSize_1;
    _statement.bindDouble(_argIndex, correctPercent);
    _argIndex = 1 + _inputSize + _inputSize_1 + 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with no cancellation signal. The cursor must be closed
    // by this method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // IllegalArgumentException rather than letting a field be read from the wrong column.
      final int _cursorIndexOfAdjectiveID = CursorUtil.getColumnIndexOrThrow(_cursor, "adjectiveID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // The list is sized from the cursor's row count, so adding rows does not grow it along the
      // way.
      final List<Adjective> _result = new ArrayList<Adjective>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Adjective _item_2;
        final long _tmpAdjectiveID;
        _tmpAdjectiveID = _cursor.getLong(_cursorIndexOfAdjectiveID);
        final LinkedList<String> _tmpFurigana;
        final String _tmp_2;
        // The isNull check hands the converter null for a NULL column instead of calling getString
        // on it.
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
        // Stored text goes back through the same WordType converter that bind used, so any value
        // the insert wrote maps back to its WordType.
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
        // Counters are read with getInt and passed straight to the constructor, without a null
        // check.
        _tmpIncorrect = _cursor.getInt(_cursorIndexOfIncorrect);
        final int _tmpCorrect;
        _tmpCorrect = _cursor.getInt(_cursorIndexOfCorrect);
        final String _tmpFr;
        if (_cursor.isNull(_cursorIndexOfFr)) {
          _tmpFr = null;
        } else {
          _tmpFr = _cursor.getString(_cursorIndexOfFr);
        }
        // The constructor takes the ID last, after fr, unlike the table's column order. Arguments
        // are matched by position, so a change to the constructor must be mirrored here.
        _item_2 = new Adjective(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpAdjectiveID);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to its pool. Both steps run even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same level and word-type filters as the ratio variant but has no correct-share test.
   * Rows that were never answered can therefore be picked here.
   */
  @Override
  public List<Adjective> adjectivesForTest(final List<? extends JLPT> JLPTs,
      final List<? extends WordType> adjectiveTypes, final int limit) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM adjectives WHERE JLPT IN (");
    final int _inputSize = JLPTs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND wordType IN (");
    final int _inputSize_1 = adjectiveTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")  ORDER BY RANDOM() LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The leading 1 is the limit slot. With 2 JLPT values and 1 word type there are 4 arguments,
    // and limit sits at index 4.
    final int _argCount = 1 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (JLPT _item : JLPTs) {
      final String _tmp = __jLPTStringTypeConverter.fromJLPT(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    // Word types begin right after the JLPT slots, so with 2 JLPT values the first word type is
    // bound at index 3.
    _argIndex = 1 + _inputSize;
    for (WordType _item_1 : adjectiveTypes) {
      final String _tmp_1 = __wordTypeStringTypeConverter.fromWordType(_item_1);
      if (_tmp_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp_1);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize + _inputSize_1;
    // limit is bound last, matching the single ? that follows LIMIT in the SQL.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAdjectiveID = CursorUtil.getColumnIndexOrThrow(_cursor, "adjectiveID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // With no matching rows the loop never runs, and the method returns an empty list rather
      // than null.
      final List<Adjective> _result = new ArrayList<Adjective>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Adjective _item_2;
        final long _tmpAdjectiveID;
        _tmpAdjectiveID = _cursor.getLong(_cursorIndexOfAdjectiveID);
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
        // Built with the same positional argument order as the other read methods, ID last.
        _item_2 = new Adjective(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpAdjectiveID);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit randomly ordered rows whose ID is in adjectiveIds. IN only tests
   * membership, so a repeated ID still yields one row and unknown IDs add nothing.
   */
  @Override
  public List<Adjective> adjectivesForTestFromVocabList(final List<Long> adjectiveIds,
      final int limit) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM adjectives WHERE adjectiveID IN (");
    final int _inputSize = adjectiveIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY RANDOM() LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One slot per ID plus one for limit. Three IDs make 4 arguments, with limit at index 4.
    final int _argCount = _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : adjectiveIds) {
      // A null element is bound as NULL. adjectiveID IN (NULL) is never true, so that element
      // selects no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // limit goes right after the last ID slot, whatever the list size.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAdjectiveID = CursorUtil.getColumnIndexOrThrow(_cursor, "adjectiveID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // An empty adjectiveIds list produces IN (), so the cursor has no rows and this list stays
      // empty.
      final List<Adjective> _result = new ArrayList<Adjective>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Adjective _item_1;
        final long _tmpAdjectiveID;
        _tmpAdjectiveID = _cursor.getLong(_cursorIndexOfAdjectiveID);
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
        // Rows come out in random order, and callers get them in that order.
        _item_1 = new Adjective(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpAdjectiveID);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row at the given JLPT values that has at least one answer recorded. The order is
   * not fixed and there is no limit.
   */
  @Override
  public List<Adjective> adjectivesByJLPTWithStats(final List<? extends JLPT> JLPTs) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM adjectives WHERE JLPT IN (");
    final int _inputSize = JLPTs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // A row passes when either counter is nonzero: correct 0 and incorrect 2 passes, while 0 and 0
    // is filtered out.
    _stringBuilder.append(") AND (correct IS NOT 0 OR incorrect is NOT 0)");
    final String _sql = _stringBuilder.toString();
    // There is no trailing limit argument, so the argument count equals the JLPT list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (JLPT _item : JLPTs) {
      final String _tmp = __jLPTStringTypeConverter.fromJLPT(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAdjectiveID = CursorUtil.getColumnIndexOrThrow(_cursor, "adjectiveID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // The list holds exactly the rows that passed both the level filter and the answered test.
      final List<Adjective> _result = new ArrayList<Adjective>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Adjective _item_1;
        final long _tmpAdjectiveID;
        _tmpAdjectiveID = _cursor.getLong(_cursorIndexOfAdjectiveID);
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
        _item_1 = new Adjective(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpAdjectiveID);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row at the given JLPT values regardless of counters. An empty list produces IN
   * () and an empty result.
   */
  @Override
  public List<Adjective> adjectivesByJLPT(final List<? extends JLPT> JLPTs) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM adjectives WHERE JLPT IN (");
    final int _inputSize = JLPTs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only the JLPT slots take arguments; the SQL has no other placeholder.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (JLPT _item : JLPTs) {
      final String _tmp = __jLPTStringTypeConverter.fromJLPT(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAdjectiveID = CursorUtil.getColumnIndexOrThrow(_cursor, "adjectiveID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // Rows are returned in whatever order SQLite produces, because the SQL has no ORDER BY.
      final List<Adjective> _result = new ArrayList<Adjective>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Adjective _item_1;
        final long _tmpAdjectiveID;
        _tmpAdjectiveID = _cursor.getLong(_cursorIndexOfAdjectiveID);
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
        _item_1 = new Adjective(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpAdjectiveID);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose kanji column holds an empty string. A row with NULL in that column does
   * not match, because IS equates NULL only with NULL.
   */
  @Override
  public List<Adjective> noKanji() {
    final String _sql = "SELECT * FROM adjectives WHERE kanji is ''";
    // Fixed SQL with no placeholders, so the pooled query is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAdjectiveID = CursorUtil.getColumnIndexOrThrow(_cursor, "adjectiveID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // Every matching row is mapped in full, including its other list columns, through the same
      // converter steps as the other reads.
      final List<Adjective> _result = new ArrayList<Adjective>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Adjective _item;
        final long _tmpAdjectiveID;
        _tmpAdjectiveID = _cursor.getLong(_cursorIndexOfAdjectiveID);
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
        _item = new Adjective(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpAdjectiveID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by ID. adjectiveId in the SQL names the adjectiveID column because SQLite
   * column names ignore case, and IS acts as = for a bound integer.
   */
  @Override
  public Adjective getAdjective(final long adjectiveID) {
    final String _sql = "SELECT * FROM adjectives WHERE adjectiveId IS ?";
    // One argument slot, the ID, bound at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, adjectiveID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAdjectiveID = CursorUtil.getColumnIndexOrThrow(_cursor, "adjectiveID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      final Adjective _result;
      // Only the first row is read. With no match the method returns null, so callers must handle
      // null rather than an empty value.
      if(_cursor.moveToFirst()) {
        final long _tmpAdjectiveID;
        _tmpAdjectiveID = _cursor.getLong(_cursorIndexOfAdjectiveID);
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
        _result = new Adjective(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpAdjectiveID);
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
   * Loads the whole table into memory in no fixed order, with the same mapping as the filtered
   * reads.
   */
  @Override
  public List<Adjective> getAdjectives() {
    final String _sql = "SELECT * FROM adjectives";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAdjectiveID = CursorUtil.getColumnIndexOrThrow(_cursor, "adjectiveID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // For an empty table the cursor has no rows and an empty list is returned.
      final List<Adjective> _result = new ArrayList<Adjective>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Adjective _item;
        final long _tmpAdjectiveID;
        _tmpAdjectiveID = _cursor.getLong(_cursorIndexOfAdjectiveID);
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
        _item = new Adjective(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpAdjectiveID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row with at least one nonzero counter. It works like adjectivesByJLPTWithStats
   * without the level filter.
   */
  @Override
  public List<Adjective> getAdjectivesWithStats() {
    // Adjectives names the same table as adjectives, since SQLite table names ignore case.
    final String _sql = "SELECT * FROM Adjectives WHERE correct IS NOT 0 OR incorrect IS NOT 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAdjectiveID = CursorUtil.getColumnIndexOrThrow(_cursor, "adjectiveID");
      final int _cursorIndexOfFurigana = CursorUtil.getColumnIndexOrThrow(_cursor, "furigana");
      final int _cursorIndexOfKanji = CursorUtil.getColumnIndexOrThrow(_cursor, "kanji");
      final int _cursorIndexOfRomaji = CursorUtil.getColumnIndexOrThrow(_cursor, "romaji");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
      final int _cursorIndexOfJLPT = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT");
      final int _cursorIndexOfIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "incorrect");
      final int _cursorIndexOfCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "correct");
      final int _cursorIndexOfFr = CursorUtil.getColumnIndexOrThrow(_cursor, "fr");
      // The list holds each answered row once, in the order SQLite returns them.
      final List<Adjective> _result = new ArrayList<Adjective>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Adjective _item;
        final long _tmpAdjectiveID;
        _tmpAdjectiveID = _cursor.getLong(_cursorIndexOfAdjectiveID);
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
        _item = new Adjective(_tmpFurigana,_tmpKanji,_tmpRomaji,_tmpMeaning,_tmpWordType,_tmpJLPT,_tmpIncorrect,_tmpCorrect,_tmpFr,_tmpAdjectiveID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: this class constructs its three converters itself, so none has to be
   * supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
