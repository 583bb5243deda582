/*
 * Shows a dialog describing an APK archive on disk and offers to open it with whatever app handles
 * the APK MIME type. showSettingDialog reads the archive's PackageInfo and passes it to getView.
 * getView inflates the layout and fills in the icon, file name, app label, version, size and
 * package name, or returns null when it cannot. The dialog is created and shown only when a view
 * comes back. It is kept in a static field so that the button listeners built in getView can
 * dismiss it when clicked, which is after showSettingDialog has assigned it.
 */
package explorer.file.manager.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import explorer.file.manager.R;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.utils.FileManagerUtils;
import explorer.file.manager.utils.MemoryUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class OpenApkFileDialog implements ConstantStyle {
    /**
     * The button listeners dismiss whatever dialog this field holds at click time, which is the
     * one most recently created by showSettingDialog.
     */
    private static AlertDialog alert;

    public static void showSettingDialog(final Context context, final File file) {
        // Flags 0 asks for the basic package fields only. PackageManager returns null for a file
        // it cannot parse as an APK, and getView then reports the file as invalid.
        final PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        View view = getView(context, file, packageArchiveInfo);
        // An invalid APK ends with getView's message and no dialog.
        if (view == null) {
            return;
        }
        // Not cancelable, so back presses and outside touches are ignored and only the two buttons
        // close it.
        alert = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create();
        alert.show();
    }

    /**
     * The one-argument Resources.getDrawable and getColor calls below are deprecated API, hence
     * the suppression. The method builds the filled-in view, or shows a toast and returns null.
     */
    @SuppressWarnings("deprecation")
    private static View getView(final Context context, final File file, PackageInfo packageInfo) {
        View view = View.inflate(context, R.layout.open_apk_file_layout, null);

        // The stored theme index picks entries from the COLOR_DOWNLOAD_GROUP and COLOR_TEXT
        // arrays, so it must lie within both arrays' bounds.
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        view.setBackgroundResource(COLOR_DOWNLOAD_GROUP[numberTheme]);

        Drawable iconApk;
        // If the archive's icon cannot be loaded for any reason, a bundled default icon is used
        // instead, so a missing icon alone never marks the APK invalid.
        try {
            iconApk = FileManagerUtils.iconApkFile(context, file.getPath());
        } catch (Exception e) {
            iconApk = context.getResources().getDrawable(R.drawable.default_icon_apk);
        }

        String packageName = null;
        String versionApkFile = null;
        String nameApkFile = null;
        String size;

        // A null packageInfo or a failed label lookup throws here and lands in the catch.
        try {
            packageName = packageInfo.packageName;
            versionApkFile = packageInfo.versionName;
            nameApkFile = FileManagerUtils.receiptInfoFile(context, file.getPath())
                    .loadLabel(context.getPackageManager()).toString();
            // Byte count from commons-io, turned into a display string by MemoryUtils.
            size = MemoryUtils.formatSizeApp(FileUtils.sizeOf(file));

            ((TextView) view.findViewById(R.id.label_name_apk_file))
                    .setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

            ((TextView) view.findViewById(R.id.label_version_apk))
                    .setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

            ((TextView) view.findViewById(R.id.label_size_apk))
                    .setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

            ((TextView) view.findViewById(R.id.label_package_apk))
                    .setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

            ImageView iconFile = (ImageView) view.findViewById(R.id.icon_apk_file);
            iconFile.setImageDrawable(iconApk);

            TextView nameFileText = (TextView) view.findViewById(R.id.name_file);
            nameFileText.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            nameFileText.setText(file.getName());

            final TextView nameApk = (TextView) view.findViewById(R.id.name_apk_file);
            nameApk.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            nameApk.setText(nameApkFile);

            TextView nameVersion = (TextView) view.findViewById(R.id.name_version_apk);
            nameVersion.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            nameVersion.setText(versionApkFile);

            TextView nameSize = (TextView) view.findViewById(R.id.name_size_apk);
            nameSize.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            nameSize.setText(size);

            TextView namePackage = (TextView) view.findViewById(R.id.name_package_apk);
            namePackage.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            namePackage.setText(packageName);

            // Cancel only closes the dialog and leaves the file untouched.
            view.findViewById(R.id.button_negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            view.findViewById(R.id.button_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // NEW_TASK lets startActivity work even when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    alert.dismiss();
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.invalid_apk_file), Toast.LENGTH_LONG).show();
            return null;
        }

        return view;
    }
}
