/*
 * Shared string keys for fragment arguments and groups, extension lists per file type, store page
 * addresses and ad-type tags, inherited by implementing classes such as MemoryAnalysisFragment.
 */
package explorer.file.manager.interfaces;

public interface Constant {

    String KEY_TYPE_GROUP = "TYPE_GROUP";
    String KEY_DOC = "DOC";
    String KEY_PATH_EXTERNAL_STORAGE = "EXTERNAL_STORAGE";
    String KEY_AUDIO = "AUDIO";
    String KEY_VIDEO = "VIDEO";
    String KEY_IMAGE = "IMAGE";
    String KEY_ARCHIVE = "ARCHIVE";

    String KEY_FREE_SIZE = "FREE_SIZE";
    String KEY_TOTAL_SIZE = "TOTAL_SIZE";
    String KEY_QUERY = "QUERY";
    String KEY_SEARCH = "SEARCH";
    String KEY_PATH = "path";
    String KEY_PATH_SECONDARY_STORAGE = "SECONDARY_STORAGE";
    String KEY_PATH_DIRECTORY_DOWNLOADS = "DIRECTORY_DOWNLOADS";
    /**
     * Both disk-total keys carry their values as decimal strings, which MemoryAnalysisFragment
     * parses with Long.parseLong.
     */
    String KEY_TOTAL_SIZE_HARDS = "total_size_hards";
    String KEY_TOTAL_SPACE_SIZE_HARDS = "KEY_TOTAL_SPACE_SIZE_HARDS";

    /**
     * Bare extensions without a dot, one of them written in upper case.
     */
    String[] TYPE_ARCHIVE = {"zip", "rar", "tar", "7z", "gzip", "gz", "JAR", "iso"};

    /**
     * Single strings of dotted extensions separated by a comma and a space, unlike the bare arrays
     * TYPE_ARCHIVE and TYPE_DOCS.
     */
    String EXPANSION_FILE_ARCHIVE = ".zip, .rar, .tar, .7z, .gzip, .gz, .jar, .iso";
    String EXPANSION_FILE_APK = ".apk";
    String EXPANSION_FILE_AUDIO = ".wav, .mp3, .midi, .mpa";
    String EXPANSION_FILE_VIDEO = ".3gp, .mpg, .mpe, .mp4, .avi, .mjpg, .moov, .movie, .mp2, .mpg";
    String EXPANSION_FILE_TEXT = ".epub, .lrf, .mobi, .fb2, .wsc, .shtml, .pas, .js, .csh, .cpp, .asp, .asm, .aip, .acgi, .abc," +
            ".html, .htmls, .css, .xls, .xml, .csv, .pdf, .doc, .docx, .txt, .cc, .conf, .cxx, .def, .el, .etx, .flx, .h, .log, .lst, .p, .text, .java";
    String EXPANSION_FILE_IMAGE = ".gif, .jpg, .jpeg, .png, .x-png, .xpm, .xif, .xbm, .svf, .rgb, .ico, .tif, .pic, .pct";
    String[] TYPE_DOCS = {"doc", "docx", "ppt", "rtf", "djvu", "txt", "pdf", "fb2", "mobi", "lrf", "epub", "html"};

    String URL_MARKET_CLEANER = "https://play.google.com/store/apps/details?id=booster.cleaner.optimizer";
    String URL_MARKET_BATTERY = "https://play.google.com/store/apps/details?id=battery.saver.doctor";
    String URL_MARKET_PLAY_MUSIC = "https://play.google.com/store/apps/details?id=audio.music.player";

    /**
     * Interface fields are implicitly public, static and final, so these modifiers change nothing.
     */
    static final String TYPE_AD_CLEANER = "CLEANER";
    static final String TYPE_AD_BATTERY = "BATTERY";
    static final String TYPE_AD_MUSIC = "MUSIC";
    static final String TYPE_BLOCK_AD = "TYPE_BLOCK_AD";

}
