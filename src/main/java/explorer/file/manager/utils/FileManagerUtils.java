/*
 * Lists, renames, creates, copies and moves files for the browser, and reads icons and application
 * info from package archives. getListFile turns a directory into TypeFile entries, and renameFile
 * updates such an entry in place after a successful rename. pastFileUtils and copyDir work through
 * a paste queue one index at a time: each finished item asks IFileManager.pastFile for the next
 * index on the UI thread. Changes are announced with media scanner broadcasts, and failures are
 * shown as toasts or dialogs.
 */
package explorer.file.manager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import explorer.file.manager.R;
import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.interfaces.IFileManager;
import explorer.file.manager.modules.TypeFile;
import explorer.file.manager.modules.TypeFile.EnumTypeFile;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Class contains methods for work with files
 */
public class FileManagerUtils {
    /**
     * Only a listing of exactly this path skips the "../" entry.
     */
    private static final String ROOT = "/";

  /**
   * The result is the optional back entry, then the directories, then the files, each group in
   * listFiles order with no sorting. listFiles returns null for unreadable or non-directory paths,
   * which leaves only the back entry.
   */
  public static List getListFile(String dirPath) {
    List item = new ArrayList<TypeFile>();//display the contents of directories
    List itemDirs = new ArrayList<TypeFile>();// containing only the directories
    List itemFiles = new ArrayList<TypeFile>();// containing only files
    File f = new File(dirPath);
    File[] files = f.listFiles();
    // MIME types are guessed from the file name alone. An unknown type, or an exception thrown by
    // the lookup, leaves mimeType null.
    FileNameMap fileNameMap = URLConnection.getFileNameMap();

    if (!dirPath.equals(ROOT)) {
      item.add(new TypeFile(EnumTypeFile.BACK_DIR, "../", f.getParent(), null, "", null, false, ""));
    }

    if(files != null)
    for (int i = 0; i < files.length; i++) {
      File file = files[i];
      String mimeType = null;
      try {
         mimeType = fileNameMap.getContentTypeFor(file.getPath());
      } catch (Exception ignored) {
      }

      if (file.isDirectory()) {
        Date lastModifiedDate = new Date(file.lastModified());
        // Directories get a null size and an empty extension.
        itemDirs.add(new TypeFile(EnumTypeFile.DIR, file.getName(), file.getPath(), null, mimeType, lastModifiedDate, false, ""));
      } else {
        String fileName = file.getName();
        // The -1 limit keeps trailing empty parts, so "a." gives an empty last part. Files with
        // no dot, a trailing dot, or a name that starts with a dot such as ".nomedia" are listed
        // under their whole name with no extension.
        String[] str = fileName.split("\\.", -1);
        try {
          if (str.length > 1 && !TextUtils.isEmpty(str[str.length - 1]) && !TextUtils.isEmpty(str[0])) {
            // For "archive.tar.gz" the parts are archive, tar and gz. The extension is "gz", its
            // last index is 12, and the name becomes substring(0, 11), which is "archive.tar".
            String expansionFile = str[str.length - 1];
            if (fileName.lastIndexOf(expansionFile) > 0) {
              String name = fileName.substring(0, fileName.lastIndexOf(expansionFile) - 1);
              if (!TextUtils.isEmpty(name)) {
                Date lastModifiedDate = new Date(file.lastModified());
                itemFiles.add(new TypeFile(EnumTypeFile.FILE, name, file.getPath(), file.length(), mimeType, lastModifiedDate, false, str[str.length - 1]));
              }
            }
          } else {
            itemFiles.add(new TypeFile(EnumTypeFile.FILE, fileName, file.getPath(), file.length(), mimeType, new Date(file.lastModified()), false, ""));
          }
        } catch (Exception ignored) {
        }
      }
    }

    // Directories are added before files.
    item.addAll(itemDirs);
    item.addAll(itemFiles);
    return item;
  }

