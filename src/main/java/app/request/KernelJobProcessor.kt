/*
 * Runs one CancelableTask at a time off the main thread: execute cancels the previous task first,
 * then runs the new one on Dispatchers.Default through KernelRunJob.
 */
package app.request

import de.talnolor.data.request.CancelableTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KernelJobProcessor : TaskHandle {

    private var currentJob: CancelableTask? = null

    override fun cancel() {
        currentJob?.cancel()
        // Clearing the field after cancelling means a repeated cancel() skips this task.
        currentJob = null
        PendingCallbacks.pending.activeTask.get()?.cancel()
    }

    override fun execute(job: CancelableTask) {
        cancel()
        currentJob = job
        // The launched Job is not kept; cancel() stops the runner's active task instead
        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                KernelRunJob {
                    job.run()
                }.run()
            }
        }
    }
}
