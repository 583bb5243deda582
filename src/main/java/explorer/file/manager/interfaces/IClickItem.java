/*
 * Callbacks for a tap and a long press on the item at a position.
 */
package explorer.file.manager.interfaces;

import android.view.View;

public interface IClickItem {
    void onItemClick(final int position);

    void onItemLongClick(View view, final int position);
}
