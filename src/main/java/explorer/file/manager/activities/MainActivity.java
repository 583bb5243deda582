/*
 * Main screen of the file manager, which hosts the current fragment, the toolbar actions and a
 * navigation drawer. onCreate counts launches, reads the saved theme index and then builds the
 * toolbar, the drawer and one drawer item per usable storage volume. Drawer clicks and toolbar
 * clicks all go through onClick or onItemClick into showManager, which records the chosen fragment
 * in the inherited fragment field and shows it. onBackPressed, the sort menu and the paste button
 * all read that field later. Storage totals gathered while building the drawer are passed on to
 * the memory analysis screen.
 */
package explorer.file.manager.activities;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telveza.ads.ExternalAnalyticsManager;
import com.telveza.ads.SDKManager;

import explorer.file.manager.R;
import explorer.file.manager.dialogs.CloseAppDialog;
import explorer.file.manager.dialogs.FileFunctionDialog;
import explorer.file.manager.dialogs.SkinDialog;
import explorer.file.manager.fragments.AdBlockFragment;
import explorer.file.manager.fragments.BaseFragment;
import explorer.file.manager.fragments.GroupTypeFileFragment;
import explorer.file.manager.fragments.MemoryFragment;
import explorer.file.manager.interfaces.Constant;
import explorer.file.manager.utils.CreateLinkUtils;
import explorer.file.manager.utils.CustomFragmentManager;
import explorer.file.manager.utils.HelperFullScreen;
import explorer.file.manager.utils.MemoryUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own clicks from the drawer rows, the toolbar icons and the popup menus. Constant
 * supplies the bundle keys and the theme resource arrays that are indexed by numberTheme.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener, Constant {

    private LinearLayout hardBlock;
    private TextView currentPath;
    private ImageView iconTypeDisplay;
    private TextView titleTextView;
    private SearchView searchView;

    private ImageView iconFuncSort;
    private ImageView iconFunctionFile;
    private ImageView iconFuncSearch;
    /**
     * Theme index read once in onCreate. Every style lookup indexes a resource array with it, so
     * it must lie within the bounds of those arrays.
     */
    private int numberTheme;

    private Toolbar toolbar;

    private LinearLayout itemGroupHome;
    private LinearLayout itemGroupImage;
    private LinearLayout itemGroupAudio;
    private LinearLayout itemGroupVideo;
    private LinearLayout itemGroupDoc;
    private LinearLayout itemGroupArchive;
    private LinearLayout itemGroupDownload;
    private LinearLayout itemSkin;
    private LinearLayout itemBestApp;
    private LinearLayout itemMemoryAnalysis;

    private ImageView iconItemHome;
    private ImageView iconItemImage;
    private ImageView iconItemAudio;
    private ImageView iconItemVideo;
    private ImageView iconItemDoc;
    private ImageView iconItemArchive;
    private ImageView iconItemDownload;
    private ImageView iconSkin;
    private ImageView iconBestApp;
    private ImageView iconMemoryAnalysis;
    private LinearLayout navigationLayout;
    /**
     * Entry names from the storage directory chosen in initSideBar. This may be null when that
     * directory can't be listed, and setStyleSideBar shows the second divider only when it is
     * non-empty.
     */
    private String[] pathDir;

    private LinearLayout layoutCopyFunc;

    /**
     * Sum of the total sizes of every storage entry that passes the filter in initSideBar. It is
     * added before the duplicate-size check, so entries with a repeated size still count.
     */
    private long totalSizeHards = 0;
    /**
     * Sum of the free sizes of the same entries. It is sent with totalSizeHards to the memory
     * analysis screen as decimal strings.
     */
    private long totalSpaceHards = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        totalSizeHards = 0;
        // The launch counter is incremented and saved before anything else reads it, so the
        // current launch is included in the modulo test below.
        int cStart = SharedPreferencesFile.getCountStart();
        cStart = cStart + 1;
        SharedPreferencesFile.setCountStart(cStart);
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        sendConversion();
        // Full-screen mode starts on every fourth launch. For example, stored counts 3, 7 and 11
        // become 4, 8 and 12, which are divisible by 4, while 5 gives 5 % 4 = 1 and is skipped.
        if (cStart % 4 == 0 && cStart != 0) {
            HelperFullScreen.initFullScreen(this);
        }
        initView();
        initSideBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.item_label_memory_analysis));
        // Resets the inherited sort index, so the sort popup shows no checked item until a sort is
        // chosen in onMenuItemClick.
        clearNumberItemSort();
        SharedPreferencesFile.initSharedReferences(this);
        hardBlock = findViewById(R.id.hard_block);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        navigationLayout = findViewById(R.id.navigation_layout);
        // mDrawerLayout must be assigned on the line above before setupDrawer runs, because the
        // drawer toggle is built from it.
        setupDrawer();
        // The screen opens on the fragment at index 0, which is the same one onBackPressed and the
        // home item return to.
        showFragment(CustomFragmentManager.switchFragment(0));
        iconFuncSort = findViewById(R.id.icon_func_sort);
        iconFuncSort.setOnClickListener(this);
        titleTextView = findViewById(R.id.title);
        iconFunctionFile = findViewById(R.id.icon_function);
        iconFunctionFile.setOnClickListener(this);
        iconFuncSearch = findViewById(R.id.icon_func_search);
        iconFuncSearch.setOnClickListener(this);
        iconTypeDisplay = findViewById(R.id.icon_type_display);
        iconTypeDisplay.setOnClickListener(this);
        currentPath = findViewById(R.id.current_path);
        searchView = findViewById(R.id.search_file);
        layoutCopyFunc = findViewById(R.id.layout_copy_func);
        findViewById(R.id.cancel_buffer).setOnClickListener(this);
        findViewById(R.id.past_buffer).setOnClickListener(this);
        // Must stay last, because setStyle touches the toolbar, hardBlock, layoutCopyFunc and the
        // four icons bound above.
        setStyle();
    }

    /**
     * Binds the fixed drawer rows and then adds one row per storage entry under containerHard.
     * setStyleSideBar runs at the end, because it needs every row and icon field assigned here.
     */
    private void initSideBar() {
        LinearLayout containerHard = findViewById(R.id.container_hard);
        itemGroupHome = findViewById(R.id.item_group_home);
        itemGroupImage = findViewById(R.id.item_group_image);
        itemGroupAudio = findViewById(R.id.item_group_audio);
        itemGroupVideo = findViewById(R.id.item_group_video);
        itemGroupDoc = findViewById(R.id.item_group_doc);
        itemGroupArchive = findViewById(R.id.item_group_archive);
        itemGroupDownload = findViewById(R.id.item_group_download);
        itemSkin = findViewById(R.id.item_skin);
        itemBestApp = findViewById(R.id.item_best_app);
        itemMemoryAnalysis = findViewById(R.id.item_memory_analysis);


        iconItemHome = findViewById(R.id.icon_item_home);
        iconItemImage = findViewById(R.id.icon_item_image);
        iconItemAudio = findViewById(R.id.icon_item_audio);
        iconItemVideo = findViewById(R.id.icon_item_video);
        iconItemDoc = findViewById(R.id.icon_item_doc);
        iconItemArchive = findViewById(R.id.icon_item_archive);
        iconItemDownload = findViewById(R.id.icon_item_download);
        iconSkin = findViewById(R.id.icon_skin);
        iconBestApp = findViewById(R.id.icon_best_app);
        iconMemoryAnalysis = findViewById(R.id.icon_memory_analysis);


        itemGroupHome.setOnClickListener(this);
        itemGroupImage.setOnClickListener(this);
        itemGroupAudio.setOnClickListener(this);
        itemGroupVideo.setOnClickListener(this);
        itemGroupDoc.setOnClickListener(this);
        itemGroupArchive.setOnClickListener(this);
        itemGroupDownload.setOnClickListener(this);
        itemSkin.setOnClickListener(this);
        itemBestApp.setOnClickListener(this);
        itemMemoryAnalysis.setOnClickListener(this);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        String parentDir;
        List<Long> listSizeDir = new ArrayList<>();
        // Any exception in this block switches to /mnt. That covers an unset ANDROID_STORAGE (new
        // File(null) throws), a listing that returns null (the for loop throws) and a listing with
        // no name containing "sd" in any case.
        try {
            File filePath = new File(System.getenv("ANDROID_STORAGE"));
            parentDir = System.getenv("ANDROID_STORAGE") + "/";
            pathDir = filePath.list();
            int countSd = 0;
            for (String name : pathDir) {
                if (name.toLowerCase().contains("sd")) {
                    countSd++;
                }
            }
            // With ANDROID_STORAGE listing only entries such as "emulated" and "self", countSd
            // stays 0 and the code falls back to /mnt.
            if (countSd == 0) {
                //2 way get dir hard
                throw new Exception();
            }
        } catch (Exception e) {
            // list() can return null here as well, and the check below guards against that before
            // iterating.
            pathDir = new File("/mnt").list();
            parentDir = "/mnt/";
        }
        if (pathDir != null && pathDir.length > 0) {
            for (String nameHard : pathDir) {
                //ignore dir Hard
                if (!"expand, user, media_rw,runtime,emulated,remote,obb,asec,secure,cd-rom,usbotg".contains(nameHard) && new File(parentDir + nameHard).canRead() && new File(parentDir + nameHard).canWrite()) {
                    // Both sizes are fetched for every kept entry and added to the running totals
                    // whether or not a row is created for it.
                    long totalSize = MemoryUtils.getMemoryKey(parentDir + nameHard, KEY_TOTAL_SIZE);
                    totalSizeHards = totalSizeHards + totalSize;
                    long freeSizeDir = MemoryUtils.getMemoryKey(parentDir + nameHard, KEY_FREE_SIZE);
                    totalSpaceHards = totalSpaceHards + freeSizeDir;
                    // listSizeDir holds total sizes already seen, so two entries with the same
                    // total size produce one row. The first one in listing order wins.
                    if (!listSizeDir.contains(totalSize)) {
                        listSizeDir.add(totalSize);
                        // A zero total or zero free size is still recorded in listSizeDir, but no
                        // row is shown for it.
                        if (totalSize == 0 || freeSizeDir == 0) {
                            continue;
                        }
                        final View hardItem = layoutInflater.inflate(R.layout.menu_hard_item, null);
                        hardItem.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
                        TextView nameHardView = hardItem.findViewById(R.id.name_hard);
                        nameHardView.setText(nameHard);
                        nameHardView.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
                        TextView sizeHard = hardItem.findViewById(R.id.size_hard);
                        sizeHard.setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
                        sizeHard.setText(MemoryUtils.formatSizeApp(freeSizeDir) + " / " + MemoryUtils.formatSizeApp(totalSize));
                        ImageView iconHard = hardItem.findViewById(R.id.icon_hard);
                        iconHard.setBackgroundResource(ICON_HARD[numberTheme]);

                        // A final copy is needed because parentDir is reassigned in the catch
                        // block and so can't be captured by the anonymous listener.
                        final String finalParentDir = parentDir;
                        hardItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The size is queried again at click time. A volume that now
                                // reports 0 gets a toast and its row is hidden instead of being
                                // opened in the fragment at index 1.
                                if (MemoryUtils.getMemoryKey(finalParentDir + nameHard, KEY_TOTAL_SIZE) > 0) {
                                    Bundle bundleData = new Bundle();
                                    bundleData.putString(KEY_PATH, finalParentDir + nameHard);
                                    showManager(bundleData, CustomFragmentManager.switchFragment(1));
                                } else {
                                    Toast.makeText(MainActivity.this, getString(R.string.label_storage_disable), Toast.LENGTH_LONG).show();
                                    hardItem.setVisibility(View.GONE);
                                }
                            }
                        });
                        containerHard.addView(hardItem);
                    }
                }
            }
        }
        setStyleSideBar();
    }

    @Override
    public void onBackPressed() {
        // From a file-group or ad fragment, back always returns to the home fragment and restores
        // the drawer hamburger icon.
        if (fragment != null && (fragment instanceof GroupTypeFileFragment || fragment instanceof AdBlockFragment)) {
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            fragment = CustomFragmentManager.switchFragment(0);
            showFragment(fragment);
        } else {
            // In the memory browser, back moves up one directory while the shared BaseFragment
            // path is still strictly inside the start path of the storage.
            if (fragment != null && fragment instanceof MemoryFragment) {
                try {
                    // The path must differ from the start path and contain it. Being at the root,
                    // outside it, or having a null path all end up in the catch block.
                    if (!BaseFragment.pathCurrentStr.equals(SharedPreferencesFile.getStartPathHard()) && BaseFragment.pathCurrentStr.contains(SharedPreferencesFile.getStartPathHard())) {
                        File fileCurrent = new File(BaseFragment.pathCurrentStr);
                        File fileBack = fileCurrent.getParentFile();
                        if (fileBack != null) {
                            // The shared static path, the path label and the loaded listing are
                            // all updated together, so the fragment and the header stay in step.
                            BaseFragment.pathCurrentStr = fileBack.getPath();
                            currentPath.setText(BaseFragment.pathCurrentStr);
                            BaseFragment.loadDataDir(fileBack.getPath());
                        } else {
                            throw new Exception();

                        }
                    } else {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    // Every failure to go up one level falls back to the home fragment instead of
                    // leaving the screen.
                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                    fragment = CustomFragmentManager.switchFragment(0);
                    showFragment(fragment);
                }

            } else {
                // From any other fragment, including home, back opens the close-app dialog instead
                // of finishing the activity.
                CloseAppDialog.showSettingDialog(this);
            }

        }
    }

    /**
     * Creates a new GroupTypeFileFragment each call. number is the drawer group index: 0 to 4 for
     * image through archive, with download using 5 in onClick.
     */
    private void showGroupType(String groupType, int number) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE_GROUP, groupType);
        fragment = new GroupTypeFileFragment();
        setNumberItemGroup(number);
        showManager(bundle, fragment);
    }

    /**
     * Applies the theme index to the drawer background, every fixed row, its icon and its label.
     */
    private void setStyleSideBar() {
        navigationLayout.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
        itemGroupHome.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
        itemGroupImage.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
        itemGroupAudio.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
        itemGroupVideo.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
        itemGroupDoc.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
        itemGroupArchive.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
        itemGroupDownload.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
        itemBestApp.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
        itemSkin.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
        itemMemoryAnalysis.setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);
        findViewById(R.id.line_menu_1).setBackgroundResource(COLOR_LINE[numberTheme]);
        // The divider before the storage rows is shown only when a storage listing was obtained.
        // It does not depend on whether any row was actually added.
        if (pathDir != null && pathDir.length > 0) {
            findViewById(R.id.line_menu_2).setBackgroundResource(COLOR_LINE[numberTheme]);
            findViewById(R.id.line_menu_2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line_menu_2).setVisibility(View.GONE);
        }
        findViewById(R.id.title_menu).setBackgroundResource(HEADER_MENU_LINE[numberTheme]);

        iconItemHome.setBackgroundResource(ICON_MENU_HOME[numberTheme]);
        iconItemImage.setBackgroundResource(ICON_MENU_IMG[numberTheme]);
        iconItemAudio.setBackgroundResource(ICON_MENU_AUDIO[numberTheme]);
        iconItemVideo.setBackgroundResource(ICON_MENU_VIDEO[numberTheme]);
        iconItemDoc.setBackgroundResource(ICON_MENU_DOC[numberTheme]);
        iconItemArchive.setBackgroundResource(ICON_MENU_ARCHIVE[numberTheme]);
        iconItemDownload.setBackgroundResource(ICON_GROUP_DOWNLOAD[numberTheme]);
        iconSkin.setBackgroundResource(ICON_SKIN[numberTheme]);
        iconBestApp.setBackgroundResource(ICON_APPWALL[numberTheme]);
        iconMemoryAnalysis.setBackgroundResource(ICON_ANALYSIS_MEMORY[numberTheme]);
        ((TextView) findViewById(R.id.item_label_home)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.item_label_image)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.item_label_audio)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.item_label_video)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.item_label_doc)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.item_label_archive)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.item_label_download)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.item_label_skin)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.item_label_best_app)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
        ((TextView) findViewById(R.id.item_label_memory_analysis)).setTextColor(getResources().getColor(COLOR_TEXT[numberTheme]));
    }

    @Override
    protected void onDestroy() {
        // Metrics are stopped and the copy state is cleared before super.onDestroy. A copy buffer
        // therefore does not carry over to the next launch, and created links are saved first.
        ExternalAnalyticsManager.stopAllMetrics(MainActivity.this);
        SharedPreferencesFile.setCopyFile(false);
        setVisibleCopyFile(View.GONE);
        CreateLinkUtils.saveCreatedLink();
        super.onDestroy();
    }

    /**
     * The copy bar is always hidden while a GroupTypeFileFragment is current, whatever visibility
     * is requested.
     */
    public void setVisibleCopyFile(int visible) {
        if (fragment instanceof GroupTypeFileFragment) {
            layoutCopyFunc.setVisibility(View.GONE);
        } else {
            layoutCopyFunc.setVisibility(visible);
        }

    }

    /**
     * Colours the window, root, toolbar, storage header and copy bar. It also picks the theme
     * variant of each toolbar icon.
     */
    private void setStyle() {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(COLOR_BAR[numberTheme]));
        findViewById(R.id.root).setBackgroundResource(COLOR_BACKGROUND_LIST[numberTheme]);
        toolbar.setBackgroundResource(COLOR_TOOL_BAR[numberTheme]);
        hardBlock.setBackgroundResource(COLOR_TOOL_BAR[numberTheme]);
        layoutCopyFunc.setBackgroundResource(COLOR_TOOL_BAR[numberTheme]);
        iconFuncSort.setBackgroundResource(ICON_SORT[numberTheme]);
        iconFunctionFile.setBackgroundResource(ICON_FUNC[numberTheme]);
        iconFuncSearch.setBackgroundResource(ICON_SEARCH[numberTheme]);
        iconTypeDisplay.setBackgroundResource(ICON_TYPE_TABLE[numberTheme]);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Clears the drawer group index before any of the positions below are handled.
        setNumberItemGroup(-1);
        Bundle bundleData = new Bundle();
        // Position 0 is home, positions 1 to 3 open the fragment at index 1 with a fixed path key,
        // and position 4 opens the fragment at index 2. Any other position does nothing.
        switch (position) {
            case 0:
                fragment = CustomFragmentManager.switchFragment(0);
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                showManager(null, fragment);
                break;
            case 1:
                bundleData.putString(KEY_PATH, KEY_PATH_EXTERNAL_STORAGE);
                showManager(bundleData, CustomFragmentManager.switchFragment(1));
                break;
            case 2:
                bundleData.putString(KEY_PATH, KEY_PATH_SECONDARY_STORAGE);
                showManager(bundleData, CustomFragmentManager.switchFragment(1));
                break;
            case 3:
                bundleData.putString(KEY_PATH, KEY_PATH_DIRECTORY_DOWNLOADS);
                showManager(bundleData, CustomFragmentManager.switchFragment(1));
                break;
            case 4:
                showManager(null, CustomFragmentManager.switchFragment(2));
                break;
        }
    }


    public void showManager(Bundle bundle, Fragment bundleFragment) {
        // The field is set before showing, because onBackPressed, the paste button and the sort
        // handlers all cast and inspect it later.
        this.fragment = bundleFragment;
        // A null bundle leaves any existing arguments on the fragment unchanged.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        showFragment(fragment);
        // The drawer is closed after every navigation, so every drawer choice ends with it shut.
        closeNavigation(navigationLayout);
    }

    @Override
    public void onClick(View view) {
        // A popup is built for every click, but only the display-type and sort cases inflate and
        // show it.
        PopupMenu popupMenu = new PopupMenu(this, view);
        Menu menu = popupMenu.getMenu();
        switch (view.getId()) {
            case R.id.icon_type_display:
                popupMenu.getMenuInflater().inflate(R.menu.menu_type_display, menu);
                popupMenu.show();
                // List display checks item 0 and table display checks item 1, which matches the
                // order of type_list and type_table in that menu.
                if (!SharedPreferencesFile.isTableDisplay()) {
                    menu.getItem(0).setChecked(true);
                } else {
                    menu.getItem(1).setChecked(true);
                }
                popupMenu.setOnMenuItemClickListener(this);
                break;
            case R.id.icon_func_sort:
                // Force the popup menu to show item icons via reflection
                try {
                    // Looks up the private mPopup field of PopupMenu and calls
                    // setForceShowIcon(true) on it, so that sort items show their icons.
                    Field[] fields = popupMenu.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popupMenu);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                    .getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Theme 0 uses its own sort menu and every other theme index shares the second
                // one.
                if (numberTheme == 0) {
                    popupMenu.getMenuInflater().inflate(R.menu.theme_1_menu_sort, menu);
                } else {
                    popupMenu.getMenuInflater().inflate(R.menu.theme_2_menu_sort, menu);
                }
                popupMenu.show();
                // numberItemSort is the position set in onMenuItemClick: size 0 to 1, name 2 to 3,
                // date 4 to 5. A negative value leaves nothing checked.
                if (numberItemSort >= 0) {
                    menu.getItem(numberItemSort).setChecked(true);
                }
                popupMenu.setOnMenuItemClickListener(this);
                break;
            // Swaps the toolbar function icons and the title for an expanded SearchView, and the
            // close listener swaps them back.
            case R.id.icon_func_search:
                findViewById(R.id.function_block_global).setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                searchView.setIconifiedByDefault(true);
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.clearFocus();
                searchView.requestFocusFromTouch();
                searchView.setQueryHint(getString(R.string.label_enter_search));
                titleTextView.setVisibility(View.GONE);
                searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        findViewById(R.id.function_block_global).setVisibility(View.VISIBLE);
                        searchView.setVisibility(View.GONE);
                        titleTextView.setVisibility(View.VISIBLE);
                        // Returning false keeps the SearchView's default close behaviour.
                        return false;
                    }
                });
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_TYPE_GROUP, KEY_SEARCH);
                        bundle.putString(KEY_QUERY, s);
                        showManager(bundle, new GroupTypeFileFragment());
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        return false;
                    }
                });
                break;
            case R.id.icon_function:
                FileFunctionDialog.showSettingDialog(this);
                break;
            // Cancelling hides the copy bar and empties the shared BaseFragment buffer.
            case R.id.cancel_buffer:
                setVisibleCopyFile(View.GONE);
                BaseFragment.clearBuffer();
                break;
            case R.id.past_buffer:
                if (fragment != null) {
                    // The paste type is reset before the current fragment, which is cast to
                    // BaseFragment, transfers the buffered files.
                    BaseFragment.typePastFile = null;
                    ((BaseFragment) fragment).transferCopyFiles(this);
                }
                break;
            case R.id.item_group_home:
                fragment = CustomFragmentManager.switchFragment(0);
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                showManager(null, fragment);
                break;
            case R.id.item_group_image:
                showGroupType(KEY_IMAGE, 0);
                break;
            case R.id.item_group_audio:
                showGroupType(KEY_AUDIO, 1);
                break;
            case R.id.item_group_video:
                showGroupType(KEY_VIDEO, 2);
                break;
            case R.id.item_group_doc:
                showGroupType(KEY_DOC, 3);
                break;
            case R.id.item_group_archive:
                showGroupType(KEY_ARCHIVE, 4);
                break;
            case R.id.item_group_download:
                Bundle bundle = new Bundle();
                // The downloads entry opens the public Downloads directory in the same fragment
                // used for storage volumes, with drawer group index 5.
                bundle.putString(KEY_PATH, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
                fragment = CustomFragmentManager.switchFragment(1);
                setNumberItemGroup(5);
                showManager(bundle, fragment);
                break;
            case R.id.item_memory_analysis:
                // An active connection in the CONNECTED state selects the online screen with extra
                // flags. Otherwise the offline screen is started without them.
                final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                Intent intent;
                if (null != activeNetworkInfo && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    intent = new Intent(this, RecyclerAppallActivity.class);
                    intent.putExtra("needShowBigOffer", true);
                    intent.putExtra("activityTitle", getString(R.string.item_label_memory_analysis));
                    intent.putExtra("isInfinite", false);
                } else {
                    intent = new Intent(this, RecyclerAppallOfflineActivity.class);
                }
                // Both totals are sent as decimal strings built by concatenation, for example
                // 64000000000 becomes "64000000000".
                intent.putExtra(KEY_TOTAL_SIZE_HARDS, totalSizeHards + "");
                intent.putExtra(KEY_TOTAL_SPACE_SIZE_HARDS, totalSpaceHards + "");
                startActivity(intent);
                closeNavigation(navigationLayout);
                break;
            case R.id.item_best_app:
                SDKManager.showAppWall(this, true, getString(R.string.item_label_best_app), false, false);
                break;
            case R.id.item_skin:
                SkinDialog.showSettingDialog(this);
                break;
        }

    }

    /**
     * Returns true for each handled item and false for any other id, so unhandled items are left
     * to the default handling.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean isFinish = true;
        switch (item.getItemId()) {
            case R.id.type_list:
                // The preference is changed and the display rebuilt only when the choice differs
                // from the current mode, so re-picking the current mode does nothing.
                if (SharedPreferencesFile.isTableDisplay()) {
                    SharedPreferencesFile.setTableDisplay(false);
                    BaseFragment.changeTypeDisplay(this);
                }
                break;
            case R.id.type_table:
                if (!SharedPreferencesFile.isTableDisplay()) {
                    SharedPreferencesFile.setTableDisplay(true);
                    BaseFragment.changeTypeDisplay(this);
                }
                break;
            case R.id.sort_size_asc:
                ((BaseFragment) fragment).sortFileSize(true);
                // The index stored here selects the checked item the next time the sort popup
                // opens in onClick.
                numberItemSort = 0;
                break;
            case R.id.sort_size_desc:
                ((BaseFragment) fragment).sortFileSize(false);
                numberItemSort = 1;
                break;
            case R.id.sort_name_asc:
                ((BaseFragment) fragment).sortFileName(true);
                numberItemSort = 2;
                break;
            case R.id.sort_name_desc:
                ((BaseFragment) fragment).sortFileName(false);
                numberItemSort = 3;
                break;
            case R.id.sort_date_asc:
                ((BaseFragment) fragment).sortFileDate(true);
                numberItemSort = 4;
                break;
            case R.id.sort_date_desc:
                ((BaseFragment) fragment).sortFileDate(false);
                numberItemSort = 5;
                break;
            default:
                isFinish = false;
        }
        return isFinish;
    }

    /**
     * Shows the storage header with the given name or hides it. currentPath is looked up again if
     * this is called before initView has bound it.
     */
    public void initBlockHard(boolean visible, String hardName) {
        if (visible) {
            hardBlock.setVisibility(View.VISIBLE);
            if (currentPath == null) {
                currentPath = findViewById(R.id.current_path);
            }
            currentPath.setText(hardName);

        } else {
            hardBlock.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the search field and restores the toolbar function icons without restoring the title.
     * setTitleHeader handles the title.
     */
    public void showFuncFileLayout() {
        searchView.setVisibility(View.GONE);
        findViewById(R.id.function_block_global).setVisibility(View.VISIBLE);
    }

    /**
     * Makes the title visible again, since opening the search hides it.
     */
    public void setTitleHeader(String title) {
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(title);
    }

}
