/*
 * Opens a file chosen in the browser. Files with an "apk" extension, in any letter case, go to
 * OpenApkFileDialog. Other files with an extension are sent to an ACTION_VIEW intent with a MIME
 * type guessed from the name. Files without an extension are ignored.
 */
package explorer.file.manager.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import explorer.file.manager.R;
import explorer.file.manager.dialogs.OpenApkFileDialog;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

/**
 * Class opens file for user
 */
public class FileOpen {

    public static void openFile(Context context, File file) {
        String extension = "";
        // Requiring the dot after the first character means ".nomedia" gets no extension. "data."
        // gets an empty extension, so neither file is opened.
        if (file.getName().lastIndexOf('.') > 0) {
            // get access to the characters after "."
            extension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
        }
        if (!TextUtils.isEmpty(extension)) {
            if (extension.toLowerCase().equals("apk")) {
                OpenApkFileDialog.showSettingDialog(context, file);
            } else {
                try {
                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    FileNameMap fileNameMap = URLConnection.getFileNameMap();
                    // The type may be null for unknown names. Any failure while starting the
                    // activity ends in the toast below.
                    String mimeType = fileNameMap.getContentTypeFor(file.getPath());
                    intent.setDataAndType(uri, mimeType);
                    openFile(context, intent);
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.unable_open_file), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private static void openFile(Context context, Intent intent) throws Exception {
        // Required when context is not an Activity, since starting an activity from another
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
