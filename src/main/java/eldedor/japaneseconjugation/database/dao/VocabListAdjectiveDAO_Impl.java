/*
 * Stores the links between vocabulary lists and adjectives in the vocabListAdjectives table. Links
 * are inserted one row at a time, deleted all at once for a list, and read back as the adjective
 * ids of a list. The constructor prepares an insertion adapter and a shared delete statement on
 * the same database. Each public method hands a Callable to CoroutinesRoom.execute, which runs it
 * off the caller's thread and delivers the result through the Kotlin continuation. Writes run in a
 * transaction, and the read runs outside one and can be cancelled.
 */
package eldedor.japaneseconjugation.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import eldedor.japaneseconjugation.poko.VocabListAdjective;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VocabListAdjectiveDAO_Impl implements VocabListAdjectiveDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VocabListAdjective> __insertionAdapterOfVocabListAdjective;

  // One prepared DELETE is reused across calls, so every acquire must be paired with a release
  // before the next delete can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteVocabListAdjectivesForVocabList;

  public VocabListAdjectiveDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVocabListAdjective = new EntityInsertionAdapter<VocabListAdjective>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that clashes on a unique key instead of failing, and
        // nullif stores a third value of 0 as NULL.
        return "INSERT OR REPLACE INTO `vocabListAdjectives` (`adjectiveId`,`vocabListId`,`vocabListVerbID`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VocabListAdjective value) {
        stmt.bindLong(1, value.getAdjectiveId());
        stmt.bindLong(2, value.getVocabListId());
        stmt.bindLong(3, value.getVocabListWordId());
      }
    };
    this.__preparedStmtOfDeleteVocabListAdjectivesForVocabList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vocabListAdjectives WHERE vocabListId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertVocabListAdjective(final VocabListAdjective vocabListAdjective,
      final Continuation<? super Unit> continuation) {
    // The flag true sends the block to Room's transaction executor, and the block also opens its
    // own transaction around the insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVocabListAdjective.insert(vocabListAdjective);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // If setTransactionSuccessful was not reached, endTransaction rolls back, so an
          // exception from insert leaves the table unchanged.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteVocabListAdjectivesForVocabList(final long vocabListId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVocabListAdjectivesForVocabList.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, vocabListId);
        __db.beginTransaction();
        try {
          // Removes every link of the list in one statement; a list with no links deletes zero
          // rows and still succeeds.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction in every outcome, including a throw, so the shared
          // statement is free for the next delete.
          __preparedStmtOfDeleteVocabListAdjectivesForVocabList.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAdjectivesForVocabList(final long vocabListId,
      final Continuation<? super List<Long>> continuation) {
    final String _sql = "SELECT adjectiveId FROM vocabListAdjectives WHERE vocabListId = ?";
    // Taken from Room's query pool with one argument slot and given back by release once the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vocabListId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The flag false runs a plain read outside a transaction, and the signal lets coroutine
    // cancellation abort the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _item;
            // A NULL adjectiveId becomes a null element instead of being skipped, so the list
            // keeps one entry per row; no ORDER BY is given, so row order is not fixed.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
