/*
 * Confirms and then deletes a list of selected entries. The dialog shows how many are selected,
 * and confirming starts a background task that deletes each path, drops each deleted entry from
 * the fragment's file list, and finally asks the fragment to reload on the UI thread. A wait
 * dialog shows the current file name while the loop runs, and each failure opens an error dialog
 * on the UI thread.
 */
package explorer.file.manager.dialogs;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import explorer.file.manager.R;
import explorer.file.manager.fragments.BaseFragment;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.modules.TypeFile;
import explorer.file.manager.utils.DialogCreator;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;

public class DeleteDialog implements ConstantStyle {

	private static AlertDialog alert;
	/**
	 * Holds the submitted delete task so it can be cancelled once its work is done; each call to
	 * save replaces it.
	 */
	private static Future<?> longRunningTaskFuture;

	public static void showSettingDialog(final Context context, final List<TypeFile> listFile) {
		alert = new AlertDialog.Builder(context).setView(getView(context, listFile)).setCancelable(false).create();
		alert.show();
	}

	private static View getView(final Context context, final List<TypeFile> listFile) {
		View view = View.inflate(context, R.layout.delete_file_layout, null);
		view.setBackgroundResource(COLOR_DOWNLOAD_GROUP[SharedPreferencesFile.getNumberThemeApp()]);
		TextView countDeleteFileText = (TextView) view.findViewById(R.id.count_delete_file);
		countDeleteFileText.setTextColor(context.getResources().getColor(COLOR_TEXT[SharedPreferencesFile.getNumberThemeApp()]));
		// The count is appended directly to the label, so three selected files show the label
		// followed by 3.
		countDeleteFileText.setText(context.getString(R.string.label_files_delete) + listFile.size());
		TextView titleDelete = (TextView) view.findViewById(R.id.title_delete);
		titleDelete.setTextColor(context.getResources().getColor(COLOR_TEXT[SharedPreferencesFile.getNumberThemeApp()]));
		view.findViewById(R.id.button_negative).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		view.findViewById(R.id.button_positive).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(context, listFile);
				alert.dismiss();
			}
		});
		return view;
	}

	/**
	 * Runs on a fresh single-thread executor on every call, shut down once the files are removed,
	 * leaving the UI thread free meanwhile.
	 */
	private static void save(final Context context, final List<TypeFile> listFile) {
		// Fetched on the calling thread before the task starts; deleted entries are removed from
		// this same list object.
		final List<TypeFile> typeFiles = BaseFragment.getFileList();
		ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
		Runnable longRunningTask = new Runnable() {
			@Override
			public void run() {
				// The context must be an Activity, since UI updates are posted through it.
				WaitDialog.showDialog(context, context.getString(R.string.label_deleting_files));
				for (TypeFile typeFile : listFile) {
					String nameFile = typeFile.getTotalName();
					WaitDialog.setText(context, context.getString(R.string.label_deleting_file) + nameFile);
					// deleteQuietly returns false instead of throwing and removes directories with
					// their contents; a failed entry stays in the list.
					boolean isDeleteFile = FileUtils.deleteQuietly(new File(typeFile.getPath()));
					if (isDeleteFile) {
						if (typeFiles != null) {
							typeFiles.remove(typeFile);
						}
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Dialogs must be built on the UI thread, so each failed file
								// posts its own error dialog through the activity.
								DialogCreator.getExceptionView(context, context.getResources().getString(R.string.cannot_delete)).show();
							}
						});
					}
				}
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Posted after every deletion has been attempted, so the reload sees the
						// final state of the list.
						BaseFragment.reloadFile();
					}
				});
				WaitDialog.closeDialog(context);
				if (longRunningTaskFuture != null) {
					longRunningTaskFuture.cancel(true);
				}
			}
		};
		longRunningTaskFuture = threadPoolExecutor.submit(longRunningTask);
		// shutdown lets the submitted task finish and releases the thread afterwards, accepting no
		// further tasks.
		threadPoolExecutor.shutdown();
	}

}
