/*
 * Lets the user rename an entry in CreateLinkUtils' map of created links, reusing the rename
 * layout. The box starts with the text currently shown in the given TextView. OK stores the typed
 * text under key, shows it upper-cased in that TextView, and saves the map. Cancel changes
 * nothing.
 */
package explorer.file.manager.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import explorer.file.manager.R;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.utils.CreateLinkUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

public class RenameLinkDialog implements ConstantStyle {
    private static AlertDialog alert;
    /**
     * Holds the box of the most recently built dialog, read by the OK listener when clicked.
     */
    private static EditText renameEditText;

    public static void showSettingDialog(final Context context, final String key, final TextView name) {
        alert = new AlertDialog.Builder(context)
                .setView(getView(context, key, name))
                .setCancelable(false)
                .create();
        alert.show();
    }

    private static View getView(final Context context, final String key, final TextView name) {
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        View view = View.inflate(context, R.layout.rename_file_layout, null);
        view.setBackgroundResource(COLOR_DOWNLOAD_GROUP[numberTheme]);

        TextView title = (TextView) view.findViewById(R.id.label_rename);
        title.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
        title.setText(context.getString(R.string.label_rename));

        renameEditText = (EditText) view.findViewById(R.id.rename_edit);
        renameEditText.setTextColor(context.getResources().getColor(COLOR_TEXT[SharedPreferencesFile.getNumberThemeApp()]));

        // The text is taken from the label as displayed, and OK writes that label in upper case,
        // so the box can start upper-cased even when the stored name is not.
        String nameFile = name.getText().toString();
        renameEditText.setText(nameFile);

        view.findViewById(R.id.button_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        view.findViewById(R.id.button_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // put replaces any earlier value for key. The map keeps the text exactly as typed,
                // while only the label is upper-cased.
                CreateLinkUtils.getMapCreatedLink()
                        .put(key, renameEditText.getText().toString());

                name.setText(renameEditText.getText().toString().toUpperCase());
                // Saved after the map has changed, so the saved copy holds the new name.
                CreateLinkUtils.saveCreatedLink();
                alert.dismiss();
            }
        });

        return view;
    }
}
