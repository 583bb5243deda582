/*
 * Lets the user pick one of three colour themes. On OK the choice is saved and the app is
 * relaunched. Three image views act as the choices: the selected one has zero padding and the
 * other two have 12. Each click updates both the paddings and the static numberSkin, which
 * saveSettings stores. Analytics events are sent when the dialog opens and when a theme is saved.
 * The dialog is left cancelable, and cancelling drops the pending choice.
 */
package explorer.file.manager.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.telveza.ads.tracking.ModernTracker;

import explorer.file.manager.R;
import explorer.file.manager.analytics.AnalyticsHelper;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.interfaces.EventConstants;
import explorer.file.manager.utils.SharedPreferencesFile;

public class SkinDialog implements ConstantStyle, EventConstants {
    private static AlertDialog alert;
    private static View view;

    /**
     * The theme index waiting to be saved. This initializer runs once when the class loads, and
     * getView resets the value each time it builds a dialog.
     */
    private static int numberSkin = SharedPreferencesFile.getNumberThemeApp();

    public static void showSettingDialog(final Context context) {
        ModernTracker.getInstance(context).sendEvent(SKIN_DISPLAY,
                AnalyticsHelper.constructParams(context));

        alert = new AlertDialog.Builder(context)
                .setView(getView(context))
                .create();
        alert.show();
    }

    private static View getView(final Context context) {
        view = View.inflate(context, R.layout.skin_dialog, null);

        // start from the theme that is currently applied, not a choice left over from a cancelled dialog
        numberSkin = SharedPreferencesFile.getNumberThemeApp();

        final ImageView skinOne = (ImageView) view.findViewById(R.id.skin_1);
        final ImageView skinTwo = (ImageView) view.findViewById(R.id.skin_2);
        final ImageView skinThree = (ImageView) view.findViewById(R.id.skin_3);

        // Marks the currently stored theme. Any index other than 0, 1 or 2 leaves all three images
        // with their layout padding.
        switch (SharedPreferencesFile.getNumberThemeApp()) {
            case 0:
                skinOne.setPadding(0, 0, 0, 0);
                skinTwo.setPadding(12, 12, 12, 12);
                skinThree.setPadding(12, 12, 12, 12);
                break;
            case 1:
                skinOne.setPadding(12, 12, 12, 12);
                skinTwo.setPadding(0, 0, 0, 0);
                skinThree.setPadding(12, 12, 12, 12);
                break;
            case 2:
                skinOne.setPadding(12, 12, 12, 12);
                skinTwo.setPadding(12, 12, 12, 12);
                skinThree.setPadding(0, 0, 0, 0);
                break;
        }

        skinOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, tapping the first image sets index 0 and leaves it unpadded while
                // the other two get 12 on every side.
                numberSkin = 0;
                skinOne.setPadding(0, 0, 0, 0);
                skinTwo.setPadding(12, 12, 12, 12);
                skinThree.setPadding(12, 12, 12, 12);
            }
        });

        skinTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numberSkin = 1;
                skinOne.setPadding(12, 12, 12, 12);
                skinTwo.setPadding(0, 0, 0, 0);
                skinThree.setPadding(12, 12, 12, 12);
            }
        });

        skinThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numberSkin = 2;
                skinOne.setPadding(12, 12, 12, 12);
                skinTwo.setPadding(12, 12, 12, 12);
                skinThree.setPadding(0, 0, 0, 0);
            }
        });

        // Cancel only closes the dialog, so the stored theme stays as it was.
        view.findViewById(R.id.button_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        view.findViewById(R.id.button_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings(context);
                alert.dismiss();
            }
        });

        return view;
    }

    private static void saveSettings(Context context) {
        ModernTracker.getInstance(context).sendEvent(SKIN_SET_NUMBER + numberSkin,
                AnalyticsHelper.constructParams(context));

        // A negative index falls back to theme 0. The click handlers only ever set 0, 1 or 2.
        SharedPreferencesFile.setNumberThemeApp(numberSkin >= 0 ? numberSkin : 0);
        // Launches the app's launcher activity and finishes the current one, so the screens are
        // built again with the saved theme. context must be an Activity for the final cast.
        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
        ((Activity) context).finish();
    }
}
