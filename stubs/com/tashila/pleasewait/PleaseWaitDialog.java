/* Stand-in for com.tashila.pleasewait.PleaseWaitDialog, which is not served: a small working wait
 * dialog with a spinner, a title and a message (setTitle, setMessage, setCancelable, show and
 * dismiss come from AlertDialog). */
package com.tashila.pleasewait;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class PleaseWaitDialog extends AlertDialog {
    public PleaseWaitDialog(Context context) {
        super(context);
        setView(new ProgressBar(context));
    }
}
