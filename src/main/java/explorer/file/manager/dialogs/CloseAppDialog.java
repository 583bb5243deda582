/*
 * Shows a non-cancelable confirmation dialog styled by the saved theme number. The negative button
 * only closes it, while the positive button finishes the hosting activity and then closes it.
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

public class CloseAppDialog implements ConstantStyle {

	/**
	 * Replaced on every show; each button listener dismisses whatever dialog this field holds at
	 * click time.
	 */
	private static AlertDialog alert;

	public static void showSettingDialog(final Context context) {
		alert = new AlertDialog.Builder(context).setView(getView(context)).setCancelable(false).create();
		alert.show();
	}

	private static View getView(final Context context) {
		final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
		View view = View.inflate(context, R.layout.close_app_layout, null);
		// The theme number indexes the style arrays, so it must stay within their length.
		view.setBackgroundResource(COLOR_DOWNLOAD_GROUP[numberTheme]);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
		view.findViewById(R.id.button_negative).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		// The context must be an Activity, because the cast on confirm fails for any other
		// context.
		view.findViewById(R.id.button_positive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity)context).finish();
				alert.dismiss();
			}
		});
		return view;
	}

}
