/*
 * Shows one non-cancelable wait dialog with a themed message, lets callers change its text, and
 * closes it. Each public method does its work through runOnUiThread, so it can be called from a
 * background thread, and calls made in order from one thread run on the UI thread in that same
 * order. The dialog and its view are kept in static fields, so setText and closeDialog act on the
 * dialog shown last. The context passed in must be an Activity.
 */
package explorer.file.manager.dialogs;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import explorer.file.manager.R;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.utils.SharedPreferencesFile;

public class WaitDialog implements ConstantStyle {

    /**
     * Replaced on each showDialog; closeDialog dismisses it but leaves the reference set.
     */
    private static AlertDialog alertDialog;

    private static View view;

    public static void showDialog(final Context context, final String message) {

        ((Activity) context).runOnUiThread(
                new Runnable() {
                    public void run() {

                        alertDialog = new AlertDialog.Builder(context)
                                .setView(getView(context, message))
                                .setCancelable(false)
                                .create();
                        alertDialog.show();
                    }
                }
        );
    }

    /**
     * Does nothing until showDialog has built a view; after that it updates the text of the latest
     * one.
     */
    public static void setText(Context context, final String message) {

        ((Activity) context).runOnUiThread(
                new Runnable() {
                    public void run() {

                        if (view != null) {
                            TextView text = (TextView) view.findViewById(R.id.text);
                            text.setText(message);
                        }
                    }
                }
        );
    }

    public static void closeDialog(Context context){

        ((Activity) context).runOnUiThread(
                new Runnable() {
                    public void run() {

                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                }
        );

    }

    /**
     * The theme number indexes both COLOR_DOWNLOAD_GROUP and COLOR_TEXT, so it must lie within
     * both arrays; the view is stored for later setText calls.
     */
    private static View getView(Context context, String message) {

        int numberTheme = SharedPreferencesFile.getNumberThemeApp();

        view = View.inflate(context, R.layout.wait_dialog_layout, null);
        view.setBackgroundResource(COLOR_DOWNLOAD_GROUP[numberTheme]);

        TextView text = (TextView) view.findViewById(R.id.text);
        text.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
        text.setText(message);

        return view;
    }
}
