/*
 * Shows a prompt naming the item being pasted, with four buttons that decide how the paste run
 * goes on. numberFile is this item's position in the run. The first button pastes this item
 * through FileManagerUtils.pastFileUtils. The second resumes the run at numberFile + 1 through
 * iFileManager. The third first stores PAST_ALL_YES in the shared BaseFragment.typePastFile and
 * then pastes. The last stores PAST_ALL_NO, closes the WaitDialog and lists currentFile's
 * directory again.
 */
package explorer.file.manager.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import explorer.file.manager.R;
import explorer.file.manager.enumerations.TypePastFile;
import explorer.file.manager.fragments.BaseFragment;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.interfaces.IFileManager;
import explorer.file.manager.utils.FileManagerUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.io.File;

public class PastFileDialog implements ConstantStyle {
    /**
     * Listeners dismiss whatever dialog this holds when clicked, which is the latest one created
     * here.
     */
    private static AlertDialog alert;

    public static void showSettingDialog(final Context context, final File currentFile,
                                         final File moveFile, final int numberFile, final IFileManager iFileManager) {
        alert = new AlertDialog.Builder(context)
                .setView(getView(context, currentFile, moveFile, numberFile, iFileManager))
                .setCancelable(false)
                .create();
        alert.show();
    }

    private static View getView(final Context context, final File currentFile,
                                final File moveFile, final int numberFile, final IFileManager iFileManager) {
        final int numberTheme = SharedPreferencesFile.getNumberThemeApp();
        View view = View.inflate(context, R.layout.past_file_layout, null);
        view.setBackgroundResource(COLOR_DOWNLOAD_GROUP[numberTheme]);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(context.getString(R.string.label_sure_want_change) + " " + moveFile.getName() + " ?");
        title.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        view.findViewById(R.id.past_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before pasting, so this prompt is already closed if pastFileUtils goes
                // on to open another one.
                alert.dismiss();
                FileManagerUtils.pastFileUtils(context, currentFile, moveFile, numberFile, iFileManager);
            }
        });

        view.findViewById(R.id.past_yes).setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);

        TextView button = (TextView) view.findViewById(R.id.func_replace);
        button.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        view.findViewById(R.id.past_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // Skips this item by asking iFileManager to continue from the next index without
                // touching moveFile.
                iFileManager.pastFile(numberFile + 1);
            }
        });

        view.findViewById(R.id.past_no).setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);

        button = (TextView) view.findViewById(R.id.func_skip);
        button.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        view.findViewById(R.id.past_all_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // Stored before the call, so pastFileUtils already sees PAST_ALL_YES for this
                // item.
                BaseFragment.typePastFile = TypePastFile.PAST_ALL_YES;
                FileManagerUtils.pastFileUtils(context, currentFile, moveFile, numberFile, iFileManager);
            }
        });

        view.findViewById(R.id.past_all_yes).setBackgroundResource(COLOR_CLICK_ITEM[numberTheme]);

        button = (TextView) view.findViewById(R.id.func_all_replace);
        button.setTextColor(context.getResources().getColor(COLOR_TEXT[numberTheme]));

        view.findViewById(R.id.past_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the run. The stored PAST_ALL_NO is left in BaseFragment, the WaitDialog is
                // closed, and the directory listing is reloaded so it shows what was pasted up to
                // here.
                BaseFragment.typePastFile = TypePastFile.PAST_ALL_NO;
                WaitDialog.closeDialog(context);
                alert.dismiss();
                BaseFragment.loadDataDir(currentFile.getPath());
            }
        });

        return view;
    }
}
