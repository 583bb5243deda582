// Stand-in for the ad SDK's app wall adapter: position 0 is a header, 1 the big-offer slot, then the offers.
package com.telveza.ads.appwall.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telveza.ads.ad.AdParameters;

import java.util.List;

public class RecyclerViewFooterAdapterImpl extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_OFFER = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_BIG_OFFER = 3;

    private static final int LOADED_OFFERS = 0x1;
    private static final int LOADED_BIG_OFFER = 0x2;

    /**
     * Bits of the finished loads. There is no offer server, so both loads are finished at once.
     */
    public int sync_for_load = LOADED_OFFERS | LOADED_BIG_OFFER;

    private final List<AppwallItem> dataSet;

    public RecyclerViewFooterAdapterImpl(RecyclerView recyclerView, List<AppwallItem> dataSet, d appwallListener,
                                         AdParameters adParameters, boolean isInfinite, boolean isNeedBigOffer,
                                         String incentTitle, boolean isIncent) {
        this.dataSet = dataSet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and the (never filled) big-offer slot are empty views.
        View view = viewType == TYPE_OFFER ? new TextView(parent.getContext()) : new View(parent.getContext());
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position > 1 && holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(dataSet.get(position - 2).getTitle());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_BIG_OFFER;
        }
        return TYPE_OFFER;
    }

    @Override
    public int getItemCount() {
        return 2 + (dataSet != null ? dataSet.size() : 0);
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
