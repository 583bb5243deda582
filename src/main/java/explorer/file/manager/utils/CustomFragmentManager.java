package explorer.file.manager.utils;

import android.support.v4.app.Fragment;

import explorer.file.manager.fragments.AdBlockFragment;
import explorer.file.manager.fragments.HomeFragment;
import explorer.file.manager.fragments.MemoryFragment;

/**
 * Screen numbers used by the callers: 0 home, 1 folder listing (needs a "path" argument),
 * 2 cleaner/battery block (needs a "TYPE_BLOCK_AD" argument).
 */
public class CustomFragmentManager {

    /**
     * This method sets no arguments on the new fragment. Callers add path or TYPE_BLOCK_AD
     * themselves.
     */
    public static Fragment switchFragment(int number) {
        switch (number) {
            case 1:
                return new MemoryFragment();
            case 2:
                return new AdBlockFragment();
            // Any other number, including 0 and negatives, gives the home screen.
            default:
                return new HomeFragment();
        }
    }
}
