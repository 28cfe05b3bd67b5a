/*
 * Runs a suspend block through PendingCallbacks.pending and casts its result to T.
 */
package app.request

class KernelRunJob<T>(private val block: suspend () -> T) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run(): T {
        return PendingCallbacks.pending.run(false) {
            block()
        } as T
    }
}
