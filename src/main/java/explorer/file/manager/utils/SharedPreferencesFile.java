/*
 * Stores app settings in one private SharedPreferences file named after this class, through static
 * getters and setters that share the single sPref field. initSharedReferences must run before any
 * other method. Each setting pairs a key constant with a getter that returns a default when the
 * key is absent, and with a setter that commits at once.
 */
package explorer.file.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFile {

    private static final String APP_SHARED_PREFS = SharedPreferencesFile.class
            .getSimpleName();
    /**
     * Set by initSharedReferences and shared by every accessor; it stays null until then, so a
     * getter or setter called earlier throws NullPointerException.
     */
    private static SharedPreferences sPref;

    /**
     * Only the first call creates the store; later calls, even with another Context, keep the
     * existing instance.
     */
    public static void initSharedReferences(Context context){
        if(sPref == null) {
            sPref = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        }
    }
    private static final String START_PATH_HARD  = "start_path_hard";
    public static String getStartPathHard(){
        // Returns an empty string when no start path has been saved.
        return sPref.getString(START_PATH_HARD,"");
    }
    public static void setStartPathHard(String path){
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(START_PATH_HARD, path);
        // commit() writes the change to storage synchronously on the calling thread, and every
        // setter below does the same.
        ed.commit();
    }

    private static final String SAVE_CREATED_LINKS_JSON  = "save_created_links_json";
    public static String getSaveCreatedLinkJson(){
        // Returns an empty string when nothing is stored, so code that parses this JSON has to
        // handle that case.
        return sPref.getString(SAVE_CREATED_LINKS_JSON,"");
    }
    public static void setSaveCreatedLinksJson(String jsonStr){
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(SAVE_CREATED_LINKS_JSON, jsonStr);
        ed.commit();
    }

    private static final String IS_TABLE_DISPLAY = "is_table_display";

    public static boolean isTableDisplay(){
        return sPref.getBoolean(IS_TABLE_DISPLAY, false);
    }

    public static void setTableDisplay(Boolean flag) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_TABLE_DISPLAY, flag);
        ed.commit();
    }

    private static final String COUNT_START = "count_start";

    public static int getCountStart(){
        // Returns 0 until setCountStart is first called.
        return sPref.getInt(COUNT_START, 0);
    }

    public static void setCountStart(int count) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(COUNT_START, count);
        ed.commit();
    }

    private static final String IS_VISIBLE_GROUP = "is_visible_group";

    public static boolean isVisibleGroup(){
        return sPref.getBoolean(IS_VISIBLE_GROUP, false);
    }

    public static void setVisibleGroup(Boolean visible){
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_VISIBLE_GROUP, visible);
        ed.commit();
    }


    private static final String IS_COPY = "is_copy";

    public static boolean isCopy(){
        return sPref.getBoolean(IS_COPY, false);
    }

    public static void setCopy(Boolean copy){
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_COPY, copy);
        ed.commit();
    }

    private static final String IS_COPY_FILE = "is_copy_FILE";

    public static boolean isCopyFile(){
        return sPref.getBoolean(IS_COPY_FILE, false);
    }

    public static void setCopyFile(Boolean copy){
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(IS_COPY_FILE, copy);
        ed.commit();
    }

    private final static String NUMBER_THEME_APP = "NUMBER_THEME_APP";
    public static int getNumberThemeApp(){
        // Reads the stored theme index and turns negative values into 0. For example, a stored -2
        // returns 0, a stored 3 returns 3, and a missing key returns 0.
        return sPref.getInt(NUMBER_THEME_APP, 0)>=0? sPref.getInt(NUMBER_THEME_APP, 0):0;
    }

    public static void setNumberThemeApp(int number) {
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(NUMBER_THEME_APP, number);
        ed.commit();
    }
}
