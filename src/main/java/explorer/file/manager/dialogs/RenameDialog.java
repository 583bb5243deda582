/*
 * Shows a text box filled with the first selected entry's full name. On OK,
 * FileManagerUtils.renameFile is asked to rename that entry to the typed text, and the file
 * listing is reloaded. Only listFile's first element is used, and the list must not be empty. The
 * edit box lives in a static field so that save can read it after getView has returned.
 */
package explorer.file.manager.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import explorer.file.manager.R;
import explorer.file.manager.fragments.BaseFragment;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.modules.TypeFile;
import explorer.file.manager.utils.FileManagerUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.util.List;

public class RenameDialog implements ConstantStyle {
    private static AlertDialog alert;
    /**
     * Shared by getView and save. It refers to the box of the most recently built dialog.
     */
    private static EditText renameEditText;

    public static void showSettingDialog(final Context context, final List<TypeFile> listFile) {
        alert = new AlertDialog.Builder(context)
                .setView(getView(context, listFile))
                .setCancelable(false)
                .create();
        alert.show();
    }

    private static View getView(final Context context, final List<TypeFile> listFile) {
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        View view = View.inflate(context, R.layout.rename_file_layout, null);
        view.setBackgroundResource(COLOR_DOWNLOAD_GROUP[numberTheme]);

        TextView title = (TextView) view.findViewById(R.id.label_rename);
        title.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
        title.setText(context.getString(R.string.label_rename));

        renameEditText = (EditText) view.findViewById(R.id.rename_edit);
        renameEditText.setTextColor(context.getResources().getColor(COLOR_TEXT[SharedPreferencesFile.getNumberThemeApp()]));

        // get(0) throws on an empty list, before any dialog is created.
        String nameFile = listFile.get(0).getTotalName();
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
                save(context, listFile.get(0));
                alert.dismiss();
            }
        });

        return view;
    }

    /**
     * Reloads the listing whether or not renameFile reports success, then passes that result back.
     */
    private static boolean save(final Context context, final TypeFile typeFile) {
        boolean isRename = FileManagerUtils.renameFile(context, typeFile, renameEditText.getText().toString());
        BaseFragment.reloadFile();
        return isRename;
    }
}
