package callbacks

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one block at a time. run(false) cancels the block still running and then runs the new one;
 * run(true) waits for the running block and returns its result instead of starting another.
 */
class CallbackQueue<T> {
    val activeTask = AtomicReference<Deferred<T>?>(null)

    suspend fun run(joinPrevious: Boolean, block: suspend () -> T): T {
        if (joinPrevious) {
            activeTask.get()?.let { return it.await() }
        }
        activeTask.get()?.cancelAndJoin()
        return coroutineScope {
            val newTask = async(start = CoroutineStart.LAZY) { block() }
            newTask.invokeOnCompletion { activeTask.compareAndSet(newTask, null) }
            while (!activeTask.compareAndSet(null, newTask)) {
                activeTask.get()?.cancelAndJoin()
                yield()
            }
            newTask.await()
        }
    }
}
