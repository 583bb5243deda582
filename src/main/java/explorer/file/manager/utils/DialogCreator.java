package explorer.file.manager.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DialogCreator {

    /**
     * A dialog with the error message and one button that closes it; the caller shows it.
     */
    public static AlertDialog getExceptionView(Context context, String message) {
        // A null button listener still closes the dialog when the button is pressed.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
