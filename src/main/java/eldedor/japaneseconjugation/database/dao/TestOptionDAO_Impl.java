/*
 * Stores and loads TestOption rows in the testOptions table of a Room database. The constructor
 * builds three statement adapters once: insert-or-replace, delete by key, and full-row update.
 * Each adapter's bind method copies TestOption getters into the positional placeholders in column
 * order. Every write method runs one adapter inside an explicit begin/commit/end transaction. The
 * two read methods bind a query, find each column by name and rebuild TestOption objects, turning
 * integer flags back into booleans and the stored test-type string back through the shared
 * converter. Each method takes a Continuation, so Kotlin callers see it as a suspending function
 * run through CoroutinesRoom.
 */
package eldedor.japaneseconjugation.database.dao;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import eldedor.japaneseconjugation.database.typeconverter.TestTypeStringTypeConverter;
import eldedor.japaneseconjugation.poko.TestOption;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TestOptionDAO_Impl implements TestOptionDAO {
  // The database behind every adapter, transaction and query in this class; the constructor hands
  // the same instance to all three adapters.
  private final RoomDatabase __db;

  // Its statement uses INSERT OR REPLACE, so inserting a TestOption whose key already exists
  // overwrites that row instead of failing.
  private final EntityInsertionAdapter<TestOption> __insertionAdapterOfTestOption;

  private final EntityDeletionOrUpdateAdapter<TestOption> __deletionAdapterOfTestOption;

  private final EntityDeletionOrUpdateAdapter<TestOption> __updateAdapterOfTestOption;

  // One converter instance is used in both directions: fromTestType when binding writes and
  // toTestType when reading rows back. A change to its mapping therefore affects stored and loaded
  // values alike.
  private final TestTypeStringTypeConverter __testTypeStringTypeConverter = new TestTypeStringTypeConverter();

  // The adapters only describe SQL here. Each createQuery string and its bind method must agree on
  // placeholder order, so adding a column means editing both the SQL text and the bind positions.
  public TestOptionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestOption = new EntityInsertionAdapter<TestOption>(__db) {
      @Override
      public String createQuery() {
        // The last placeholder is wrapped in nullif(?, 0), so binding testOptionID 0 inserts NULL
        // into the key and SQLite picks a new key. For example, a fresh TestOption with ID 0 gets
        // a new row, while one with ID 7 replaces row 7.
        return "INSERT OR REPLACE INTO `testOptions` (`JLPT5`,`JLPT4`,`JLPT3`,`JLPT2`,`JLPT1`,`numberOfQuestions`,`optionName`,`testType`,`questionTimeLimit`,`correctPercent`,`testOptionID`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestOption value) {
        final int _tmp;
        // The five JLPT flags are stored as 1 for true and 0 for false; the read methods treat any
        // nonzero value as true.
        _tmp = value.getJLPT5() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getJLPT4() ? 1 : 0;
        stmt.bindLong(2, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getJLPT3() ? 1 : 0;
        stmt.bindLong(3, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getJLPT2() ? 1 : 0;
        stmt.bindLong(4, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getJLPT1() ? 1 : 0;
        stmt.bindLong(5, _tmp_4);
        stmt.bindLong(6, value.getNumberOfQuestions());
        // A null optionName is bound as SQL NULL, and the readers restore it as null rather than
        // an empty string.
        if (value.getOptionName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOptionName());
        }
        // The test type goes through the converter first; if the converter yields null, NULL is
        // stored in testType.
        final String _tmp_5 = __testTypeStringTypeConverter.fromTestType(value.getTestType());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        // questionTimeLimit is a nullable Integer. Null binds NULL, otherwise the value is unboxed
        // into a long, so reads can tell "no value" apart from 0.
        if (value.getQuestionTimeLimit() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getQuestionTimeLimit());
        }
        stmt.bindLong(10, value.getCorrectPercent());
        // This value feeds nullif(?, 0) in the SQL above, which is what lets an ID of 0 mean
        // "assign a new key".
        stmt.bindLong(11, value.getTestOptionID());
      }
    };
    this.__deletionAdapterOfTestOption = new EntityDeletionOrUpdateAdapter<TestOption>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so the delete matches on testOptionID alone and every other field
        // of the passed object is ignored.
        return "DELETE FROM `testOptions` WHERE `testOptionID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestOption value) {
        stmt.bindLong(1, value.getTestOptionID());
      }
    };
    this.__updateAdapterOfTestOption = new EntityDeletionOrUpdateAdapter<TestOption>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including the key, and the row is chosen by the old key in
        // the WHERE clause. With OR ABORT, a constraint violation aborts the statement. If no row
        // has that ID, nothing changes.
        return "UPDATE OR ABORT `testOptions` SET `JLPT5` = ?,`JLPT4` = ?,`JLPT3` = ?,`JLPT2` = ?,`JLPT1` = ?,`numberOfQuestions` = ?,`optionName` = ?,`testType` = ?,`questionTimeLimit` = ?,`correctPercent` = ?,`testOptionID` = ? WHERE `testOptionID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestOption value) {
        final int _tmp;
        _tmp = value.getJLPT5() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getJLPT4() ? 1 : 0;
        stmt.bindLong(2, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getJLPT3() ? 1 : 0;
        stmt.bindLong(3, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getJLPT2() ? 1 : 0;
        stmt.bindLong(4, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getJLPT1() ? 1 : 0;
        stmt.bindLong(5, _tmp_4);
        stmt.bindLong(6, value.getNumberOfQuestions());
        if (value.getOptionName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOptionName());
        }
        final String _tmp_5 = __testTypeStringTypeConverter.fromTestType(value.getTestType());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        if (value.getQuestionTimeLimit() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getQuestionTimeLimit());
        }
        stmt.bindLong(10, value.getCorrectPercent());
        stmt.bindLong(11, value.getTestOptionID());
        // Parameter 12 is the WHERE key; it receives the same ID as parameter 11, so the updated
        // row keeps its key.
        stmt.bindLong(12, value.getTestOptionID());
      }
    };
  }

  @Override
  public Object insertTestOption(final TestOption testOptions,
      final Continuation<? super Long> continuation) {
    // The true flag asks CoroutinesRoom to run the callable as a transaction. The begin/end pair
    // inside wraps the actual insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId yields the rowid of the written row: the newly assigned key when ID
          // 0 was bound, or the existing key when a row was replaced.
          long _result = __insertionAdapterOfTestOption.insertAndReturnId(testOptions);
          // The success mark must come before endTransaction for the write to commit; if the
          // insert throws, this line is skipped and endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTestOption(final TestOption testOption,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle deletes the row whose key matches. If no row matches, nothing is removed and no
          // error is raised.
          __deletionAdapterOfTestOption.handle(testOption);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTestOption(final List<TestOption> testOptions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per list element inside the single transaction, so
          // an exception midway rolls back every earlier delete. An empty list commits an empty
          // transaction.
          __deletionAdapterOfTestOption.handleMultiple(testOptions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateTestOption(final TestOption testOptions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Update is matched on testOptionID; an object whose ID is not in the table leaves the
          // table unchanged without an error.
          __updateAdapterOfTestOption.handle(testOptions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getTestOptions(final Continuation<? super List<TestOption>> continuation) {
    final String _sql = "SELECT * FROM testOptions";
    // The query is taken from Room's pool with zero arguments and must be released after use,
    // which the finally block at the end does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is passed to CoroutinesRoom so a cancelled coroutine can stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means this read runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TestOption>>() {
      @Override
      public List<TestOption> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the row loop; a missing column
          // throws here instead of producing wrong data.
          final int _cursorIndexOfJLPT5 = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT5");
          final int _cursorIndexOfJLPT4 = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT4");
          final int _cursorIndexOfJLPT3 = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT3");
          final int _cursorIndexOfJLPT2 = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT2");
          final int _cursorIndexOfJLPT1 = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT1");
          final int _cursorIndexOfNumberOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfQuestions");
          final int _cursorIndexOfOptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "optionName");
          final int _cursorIndexOfTestType = CursorUtil.getColumnIndexOrThrow(_cursor, "testType");
          final int _cursorIndexOfQuestionTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "questionTimeLimit");
          final int _cursorIndexOfCorrectPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "correctPercent");
          final int _cursorIndexOfTestOptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "testOptionID");
          // The list is sized from the row count. An empty table yields an empty list, never null.
          final List<TestOption> _result = new ArrayList<TestOption>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TestOption _item;
            _item = new TestOption();
            final boolean _tmpJLPT5;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfJLPT5);
            // Any nonzero stored value becomes true; for example, 2 would read as true.
            _tmpJLPT5 = _tmp != 0;
            _item.setJLPT5(_tmpJLPT5);
            final boolean _tmpJLPT4;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfJLPT4);
            _tmpJLPT4 = _tmp_1 != 0;
            _item.setJLPT4(_tmpJLPT4);
            final boolean _tmpJLPT3;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfJLPT3);
            _tmpJLPT3 = _tmp_2 != 0;
            _item.setJLPT3(_tmpJLPT3);
            final boolean _tmpJLPT2;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfJLPT2);
            _tmpJLPT2 = _tmp_3 != 0;
            _item.setJLPT2(_tmpJLPT2);
            final boolean _tmpJLPT1;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfJLPT1);
            _tmpJLPT1 = _tmp_4 != 0;
            _item.setJLPT1(_tmpJLPT1);
            final int _tmpNumberOfQuestions;
            _tmpNumberOfQuestions = _cursor.getInt(_cursorIndexOfNumberOfQuestions);
            _item.setNumberOfQuestions(_tmpNumberOfQuestions);
            final String _tmpOptionName;
            if (_cursor.isNull(_cursorIndexOfOptionName)) {
              _tmpOptionName = null;
            } else {
              _tmpOptionName = _cursor.getString(_cursorIndexOfOptionName);
            }
            _item.setOptionName(_tmpOptionName);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfTestType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfTestType);
            }
            // For a NULL testType column, the converter receives null and decides what the
            // TestOption gets.
            _item.setTestType(__testTypeStringTypeConverter.toTestType(_tmp_5));
            final Integer _tmpQuestionTimeLimit;
            // A NULL time limit becomes a null Integer; getInt alone would turn NULL into 0, so
            // isNull is checked first.
            if (_cursor.isNull(_cursorIndexOfQuestionTimeLimit)) {
              _tmpQuestionTimeLimit = null;
            } else {
              _tmpQuestionTimeLimit = _cursor.getInt(_cursorIndexOfQuestionTimeLimit);
            }
            _item.setQuestionTimeLimit(_tmpQuestionTimeLimit);
            final int _tmpCorrectPercent;
            _tmpCorrectPercent = _cursor.getInt(_cursorIndexOfCorrectPercent);
            _item.setCorrectPercent(_tmpCorrectPercent);
            final long _tmpTestOptionID;
            _tmpTestOptionID = _cursor.getLong(_cursorIndexOfTestOptionID);
            _item.setTestOptionID(_tmpTestOptionID);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released in finally, so both happen even if
          // building an object throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getTestOption(final long testOptionId,
      final Continuation<? super TestOption> continuation) {
    // SQLite matches table names without regard to case, so "testoptions" names the same table as
    // testOptions.
    final String _sql = "SELECT * FROM testoptions WHERE testOptionID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The requested ID is bound into the single placeholder before the query runs, so the callable
    // only has to read the cursor.
    _statement.bindLong(_argIndex, testOptionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TestOption>() {
      @Override
      public TestOption call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfJLPT5 = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT5");
          final int _cursorIndexOfJLPT4 = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT4");
          final int _cursorIndexOfJLPT3 = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT3");
          final int _cursorIndexOfJLPT2 = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT2");
          final int _cursorIndexOfJLPT1 = CursorUtil.getColumnIndexOrThrow(_cursor, "JLPT1");
          final int _cursorIndexOfNumberOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfQuestions");
          final int _cursorIndexOfOptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "optionName");
          final int _cursorIndexOfTestType = CursorUtil.getColumnIndexOrThrow(_cursor, "testType");
          final int _cursorIndexOfQuestionTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "questionTimeLimit");
          final int _cursorIndexOfCorrectPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "correctPercent");
          final int _cursorIndexOfTestOptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "testOptionID");
          final TestOption _result;
          // Only the first row is read; any later matching rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = new TestOption();
            final boolean _tmpJLPT5;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfJLPT5);
            _tmpJLPT5 = _tmp != 0;
            _result.setJLPT5(_tmpJLPT5);
            final boolean _tmpJLPT4;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfJLPT4);
            _tmpJLPT4 = _tmp_1 != 0;
            _result.setJLPT4(_tmpJLPT4);
            final boolean _tmpJLPT3;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfJLPT3);
            _tmpJLPT3 = _tmp_2 != 0;
            _result.setJLPT3(_tmpJLPT3);
            final boolean _tmpJLPT2;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfJLPT2);
            _tmpJLPT2 = _tmp_3 != 0;
            _result.setJLPT2(_tmpJLPT2);
            final boolean _tmpJLPT1;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfJLPT1);
            _tmpJLPT1 = _tmp_4 != 0;
            _result.setJLPT1(_tmpJLPT1);
            final int _tmpNumberOfQuestions;
            _tmpNumberOfQuestions = _cursor.getInt(_cursorIndexOfNumberOfQuestions);
            _result.setNumberOfQuestions(_tmpNumberOfQuestions);
            final String _tmpOptionName;
            if (_cursor.isNull(_cursorIndexOfOptionName)) {
              _tmpOptionName = null;
            } else {
              _tmpOptionName = _cursor.getString(_cursorIndexOfOptionName);
            }
            _result.setOptionName(_tmpOptionName);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfTestType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfTestType);
            }
            _result.setTestType(__testTypeStringTypeConverter.toTestType(_tmp_5));
            final Integer _tmpQuestionTimeLimit;
            if (_cursor.isNull(_cursorIndexOfQuestionTimeLimit)) {
              _tmpQuestionTimeLimit = null;
            } else {
              _tmpQuestionTimeLimit = _cursor.getInt(_cursorIndexOfQuestionTimeLimit);
            }
            _result.setQuestionTimeLimit(_tmpQuestionTimeLimit);
            final int _tmpCorrectPercent;
            _tmpCorrectPercent = _cursor.getInt(_cursorIndexOfCorrectPercent);
            _result.setCorrectPercent(_tmpCorrectPercent);
            final long _tmpTestOptionID;
            _tmpTestOptionID = _cursor.getLong(_cursorIndexOfTestOptionID);
            _result.setTestOptionID(_tmpTestOptionID);
          } else {
            // When no row has the requested ID the method returns null, so callers must handle a
            // missing option.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because the only converter this class uses is created as its own field
  // rather than supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
