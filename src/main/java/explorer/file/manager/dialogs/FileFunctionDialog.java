/*
 * Presents the menu of file actions for the entries checked in the current fragment, themed by the
 * saved theme number. Each action item checks the selection it needs, then either opens the
 * matching dialog or sets the copy/cut buffer flags, shows a toast when the selection is wrong,
 * and closes this menu in every case. Copy and cut share one path and differ only in the copy
 * flag. The create-folder item is shown only when the group view is hidden.
 */
package explorer.file.manager.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import explorer.file.manager.R;
import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.fragments.BaseFragment;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.modules.TypeFile;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.util.List;

public class FileFunctionDialog implements ConstantStyle {

    /**
     * Each dialog class keeps its own static dialog, so dismissing this menu after opening a child
     * dialog leaves the child open.
     */
    private static AlertDialog alert;
    /**
     * Holds the buffer built from the current selection; here it only decides whether the copy bar
     * is shown.
     */
    private static List<TypeFile> bufferFiles;
    
	public static void showSettingDialog(final Context context) {
		alert = new AlertDialog.Builder(context).setView(getView(context)).setCancelable(false).create();
		alert.show();
	}

	private static View getView(final Context context) {
		View view = View.inflate(context, R.layout.file_function_layout, null);
		// One theme number selects colors, backgrounds and icons from the style arrays, so each
		// array needs an entry at that index.
		final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
		((TextView) view.findViewById(R.id.label_file_layout) ).setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
		view.setBackgroundResource(COLOR_DOWNLOAD_GROUP[numberTheme]);
		((ImageView) view.findViewById(R.id.icon_copy)).setImageDrawable(context.getResources().getDrawable(ICON_COPY[numberTheme]));
		LinearLayout funcCopy = (LinearLayout) view.findViewById(R.id.text_func_copy);
		funcCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first keeps an earlier copy or cut from mixing with the new selection.
				BaseFragment.clearBuffer();
				bufferFiles = BaseFragment.initBufferData();
				if (bufferFiles != null && bufferFiles.size() > 0) {
					// Marks a pending buffer and that pasting should copy rather than move; the
					// context must be MainActivity for the copy bar call.
					SharedPreferencesFile.setCopyFile(true);
					SharedPreferencesFile.setCopy(true);
					((MainActivity) context).setVisibleCopyFile(View.VISIBLE);
				} else {
					// An empty selection still leaves the buffer cleared, but the flags and the
					// copy bar stay as they were.
					Toast.makeText(context, context.getString(R.string.label_select_1_position), Toast.LENGTH_LONG).show();
				}
				alert.dismiss();
			}
		});
		funcCopy.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
		((TextView) view.findViewById(R.id.label_copy)).setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
		((ImageView) view.findViewById(R.id.icon_create_link)).setImageDrawable(context.getResources().getDrawable(ICON_NEW_AREA[numberTheme]));
		LinearLayout funcCreateLink = (LinearLayout) view.findViewById(R.id.label_func_create_link);
		funcCreateLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Links need exactly one checked entry and it must be a folder; two checked
				// folders give the no-more-than-one toast, one checked file gives the link toast.
				List<TypeFile> list = BaseFragment.getListCheckFile();
				if (list != null && list.size() > 0) {
					if (list.size() == 1) {
						TypeFile typeFile = list.get(0);
						if (typeFile.getTypeFile() == TypeFile.EnumTypeFile.DIR) {
							CreateLinkDialog.showSettingDialog(context, typeFile);
						} else {
							Toast.makeText(context, context.getString(R.string.label_toast_create_link), Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(context, context.getString(R.string.label_select_no_more_1_position), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, context.getString(R.string.label_select_1_position), Toast.LENGTH_LONG).show();
				}
				// Runs after any child dialog opens and closes only this menu.
				alert.dismiss();
			}
		});
        funcCreateLink.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
		((TextView) view.findViewById(R.id.label_create_link)).setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
		// Cancel only closes the menu and changes no buffer state.
		TextView buttonCancel = (TextView) view.findViewById(R.id.button_cancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		((ImageView) view.findViewById(R.id.icon_cut)).setImageDrawable(context.getResources().getDrawable(ICON_CUT[numberTheme]));
		LinearLayout funcCut =  (LinearLayout) view.findViewById(R.id.label_func_cut);
        funcCut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as copy, except setCopy(false) below marks the buffer as a move.
				BaseFragment.clearBuffer();
				bufferFiles = BaseFragment.initBufferData();
				if (bufferFiles != null && bufferFiles.size() > 0) {
					SharedPreferencesFile.setCopyFile(true);
					SharedPreferencesFile.setCopy(false);
					((MainActivity) context).setVisibleCopyFile(View.VISIBLE);
				} else {
					Toast.makeText(context, context.getString(R.string.label_select_1_position), Toast.LENGTH_LONG).show();
				}
				alert.dismiss();
			}
		});
		funcCut.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
		((TextView) view.findViewById(R.id.label_cut)).setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
		((ImageView) view.findViewById(R.id.icon_delete)).setImageDrawable(context.getResources().getDrawable(ICON_DELETE[numberTheme]));
		LinearLayout funcDelete = (LinearLayout) view.findViewById(R.id.label_func_delete);
		funcDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<TypeFile> list = BaseFragment.getListCheckFile();
				if (list != null && list.size() > 0) {
					// Passes the checked list itself; the delete dialog counts and deletes these
					// entries.
					DeleteDialog.showSettingDialog(context, list);
				} else {
					Toast.makeText(context, context.getString(R.string.label_select_1_position), Toast.LENGTH_LONG).show();
				}
				alert.dismiss();
			}
		});
		funcDelete.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
		((TextView) view.findViewById(R.id.label_delete)).setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
		((ImageView) view.findViewById(R.id.icon_options)).setImageDrawable(context.getResources().getDrawable(ICON_OPTIONS[numberTheme]));
		LinearLayout funcOptions = (LinearLayout) view.findViewById(R.id.label_func_options);
		funcOptions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<TypeFile> list = BaseFragment.getListCheckFile();
				if (list != null && list.size() > 0) {
					// Options open for any non-empty selection, one entry or many.
					OptionsFileDialog.showSettingDialog(context, list);
				} else {
					Toast.makeText(context, context.getString(R.string.label_select_1_position), Toast.LENGTH_LONG).show();
				}
				alert.dismiss();
			}
		});
		funcOptions.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
		((TextView) view.findViewById(R.id.label_options)).setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
		((ImageView) view.findViewById(R.id.icon_rename)).setImageDrawable(context.getResources().getDrawable(ICON_RENAME[numberTheme]));
		LinearLayout funcRename = (LinearLayout) view.findViewById(R.id.label_func_rename);
		funcRename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<TypeFile> list = BaseFragment.getListCheckFile();
				// Rename accepts exactly one checked entry; zero or several show the
				// no-more-than-one toast.
				if (list.size() == 1) {
					RenameDialog.showSettingDialog(context, list);
				} else {
					Toast.makeText(context, context.getString(R.string.label_select_no_more_1_position), Toast.LENGTH_LONG).show();
				}
				alert.dismiss();
			}
		});
		funcRename.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
		((TextView) view.findViewById(R.id.label_rename)).setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
		// The create-folder item is only wired, themed and made visible when the group view is
		// hidden; otherwise it keeps its layout visibility.
		if (!SharedPreferencesFile.isVisibleGroup()) {
			((ImageView) view.findViewById(R.id.icon_create_dir)).setImageDrawable(context.getResources().getDrawable(ICON_CREATE_FOLDER[numberTheme]));
			LinearLayout labelFuncCreateDir = (LinearLayout) view.findViewById(R.id.label_func_create_dir);
			labelFuncCreateDir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes the menu before showing the create dialog, which targets the
					// fragment's current path and creates a folder because isDir is true.
					alert.dismiss();
					CreateFileDirDialog.showSettingDialog(context, BaseFragment.pathCurrentStr, true);
				}
			});
			labelFuncCreateDir.setVisibility(View.VISIBLE);
			labelFuncCreateDir.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
			((TextView) view.findViewById(R.id.label_create_dir)).setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
		}
		return view;
	}

}
