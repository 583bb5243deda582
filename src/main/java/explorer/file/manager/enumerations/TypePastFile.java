/*
 * Answers chosen when a pasted file's name already exists in the target folder.
 */
package explorer.file.manager.enumerations;

public enum TypePastFile {

    PAST_ALL_YES, PAST_ALL_NO, CANCEL
}
