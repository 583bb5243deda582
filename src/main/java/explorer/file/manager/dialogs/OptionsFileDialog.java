/*
 * Shows a properties dialog for a selection of files. A single entry gets its path, name, date,
 * type and size; two or more entries get a combined size only. Directory sizes and multi-entry
 * totals are computed on a single-thread executor through folderSize. folderSize adds each size
 * into the shared static total and posts the new figure to the static label fields on the UI
 * thread, using the stored context, which must therefore be an Activity. The OK button interrupts
 * any pending task before dismissing the dialog.
 */
package explorer.file.manager.dialogs;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import explorer.file.manager.R;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.modules.TypeFile;
import explorer.file.manager.utils.MemoryUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;

public class OptionsFileDialog implements ConstantStyle {
    private static AlertDialog alert;
    /**
     * Stored so that folderSize, which runs on a worker thread, can reach runOnUiThread and string
     * resources. It is cast to Activity there.
     */
    private static Context context;
    /**
     * Set only by the single-entry branch of getView and never cleared, so it keeps pointing at
     * the most recent single-entry dialog's label.
     */
    private static TextView sizeFileText;
    /**
     * Set only by the multi-entry branch of getView and likewise never cleared.
     */
    private static TextView sizeAllFileText;
    /**
     * Running total shared by folderSize and the UI updates, reset before each calculation starts.
     * It is changed only while holding the class lock.
     */
    private static volatile long sizeFile = 0;
    /**
     * Task started by the most recent getView call that started one. The OK button cancels it.
     */
    private static Future<?> longRunningTaskFuture;

    /**
     * Holds the class lock for the whole build, the same lock folderSize takes when adding. The
     * resets of sizeFile inside getView therefore cannot interleave with an addition.
     */
    public static synchronized void showSettingDialog(final Context context, final List<TypeFile> listFile) {
        OptionsFileDialog.context = context;
        alert = new AlertDialog.Builder(context)
                .setView(getView(context, listFile))
                .setCancelable(false)
                .create();
        alert.show();
    }

    @SuppressWarnings("deprecation")
    private static View getView(final Context context, final List<TypeFile> listFile) {
        View view;
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        view = View.inflate(context, R.layout.options_file_layout, null);
        view.setBackgroundResource(COLOR_DOWNLOAD_GROUP[numberTheme]);

        // Exactly one entry gets the detailed section. A null or empty list gets neither section
        // and only the OK button.
        if (listFile != null && listFile.size() == 1) {
            final TypeFile typeFile = listFile.get(0);
            view.findViewById(R.id.layout_one_file).setVisibility(View.VISIBLE);

            TextView textView = (TextView) view.findViewById(R.id.path_file);
            textView.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            textView.setText(context.getString(R.string.path_file) + " " + typeFile.getPath());

            String nameFileText = typeFile.getTotalName();

            textView = (TextView) view.findViewById(R.id.name_file);
            textView.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            textView.setText(context.getString(R.string.name_file) + " " + nameFileText);

            textView = (TextView) view.findViewById(R.id.date_file);
            textView.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            textView.setText(context.getString(R.string.date_file) + " " + typeFile.getDateFile());

            final TextView typeFileText = (TextView) view.findViewById(R.id.mime_file);
            typeFileText.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

            sizeFileText = (TextView) view.findViewById(R.id.size_file);
            sizeFileText.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            sizeFileText.setText(context.getString(R.string.size_file) + " : loading");

            // A directory's size arrives later from the background task, so the label reads
            // "loading" until folderSize posts the total. A file's size is already known from
            // TypeFile and is set at once. Any other type leaves both labels as set above.
            if (typeFile.getTypeFile() == TypeFile.EnumTypeFile.DIR) {
                sizeFile = 0;
                typeFileText.setText(context.getString(R.string.type_directory));
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Runnable longRunningTask = new Runnable() {
                    @Override
                    public void run() {
                        folderSize(new File(typeFile.getPath()), true);
                    }
                };
                longRunningTaskFuture = executor.submit(longRunningTask);
                // shutdown accepts no new work but lets the submitted task run to completion,
                // after which the executor's thread ends.
                executor.shutdown();
            } else if (typeFile.getTypeFile() == TypeFile.EnumTypeFile.FILE) {
                String mimeType = typeFile.getMimeType();
                typeFileText.setText(mimeType != null
                        ? context.getString(R.string.label_type) + " " + mimeType
                        : context.getString(R.string.label_type_unknown));
                sizeFileText.setText(context.getString(R.string.size_file) + " " + MemoryUtils.formatSizeApp(typeFile.getSizeFile()));
            }
        } else if (listFile != null && listFile.size() >= 1) {
            sizeAllFileText = (TextView) view.findViewById(R.id.size_all_file);
            sizeAllFileText.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            sizeAllFileText.setText(context.getString(R.string.size_selected_file));

            view.findViewById(R.id.layout_all_file).setVisibility(View.VISIBLE);
            sizeFile = 0;
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Runnable longRunningTask = new Runnable() {
                @Override
                public void run() {
                    // Every entry adds to the same running total and posts an update, so the label
                    // grows entry by entry. Unreadable entries are skipped.
                    for (TypeFile fileTask : listFile) {
                        folderSize(new File(fileTask.getPath()), false);
                    }
                }
            };
            longRunningTaskFuture = executor.submit(longRunningTask);
            executor.shutdown();
        }

        view.findViewById(R.id.button_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longRunningTaskFuture != null) {
                    // cancel(true) interrupts the worker thread. folderSize checks that flag under
                    // the lock and drops its addition.
                    longRunningTaskFuture.cancel(true);
                }

                alert.dismiss();
            }
        });

        return view;
    }

    /**
     * Adds the size of one file or whole directory to sizeFile, then shows the running total on
     * the UI thread. A task cancelled by closing its dialog adds nothing.
     */
    public static void folderSize(File file, final boolean isOneFile) {
        // Unreadable files and directories add nothing and trigger no UI update.
        if (!file.canRead()) {
            return;
        }

        // Measured outside the lock so a long directory walk does not hold up showSettingDialog.
        // Only the addition is guarded.
        long size = file.isDirectory() ? FileUtils.sizeOfDirectory(file) : FileUtils.sizeOf(file);
        synchronized (OptionsFileDialog.class) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            sizeFile += size;
        }

        // Both branches post the same running total and differ only in which label shows it. The
        // null checks cover a label that was never bound.
        if (isOneFile) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    if (sizeFileText != null) {
                        sizeFileText.setText(context.getString(R.string.size_file) + " " + MemoryUtils.formatSizeApp(sizeFile));
                    }
                }
            });
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    if (sizeAllFileText != null) {
                        sizeAllFileText.setText(context.getString(R.string.size_file) + " " + MemoryUtils.formatSizeApp(sizeFile));
                    }
                }
            });
        }
    }
}
