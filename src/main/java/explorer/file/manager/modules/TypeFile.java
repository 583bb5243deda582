/*
 * Holds one entry of a directory listing: its kind, the name with its extension kept apart, the
 * path, size, MIME type, modification date and a selection flag. getTotalName joins name and
 * extension back into the on-disk file name. getDateFile formats the date, or returns an empty
 * string when the date is null.
 */
package explorer.file.manager.modules;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class forms data types object file
 */
public class TypeFile {

    /**
     * BACK_DIR marks the "../" entry that FileManagerUtils.getListFile puts first, with the parent
     * directory as its path.
     */
    public enum EnumTypeFile {
        DIR, FILE, BACK_DIR
    }

    private EnumTypeFile typeFile;
    private String name, path;
    /**
     * Boxed so it can be null, which FileManagerUtils.getListFile passes for directories and the
     * back entry.
     */
    private Long sizeFile;
    private boolean isCheak;
    private String mimeType, expansionFile;
    private Date dateFile;

    /**
     * Each instance holds its own formatter with the pattern year.month.day, separated by dots.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    public TypeFile(EnumTypeFile enumTypeFile, String name, String path, Long sizeFile, String mimeType, Date date,
                    boolean isCheak, String expansionFile) {
        this.typeFile = enumTypeFile;
        this.name = name;
        this.path = path;
        this.sizeFile = sizeFile;
        this.mimeType = mimeType;
        this.dateFile = date;
        this.isCheak = isCheak;
        this.expansionFile = expansionFile;
    }

    /**
     * Joins path and name with a slash, using the name without its extension.
     */
    public String getAbsolutePath() {
        return path + "/" + name;
    }

    public boolean isCheak() {
        return isCheak;
    }

    public void setCheak(boolean cheak) {
        isCheak = cheak;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EnumTypeFile getTypeFile() {
        return typeFile;
    }

    public void setTypeFile(EnumTypeFile typeFile) {
        this.typeFile = typeFile;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getSizeFile() {
        return sizeFile;
    }

    /**
     * Takes a primitive long, which is boxed into the Long field, so a size set here is never
     * null.
     */
    public void setSizeFile(long sizeFile) {
        this.sizeFile = sizeFile;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDateFile() {
        String date = "";
        if (dateFile != null) {
            date = dateFormat.format(dateFile);
        }
        return date;
    }

    public String getExpansionFile() {
        return expansionFile;
    }

    public void setExpansionFile(String expansionFile) {
        this.expansionFile = expansionFile;
    }

    public String getTotalName() {
        // For name "report" and extension "pdf" this gives "report.pdf". An empty or null
        // extension gives just "report", with no trailing dot.
        return getName() + (!TextUtils.isEmpty(getExpansionFile()) ? "." + getExpansionFile() : "");

    }
}
