/*
 * Lists saved folder links, one row per path in linkPaths, each labelled by the name that
 * CreateLinkUtils.getMapCreatedLink() holds for that path. Tapping a row asks MainActivity to open
 * the manager at that path. Tapping the row's dots icon opens a popup. The icon click stores the
 * row's label view and position in fields that onMenuItemClick reads afterwards. Deleting then
 * updates the map, the list, the saved links and the ICreateLink callback in turn, and renaming
 * hands the path and the label to a dialog.
 */
package explorer.file.manager.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import explorer.file.manager.R;
import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.dialogs.RenameLinkDialog;
import explorer.file.manager.interfaces.Constant;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.interfaces.ICreateLink;
import explorer.file.manager.utils.CreateLinkUtils;
import explorer.file.manager.utils.CustomFragmentManager;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.util.List;

public class CreatedLinkAdapter extends RecyclerView.Adapter<CreatedLinkAdapter.ViewHolder> implements ConstantStyle, PopupMenu.OnMenuItemClickListener, Constant{

    /**
     * Must be a MainActivity, because row clicks cast it to one.
     */
    private final Context context;
    private ICreateLink iCreateLink;
    /**
     * Held directly rather than copied, so a deletion here also removes the path from the list the
     * caller passed in.
     */
    private List<String> linkPaths;
    /**
     * Read once in the constructor, so a theme change shows only in a new adapter.
     */
    private int numberTheme;
    /**
     * Label view and position of the row whose menu was opened last; the dots click sets them and
     * onMenuItemClick reads them.
     */
    private TextView name;
    private int positionElement;

    public CreatedLinkAdapter(Context context, List<String> linkPaths, ICreateLink iCreateLink) {
        this.context = context;
        this.linkPaths = linkPaths;

        this.iCreateLink = iCreateLink;
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so a row's id changes when an earlier row is deleted.
        return i;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return linkPaths != null ? linkPaths.size() : 0;
    }


    @Override
    public CreatedLinkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final View view = holder.itemView;
        ((CardView) view.findViewById(R.id.image_group_btn)).setCardBackgroundColor(context.getResources().getColor(COLOR_DOWNLOAD_GROUP[numberTheme]));
        view.setVisibility(View.VISIBLE);
        // The click handlers capture the position given at bind time, which is why a deletion
        // rebinds every row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // The link's path travels under KEY_PATH in the arguments passed to showManager
                // together with the fragment from switchFragment(1).
                args.putString(KEY_PATH, linkPaths.get(position));
                ((MainActivity) context).showManager(args, CustomFragmentManager.switchFragment(1));
            }
        });

        holder.name.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
        // Each path needs a non-null name in the link map, because the name is uppercased
        // directly.
        holder.name.setText(CreateLinkUtils.getMapCreatedLink().get(linkPaths.get(position)).toUpperCase());

        holder.image.setImageDrawable(context.getResources().getDrawable(ICON_DIR[numberTheme]));

        holder.iconMenuElement.setImageDrawable(context.getResources().getDrawable(ICON_DOTS[numberTheme]));
        holder.iconMenuElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Stored before the popup shows, so the menu callback later knows which row it
                // applies to.
                name = holder.name;
                positionElement = position;

                PopupMenu popupMenu = new PopupMenu(context, v);
                Menu menu = popupMenu.getMenu();
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.menu_edit_link, menu);

                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(CreatedLinkAdapter.this);
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_link:
                // The map entry goes first because its key is read from linkPaths at
                // positionElement. Removing from the list first would remove the next row's key,
                // or throw at the last row.
                CreateLinkUtils.getMapCreatedLink().remove(linkPaths.get(positionElement));
                linkPaths.remove(positionElement);
                // Called after both removals, so it sees the map without the deleted entry.
                CreateLinkUtils.saveCreatedLink();
                // A full refresh rather than notifyItemRemoved, so the rows after the deleted one
                // are bound again with their new positions.
                notifyDataSetChanged();

                // Called after the list has shrunk, so the owner sees the new count.
                iCreateLink.updateHeightRecycler();
                break;
            case R.id.rename_link:
                // The dialog gets the path and the row's label view stored by the dots click.
                RenameLinkDialog.showSettingDialog(context, linkPaths.get(positionElement), name);
                break;
        }
        // Returning false reports the menu click as not consumed.
        return false;
    }


    /**
     * Caches the row's label, folder icon and menu icon.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView image;
        private ImageView iconMenuElement;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name_group);
            image = (ImageView) view.findViewById(R.id.icon_group_img);

            iconMenuElement = (ImageView) view.findViewById(R.id.icon_menu_element);
        }
    }
}
