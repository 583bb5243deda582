/*
 * Lets the user name a shortcut to a chosen folder. A non-cancelable themed dialog collects the
 * name, and confirming stores it with the folder's path through the link utility, then reports
 * success or an invalid name with a toast. The text field is kept statically between building the
 * view and saving.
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
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.modules.TypeFile;
import explorer.file.manager.utils.CreateLinkUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

public class CreateLinkDialog implements ConstantStyle {

	private static AlertDialog alert;
	/**
	 * Overwritten each time a view is built; save reads the field from the most recently built
	 * view.
	 */
	private static EditText renameEditText;

	public static void showSettingDialog(final Context context, final TypeFile typeFile) {
		alert = new AlertDialog.Builder(context).setView(getView(context, typeFile)).setCancelable(false).create();
		alert.show();
	}

	private static View getView(final Context context, final TypeFile typeFile) {
		final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
		View view = View.inflate(context, R.layout.create_link_layout, null);
		view.setBackgroundResource(COLOR_DOWNLOAD_GROUP[numberTheme]);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
		// The title is the create-link label followed by a question mark.
		title.setText(context.getString(R.string.label_func_create_link) + "?");
		renameEditText = (EditText) view.findViewById(R.id.rename_edit);
		renameEditText.setHint(context.getString(R.string.enter_name_link));
		// Hint and text share the theme's text color, so the hint is not visually distinct.
		renameEditText.setHintTextColor(context.getResources().getColor(COLOR_TEXT[SharedPreferencesFile.getNumberThemeApp()]));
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
				// Saves before dismissing, so the typed name is read while the view still exists.
				save(context, typeFile);
				alert.dismiss();
			}
		});
		return view;
	}

	private static void save(final Context context, final TypeFile typeFile) {
		final String newName = renameEditText.getText().toString();
		// Only a non-empty name is stored; the dialog closes either way, since the positive
		// handler dismisses after save.
		if (!TextUtils.isEmpty(newName)) {
			// Pairs the typed name with the folder path of the chosen entry.
			CreateLinkUtils.addMapCreatedLink(newName, typeFile.getPath());
			Toast.makeText(context, context.getString(R.string.label_created), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, context.getString(R.string.name_not_valid), Toast.LENGTH_LONG).show();
		}
	}

}
