/*
 * Two skin strings, one ending in an underscore for appending a number.
 */
package explorer.file.manager.interfaces;

public interface EventConstants {
    String SKIN_SET_NUMBER = "SKIN_SET_";
    String SKIN_DISPLAY = "Skin_Display";
}
