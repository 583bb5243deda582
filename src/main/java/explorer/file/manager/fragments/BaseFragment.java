/*
 * Shared base for file-list fragments. It holds the current listing, its adapter and its list view
 * in static fields, so static calls such as loadDataDir, reloadFile or changeTypeDisplay act on
 * whichever fragment set those fields last. Clicking a folder lists it, clicking a file opens it,
 * and a long click checks an entry and opens the file function dialog. Checked entries are
 * gathered into a static buffer. Pasting walks that buffer one index at a time through pastFile,
 * which asks through a dialog or follows typePastFile when a name already exists. Sorting installs
 * a comparator that keeps the back-directory entry first, then reloads the list.
 */
package explorer.file.manager.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.telveza.ads.ad.AdParametersBuilder;
import com.telveza.ads.views.BannerView;

import explorer.file.manager.R;
import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.adapters.FileManagerAdapter;
import explorer.file.manager.dialogs.FileFunctionDialog;
import explorer.file.manager.dialogs.PastFileDialog;
import explorer.file.manager.dialogs.WaitDialog;
import explorer.file.manager.enumerations.TypePastFile;
import explorer.file.manager.interfaces.Constant;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.interfaces.IClickItem;
import explorer.file.manager.interfaces.IFileManager;
import explorer.file.manager.modules.TypeFile;
import explorer.file.manager.utils.FileManagerUtils;
import explorer.file.manager.utils.FileOpen;
import explorer.file.manager.utils.ParamUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseFragment extends Fragment implements IClickItem, IFileManager, Constant, ConstantStyle {

    /**
     * Static, so the paste buffer outlives any single fragment; onDestroy leaves it alone and only
     * clearBuffer empties it.
     */
    protected static List<TypeFile> bufferFileList = new ArrayList<>();
    /**
     * Null before the first load and after onDestroy; initBufferData, getListCheckFile and the
     * long-click handler read it unguarded, so they need a loaded listing.
     */
    protected static List<TypeFile> fileList;
    protected static FileManagerAdapter adapter;
    protected static RecyclerView listView;
    /**
     * Kept so that grid mode can remove the divider that list mode added.
     */
    private static RecyclerView.ItemDecoration itemDecoration;
    private static Comparator comparator;

    /**
     * When null, an existing name opens a dialog that asks the user; otherwise this value decides
     * without asking.
     */
    public static TypePastFile typePastFile;
    /**
     * Directory currently shown; pasting writes into it and reloads it when done.
     */
    public static String pathCurrentStr;

    protected int numberTheme;

    private BannerView bannerView;

    /**
     * Reads the display preference and sets either a one-column list with dividers or a
     * three-column grid. Setting the same adapter again makes the list rebind its items under the
     * new layout manager. Does nothing when no list view is attached.
     */
    public static void changeTypeDisplay(Context context) {

        if (listView != null) {

            if (!SharedPreferencesFile.isTableDisplay()) {

                listView.setLayoutManager(new LinearLayoutManager(context));
                itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                listView.addItemDecoration(itemDecoration);

            } else {

                listView.setLayoutManager(new GridLayoutManager(context, 3));
                listView.removeItemDecoration(itemDecoration);
            }

            if (adapter != null) {

                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * Scrolls back to the top, then pushes the current fileList into the adapter; does nothing
     * unless both the list and the adapter exist.
     */
    public static void reloadFile() {

        if (fileList != null && adapter != null) {

            if (listView != null) {
                listView.scrollToPosition(0);
            }

            adapter.updateAdapter(fileList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps the listing in a new ArrayList, so later sorts reorder a list owned by this class.
     */
    public static void loadDataDir(String path) {

        fileList = new ArrayList<>(FileManagerUtils.getListFile(path));
        reloadFile();
    }

    /**
     * Turns copy mode off as well as emptying the buffer.
     */
    public static void clearBuffer() {

        if (bufferFileList != null) {

            SharedPreferencesFile.setCopyFile(false);

            bufferFileList.clear();
        }
    }

    public static List<TypeFile> getFileList() {
        return fileList;
    }

    /**
     * Appends every checked entry to whatever the buffer already holds, and returns the shared
     * buffer itself rather than a copy.
     */
    public static List<TypeFile> initBufferData() {

        for (TypeFile typeFile : fileList) {

            if (typeFile.isCheak()) {

                bufferFileList.add(typeFile);
            }
        }

        return bufferFileList;
    }

    /**
     * Unlike initBufferData, this returns a new list on each call and leaves the buffer untouched.
     */
    public static List<TypeFile> getListCheckFile() {

        List<TypeFile> typeFiles = new ArrayList<>();

        for (TypeFile typeFile : fileList) {

            if (typeFile.isCheak()) {

                typeFiles.add(typeFile);
            }
        }

        return typeFiles;
    }

    protected void showBanner(View view) {

        AdParametersBuilder paramsBuilder = AdParametersBuilder.createTypicalBuilder(getActivity());

        bannerView = (BannerView) view.findViewById(R.id.banner);
        bannerView.loadAd(ParamUtils.getAdParams(getActivity()));

        if (bannerView != null) {

            // The banner becomes visible only after a load succeeds and is hidden when one fails.
            bannerView.setListener(
                    new BannerView.Listener() {
                        @Override
                        public void onAdLoaded() {
                            bannerView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdLoadFailed() {
                            bannerView.setVisibility(View.GONE);
                        }
                    }
            );

            bannerView.loadAd(paramsBuilder.build());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences are set up with the activity before the theme number is read from them.
        SharedPreferencesFile.initSharedReferences(getActivity());

        ((MainActivity) getActivity()).clearNumberItemSort();
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
    }

    /**
     * Compares names case-insensitively: ascending puts "b.txt" before "C.txt", an order a plain
     * compareTo would reverse.
     */
    public void sortFileName(final boolean isAscending) {

        comparator = new Comparator<TypeFile>() {

            @Override
            public int compare(TypeFile fileOne, TypeFile fileTwo) {

                // The back-directory entry compares as smaller whichever side it is on, so it
                // stays at the top in both ascending and descending order.
                if (fileOne.getTypeFile() == TypeFile.EnumTypeFile.BACK_DIR) {

                    return -1;

                } else if (fileTwo.getTypeFile() == TypeFile.EnumTypeFile.BACK_DIR) {

                    return 1;

                } else {

                    return isAscending ? fileOne.getName().toLowerCase().compareTo(fileTwo.getName().toLowerCase()) :
                            fileTwo.getName().toLowerCase().compareTo(fileOne.getName().toLowerCase());
                }
            }
        };

        sortFile();
    }

    public void sortFileSize(final boolean isAscending) {

        comparator = new Comparator<TypeFile>() {

            @Override
            public int compare(TypeFile fileOne, TypeFile fileTwo) {

                if (fileOne.getTypeFile() == TypeFile.EnumTypeFile.BACK_DIR) {

                    return -1;

                } else if (fileTwo.getTypeFile() == TypeFile.EnumTypeFile.BACK_DIR) {

                    return 1;

                } else {

                    // A null size counts as 0, so ascending sizes 5, null, 3 sort as null, 3, 5.
                    Long sizeOne = fileOne.getSizeFile() == null ? 0 : fileOne.getSizeFile();
                    Long sizeTwo = fileTwo.getSizeFile() == null ? 0 : fileTwo.getSizeFile();

                    return isAscending ? sizeOne.compareTo(sizeTwo) : sizeTwo.compareTo(sizeOne);
                }
            }
        };

        sortFile();
    }

    public void sortFileDate(final boolean isAscending) {

        comparator = new Comparator<TypeFile>() {

            @Override
            public int compare(TypeFile fileOne, TypeFile fileTwo) {

                if (fileOne.getTypeFile() == TypeFile.EnumTypeFile.BACK_DIR) {

                    return -1;

                } else if (fileTwo.getTypeFile() == TypeFile.EnumTypeFile.BACK_DIR) {

                    return 1;

                } else {

                    // Dates use their own compareTo; swapping the operands reverses the order when
                    // isAscending is false.
                    return isAscending ? fileOne.getDateFile().compareTo(fileTwo.getDateFile()) :
                            fileTwo.getDateFile().compareTo(fileOne.getDateFile());
                }
            }
        };

        sortFile();
    }

    /**
     * Shows the wait dialog and starts the paste chain at index 0; a null or empty buffer only
     * shows a toast.
     */
    public void transferCopyFiles(Context context) {

        if (bufferFileList != null && bufferFileList.size() > 0) {

            WaitDialog.showDialog(context, getString(R.string.label_prepare_files_transfer));
            pastFile(0);

        }  else {

            Toast.makeText(context, getString(R.string.label_buffer_empty), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles one buffer index per call. pastFileUtils receives the index and this fragment as its
     * IFileManager, and a skipped file recurses with the next index. The method synchronizes on
     * the fragment, so two paste steps on it cannot run at the same time.
     */
    @Override
    public synchronized void pastFile(int numberPastFile) {

        // Past the end of the buffer, the target folder is reloaded and the dialog closed. In copy
        // mode the buffer and the copy control stay for another paste; otherwise the control is
        // hidden and the buffer cleared.
        if (numberPastFile >= bufferFileList.size()) {

            loadDataDir(pathCurrentStr);
            WaitDialog.closeDialog(getActivity());

            if (!SharedPreferencesFile.isCopyFile()) {
                ((MainActivity) getActivity()).setVisibleCopyFile(View.GONE);
                clearBuffer();
            }

        } else if (bufferFileList.size() != 0) {

            // The whole buffer is checked on every step. Example: with target /sdcard/a/b and
            // /sdcard/a buffered, "/sdcard/a/b/" starts with "/sdcard/a/", so the paste stops;
            // /sdcard/ab would not match, because of the added separator.
            for (TypeFile typeFile : bufferFileList) {
                File currentPath = new File(typeFile.getPath());

                // Refuse to paste into the source folder or into a copied folder itself
                if (pathCurrentStr.equals(currentPath.getParent())
                        || (pathCurrentStr + File.separator).startsWith(currentPath.getPath() + File.separator)) {

                    WaitDialog.closeDialog(getActivity());
                    Toast.makeText(getActivity(), getString(R.string.label_sticking_folder),
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }

            File dirPath = new File(pathCurrentStr);

            // If the target folder is gone or is not a directory, the dialog closes and the chain
            // ends without a reload.
            if (dirPath.exists() && dirPath.isDirectory()) {

                String nameFile = bufferFileList.get(numberPastFile).getTotalName();

                WaitDialog.setText(getActivity(), (SharedPreferencesFile.isCopyFile()? getString(R.string.label_copying) + " " :
                        getString(R.string.label_transferring_files) + " ") + nameFile);

                // The target is built from the folder and the entry's full name, so an existing
                // file with that name leads to the overwrite choice below.
                File file = new File(dirPath.getPath() + "/" + nameFile);

                if (file.exists()) {

                    // Only PAST_ALL_YES pastes without asking. PAST_ALL_NO and CANCEL skip the file
                    // and go on with the next one.
                    if (typePastFile != null) {

                        switch (typePastFile) {

                            case PAST_ALL_YES:

                                FileManagerUtils.pastFileUtils(getActivity(), dirPath,
                                        new File(bufferFileList.get(numberPastFile).getPath()), numberPastFile, this);

                                break;

                            default:

                                pastFile(numberPastFile + 1);
                        }

                    } else {

                        // With no stored choice, the dialog asks the user and receives the same
                        // index and callback.
                        PastFileDialog.showSettingDialog(getActivity(), dirPath,
                                new File(bufferFileList.get(numberPastFile).getPath()), numberPastFile, this);
                    }

                } else {

                    FileManagerUtils.pastFileUtils(getActivity(), dirPath,
                            new File(bufferFileList.get(numberPastFile).getPath()), numberPastFile, this);
                }

            } else {

                WaitDialog.closeDialog(getActivity());
            }

        } else {

            WaitDialog.closeDialog(getActivity());
        }
    }

    /**
     * Needs a list, an adapter and a comparator; an exception thrown while sorting is printed, and
     * the list reloads in whatever order it was left.
     */
    private void sortFile() {

        if (fileList != null && adapter != null && comparator != null) {

            try {
                Collections.sort(fileList, comparator);

            } catch (Exception e) {
                e.printStackTrace();
            }

            reloadFile();
        }
    }

    /**
     * Clears the static list state, so the static helpers do nothing until another fragment sets
     * it again; the paste buffer and typePastFile are kept.
     */
    @Override
    public void onDestroy() {

        fileList = null;
        adapter = null;
        comparator = null;
        listView = null;

        if (bannerView != null) bannerView.destroy();

        SharedPreferencesFile.setStartPathHard("");
        super.onDestroy();
    }

    /**
     * Resets the host's sort and group selection first; the bounds check ignores positions past
     * the end of the list.
     */
    @Override
    public void onItemClick(int position) {

        ((MainActivity) getActivity()).clearNumberItemSort();
        ((MainActivity) getActivity()).setNumberItemGroup(-1);

        if (fileList != null && fileList.size() > 0 && position <= fileList.size() - 1) {

            File currentPath = new File(fileList.get(position).getPath());

            if (currentPath.isDirectory()) {

                // A readable folder becomes the current path and is listed; an unreadable one
                // shows an alert whose OK button only closes it.
                if (currentPath.canRead()) {

                    ((MainActivity) getActivity()).initBlockHard(true, fileList.get(position).getPath());

                    pathCurrentStr = fileList.get(position).getPath();
                    loadDataDir(pathCurrentStr);

                } else {

                    new AlertDialog.Builder(getActivity())
                            .setTitle("[" + currentPath.getName() + "] folder can't be read!")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }

            } else {

                // Anything that is not a directory is handed to FileOpen.
                FileOpen.openFile(getActivity(), currentPath);
            }
        }
    }

    /**
     * Ticks the row's checkbox and the entry's flag, so getListCheckFile and initBufferData
     * include it, then opens the function dialog; the flag is set only while the fragment is
     * attached.
     */
    @Override
    public void onItemLongClick(View v, int position) {

        ((CheckBox) v.findViewById(R.id.check)).setChecked(true);

        if (getActivity() != null) {

            fileList.get(position).setCheak(true);

            FileFunctionDialog.showSettingDialog(getActivity());
        }
    }
}
