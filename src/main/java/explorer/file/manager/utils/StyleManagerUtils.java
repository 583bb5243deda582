package explorer.file.manager.utils;

import explorer.file.manager.interfaces.Constant;
import explorer.file.manager.interfaces.ConstantStyle;

public class StyleManagerUtils implements ConstantStyle, Constant {

    /**
     * Checks run in order and the first match wins, so an extension listed in two groups takes the
     * earlier group's colour; anything unmatched gets COLOR_FILE.
     */
    public static int getColorExpansionFile(String expansionFile) {
        int numberStyle = SharedPreferencesFile.getNumberThemeApp();
        return isFileDoc(expansionFile) ? COLOR_DOC[numberStyle] :
                isFileVideo(expansionFile) ? COLOR_VIDEO[numberStyle] :
                        isFileAudio(expansionFile) ? COLOR_AUDIO[numberStyle] :
                                isFileImage(expansionFile) ? COLOR_IMAGE[numberStyle] :
                                        isFileArchive(expansionFile) ? COLOR_ARCHIVE[numberStyle] :
                                                isFileApk(expansionFile) ? COLOR_APK[numberStyle] :
                                                        COLOR_FILE[numberStyle];
    }

    /**
     * Matching is a substring search on the list text, not a whole-token match: "x" becomes ".x"
     * and matches ".xls", and an empty extension becomes "." and matches every list.
     */
    public static boolean isFileDoc(String expansionFile) {
        return ".epub, .lrf, .mobi, .fb2, .wsc, .shtml, .pas, .js, .csh, .cpp, .asp, .asm, .aip, .acgi, .abc,.html, .htmls, .css, .xls, .xml, .csv, .pdf, .doc, .docx, .txt, .cc, .conf, .cxx, .def, .el, .etx, .flx, .h, .log, .lst, .p, .text, .java"
                .contains("." + expansionFile.toLowerCase());
    }

    public static boolean isFileVideo(String expansionFile){
        return ".3gp, .mpg, .mpe, .mp4, .avi, .mjpg, .moov, .movie, .mp2, .mpg"
                .contains("." + expansionFile.toLowerCase());
    }

    public static boolean isFileAudio(String expansionFile){
        return ".wav, .mp3, .midi, .mpa".contains("." + expansionFile.toLowerCase());
    }

    public static boolean isFileImage(String expansionFile){
        return ".gif, .jpg, .jpeg, .png, .x-png, .xpm, .xif, .xbm, .svf, .rgb, .ico, .tif, .pic, .pct"
                .contains("." + expansionFile.toLowerCase());
    }

    public static boolean isFileArchive(String expansionFile){
        return ".zip, .rar, .tar, .7z, .gzip, .gz, .jar, .iso".contains("." + expansionFile.toLowerCase());
    }

    public static boolean isFileApk(String expansionFile){
        // Also true for any prefix of ".apk", such as "ap" or "a".
        return ".apk".contains("." + expansionFile.toLowerCase());
    }

}
