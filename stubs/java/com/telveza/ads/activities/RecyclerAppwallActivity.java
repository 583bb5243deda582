// Stand-in for the ad SDK's app wall screen: a titled toolbar and a list with no offers.
package com.telveza.ads.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.telveza.ads.R;
import com.telveza.ads.appwall.utils.AppwallItem;
import com.telveza.ads.appwall.utils.AppwallManager;
import com.telveza.ads.appwall.utils.RecyclerViewFooterAdapterImpl;
import com.telveza.ads.appwall.utils.d;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAppwallActivity extends AppCompatActivity implements d {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appwall_activity);

        setSupportActionBar((Toolbar) findViewById(R.id.appwall_toolbar));
        String title = getIntent().getStringExtra("activityTitle");
        if (title != null) {
            setTitle(title);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.appwall_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // There is no offer server: the list starts, and stays, without offers.
        RecyclerViewFooterAdapterImpl adapter = fetchAdapter(recyclerView, new ArrayList<AppwallItem>(),
                getIntent().getBooleanExtra("isInfinite", false),
                getIntent().getBooleanExtra("needShowBigOffer", false), null, false);
        recyclerView.setAdapter(adapter);

        // Loading ends here only when no one else has marked a load of its own in sync_for_load.
        if (adapter.sync_for_load == 0x3) {
            findViewById(R.id.loading_data).setVisibility(View.GONE);
        }
    }

    protected RecyclerViewFooterAdapterImpl fetchAdapter(RecyclerView recyclerView, List<AppwallItem> appwallItemList,
                                                         boolean isInfinite, boolean isNeedBigOffer,
                                                         String incentButtonTitle, boolean isDopContent) {
        return new RecyclerViewFooterAdapterImpl(recyclerView, appwallItemList, this,
                AppwallManager.getInstance().getOffer(getApplicationContext(), "appwall", false),
                isInfinite, isNeedBigOffer, incentButtonTitle, false);
    }
}
