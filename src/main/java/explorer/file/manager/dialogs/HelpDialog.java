/*
 * Shows a themed help message in a dialog that, unlike the other dialogs in this package, stays
 * cancelable, so back or an outside tap closes it.
 */
package explorer.file.manager.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import explorer.file.manager.R;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.utils.SharedPreferencesFile;

public class HelpDialog implements ConstantStyle {

	public static void showSettingDialog(final Context context) {
		// Kept only as a local, since no button needs to dismiss it.
		AlertDialog alert = new AlertDialog.Builder(context).setView(getView(context)).create();
		alert.show();
	}

	private static View getView(final Context context) {
		// Both background and message color follow the saved theme number, which must index the
		// style arrays.
		final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
		View view = View.inflate(context, R.layout.help_layout, null);
		view.setBackgroundResource(COLOR_DOWNLOAD_GROUP[numberTheme]);
		TextView message = (TextView) view.findViewById(R.id.message_help);
		message.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
		return view;
	}

}
