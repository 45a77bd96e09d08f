/*
 * Stores the links between test options and vocab lists in testOptionVocabLists, one row per pair
 * plus its own key. Links are written one at a time with insert-or-replace, and a shared prepared
 * statement removes all links of a test option at once. Reads return either the first link found
 * for a test option or every link for a vocab list. Writes run in explicit transactions, and reads
 * use pooled queries released in finally, all through CoroutinesRoom.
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

import eldedor.japaneseconjugation.poko.TestOptionVocabList;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TestOptionVocabListDAO_Impl implements TestOptionVocabListDAO {
  private final RoomDatabase __db;

  // The adapter's SQL is INSERT OR REPLACE, so a link with an existing key overwrites that row.
  private final EntityInsertionAdapter<TestOptionVocabList> __insertionAdapterOfTestOptionVocabList;

  // A single compiled DELETE statement reused across calls. Each call must acquire it and later
  // release it so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTestOptionVocabListsForTest;

  public TestOptionVocabListDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestOptionVocabList = new EntityInsertionAdapter<TestOptionVocabList>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) on the link key means a TestOptionVocabList built with key 0 gets a fresh
        // key from SQLite, while a nonzero key replaces that row.
        return "INSERT OR REPLACE INTO `testOptionVocabLists` (`testOptionId`,`vocabListId`,`testOptionVocabListId`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestOptionVocabList value) {
        stmt.bindLong(1, value.getTestOptionID());
        stmt.bindLong(2, value.getVocabListId());
        stmt.bindLong(3, value.getTestOptionVocabListId());
      }
    };
    this.__preparedStmtOfDeleteTestOptionVocabListsForTest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM testOptionVocabLists WHERE testOptionId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertTestOptionVocabList(final TestOptionVocabList testOptionVocabList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert discards the new row's key, so callers do not learn the generated
          // testOptionVocabListId from this method.
          __insertionAdapterOfTestOptionVocabList.insert(testOptionVocabList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTestOptionVocabListsForTest(final long testOptionId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction begins. It is released
        // in finally after endTransaction, so it is returned even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTestOptionVocabListsForTest.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, testOptionId);
        __db.beginTransaction();
        try {
          // executeUpdateDelete removes every link for the test option in one statement; if there
          // are none, it simply affects zero rows.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteTestOptionVocabListsForTest.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getTestOptionVocabListForTestOption(final long testOptionId,
      final Continuation<? super TestOptionVocabList> continuation) {
    // LIMIT 1 keeps at most one link. Without ORDER BY, SQLite picks which row comes back when a
    // test option has several links.
    final String _sql = "SELECT * FROM testOptionVocabLists WHERE testOptionId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testOptionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TestOptionVocabList>() {
      @Override
      public TestOptionVocabList call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTestOptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "testOptionId");
          final int _cursorIndexOfVocabListId = CursorUtil.getColumnIndexOrThrow(_cursor, "vocabListId");
          final int _cursorIndexOfTestOptionVocabListId = CursorUtil.getColumnIndexOrThrow(_cursor, "testOptionVocabListId");
          final TestOptionVocabList _result;
          if(_cursor.moveToFirst()) {
            final long _tmpTestOptionID;
            _tmpTestOptionID = _cursor.getLong(_cursorIndexOfTestOptionId);
            final long _tmpVocabListId;
            _tmpVocabListId = _cursor.getLong(_cursorIndexOfVocabListId);
            final long _tmpTestOptionVocabListId;
            _tmpTestOptionVocabListId = _cursor.getLong(_cursorIndexOfTestOptionVocabListId);
            // The constructor receives the values in the order test option ID, vocab list ID, link
            // key.
            _result = new TestOptionVocabList(_tmpTestOptionID,_tmpVocabListId,_tmpTestOptionVocabListId);
          } else {
            // Returns null when the test option has no link, so callers must handle a missing
            // vocab list.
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

  @Override
  public Object getTestOptionVocabListsForVocabList(final long vocabListId,
      final Continuation<? super List<TestOptionVocabList>> continuation) {
    // Unlike the lookup by test option, this query has no limit and returns every link that points
    // at the vocab list.
    final String _sql = "SELECT * FROM testOptionVocabLists WHERE vocabListId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vocabListId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TestOptionVocabList>>() {
      @Override
      public List<TestOptionVocabList> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTestOptionId = CursorUtil.getColumnIndexOrThrow(_cursor, "testOptionId");
          final int _cursorIndexOfVocabListId = CursorUtil.getColumnIndexOrThrow(_cursor, "vocabListId");
          final int _cursorIndexOfTestOptionVocabListId = CursorUtil.getColumnIndexOrThrow(_cursor, "testOptionVocabListId");
          // A vocab list with no links yields an empty list, not null.
          final List<TestOptionVocabList> _result = new ArrayList<TestOptionVocabList>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TestOptionVocabList _item;
            final long _tmpTestOptionID;
            _tmpTestOptionID = _cursor.getLong(_cursorIndexOfTestOptionId);
            final long _tmpVocabListId;
            _tmpVocabListId = _cursor.getLong(_cursorIndexOfVocabListId);
            final long _tmpTestOptionVocabListId;
            _tmpTestOptionVocabListId = _cursor.getLong(_cursorIndexOfTestOptionVocabListId);
            _item = new TestOptionVocabList(_tmpTestOptionID,_tmpVocabListId,_tmpTestOptionVocabListId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query in finally returns both resources
          // even if reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because this class reads and writes only long columns and needs no type
  // converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
