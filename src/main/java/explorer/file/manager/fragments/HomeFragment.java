/*
 * Home screen: tiles for the media categories, a two-column grid of created links, and one row per
 * readable storage volume with a usage bar. Every colour and icon is picked from theme arrays by
 * numberTheme, which is read from SharedPreferencesFile. onCreateView hides the activity's file
 * blocks, resets the group item to -1 and loads the link map, then calls initView. initView wires
 * the views before building the links and the volume rows and applying the style. Clicks put their
 * arguments in a Bundle and pass it, with the next fragment, to MainActivity.showManager.
 */
package explorer.file.manager.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import explorer.file.manager.R;
import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.adapters.CreatedLinkAdapter;
import explorer.file.manager.dialogs.HelpDialog;
import explorer.file.manager.interfaces.Constant;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.interfaces.ICreateLink;
import explorer.file.manager.utils.CreateLinkUtils;
import explorer.file.manager.utils.CustomFragmentManager;
import explorer.file.manager.utils.MemoryUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements ICreateLink so that the link adapter can receive this fragment as its callback.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, Constant, ConstantStyle, ICreateLink {

    private ImageView iconGroupImg;
    private ImageView iconGroupDoc;
    private ImageView iconGroupAudio;
    private ImageView iconGroupVideo;
    private ImageView iconGroupArchive;
    private ImageView iconGroupDownload;
    private ImageView iconFuncHelp;
    /**
     * The index into every COLOR_* and ICON_* table; it must be read before initView, because
     * setStyle and initListHard index those tables with it.
     */
    private int numberTheme;
    private View viewRoot;
    private CardView imageGroupBtn;
    private CardView audioGroupBtn;
    private CardView videoGroupBtn;
    private CardView downloadBtn;
    private CardView docGroupBtn;
    private CardView archiveGroupBtn;
    private CardView cardCleanerBlock;
    private CardView cardBatteryBlock;
    private LinearLayout hardLayout;
    private LinearLayout layoutFuncHelp;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewRoot = inflater.inflate(R.layout.home_fragment, null);
        // Read again on each view creation, so a theme change shows up the next time the home
        // screen is built.
        numberTheme = SharedPreferencesFile.getNumberThemeApp();

        if (getActivity() != null) {
            ((MainActivity) getActivity()).setVisibleCopyFile(View.GONE);
            getActivity().setTitle("");
            ((MainActivity) getActivity()).setTitleHeader("JF Manager");
            getActivity().findViewById(R.id.function_block_global).setVisibility(View.GONE);
            getActivity().findViewById(R.id.hard_block).setVisibility(View.GONE);
            getActivity().findViewById(R.id.search_file).setVisibility(View.GONE);
            ((MainActivity) getActivity()).setNumberItemGroup(-1);
        }
        // Must run before initView, because initCreatedLinks and updateHeightRecycler both read
        // the map it fills.
        CreateLinkUtils.initMapCreatedLink();
        initView();
        return viewRoot;
    }

    private void initView() {
        // The help icon and its layout belong to the activity, not to this fragment. The layout is
        // shown here and hidden again in onDestroy.
        iconFuncHelp = (ImageView) getActivity().findViewById(R.id.icon_func_help);
        iconFuncHelp.setOnClickListener(this);
        layoutFuncHelp = (LinearLayout) getActivity().findViewById(R.id.layout_func_help);
        layoutFuncHelp.setVisibility(View.VISIBLE);
        imageGroupBtn = (CardView) viewRoot.findViewById(R.id.image_group_btn);
        imageGroupBtn.setOnClickListener(this);
        audioGroupBtn = (CardView) viewRoot.findViewById(R.id.audio_group_btn);
        audioGroupBtn.setOnClickListener(this);
        videoGroupBtn = (CardView) viewRoot.findViewById(R.id.video_group_btn);
        videoGroupBtn.setOnClickListener(this);
        docGroupBtn = (CardView) viewRoot.findViewById(R.id.doc_group_btn);
        docGroupBtn.setOnClickListener(this);
        archiveGroupBtn = (CardView) viewRoot.findViewById(R.id.archive_group_btn);
        archiveGroupBtn.setOnClickListener(this);
        downloadBtn = (CardView) viewRoot.findViewById(R.id.download_group_btn);
        downloadBtn.setOnClickListener(this);
        hardLayout = (LinearLayout) viewRoot.findViewById(R.id.hard_layout);
        // Cleared so that the only rows in the layout are the volume rows that initListHard adds.
        hardLayout.removeAllViews();
        cardCleanerBlock = (CardView) viewRoot.findViewById(R.id.card_cleaner_block);
        cardCleanerBlock.setOnClickListener(this);
        cardBatteryBlock = (CardView) viewRoot.findViewById(R.id.card_battery_saver_block);
        cardBatteryBlock.setOnClickListener(this);
        iconGroupImg = (ImageView) viewRoot.findViewById(R.id.icon_group_img);
        iconGroupDoc = (ImageView) viewRoot.findViewById(R.id.icon_group_doc);
        iconGroupAudio = (ImageView) viewRoot.findViewById(R.id.icon_group_audio);
        iconGroupVideo = (ImageView) viewRoot.findViewById(R.id.icon_group_video);
        iconGroupArchive = (ImageView) viewRoot.findViewById(R.id.icon_group_archive);
        iconGroupDownload = (ImageView) viewRoot.findViewById(R.id.icon_group_download);
        initCreatedLinks();
        initListHard();
        setStyle();
    }

    @Override
    public void onDestroy() {
        layoutFuncHelp.setVisibility(View.GONE);
        super.onDestroy();
    }

    /**
     * A null or empty link map hides the grid. Otherwise its keys become the adapter's items in a
     * two-column GridLayoutManager.
     */
    private void initCreatedLinks() {
        Map<String, String> mapLinks = CreateLinkUtils.getMapCreatedLink();
        recyclerView = (RecyclerView) viewRoot.findViewById(R.id.list_created_link);
        if (mapLinks != null && mapLinks.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // The height is fixed before the adapter is attached, so the grid takes exactly the
            // room its rows need.
            updateHeightRecycler();
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            List<String> list = new ArrayList<>(mapLinks.keySet());
            CreatedLinkAdapter adapter = new CreatedLinkAdapter(getActivity(), list, this);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateHeightRecycler() {
        if (recyclerView != null) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            float scale = getContext().getResources().getDisplayMetrics().density;
            int pixels = (int) (65 * scale + 0.5f);
            params.height = (((CreateLinkUtils.getMapCreatedLink().size() + 1) / 2) * pixels);
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * Lists the storage volumes as rows. It first tries the ANDROID_STORAGE directory and falls
     * back to /mnt when that fails. Each row shows the volume name, a used-space bar and its free
     * and total sizes.
     */
    private void initListHard() {
        if (hardLayout != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String[] dirsHard = null;
            long totalHardSize;
            long availableHardSize;
            String parentDir = "";
            List<Long> listSizeDir = new ArrayList<>();

            try {
                // If the variable is unset, new File(null) throws a NullPointerException, and the
                // catch block switches to /mnt. A null result from list() fails the same way in
                // the loop below.
                File file = new File(System.getenv("ANDROID_STORAGE"));
                parentDir = System.getenv("ANDROID_STORAGE") + "/";
                dirsHard = file.list();
                int countDirContainsSd = 0;
                for (String nameHard : dirsHard) {
                    if (nameHard.toLowerCase().contains("sd")) {
                        countDirContainsSd++;
                    }
                }
                // A directory with no entry containing "sd" is also treated as a failure and
                // replaced by /mnt.
                if (countDirContainsSd == 0)
                    throw new Exception();
            } catch (Exception e) {
                dirsHard = new File("/mnt").list();
                parentDir = "/mnt/";
            }

            // The /mnt listing can itself be null or empty, and then no rows are added.
            if (dirsHard != null && dirsHard.length > 0) {
                for (final String nameHard : dirsHard) {
                    // A name is skipped when it occurs anywhere in the quoted text, so any
                    // substring of it counts, such as "obb" or "emulated". Only entries that are
                    // both readable and writable go on.
                    if (!"expand, user, media_rw,runtime,emulated,remote,obb,asec,secure,cd-rom,usbotg".contains(nameHard) && new File(parentDir + nameHard).canRead() && new File(parentDir + nameHard).canWrite()) {
                        totalHardSize = MemoryUtils.getMemoryKey(parentDir + nameHard, KEY_TOTAL_SIZE);
                        availableHardSize = MemoryUtils.getMemoryKey(parentDir + nameHard, KEY_FREE_SIZE);
                        // Only the first volume with a given total size gets a row. A later entry
                        // with the same total is taken as the same storage.
                        if (!listSizeDir.contains(totalHardSize)) {
                            listSizeDir.add(totalHardSize);
                            // The total is recorded before this check, so a volume that reports
                            // zero still blocks later entries that have the same total.
                            if (totalHardSize != 0 && availableHardSize != 0) {
                                View view = inflater.inflate(R.layout.hard_item, null);
                                ((CardView) view.findViewById(R.id.card_hard_view)).setCardBackgroundColor(getResources().getColor(COLOR_DOWNLOAD_GROUP[numberTheme]));
                                TextView label = (TextView) view.findViewById(R.id.name_hard);
                                label.setText(nameHard);
                                label.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
                                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_size);
                                progressBar.setMax(1000);
                                progressBar.getProgressDrawable().setColorFilter(getResources().getColor(COLOR_PROGRESS[numberTheme]), PorterDuff.Mode.SRC_IN);
                                // The bar shows used space in thousandths. For example, a total of
                                // 1000 with 250 available gives (750 / 1000) × 1000 = 750.
                                progressBar.setProgress((int) ((((double) (totalHardSize - availableHardSize)) / ((double) totalHardSize)) * 1000));
                                TextView textView = (TextView) view.findViewById(R.id.size_hard);
                                textView.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
                                // Reads as free space over total space.
                                textView.setText(MemoryUtils.formatSizeApp(availableHardSize) + " / " + MemoryUtils.formatSizeApp(totalHardSize));
                                ImageView iconHard = (ImageView) view.findViewById(R.id.icon_hard);
                                iconHard.setBackgroundResource(ICON_HARD[numberTheme]);

                                final View finalView = view;
                                final String finalParentDir = parentDir;
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The size is checked again at click time. A volume that
                                        // now reports no space shows a toast and its row is hidden
                                        // instead of being opened.
                                        if (MemoryUtils.getMemoryKey(finalParentDir + nameHard, KEY_TOTAL_SIZE) > 0) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString(KEY_PATH, finalParentDir + nameHard);
                                            if (getActivity() != null)
                                                ((MainActivity) getActivity()).showManager(bundle, CustomFragmentManager.switchFragment(1));
                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string.label_storage_disable), Toast.LENGTH_LONG).show();
                                            finalView.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                hardLayout.addView(view);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every card colour, icon and text colour comes from the theme tables at index numberTheme, so
     * every table must have an entry for each theme number.
     */
    private void setStyle() {
        viewRoot.findViewById(R.id.root).setBackgroundColor(getResources().getColor(COLOR_BACKGROUND[numberTheme]));

        imageGroupBtn.setCardBackgroundColor(getResources().getColor(COLOR_IMAGE[numberTheme]));
        audioGroupBtn.setCardBackgroundColor(getResources().getColor(COLOR_AUDIO[numberTheme]));
        videoGroupBtn.setCardBackgroundColor(getResources().getColor(COLOR_VIDEO[numberTheme]));
        docGroupBtn.setCardBackgroundColor(getResources().getColor(COLOR_DOC[numberTheme]));
        archiveGroupBtn.setCardBackgroundColor(getResources().getColor(COLOR_ARCHIVE[numberTheme]));
        downloadBtn.setCardBackgroundColor(getResources().getColor(COLOR_DOWNLOAD_GROUP[numberTheme]));

        iconGroupImg.setBackgroundResource(ICON_GROUP_IMG[numberTheme]);
        iconGroupDoc.setBackgroundResource(ICON_GROUP_DOC[numberTheme]);
        iconGroupAudio.setBackgroundResource(ICON_GROUP_AUDIO[numberTheme]);
        iconGroupVideo.setBackgroundResource(ICON_GROUP_VIDEO[numberTheme]);
        iconGroupArchive.setBackgroundResource(ICON_GROUP_ARCHIVE[numberTheme]);
        iconGroupDownload.setBackgroundResource(ICON_GROUP_DOWNLOAD[numberTheme]);
        ((TextView) viewRoot.findViewById(R.id.label_group_download)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));

        ((CardView) viewRoot.findViewById(R.id.card_cleaner_block)).setCardBackgroundColor(getResources().getColor(COLOR_DOWNLOAD_GROUP[numberTheme]));
        ((CardView) viewRoot.findViewById(R.id.card_battery_saver_block)).setCardBackgroundColor(getResources().getColor(COLOR_DOWNLOAD_GROUP[numberTheme]));

        ((TextView) viewRoot.findViewById(R.id.title_cache)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) viewRoot.findViewById(R.id.title_battery_saver)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) viewRoot.findViewById(R.id.button_optimization)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) viewRoot.findViewById(R.id.button_optimization_battery)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
    }

    @Override
    public void onClick(View view) {
        int number = 0;
        Bundle bundle = new Bundle();
        Fragment nextFragment = null;
        switch (view.getId()) {
            case R.id.icon_func_help:
                HelpDialog.showSettingDialog(getActivity());
                break;
            case R.id.image_group_btn:
                bundle.putString(KEY_TYPE_GROUP, KEY_IMAGE);
                nextFragment = new GroupTypeFileFragment();
                number = 0;
                break;
            case R.id.audio_group_btn:
                bundle.putString(KEY_TYPE_GROUP, KEY_AUDIO);
                nextFragment = new GroupTypeFileFragment();
                number = 1;
                break;
            case R.id.video_group_btn:
                bundle.putString(KEY_TYPE_GROUP, KEY_VIDEO);
                nextFragment = new GroupTypeFileFragment();
                number = 2;
                break;
            case R.id.doc_group_btn:
                bundle.putString(KEY_TYPE_GROUP, KEY_DOC);
                nextFragment = new GroupTypeFileFragment();
                number = 3;
                break;
            case R.id.archive_group_btn:
                bundle.putString(KEY_TYPE_GROUP, KEY_ARCHIVE);
                nextFragment = new GroupTypeFileFragment();
                number = 4;
                break;
            case R.id.download_group_btn:
                nextFragment = CustomFragmentManager.switchFragment(1);
                number = 5;
                bundle.putString(KEY_PATH, Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getPath());
                break;
            case R.id.card_cleaner_block:
                bundle.putString(TYPE_BLOCK_AD, TYPE_AD_CLEANER);
                nextFragment = CustomFragmentManager.switchFragment(2);
                number = -1;
                break;
            case R.id.card_battery_saver_block:
                bundle.putString(TYPE_BLOCK_AD, TYPE_AD_BATTERY);
                nextFragment = CustomFragmentManager.switchFragment(2);
                number = -1;
                break;
        }
        // Nothing opens when no case set a fragment or the fragment is detached. The group number
        // is changed only for numbers other than -1.
        if (getActivity() != null && nextFragment != null) {
            if (number != -1)
                ((MainActivity) getActivity()).setNumberItemGroup(number);
            ((MainActivity) getActivity()).showManager(bundle, nextFragment);
        }
    }
}
