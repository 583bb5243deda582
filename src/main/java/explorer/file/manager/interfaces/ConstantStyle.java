/*
 * Per-theme resource tables: each array holds three colour, drawable or style IDs, and a theme
 * number picks the same slot from every array, as MemoryFragment does with COLOR_BACKGROUND_LIST
 * and numberTheme. Adding a theme means adding an entry to every array, since each has exactly
 * three and an index of 3 would throw ArrayIndexOutOfBoundsException. Some arrays repeat an ID
 * across slots, so the themes sharing it also share any change to that resource.
 */
package explorer.file.manager.interfaces;

import explorer.file.manager.R;

public interface ConstantStyle {
    /**
     * Slots 0, 1 and 2 map to the theme_1, theme_2 and theme_3 colours here, the plain one-to-one
     * layout.
     */
    int[] COLOR_BACKGROUND = {R.color.theme_1_color_background, R.color.theme_2_color_background, R.color.theme_3_color_background};
    int[] COLOR_BACKGROUND_LIST = {R.color.theme_1_color_background_list, R.color.theme_2_color_background_list, R.color.theme_3_color_background_list};
    int[] COLOR_BACKGROUND_ITEM_LIST = {R.color.theme_1_color_bg_list_item, R.color.theme_2_color_bg_list_item, R.color.theme_3_color_bg_list_item};
    /**
     * The third slot reuses the theme_2 audio colour, so themes 2 and 3 show the same value; the
     * same holds for the image, video, doc, archive, apk, file and text colours below.
     */
    int[] COLOR_AUDIO = {R.color.theme_1_color_audio, R.color.theme_2_color_audio, R.color.theme_2_color_audio};
    int[] COLOR_DOWNLOAD_GROUP = {R.color.theme_1_color_download, R.color.theme_2_color_download, R.color.theme_3_color_download};
    int[] COLOR_LINE = {R.color.theme_1_color_line, R.color.theme_2_color_line, R.color.theme_3_color_line};
    int[] COLOR_IMAGE = {R.color.theme_1_color_image, R.color.theme_2_color_image, R.color.theme_2_color_image};
    int[] COLOR_VIDEO = {R.color.theme_1_color_video, R.color.theme_2_color_video, R.color.theme_2_color_video};
    int[] COLOR_DOC = {R.color.theme_1_color_doc, R.color.theme_2_color_doc, R.color.theme_2_color_doc};
    int[] COLOR_ARCHIVE = {R.color.theme_1_color_archive, R.color.theme_2_color_archive, R.color.theme_2_color_archive};
    int[] COLOR_APK = {R.color.theme_1_color_apk, R.color.theme_2_color_apk, R.color.theme_2_color_apk};
    int[] COLOR_FILE = {R.color.theme_1_color_file, R.color.theme_2_color_file, R.color.theme_2_color_file};
    int[] COLOR_TEXT = {R.color.theme_1_color_text, R.color.theme_2_color_text, R.color.theme_2_color_text};
    /**
     * Progress, toolbar and bar colours have a distinct resource for each of the three themes.
     */
    int[] COLOR_PROGRESS = {R.color.theme_1_color_progress, R.color.theme_2_color_progress, R.color.theme_3_color_progress};
    int[] COLOR_TOOL_BAR = {R.color.theme_1_color_tool_bar, R.color.theme_2_color_tool_bar, R.color.theme_3_color_tool_bar};
    int[] COLOR_BAR = {R.color.theme_1_color_bar, R.color.theme_2_color_bar, R.color.theme_3_color_bar};
    int[] ICON_MENU_HOME = {R.drawable.theme_1_icon_home, R.drawable.theme_2_icon_home, R.drawable.theme_3_icon_home};
    /**
     * Menu icons for image, doc, audio, video and archive point at drawables named like the colour
     * resources, with the third theme again reusing theme_2.
     */
    int[] ICON_MENU_IMG = {R.drawable.theme_1_color_image, R.drawable.theme_2_color_image, R.drawable.theme_2_color_image};
    int[] ICON_SKIN = {R.drawable.theme_1_icon_skin, R.drawable.theme_2_icon_skin, R.drawable.theme_3_icon_skin};
    /**
     * Resource names are referenced exactly as spelled, so any rename must match the drawable
     * files.
     */
    int[] HEADER_MENU_LINE = {R.drawable.theme_1_heaner_menu_line, R.drawable.theme_2_heaner_menu_line, R.drawable.theme_3_heaner_menu_line};
    int[] ICON_MENU_DOC = {R.drawable.theme_1_color_doc, R.drawable.theme_2_color_doc, R.drawable.theme_2_color_doc};
    int[] ICON_MENU_AUDIO = {R.drawable.theme_1_color_audio, R.drawable.theme_2_color_audio, R.drawable.theme_2_color_audio};
    int[] ICON_MENU_VIDEO = {R.drawable.theme_1_color_video, R.drawable.theme_2_color_video, R.drawable.theme_2_color_video};
    int[] ICON_MENU_ARCHIVE = {R.drawable.theme_1_color_archive, R.drawable.theme_2_color_archive, R.drawable.theme_2_color_archive};
    /**
     * Group icons use the theme_1 drawable in every slot, so all three themes look alike here.
     */
    int[] ICON_GROUP_IMG = {R.drawable.theme_1_file_image, R.drawable.theme_1_file_image, R.drawable.theme_1_file_image};
    int[] ICON_GROUP_DOC = {R.drawable.theme_1_icon_book, R.drawable.theme_1_icon_book, R.drawable.theme_1_icon_book};
    int[] ICON_GROUP_AUDIO = {R.drawable.theme_1_music_icon, R.drawable.theme_1_music_icon, R.drawable.theme_1_music_icon};
    int[] ICON_GROUP_VIDEO = {R.drawable.theme_1_icon_video, R.drawable.theme_1_icon_video, R.drawable.theme_1_icon_video};
    int[] ICON_GROUP_ARCHIVE = {R.drawable.theme_1_icon_archive, R.drawable.theme_1_icon_archive, R.drawable.theme_1_icon_archive};
    /**
     * Download group icons, unlike the other group icons, differ per theme.
     */
    int[] ICON_GROUP_DOWNLOAD = {R.drawable.theme_1_icon_download, R.drawable.theme_2_icon_download, R.drawable.theme_3_icon_download};
    int[] ICON_HARD = {R.drawable.theme_1_icon_sd, R.drawable.theme_2_icon_sd, R.drawable.theme_3_icon_sd};
    /**
     * Item icons per file type; again the third theme shares the theme_2 drawable.
     */
    int[] ICON_ITEM_VIDEO = {R.drawable.theme_1_color_item_video, R.drawable.theme_2_color_item_video, R.drawable.theme_2_color_item_video};
    int[] ICON_ITEM_MUSIC = {R.drawable.theme_1_color_item_audio, R.drawable.theme_2_color_item_audio, R.drawable.theme_2_color_item_audio};
    int[] ICON_ITEM_DOC = {R.drawable.theme_1_color_item_doc, R.drawable.theme_2_color_item_doc, R.drawable.theme_2_color_item_doc};
    int[] ICON_ITEM_IMG = {R.drawable.theme_1_color_item_image, R.drawable.theme_2_color_item_image, R.drawable.theme_2_color_item_image};
    int[] ICON_ITEM_ARCHIVE = {R.drawable.theme_1_color_item_archive, R.drawable.theme_2_color_item_archive, R.drawable.theme_2_color_item_archive};
    int[] ICON_ITEM_FILE = {R.drawable.theme_1_color_item_file, R.drawable.theme_2_color_item_file, R.drawable.theme_2_color_item_file};
    /**
     * Action icons for copy, cut, delete, properties, new folder, new file, rename and new area
     * follow the same theme_1, theme_2, theme_2 pattern.
     */
    int[] ICON_COPY = {R.drawable.theme_1_icon_copy, R.drawable.theme_2_icon_copy, R.drawable.theme_2_icon_copy};
    int[] ICON_CUT = {R.drawable.theme_1_icon_cut, R.drawable.theme_2_icon_cut, R.drawable.theme_2_icon_cut};
    int[] ICON_DELETE = {R.drawable.theme_1_icon_delete, R.drawable.theme_2_icon_delete, R.drawable.theme_2_icon_delete};
    int[] ICON_OPTIONS = {R.drawable.theme_1_icon_property, R.drawable.theme_2_icon_property, R.drawable.theme_2_icon_property};
    int[] ICON_CREATE_FOLDER = {R.drawable.theme_1_icon_new_folder, R.drawable.theme_2_icon_new_folder, R.drawable.theme_2_icon_new_folder};
    int[] ICON_CREATE_FILE = {R.drawable.theme_1_icon_new_file, R.drawable.theme_2_icon_new_file, R.drawable.theme_2_icon_new_file};
    int[] ICON_RENAME = {R.drawable.theme_1_icon_rename, R.drawable.theme_2_icon_rename, R.drawable.theme_2_icon_rename};
    int[] ICON_NEW_AREA = {R.drawable.theme_1_icon_new_area, R.drawable.theme_2_icon_new_area, R.drawable.theme_2_icon_new_area};
    /**
     * Sort, function, search and table-view icons are identical across all themes.
     */
    int[] ICON_SORT = {R.drawable.theme_1_icon_sort, R.drawable.theme_1_icon_sort, R.drawable.theme_1_icon_sort};
    int[] ICON_FUNC = {R.drawable.theme_1_icon_func, R.drawable.theme_1_icon_func, R.drawable.theme_1_icon_func};
    int[] ICON_SEARCH = {R.drawable.theme_1_icon_search, R.drawable.theme_1_icon_search, R.drawable.theme_1_icon_search};
    int[] ICON_TYPE_TABLE = {R.drawable.theme_1_icon_type_table, R.drawable.theme_1_icon_type_table, R.drawable.theme_1_icon_type_table};
    int[] ICON_DIR = {R.drawable.theme_1_icon_dir, R.drawable.theme_2_icon_dir, R.drawable.theme_3_icon_dir};
    /**
     * Style IDs rather than colours: slot 0 is the base AppTheme, and slots 1 and 2 are its
     * numbered variants.
     */
    int[] STYLE_POPUP = {R.style.AppTheme, R.style.AppTheme_1, R.style.AppTheme_2};
    /**
     * Menu item click drawables, distinct for each theme.
     */
    int[] COLOR_CLICK_ITEM = {R.drawable.theme_1_click_item_menu, R.drawable.theme_2_click_item_menu, R.drawable.theme_3_click_item_menu};

    /**
     * Analysis, appwall, dots and back icons each have a separate drawable for all three themes.
     */
    int[] ICON_ANALYSIS_MEMORY = {R.drawable.theme_1_icon_analysis_memory, R.drawable.theme_2_icon_analysis_memory, R.drawable.theme_3_icon_analysis_memory};
    int[] ICON_APPWALL = {R.drawable.theme_1_icon_appwall, R.drawable.theme_2_icon_appwall, R.drawable.theme_3_icon_appwall};
    int[] ICON_DOTS = {R.drawable.theme_1_icon_dots, R.drawable.theme_2_icon_dots, R.drawable.theme_3_icon_dots};
    int[] ICON_BACK_DIR = {R.drawable.theme_1_icon_back, R.drawable.theme_2_icon_back, R.drawable.theme_3_icon_back};

}
