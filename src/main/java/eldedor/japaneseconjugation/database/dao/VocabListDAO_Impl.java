/*
 * Reads and writes rows of the vocabLists table, each holding a name and an id. Three entity
 * adapters built in the constructor hold the INSERT, DELETE and UPDATE SQL and the way a VocabList
 * binds into each. The write methods run one adapter call in a transaction, and the two reads map
 * cursor rows back into VocabList objects. Every method wraps its work in a Callable for
 * CoroutinesRoom.execute, so callers use it as a suspending call and get the result through the
 * continuation.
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

import eldedor.japaneseconjugation.poko.VocabList;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VocabListDAO_Impl implements VocabListDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VocabList> __insertionAdapterOfVocabList;

  private final EntityDeletionOrUpdateAdapter<VocabList> __deletionAdapterOfVocabList;

  private final EntityDeletionOrUpdateAdapter<VocabList> __updateAdapterOfVocabList;

  public VocabListDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVocabList = new EntityInsertionAdapter<VocabList>(__db) {
      @Override
      public String createQuery() {
        // A null name binds as NULL, and nullif turns an id of 0 into NULL; INSERT OR REPLACE
        // overwrites a clashing row rather than failing.
        return "INSERT OR REPLACE INTO `vocabLists` (`name`,`vocabListID`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VocabList value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindLong(2, value.getVocabListId());
      }
    };
    this.__deletionAdapterOfVocabList = new EntityDeletionOrUpdateAdapter<VocabList>(__db) {
      @Override
      public String createQuery() {
        // Matches on the id alone, so the name of the passed object plays no part; an id with no
        // row deletes nothing.
        return "DELETE FROM `vocabLists` WHERE `vocabListID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VocabList value) {
        stmt.bindLong(1, value.getVocabListId());
      }
    };
    this.__updateAdapterOfVocabList = new EntityDeletionOrUpdateAdapter<VocabList>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and as the match, so an update rewrites the name
        // but keeps the id; OR ABORT makes a constraint clash fail the statement.
        return "UPDATE OR ABORT `vocabLists` SET `name` = ?,`vocabListID` = ? WHERE `vocabListID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VocabList value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindLong(2, value.getVocabListId());
        stmt.bindLong(3, value.getVocabListId());
      }
    };
  }

  @Override
  public Object insertVocabList(final VocabList vocabList,
      final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id SQLite reports for the written row.
          long _result = __insertionAdapterOfVocabList.insertAndReturnId(vocabList);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // If setTransactionSuccessful was not reached, endTransaction rolls the write back, so a
          // throw from the adapter commits nothing.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateVocabList(final VocabList vocabList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is dropped here, so an id with no row
          // passes silently.
          __updateAdapterOfVocabList.handle(vocabList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteVocabList(final VocabList vocabList,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfVocabList.handle(vocabList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getVocabLists(final Continuation<? super List<VocabList>> continuation) {
    // There is no WHERE or ORDER BY, so this returns every list in whatever order SQLite gives.
    final String _sql = "SELECT * FROM vocabLists";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Reads run outside a transaction, and the signal lets a cancelled coroutine abort the cursor
    // query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VocabList>>() {
      @Override
      public List<VocabList> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, and a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfVocabListId = CursorUtil.getColumnIndexOrThrow(_cursor, "vocabListID");
          final List<VocabList> _result = new ArrayList<VocabList>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VocabList _item;
            final String _tmpName;
            // A NULL name maps back to a null name, mirroring how the insert adapter binds it.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpVocabListId;
            _tmpVocabListId = _cursor.getLong(_cursorIndexOfVocabListId);
            // Only the name and id come from this table; the two id lists of each VocabList start
            // empty and are not filled in this class.
            _item = new VocabList(_tmpName,new ArrayList<Long>(),new ArrayList<Long>(),_tmpVocabListId);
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

  @Override
  public Object getVocabList(final long vocabListId,
      final Continuation<? super VocabList> continuation) {
    final String _sql = "SELECT * FROM vocabLists where vocabListID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vocabListId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<VocabList>() {
      @Override
      public VocabList call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfVocabListId = CursorUtil.getColumnIndexOrThrow(_cursor, "vocabListID");
          final VocabList _result;
          // Only the first row is read; when no row has the id, the result is null rather than an
          // exception.
          if(_cursor.moveToFirst()) {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpVocabListId;
            _tmpVocabListId = _cursor.getLong(_cursorIndexOfVocabListId);
            _result = new VocabList(_tmpName,new ArrayList<Long>(),new ArrayList<Long>(),_tmpVocabListId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed and released in finally, so the pooled query goes back to the pool even when
          // mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because every column here binds as text or long, so no converters apply.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
