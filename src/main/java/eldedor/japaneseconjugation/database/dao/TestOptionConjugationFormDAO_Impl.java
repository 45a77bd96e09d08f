/*
 * Stores and reads the conjugation forms tied to a test option through a Room database, and each
 * operation is a suspending call run through CoroutinesRoom. The constructor builds one insertion
 * adapter and one shared delete statement against the same database, and the two insert overloads
 * and the delete reuse them, each wrapping its write in its own transaction. The two reads run the
 * same query, differing only in whether isStartingForm is 1 or 0. They map each row back into a
 * TestOptionConjugationForm, turning the stored conjugation type string into the enum through the
 * shared converter.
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

import eldedor.japaneseconjugation.database.typeconverter.ConjugationTypeStringTypeConverter;
import eldedor.japaneseconjugation.poko.TestOptionConjugationForm;
import eldedor.japaneseconjugation.poko.enums.ConjugationType;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TestOptionConjugationFormDAO_Impl implements TestOptionConjugationFormDAO {
  private final RoomDatabase __db;

  // Built once and reused by both insert overloads; because its SQL uses OR REPLACE, a row that
  // clashes on a unique key is overwritten instead of failing.
  private final EntityInsertionAdapter<TestOptionConjugationForm> __insertionAdapterOfTestOptionConjugationForm;

  // One converter instance is shared by the binding code and both row readers, so a conjugation
  // type written as a string is read back through the matching conversion.
  private final ConjugationTypeStringTypeConverter __conjugationTypeStringTypeConverter = new ConjugationTypeStringTypeConverter();

  // The delete statement is shared across calls, so each use must acquire it and hand it back with
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteConjugationFormsForTest;

  public TestOptionConjugationFormDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestOptionConjugationForm = new EntityInsertionAdapter<TestOptionConjugationForm>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, which lets the database assign the key for a new
        // form; a nonzero id is written as given and replaces any row already holding it.
        return "INSERT OR REPLACE INTO `testOptionConjugationForms` (`conjugationType`,`testOptionId`,`isStartingForm`,`testOptionConjugationFormId`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestOptionConjugationForm value) {
        final String _tmp;
        _tmp = __conjugationTypeStringTypeConverter.fromConjugationType(value.getConjugationType());
        // A null string from the converter is bound as SQL NULL rather than passed to bindString.
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.getTestOptionID());
        final int _tmp_1;
        // The boolean is stored as 1 or 0, the exact values the two read queries filter on.
        _tmp_1 = value.isStartingForm() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        // Slot 4 is the argument of nullif, so a form with id 0 gets a fresh key instead of id 0.
        stmt.bindLong(4, value.getTestOptionConjugationFormID());
      }
    };
    this.__preparedStmtOfDeleteConjugationFormsForTest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches table names without regard to case, so this reaches the same table the
        // insert writes.
        final String _query = "DELETE FROM testoptionconjugationforms WHERE testOptionId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertConjugationForm(final TestOptionConjugationForm conjugationForm,
      final Continuation<? super Unit> continuation) {
    // The true flag marks the work as transactional for CoroutinesRoom; the callable also opens
    // its own transaction around the insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If insert throws, setTransactionSuccessful is skipped and endTransaction in the
          // finally block rolls the write back.
          __insertionAdapterOfTestOptionConjugationForm.insert(conjugationForm);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertConjugationForm(final Iterable<TestOptionConjugationForm> conjugationForms,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Every form in the iterable goes in under one transaction, so a failure on any one
          // undoes the whole batch.
          __insertionAdapterOfTestOptionConjugationForm.insert(conjugationForms);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteConjugationFormsForTest(final long testOptionId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The id is bound before the transaction opens; release in the finally block returns the
        // statement even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConjugationFormsForTest.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, testOptionId);
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, so a test option with no forms deletes nothing
          // and still succeeds.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteConjugationFormsForTest.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getStartingConjugationsForTest(final long testOptionId,
      final Continuation<? super List<TestOptionConjugationForm>> continuation) {
    // The query is built and bound on the calling thread before the coroutine runs; the pooled
    // statement is released only after the cursor is read.
    final String _sql = "SELECT * FROM testoptionconjugationforms WHERE testOptionId = ? AND isStartingForm = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testOptionId);
    // The signal lets a cancelled coroutine abort the running query instead of waiting for it.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TestOptionConjugationForm>>() {
      @Override
      public List<TestOptionConjugationForm> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name per query, and a missing column throws
          // before any row is read.
          final int _cursorIndexOfConjugationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conjugationType");
          final int _cursorIndexOfTestOptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "testOptionId");
          final int _cursorIndexOfIsStartingForm = CursorUtil.getColumnIndexOrThrow(_cursor, "isStartingForm");
          final int _cursorIndexOfTestOptionConjugationFormID = CursorUtil.getColumnIndexOrThrow(_cursor, "testOptionConjugationFormId");
          // Sized to the row count; with no matching rows the method returns an empty list, never
          // null.
          final List<TestOptionConjugationForm> _result = new ArrayList<TestOptionConjugationForm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TestOptionConjugationForm _item;
            final ConjugationType _tmpConjugationType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfConjugationType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfConjugationType);
            }
            _tmpConjugationType = __conjugationTypeStringTypeConverter.toConjugationType(_tmp);
            final long _tmpTestOptionID;
            _tmpTestOptionID = _cursor.getLong(_cursorIndexOfTestOptionID);
            final boolean _tmpIsStartingForm;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStartingForm);
            // Any nonzero value reads as true; under this query's filter the flag is always true.
            _tmpIsStartingForm = _tmp_1 != 0;
            final long _tmpTestOptionConjugationFormID;
            _tmpTestOptionConjugationFormID = _cursor.getLong(_cursorIndexOfTestOptionConjugationFormID);
            _item = new TestOptionConjugationForm(_tmpConjugationType,_tmpTestOptionID,_tmpIsStartingForm,_tmpTestOptionConjugationFormID);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The finally block closes the cursor and returns the query to its pool even if mapping
          // a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getEndingConjugationsForTest(final long testOptionId,
      final Continuation<? super List<TestOptionConjugationForm>> continuation) {
    // Same as the starting read but keeps rows flagged 0; since bind writes only 1 or 0, each row
    // written by this class lands in exactly one of the two reads.
    final String _sql = "SELECT * FROM testoptionconjugationforms WHERE testOptionId = ? AND isStartingForm = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testOptionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TestOptionConjugationForm>>() {
      @Override
      public List<TestOptionConjugationForm> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConjugationType = CursorUtil.getColumnIndexOrThrow(_cursor, "conjugationType");
          final int _cursorIndexOfTestOptionID = CursorUtil.getColumnIndexOrThrow(_cursor, "testOptionId");
          final int _cursorIndexOfIsStartingForm = CursorUtil.getColumnIndexOrThrow(_cursor, "isStartingForm");
          final int _cursorIndexOfTestOptionConjugationFormID = CursorUtil.getColumnIndexOrThrow(_cursor, "testOptionConjugationFormId");
          final List<TestOptionConjugationForm> _result = new ArrayList<TestOptionConjugationForm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TestOptionConjugationForm _item;
            final ConjugationType _tmpConjugationType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfConjugationType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfConjugationType);
            }
            _tmpConjugationType = __conjugationTypeStringTypeConverter.toConjugationType(_tmp);
            final long _tmpTestOptionID;
            _tmpTestOptionID = _cursor.getLong(_cursorIndexOfTestOptionID);
            final boolean _tmpIsStartingForm;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsStartingForm);
            // Under this query's filter the flag is always false.
            _tmpIsStartingForm = _tmp_1 != 0;
            final long _tmpTestOptionConjugationFormID;
            _tmpTestOptionConjugationFormID = _cursor.getLong(_cursorIndexOfTestOptionConjugationFormID);
            _item = new TestOptionConjugationForm(_tmpConjugationType,_tmpTestOptionID,_tmpIsStartingForm,_tmpTestOptionConjugationFormID);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list; the converter used above is created directly in its field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
