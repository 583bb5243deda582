/*
 * Declares one no-argument callback that the implementer handles by updating a recycler height.
 */
package explorer.file.manager.interfaces;

public interface ICreateLink {
    void updateHeightRecycler();
}
