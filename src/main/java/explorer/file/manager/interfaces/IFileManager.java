/*
 * A single callback, pastFile, given the position of the item concerned.
 */
package explorer.file.manager.interfaces;

public interface IFileManager {
    void pastFile(int position);
}
