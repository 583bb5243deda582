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

    public static void openFile(Context context, File moveFile) {
        String typeFile = "";
        // A dot at index 0 does not count, so hidden files like ".bashrc" have no extension and
        // nothing is opened. Files without an extension are ignored silently.
        if (moveFile.getName().lastIndexOf('.') > 0) {
            // get access to the characters after "."
            typeFile = moveFile.getName().substring(moveFile.getName().lastIndexOf('.') + 1);
        }
        if (!TextUtils.isEmpty(typeFile)) {
            if (typeFile.toLowerCase().equals("apk")) {
                OpenApkFileDialog.showSettingDialog(context, moveFile);
            } else {
                try {
                    Uri uri = Uri.fromFile(moveFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    FileNameMap fileNameMap = URLConnection.getFileNameMap();
                    // The type can be null for unknown extensions. Starting the activity can then
                    // fail, and that shows the "unable to open" toast.
                    String mimeType = fileNameMap.getContentTypeFor(moveFile.getPath());
                    intent.setDataAndType(uri, mimeType);
                    openFile(context, intent);
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.unable_open_file), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private static void openFile(Context context, Intent intent) throws Exception {
        // NEW_TASK is needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
