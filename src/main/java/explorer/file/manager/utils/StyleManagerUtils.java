/*
 * Chooses a display color for a file from its extension and the theme index stored by
 * SharedPreferencesFile. getColorExpansionFile runs the category checks in a fixed order and reads
 * the first matching color array at the theme index. When no category matches, it falls back to
 * COLOR_FILE.
 */
package explorer.file.manager.utils;

import explorer.file.manager.interfaces.Constant;
import explorer.file.manager.interfaces.ConstantStyle;

public class StyleManagerUtils implements ConstantStyle, Constant {

    public static int getColorExpansionFile(String expansionFile) {
        // This value is never negative, because getNumberThemeApp turns negative values into 0.
        // Each COLOR_ array must have an entry at this index.
        int numberStyle = SharedPreferencesFile.getNumberThemeApp();
        // The first matching category wins, so an extension listed in two sets takes the earlier
        // set's color. For example, if ".pdf" is in EXPANSION_FILE_TEXT, the result is
        // COLOR_DOC[numberStyle] and no later check runs.
        return isFileDoc(expansionFile) ? COLOR_DOC[numberStyle] :
                isFileVideo(expansionFile) ? COLOR_VIDEO[numberStyle] :
                        isFileAudio(expansionFile) ? COLOR_AUDIO[numberStyle] :
                                isFileImage(expansionFile) ? COLOR_IMAGE[numberStyle] :
                                        isFileArchive(expansionFile) ? COLOR_ARCHIVE[numberStyle] :
                                                isFileApk(expansionFile) ? COLOR_APK[numberStyle] :
                                                        COLOR_FILE[numberStyle];
    }

    /**
     * Takes the extension without its dot, in any letter case: "TXT" becomes ".txt" before the
     * lookup. A null argument throws NullPointerException from toLowerCase, and every check below
     * follows the same rule.
     */
    public static boolean isFileDoc(String expansionFile) {
        return EXPANSION_FILE_TEXT
                .contains("." + expansionFile.toLowerCase());
    }

    public static boolean isFileVideo(String expansionFile){
        return EXPANSION_FILE_VIDEO
                .contains("." + expansionFile.toLowerCase());
    }

    public static boolean isFileAudio(String expansionFile){
        return EXPANSION_FILE_AUDIO.contains("." + expansionFile.toLowerCase());
    }

    public static boolean isFileImage(String expansionFile){
        return EXPANSION_FILE_IMAGE
                .contains("." + expansionFile.toLowerCase());
    }

    public static boolean isFileArchive(String expansionFile){
        return EXPANSION_FILE_ARCHIVE.contains("." + expansionFile.toLowerCase());
    }

    public static boolean isFileApk(String expansionFile){
        return EXPANSION_FILE_APK.contains("." + expansionFile.toLowerCase());
    }

}