    /**
     * typeFile.getPath() must hold the entry's own full path, as getListFile sets it, so the new
     * name lands in the same parent directory. The result is true only when renameTo succeeds, and
     * the TypeFile is changed only in that case.
     */
    public static boolean renameFile(Context mContext,TypeFile typeFile, String newName) {
        boolean isResult;
        File file = new File(typeFile.getPath());
        String filePath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf(File.separator));
        File newFile = new File(filePath + "/" + newName);
        if (!newFile.exists()) {
            try {
                isResult = file.renameTo(newFile);
                if(isResult) {
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newFile.getPath()))));
                    if (typeFile.getTypeFile() == EnumTypeFile.FILE) {
                        // For a file, the parent directory is scanned as well as the new path.
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newFile.getParentFile().getPath()))));
                    }
                    String[] str = newName.split("\\.", -1);
                    String expansionFile = "";
                    String name = newName;
                    // a name without a dot, or a folder's, has no extension
                    if (str.length > 1 && typeFile.getTypeFile() == EnumTypeFile.FILE) {
                        expansionFile = str[str.length - 1];
                        // "notes.v2.txt" gives name "notes.v2" and extension "txt". "notes." gives
                        // extension "", because lastIndexOf("") is 6, so the name is "notes".
                        name = newName.substring(0, newName.lastIndexOf(expansionFile) - 1);
                    }

                    typeFile.setName(name);
                    typeFile.setExpansionFile(expansionFile);
                    // Storing the new full path keeps a later rename of this entry resolving to
                    // the same directory.
                    typeFile.setPath(newFile.getPath());
                }else{
                    isResult = false;
                    Toast.makeText(mContext, mContext.getString(R.string.label_rename_failed), Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                // Exceptions such as a SecurityException from renameTo return false without a
                // toast.
                isResult = false;
            }

        } else {
            isResult = false;
            Toast.makeText(mContext, mContext.getString(R.string.label_file_name_exists), Toast.LENGTH_LONG).show();
        }
        return isResult;
    }

    /**
     * Returns the result of mkdir or createNewFile. An existing directory (when isFolder is set)
     * or an existing file (otherwise) gives a toast and false.
     */
    public static boolean createFileDir(Context mContext, String title, String currentDir, boolean isFolder) {
        boolean isResult;
        File file = new File(currentDir + "/" + title);
        try {
            if (isFolder) {
                if (file.exists()) {
                    if (!file.isDirectory()) {
                        isResult = file.mkdir();
                    } else {
                        isResult = false;
                        Toast.makeText(mContext, mContext.getString(R.string.label_dir_exists), Toast.LENGTH_LONG).show();
                    }
                } else {
                    isResult = file.mkdir();
                }
                // The parent is scanned whether or not mkdir succeeded.
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getParentFile().getPath()))));
            } else {
                if (file.exists()) {
                    if (!file.isFile()) {
                        isResult = file.createNewFile();
                    } else {
                        isResult = false;
                        Toast.makeText(mContext, mContext.getString(R.string.label_file_exists), Toast.LENGTH_LONG).show();
                    }
                } else {
                    isResult = file.createNewFile();
                }
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        } catch (IOException ioe) {
            // Only createNewFile can throw IOException here, so this path is reached only when
            // creating a file.
            isResult = false;
            Toast.makeText(mContext, mContext.getString(R.string.label_creating_impossible), Toast.LENGTH_LONG).show();
        }
        return isResult;
    }

    /**
     * numberPastFile is the queue index of this item. A missing source is reported and skipped by
     * asking for the next index straight away. Otherwise copyDir starts a thread and returns
     * before the copy ends. When copy mode is off, context must be a MainActivity.
     */
    public static void pastFileUtils(final Context context, final File fileCurrent, final File moveFile, final int numberPastFile, final IFileManager iFileManager) {
        if (moveFile.exists()) {
            if (!moveFile.isDirectory()) {
                copyDir(context, fileCurrent, moveFile, numberPastFile, true, iFileManager);
            }
            if (moveFile.isDirectory()) {
                copyDir(context, fileCurrent, moveFile, numberPastFile, true, iFileManager);
            }
        } else {
            Toast.makeText(context, moveFile.getName() + " " + context.getString(R.string.message_copy_fail_delete), Toast.LENGTH_LONG).show();
            iFileManager.pastFile(numberPastFile + 1);
        }
        // In move mode the copy bar is hidden and the copy flag is stored as false.
        if (!SharedPreferencesFile.isCopy()) {
            ((MainActivity) context).setVisibleCopyFile(View.GONE);
            SharedPreferencesFile.setCopyFile(false);
        }

    }

    /**
     * Runs the copy on a new thread. synchronized only covers starting that thread, not the copy
     * itself. When copy mode is off the source is deleted after copying, which makes this a move.
     * A failed copy or delete is reported as such. The next item is always requested on the UI
     * thread, even after a failure.
     */
    private static synchronized void copyDir(final Context context, final File fileCurrent, final File moveFile, final int number, final boolean preserveFileDate, final IFileManager iFileManager) {
        Runnable runnable = new Runnable() {
            // Set once the copy step has finished, so an exception after that point means the
            // delete failed.
            private boolean isCopied;

            @Override
            public void run() {
                try {
                    if (moveFile.isDirectory()) {
                        // The directory is recreated inside fileCurrent under its own name.
                        // pastFileUtils always passes true for preserveFileDate.
                        FileUtils.copyDirectory(moveFile, new File(fileCurrent.getPath() + "/" + moveFile.getName()), preserveFileDate);
                        isCopied = true;
                        if (!SharedPreferencesFile.isCopy()) {
                            FileUtils.deleteDirectory(moveFile);
                        }
                    } else {
                        // Single files always keep their date, whatever preserveFileDate says.
                        FileUtils.copyFileToDirectory(moveFile, fileCurrent, true);
                        isCopied = true;
                        if (!SharedPreferencesFile.isCopy()) {
                            FileUtils.forceDelete(moveFile);
                        }
                    }
                } catch (Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // In copy mode any failure is a copy failure. In move mode the message
                            // depends on whether the copy had finished before the exception.
                            if (SharedPreferencesFile.isCopy() || !isCopied) {
                                DialogCreator.getExceptionView(context, context.getResources().getString(R.string.can_not_copy)).show();
                            } else {
                                DialogCreator.getExceptionView(context, context.getResources().getString(R.string.cannot_delete)).show();
                            }
                        }
                    });
                    e.printStackTrace();
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs after both success and failure so the queue keeps moving.
                            // Exceptions from pastFile are dropped.
                            iFileManager.pastFile(number + 1);
                        } catch (Exception e) {
                        }

                    }
                });

            }

        };
        new Thread(runnable).start();
    }

    /**
     * Pointing sourceDir and publicSourceDir at the archive lets loadIcon read the icon from it.
     * getPackageArchiveInfo returns null for a file it cannot parse, and pi is used unchecked, so
     * filePath must be a parseable package archive.
     */
    public static Drawable iconApkFile(Context mContext, String filePath) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(filePath, 0);
        pi.applicationInfo.sourceDir = filePath;
        pi.applicationInfo.publicSourceDir = filePath;
        pi.applicationInfo.loadIcon(pm);
        return pi.applicationInfo.loadIcon(pm);

    }

    /**
     * Returns null when the archive cannot be parsed. GET_ACTIVITIES also asks for the archive's
     * activities.
     */
    public static ApplicationInfo receiptInfoFile(Context mContext, String mPath) {
        final PackageManager pm = mContext.getPackageManager();
        ApplicationInfo appInfo = null;
        PackageInfo packageInfo = pm.getPackageArchiveInfo(mPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            appInfo = packageInfo.applicationInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                appInfo.sourceDir = mPath;
                appInfo.publicSourceDir = mPath;
            }
        }
        return appInfo;
    }
}
