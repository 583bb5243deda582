/*
 * Builds SQL selection strings for media queries from the TYPE_ARCHIVE and TYPE_DOCS arrays
 * inherited from Constant. Each array element becomes one clause: the prefix, then the element,
 * then a closing quote. The clauses are joined with " OR ".
 */
package explorer.file.manager.utils;

import explorer.file.manager.interfaces.Constant;

/**
 * Class work with {@link Cursor} object
 */
public class CursorUtils implements Constant{

    /**
     * The prefix must open the quote that each clause closes. With prefix "p '%" and elements A
     * and B the result is "p '%A' OR p '%B'". An empty array gives "".
     */
    public static String requestBodyArchive(String prefix) {
        String requestBody = "";
        for (int i = 0; i < TYPE_ARCHIVE.length; i++) {
            if (i != TYPE_ARCHIVE.length - 1) {
                requestBody = requestBody + prefix + TYPE_ARCHIVE[i] + "' OR ";
            } else {
                requestBody = requestBody + prefix + TYPE_ARCHIVE[i] + "'";
            }
        }
        return requestBody;
    }

    public static String requestBodyDoc(String prefix) {
        String requestBody = "";
        for (int i = 0; i < TYPE_DOCS.length; i++) {
            if (i != TYPE_DOCS.length - 1) {
                requestBody = requestBody + prefix + TYPE_DOCS[i] + "' OR ";
            } else {
                requestBody = requestBody + prefix + TYPE_DOCS[i] + "'";
            }
        }
        return requestBody;
    }

}
