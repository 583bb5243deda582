/*
 * Builds a promotion screen whose icon, message, button label, host title and link depend on the
 * TYPE_BLOCK_AD argument. The view is first filled with the cleaner variant, and the argument then
 * overrides it: TYPE_AD_CLEANER keeps that content, while TYPE_AD_BATTERY and any other value hide
 * the cache line and switch to the battery or music content. The host MainActivity gets the chosen
 * title and hides its copy control. The button opens the chosen link with ACTION_VIEW.
 */
package explorer.file.manager.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import explorer.file.manager.R;
import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.interfaces.Constant;

import java.util.Random;

public class AdBlockFragment extends Fragment implements Constant {

    /**
     * Set while the view is created and read later by the click listener, so the link matches the
     * variant chosen then.
     */
    private String urlMarketApp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.advertising_fragment, null);

        ImageView iconAd = (ImageView) view.findViewById(R.id.icon_ad);
        TextView messageAd = (TextView) view.findViewById(R.id.message_ad);
        Button button = (Button) view.findViewById(R.id.install);
        TextView textSizeCache = (TextView) view.findViewById(R.id.size_cache);

        // Arguments must be set on the fragment before its view is created, since they are read
        // here with no null check; a missing key gives null, which keeps the cleaner defaults.
        String typeAdBlock = getArguments().getString(TYPE_BLOCK_AD);

        // nextInt(80) returns 0 to 79, so the text runs from "20 MB" to "99 MB"; for example, 37 +
        // 20 gives "57 MB".
        String sizeCache = (new Random().nextInt(80) + 20) + " MB";
        String title = getString(R.string.cleaner_advertising_label);

        textSizeCache.setText(String.format(getString(R.string.title_size_cache), sizeCache));

        // These defaults stand when the type is null; in that case the button keeps the text from
        // its layout.
        urlMarketApp = URL_MARKET_CLEANER;

        iconAd.setImageDrawable(getResources().getDrawable(R.drawable.icon_banner_cleaner));
        messageAd.setText(getString(R.string.text_banner_cleaner));

        if (typeAdBlock != null) {

            if (typeAdBlock.equals(TYPE_AD_CLEANER)) {

                urlMarketApp = URL_MARKET_CLEANER;

                title = getString(R.string.cleaner_advertising_label);

                iconAd.setImageDrawable(getResources().getDrawable(R.drawable.icon_banner_cleaner));
                messageAd.setText(getString(R.string.text_banner_cleaner));
                button.setText(getString(R.string.label_button_optimization));

            } else if (typeAdBlock.equals(TYPE_AD_BATTERY)) {

                textSizeCache.setVisibility(View.GONE);

                urlMarketApp = URL_MARKET_BATTERY;

                title = getString(R.string.battery_saver_block_message);

                iconAd.setImageDrawable(getResources().getDrawable(R.drawable.battery_banner_icon));

                messageAd.setText(getString(R.string.text_banner_battery));
                button.setText(getString(R.string.label_button_optimization));

            } else {

                // Any non-null value other than the two known types ends up here and gets the
                // music variant.
                textSizeCache.setVisibility(View.GONE);

                title = getString(R.string.music_play_block_message);

                iconAd.setImageDrawable(getResources().getDrawable(R.drawable.icon_banner_music));

                urlMarketApp = URL_MARKET_PLAY_MUSIC;
                messageAd.setText(getString(R.string.text_banner_music));
                button.setText(getString(R.string.button_install));
            }
        }

        // Runs only while the fragment is attached; the host must be a MainActivity for the casts
        // below.
        if (getActivity() != null) {
            getActivity().setTitle("");
            ((MainActivity) getActivity()).setVisibleCopyFile(View.GONE);
            ((MainActivity) getActivity()).setTitleHeader(title);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(urlMarketApp)));
            }
        });

        return view;
    }
}
