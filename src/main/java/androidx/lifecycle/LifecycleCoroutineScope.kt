package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A [CoroutineScope] tied to a [Lifecycle].
 *
 * It allows launching coroutines that execute only when the [Lifecycle] is in a given state.
 **/
public abstract class LifecycleCoroutineScope internal constructor() : CoroutineScope {
    /**
     * Implementations supply the Lifecycle that both launch helpers wait on.
     */
    internal abstract val lifecycle: Lifecycle

    /**
     * Launches and runs the given block when [lifecycle] is at least in [Lifecycle.State.RESUMED]
     * state.
     *
     * The given [block] will be executed in a new coroutine, which is a child of this scope.
     */
    fun launchWhenResumed(block: suspend CoroutineScope.() -> Unit): Job {
        // The block runs in a child coroutine of this scope, so cancelling the scope also cancels
        // a block still waiting for RESUMED.
        return launch { lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED, block) }
    }

    /**
     * Launches and runs the given [block] when [lifecycle] is at least in [Lifecycle.State.STARTED]
     * state. The given [block] will be executed in a new coroutine, which is a child of this scope.
     */
    fun launchWhenStarted(block: suspend CoroutineScope.() -> Unit): Job {
        return launch { lifecycle.whenStateAtLeast(Lifecycle.State.STARTED, block) }
    }
}
