/*
 * Asks for a name in a non-cancelable dialog and creates a folder or a file with it inside the
 * given path, with the title and action chosen by the isDir flag. The view builder stores the text
 * field statically so the confirm handler can read it. A non-empty name triggers creation and a
 * reload of the listing at that path.
 */
package explorer.file.manager.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import explorer.file.manager.R;
import explorer.file.manager.fragments.BaseFragment;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.utils.FileManagerUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

public class CreateFileDirDialog implements ConstantStyle {

	private static AlertDialog alert;
	/**
	 * Set by getView and read by save, so save must run only after the view has been built for the
	 * current dialog.
	 */
	private static EditText renameEditText;

	public static void showSettingDialog(final Context context, final String path, final boolean isDir) {
		alert = new AlertDialog.Builder(context).setView(getView(context, path, isDir)).setCancelable(false).create();
		alert.show();
	}

	private static View getView(final Context context, final String path, final boolean isDir) {
		// One theme number picks both text color and background, so it must be a valid index into
		// each style array.
		final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
		View view = View.inflate(context, R.layout.rename_file_layout, null);
		TextView title = (TextView) view.findViewById(R.id.label_rename);
		title.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
		title.setText(isDir ? context.getString(R.string.label_creat_folder) : context.getString(R.string.label_creat_file));
		view.setBackgroundResource(COLOR_DOWNLOAD_GROUP[numberTheme]);
		renameEditText = (EditText) view.findViewById(R.id.rename_edit);
		renameEditText.setTextColor(context.getResources().getColor(COLOR_TEXT[SharedPreferencesFile.getNumberThemeApp()]));
		view.findViewById(R.id.button_negative).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		view.findViewById(R.id.button_positive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves before dismissing, so the text field is read while the dialog is still
				// attached.
				save(context, path, isDir);
				alert.dismiss();
			}
		});
		return view;
	}

	private static boolean save(final Context context, final String path, boolean isDir) {
		boolean isRename;
		final String newName = renameEditText.getText().toString();
		// An empty name skips creation and only shows a toast; confirming with a blank field
		// returns false and reloads nothing.
		if (!TextUtils.isEmpty(newName)) {
			isRename = FileManagerUtils.createFileDir(context, newName, path, isDir);
			// Reloads the folder whatever createFileDir returned, so the list reflects what is on
			// disk.
			BaseFragment.loadDataDir(path);
		} else {
			isRename = false;
			Toast.makeText(context, context.getString(R.string.name_not_valid), Toast.LENGTH_LONG).show();
		}
		return isRename;
	}

}
