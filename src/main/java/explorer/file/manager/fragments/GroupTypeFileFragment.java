/*
 * Lists one media category, or the results of a name search, as file entries. onCreateView reads
 * KEY_TYPE_GROUP from the arguments, picks a MediaStore content URI and a selection, and calls
 * loadData. loadData queries the content resolver on a worker thread and turns each row into a
 * TypeFile in the inherited fileList. It then hands off to initView on the UI thread, which shows
 * the size-sorted list or the no-data view. The visible-group flag in SharedPreferencesFile is set
 * to true on create and cleared in onDestroy.
 */
package explorer.file.manager.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import explorer.file.manager.R;
import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.adapters.FileManagerAdapter;
import explorer.file.manager.modules.TypeFile;
import explorer.file.manager.utils.CursorUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class GroupTypeFileFragment extends BaseFragment {

    /**
     * One of the KEY_* constants from the arguments; the worker thread reads it to decide whether
     * directories are kept.
     */
    private String typeGroup;
    /**
     * Stays null when typeGroup matches none of the cases, and then no query is started.
     */
    private Uri uriTypeGroup;
    /**
     * The worker scan submitted by loadData; onDestroy checks it before cancelling
     * longRunningTaskFuture.
     */
    private Runnable longRunningTask;
    private Future<?> longRunningTaskFuture;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.group_type_file_fragment, null);
        // Stays empty for image, audio and video, so those queries take the branch with no
        // selection in loadData.
        String selection = "";
        pathCurrentStr = "";
        SharedPreferencesFile.setVisibleGroup(true);
        typeGroup = getArguments().getString(KEY_TYPE_GROUP);
        String nameTypeGroup = "";
        if (typeGroup != null) {
            switch (typeGroup) {
                case KEY_IMAGE:
                    nameTypeGroup = getString(R.string.button_group_image);
                    uriTypeGroup = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    break;
                case KEY_AUDIO:
                    nameTypeGroup = getString(R.string.button_group_audio);
                    uriTypeGroup = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    break;
                case KEY_VIDEO:
                    nameTypeGroup = getString(R.string.button_group_video);
                    uriTypeGroup = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    break;
                case KEY_DOC:
                    nameTypeGroup = getString(R.string.button_group_doc);
                    // Only a LIKE prefix; CursorUtils.requestBodyDoc receives it below and builds
                    // the selection that is actually used.
                    selection = "_data LIKE '%.";
                    uriTypeGroup = MediaStore.Files.getContentUri("external");
                    break;
                case KEY_ARCHIVE:
                    nameTypeGroup = getString(R.string.button_group_archive);
                    // The prefix for CursorUtils.requestBodyArchive, used the same way as the
                    // document prefix.
                    selection = "_data LIKE '%";
                    uriTypeGroup = MediaStore.Files.getContentUri("external");
                    break;
                case KEY_SEARCH:
                    nameTypeGroup = getString(R.string.label_search);
                    String queryString = getArguments().getString(KEY_QUERY);
                    // quotes in the query are doubled so they stay inside the SQL string literal
                    if (queryString != null)
                        queryString = queryString.replace("'", "''");
                    // Matches paths containing the query while excluding paths where the query
                    // appears only in a parent folder, e.g. query "a" keeps "/x/a.txt" and drops
                    // "/a/b.txt": the name after the last "/" must match. A null query becomes the
                    // text "null".
                    selection = "_data LIKE '%" + queryString + "%' and substr(_data, length(rtrim(_data, replace(_data, '/', ''))) + 1) LIKE '%" + queryString + "%'";
                    uriTypeGroup = MediaStore.Files.getContentUri("external");
                    break;
            }
        }
        if (getActivity() != null) {
            ((MainActivity) getActivity()).initBlockHard(false, null);
            ((MainActivity) getActivity()).showFuncFileLayout();
            ((MainActivity) getActivity()).setTitleHeader(nameTypeGroup);
        }
        // The three media types ask only for the DATA column. Documents, archives and search pass
        // a null projection, which returns every column, and each passes its own selection.
        if (uriTypeGroup != null && typeGroup != null) {
            if (!typeGroup.equals(KEY_DOC) && !typeGroup.equals(KEY_ARCHIVE) && !typeGroup.equals(KEY_SEARCH)) {
                String[] columns = {MediaStore.MediaColumns.DATA};
                loadData(uriTypeGroup, columns, selection);
            }
            if (typeGroup.equals(KEY_DOC))
                loadData(uriTypeGroup, null, CursorUtils.requestBodyDoc(selection));
            if (typeGroup.equals(KEY_ARCHIVE))
                loadData(uriTypeGroup, null, CursorUtils.requestBodyArchive(selection));
            if (typeGroup.equals(KEY_SEARCH))
                loadData(uriTypeGroup, null, selection);
        }
        showBanner(view);
        return view;
    }

    /**
     * Runs on the UI thread after the scan. It hides the activity indicator and binds a
     * FileManagerAdapter over fileList, then sorts the list by size through the inherited
     * sortFileSize. An empty or null list shows the no-data view instead.
     */
    private void initView() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setVisibleCopyFile(View.GONE);
            view.findViewById(R.id.ctrlActivityIndicator).setVisibility(View.GONE);
            listView = (RecyclerView) view.findViewById(R.id.list);
            changeTypeDisplay(getActivity());
            if (fileList != null && fileList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                adapter = new FileManagerAdapter(getActivity(), fileList, this);
                listView.setAdapter(adapter);
                sortFileSize(true);
            } else {
                view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            setStyle();
        }
    }

    /**
     * numberTheme indexes the shared background colour table.
     */
    private void setStyle() {
        view.findViewById(R.id.root).setBackgroundResource(COLOR_BACKGROUND_LIST[numberTheme]);
    }

    /**
     * Replaces fileList and starts a new single-thread executor per call, shut down once its scan
     * ends; initView runs on the UI thread once the scan finishes.
     */
    private void loadData(final Uri uri, final String[] filterStr, final String selectionMimeType) {
        // A fresh list is created before the worker starts filling it, so the UI never shows
        // entries left over from an earlier load.
        fileList = new ArrayList<>();
        ExecutorService singleThread = Executors.newSingleThreadExecutor();
        longRunningTask = new Runnable() {
            @Override
            public void run() {
                Cursor findDataCursor = null;
                // With no selection the query runs outside the try block. With a selection, a
                // failing query leaves the cursor null, and the list ends up empty.
                if (TextUtils.isEmpty(selectionMimeType)) {
                    findDataCursor = getActivity().getContentResolver().query(uri, filterStr, null, null, null);
                } else {
                    try {
                        findDataCursor = getActivity().getContentResolver().query(uri, null, selectionMimeType, filterStr, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (findDataCursor != null) {
                    while (findDataCursor.moveToNext()) {
                        try {
                            File f = new File(findDataCursor.getString(findDataCursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
                            if (f.exists()) {
                                // Used only to guess the MIME type from the path.
                                FileNameMap fileNameMap = URLConnection.getFileNameMap();
                                Date lastModDate = new Date(f.lastModified());
                                String nameStr = f.getName();
                                // Limit -1 keeps trailing empty parts, so "file." gives an empty
                                // extension and keeps its whole name, as do "README", ".nomedia"
                                // and folders.
                                String[] expansion = nameStr.split("\\.", -1);
                                // Directories get a null size rather than 0.
                                Long sizeFile = f.isDirectory() ? null : f.length();
                                String extension = "";
                                String name = nameStr;
                                // An extension is taken only for files with a non-empty part on
                                // both sides of a dot. For example, "a.tar.gz" gives the extension
                                // "gz" and the name "a.tar".
                                if (expansion.length > 1 && !f.isDirectory() && !TextUtils.isEmpty(expansion[0])
                                        && !TextUtils.isEmpty(expansion[expansion.length - 1])) {
                                    extension = expansion[expansion.length - 1];
                                    // Strips the extension and its dot, e.g. "photo.jpg" gives
                                    // name "photo".
                                    name = nameStr.substring(0, nameStr.lastIndexOf(extension) - 1);
                                }
                                // Outside search, directories are dropped a few lines down. Search
                                // results keep them and mark them DIR.
                                TypeFile.EnumTypeFile enumTypeFile = f.isDirectory() ? TypeFile.EnumTypeFile.DIR : TypeFile.EnumTypeFile.FILE;
                                // Directories outside search are excluded.
                                if ((!typeGroup.equals(KEY_SEARCH) && f.isDirectory())
                                        || TextUtils.isEmpty(name)) {
                                    continue;
                                }
                                fileList.add(new TypeFile(enumTypeFile, name, f.getPath(), sizeFile, fileNameMap.getContentTypeFor(f.getPath()), lastModDate, false, extension));
                            }
                        } catch (Exception e) {
                            // entries that fail to load are skipped
                        }
                    }
                    // The cursor is closed only after every row has been read.
                    findDataCursor.close();
                }
                // initView is called whether or not the query succeeded, so a failed query still
                // reaches the no-data view.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
                if (longRunningTask != null)
                    longRunningTaskFuture.cancel(true);
            }
        };
        // shutdown lets the one submitted task finish but accepts no new ones, so the executor's
        // thread ends after the scan.
        longRunningTaskFuture = singleThread.submit(longRunningTask);
        singleThread.shutdown();
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts the scan if it is still running when the fragment is destroyed.
        if (longRunningTask != null)
            longRunningTaskFuture.cancel(true);
        SharedPreferencesFile.setVisibleGroup(false);
        super.onDestroy();
    }
}
