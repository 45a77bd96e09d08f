package eldedor.japaneseconjugation

import android.os.Looper
import androidx.lifecycle.LiveData
import eldedor.japaneseconjugation.database.AppDatabase
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

/**
 * Base of the app's tests: the app starts as its manifest says (JCCApplication) before each test. The process-wide
 * state that outlives one Robolectric test (Toothpick's scopes, the database singleton, the screens still registered
 * on EventBus) is dropped after it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: JCCApplication get() = RuntimeEnvironment.getApplication() as JCCApplication
    val database: AppDatabase get() = AppDatabase.getDatabase(app)

    /** Runs the main looper (and waits for background work) until [done] holds. */
    fun idleUntil(done: () -> Boolean) {
        // The deadline is 10 seconds, checked every 10 ms. A condition that never holds fails with
        // "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs all tasks queued on the main looper. The sleep below gives background threads
            // time to post their results.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    fun <T> LiveData<T>.await(): T {
        // A LiveData that only ever holds null cannot be awaited; it times out.
        idleUntil { value != null }
        return value!!
    }

    @After
    fun dropProcessState() {
        // Drops every Toothpick scope, so the next test's application builds its graph anew.
        Toothpick.reset()
        // Reaches private static fields by name, so renaming INSTANCE or defaultInstance breaks
        // this teardown. The database is closed before its field is cleared.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply {
            isAccessible = true
            (get(null) as AppDatabase?)?.close()
            set(null, null)
        }
        // The next EventBus.getDefault() builds a new bus with no subscribers left over.
        EventBus::class.java.getDeclaredField("defaultInstance").apply {
            isAccessible = true
            set(null, null)
        }
    }
}
