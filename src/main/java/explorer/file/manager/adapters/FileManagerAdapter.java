/*
 * Shows directory entries as rows in either a list or a table layout, chosen by
 * SharedPreferencesFile.isTableDisplay(). The same setting is read when a holder is created,
 * during its view lookups and during binding, so the layout, the looked-up views and the fields
 * being filled match. Binding picks an icon from the entry kind and extension, loads image
 * thumbnails through the image loader, and fills size, date and extension in list mode. Clicks and
 * long clicks go to IClickItem by position, and check boxes write their state straight into the
 * TypeFile objects the adapter holds.
 */
package explorer.file.manager.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import explorer.file.manager.R;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.interfaces.IClickItem;
import explorer.file.manager.modules.TypeFile;
import explorer.file.manager.utils.FileManagerUtils;
import explorer.file.manager.utils.MemoryUtils;
import explorer.file.manager.utils.SharedPreferencesFile;
import explorer.file.manager.utils.StyleManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class FileManagerAdapter extends RecyclerView.Adapter<FileManagerAdapter.ViewHolder> implements ConstantStyle {
    private final Context context;
    /**
     * The constructor keeps the caller's list, and updateAdapter replaces it with a copy. In both
     * cases the TypeFile objects are shared, so their owner sees check box changes.
     */
    private List<TypeFile> itemFiles;
    /**
     * Cached in the constructor; the folder and back icons read the setting again on every bind.
     */
    private int numberTheme;
    private IClickItem iClickItem;
    private DisplayImageOptions options;

    public FileManagerAdapter(Context context, List<TypeFile> items, IClickItem iClickItem) {
        this.context = context;
        this.itemFiles = items;

        numberTheme = SharedPreferencesFile.getNumberThemeApp();
        this.iClickItem = iClickItem;
        // Thumbnails are cached in memory and on disk and are shown with the theme's image icon
        // while loading or for an empty URI. EXIF orientation is applied, and images are decoded
        // as RGB_565 at 2 bytes per pixel instead of the 4 that ARGB_8888 uses.
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(ICON_ITEM_IMG[numberTheme])
                .showImageForEmptyUri(ICON_ITEM_IMG[numberTheme])
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void updateAdapter(List<TypeFile> items) {
        // Copies the list, so later changes to the caller's list can't shift rows without a
        // notification. The full refresh is needed because any row may have changed.
        this.itemFiles = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, not tied to entries.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type at any one moment.
        return SharedPreferencesFile.isTableDisplay() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return itemFiles != null ? itemFiles.size() : 0;
    }


    @Override
    public FileManagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // The mode is read when the holder is created. It is also the view type, so a holder is
        // only bound again while the mode is the one it was made in.
        if (!SharedPreferencesFile.isTableDisplay())
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.explorer_row, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.explorer_row_table, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final View view = holder.itemView;
        // Both listeners report the position this holder was bound at.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iClickItem.onItemClick(position);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                iClickItem.onItemLongClick(view, position);
                // Consumed, so releasing the press doesn't also click the row.
                return true;
            }
        });
        view.findViewById(R.id.root_item).setBackgroundResource(COLOR_BACKGROUND_ITEM_LIST[numberTheme]);
        Drawable iconApk;
        // A recycled row may still wait for another entry's thumbnail.
        ImageLoader.getInstance().cancelDisplayTask(holder.imageFile);
        // Folders and the back entry hide the extension card. The card is null in table mode,
        // hence the checks.
        if (itemFiles.get(position).getTypeFile() == TypeFile.EnumTypeFile.DIR) {
            // These two icons read the theme setting again instead of using the cached
            // numberTheme.
            holder.imageFile.setImageDrawable(context.getResources().getDrawable(ICON_DIR[SharedPreferencesFile.getNumberThemeApp()]));
            if (holder.cardExpansionFile != null)
                holder.cardExpansionFile.setVisibility(View.GONE);
        } else if (itemFiles.get(position).getTypeFile() == TypeFile.EnumTypeFile.BACK_DIR) {
            if (holder.cardExpansionFile != null)
                holder.cardExpansionFile.setVisibility(View.GONE);
            holder.imageFile.setImageDrawable(context.getResources().getDrawable(ICON_BACK_DIR[SharedPreferencesFile.getNumberThemeApp()]));
        } else {
            String expansion = itemFiles.get(position).getExpansionFile();
            // The checks run in order and the first match wins. An extension that none of them
            // accept gets the generic file icon.
            if (StyleManagerUtils.isFileDoc(expansion)) {
                holder.imageFile.setImageDrawable(context.getResources().getDrawable(ICON_ITEM_DOC[numberTheme]));
            } else if (StyleManagerUtils.isFileAudio(expansion)) {
                holder.imageFile.setImageDrawable(context.getResources().getDrawable(ICON_ITEM_MUSIC[numberTheme]));
            } else if (StyleManagerUtils.isFileImage(expansion)) {
                ImageLoader.getInstance().displayImage("file://" +itemFiles.get(position).getPath() ,holder.imageFile, options);
            } else if (StyleManagerUtils.isFileArchive(expansion)) {
                holder.imageFile.setImageDrawable(context.getResources().getDrawable(ICON_ITEM_ARCHIVE[numberTheme]));
            } else if (StyleManagerUtils.isFileVideo(expansion)) {
                holder.imageFile.setImageDrawable(context.getResources().getDrawable(ICON_ITEM_VIDEO[numberTheme]));
            } else if (StyleManagerUtils.isFileApk(expansion)) {
                // A failure while reading the package falls back to the default APK icon, and a
                // null result falls back to the generic file icon.
                try {
                    iconApk = FileManagerUtils.iconApkFile(context, itemFiles.get(position).getPath());
                } catch (Exception e) {
                    iconApk = context.getResources().getDrawable(R.drawable.default_icon_apk);
                }
                if (iconApk != null)
                    holder.imageFile.setImageDrawable(iconApk);
                else
                    holder.imageFile.setImageDrawable(context.getResources().getDrawable(ICON_ITEM_FILE[numberTheme]));
            } else {
                holder.imageFile.setImageDrawable(context.getResources().getDrawable(ICON_ITEM_FILE[numberTheme]));
            }

            // The extension card exists only in list mode. It is made visible again because a
            // recycled folder row may have hidden it. The extension text is uppercased, and its
            // card colour comes from StyleManagerUtils.
            if (!SharedPreferencesFile.isTableDisplay()) {
                holder.expansionFile.setText(itemFiles.get(position).getExpansionFile().toUpperCase());

                holder.cardExpansionFile.setCardBackgroundColor(context.getResources().getColor(StyleManagerUtils.getColorExpansionFile(itemFiles.get(position).getExpansionFile())));
                holder.cardExpansionFile.setVisibility(View.VISIBLE);
            }
        }

        // The entry named ../ gets no check box; INVISIBLE keeps the space the box takes in the
        // layout.
        if (!itemFiles.get(position).getName().equals("../")) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The state is set first, and a click listener, unlike a checked-change listener,
            // doesn't fire on setChecked. So binding never writes one entry's state into another.
            holder.checkBox.setChecked(itemFiles.get(position).isCheak());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes into the shared TypeFile, so the checked state survives recycling and
                    // the list's owner can see it.
                    itemFiles.get(position).setCheak(holder.checkBox.isChecked());
                }
            });
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        if (!SharedPreferencesFile.isTableDisplay()) {
            holder.name.setText(itemFiles.get(position).getName());

            if (holder.sizeFile != null) {
                Long sizeFile = itemFiles.get(position).getSizeFile();
                // A null or negative size hides the field; -1 shows nothing, while 0 shows the
                // formatted zero size.
                if (sizeFile != null && sizeFile >= 0) {
                    holder.sizeFile.setText(MemoryUtils.formatSizeApp(sizeFile));
                    holder.sizeFile.setVisibility(View.VISIBLE);
                } else {
                    holder.sizeFile.setVisibility(View.GONE);
                }
                holder.sizeFile.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            }

            if (holder.dateFile != null) {
                // TextUtils.isEmpty treats null and an empty string alike, so both hide the date.
                if (!TextUtils.isEmpty(itemFiles.get(position).getDateFile())) {
                    holder.dateFile.setText(itemFiles.get(position).getDateFile());
                    holder.dateFile.setVisibility(View.VISIBLE);
                } else {
                    holder.dateFile.setVisibility(View.GONE);
                }
                holder.dateFile.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
            }
        } else {
            // Table rows show getTotalName instead of getName and have no size or date fields.
            holder.name.setText(itemFiles.get(position).getTotalName());
        }
        // The text colour is set in both modes.
        holder.name.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));
    }

    /**
     * In table mode the size, date and extension views stay null. Each use of them is either
     * null-checked or runs only when the mode reads as list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView imageFile;
        private CheckBox checkBox;
        private TextView sizeFile;

        private TextView dateFile;
        private TextView expansionFile;
        private CardView cardExpansionFile;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            imageFile = (ImageView) view.findViewById(R.id.icon);
            checkBox = (CheckBox) view.findViewById(R.id.check);

            // onCreateViewHolder inflated the layout from this same setting just before, so these
            // ids exist in the layout being searched.
            if (!SharedPreferencesFile.isTableDisplay()) {
                sizeFile = (TextView) view.findViewById(R.id.size_file);
                dateFile = (TextView) view.findViewById(R.id.date_file);
                expansionFile = (TextView) view.findViewById(R.id.expansion_file);
                cardExpansionFile = (CardView) view.findViewById(R.id.card_expansion_file);
            }
        }
    }
}
