/*
 * Shows a cancelable loading dialog on the main thread and stores it in the shared dialog field of
 * PushAboActions. It then starts the editor on the IO dispatcher with a ConnectionLoadListener,
 * which dismisses that dialog on a result or an empty outcome.
 */
package app.notification.push

import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import cancel.EditorCancelListener as PushAboCancelListener
import app.push.PushAboEditor
import de.talnolor.app.Navigator
import de.talnolor.common.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReloadConnectionAction(
    private val context: PushAboActions,
    private val activity: ComponentActivity,
    private val editor: PushAboEditor,
    private val navigation: Navigator
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            val msg = activity.getString(R.string.haf_push_load_connection)
            // Dismisses any dialog left from an earlier click, so only one is tracked.
            context.dialog?.dismiss()
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(msg)
            builder.setCancelable(true)
            builder.setOnCancelListener(PushAboCancelListener(editor))
            context.dialog = builder.show()
        }
        withContext(Dispatchers.IO) {
            editor.start(context.ConnectionLoadListener(activity, navigation))
        }
    }
}
