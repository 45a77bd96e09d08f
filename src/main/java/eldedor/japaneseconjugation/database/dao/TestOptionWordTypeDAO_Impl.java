/*
 * Stores and reads the word types chosen for a test option in the testOptionWordTypes table, each
 * as a suspend call run through CoroutinesRoom. Writes go through the insertion adapter or the
 * shared delete statement inside a database transaction. The read binds its query first, then
 * turns each cursor row back into a TestOptionWordType. One WordTypeStringTypeConverter turns the
 * enum into stored text on insert and back on read, so both directions use the same mapping.
 */
package eldedor.japaneseconjugation.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import eldedor.japaneseconjugation.database.typeconverter.WordTypeStringTypeConverter;
import eldedor.japaneseconjugation.poko.TestOptionWordType;
import eldedor.japaneseconjugation.poko.enums.WordType;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TestOptionWordTypeDAO_Impl implements TestOptionWordTypeDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TestOptionWordType> __insertionAdapterOfTestOptionWordType;

  private final WordTypeStringTypeConverter __wordTypeStringTypeConverter = new WordTypeStringTypeConverter();

  // Compiled once and shared, so each caller must acquire it, bind it and then release it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWordTypesForTest;

  public TestOptionWordTypeDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestOptionWordType = new EntityInsertionAdapter<TestOptionWordType>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL when the bound id is 0, so a new object with id 0 leaves the
        // key to the table, while OR REPLACE swaps in the new row when one with a conflicting
        // unique key already exists instead of failing.
        return "INSERT OR REPLACE INTO `testOptionWordTypes` (`wordType`,`testOptionId`,`testOptionWordTypeId`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestOptionWordType value) {
        // Placeholder 1 is wordType: the enum becomes text through the converter, and a null
        // result binds SQL NULL rather than a string.
        final String _tmp = __wordTypeStringTypeConverter.fromWordType(value.getWordType());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.getTestOptionID());
        stmt.bindLong(3, value.getTestOptionWordTypeID());
      }
    };
    this.__preparedStmtOfDeleteWordTypesForTest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM testOptionWordTypes WHERE testOptionId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertWordType(final TestOptionWordType testOptionWordTypes,
      final Continuation<? super Unit> continuation) {
    // The true flag makes CoroutinesRoom run the block on the database's transaction dispatcher;
    // if the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls it back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTestOptionWordType.insert(testOptionWordTypes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertWordTypes(final Iterable<TestOptionWordType> testOptionWordTypes,
      final Continuation<? super Unit> continuation) {
    // All rows go in under one transaction: with three items where the second fails,
    // endTransaction runs without setTransactionSuccessful and none of the three is kept.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTestOptionWordType.insert(testOptionWordTypes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteWordTypesForTest(final long testOptionId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Bound before the transaction and released in finally after it ends, so the statement
        // goes back to the shared pool even when the delete throws; an id with no rows deletes
        // nothing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWordTypesForTest.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, testOptionId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteWordTypesForTest.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getWordTypesForTest(final long testOptionId,
      final Continuation<? super List<TestOptionWordType>> continuation) {
    final String _sql = "SELECT * FROM testOptionWordTypes WHERE testOptionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testOptionId);
    // The read runs outside a transaction, and this signal lets cancelling the calling coroutine
    // stop the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TestOptionWordType>>() {
      @Override
      public List<TestOptionWordType> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, and a missing column
          // throws instead of reading the wrong field.
          final int _cursorIndexOfWordType = CursorUtil.getColumnIndexOrThrow(_cursor, "wordType");
          final int _cursorIndexOfTestOptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "testOptionId");
          final int _cursorIndexOfTestOptionWordTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "testOptionWordTypeId");
          final List<TestOptionWordType> _result = new ArrayList<TestOptionWordType>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TestOptionWordType _item;
            final WordType _tmpWordType;
            final String _tmp;
            // A NULL wordType column reaches the converter as null, so what it becomes is left to
            // toWordType.
            if (_cursor.isNull(_cursorIndexOfWordType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWordType);
            }
            _tmpWordType = __wordTypeStringTypeConverter.toWordType(_tmp);
            final long _tmpTestOptionID;
            _tmpTestOptionID = _cursor.getLong(_cursorIndexOfTestOptionID);
            final long _tmpTestOptionWordTypeID;
            _tmpTestOptionWordTypeID = _cursor.getLong(_cursorIndexOfTestOptionWordTypeID);
            _item = new TestOptionWordType(_tmpWordType,_tmpTestOptionID,_tmpTestOptionWordTypeID);
            _result.add(_item);
          }
          // No matching rows give an empty list, not null.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
