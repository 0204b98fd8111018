// Stand-in for Anko (not served by any registry here).
package org.jetbrains.anko

import android.app.ProgressDialog
import android.content.Context

/** An indeterminate ProgressDialog with the message, already shown. */
@Suppress("DEPRECATION")
fun Context.indeterminateProgressDialog(message: CharSequence): ProgressDialog {
    val dialog = ProgressDialog(this)
    dialog.isIndeterminate = true
    dialog.setMessage(message)
    dialog.show()
    return dialog
}
