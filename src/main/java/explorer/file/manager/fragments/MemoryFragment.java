/*
 * Shows the contents of the storage path passed in the arguments as a list sorted by size.
 * onCreateView stores that path as the start path and has the hosting MainActivity show its
 * storage block and file functions with an empty title. It then builds the list, applies the theme
 * background and shows a banner.
 */
package explorer.file.manager.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import explorer.file.manager.R;
import explorer.file.manager.activities.MainActivity;
import explorer.file.manager.adapters.FileManagerAdapter;
import explorer.file.manager.utils.FileManagerUtils;
import explorer.file.manager.utils.SharedPreferencesFile;

public class MemoryFragment extends BaseFragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.memory_list_fragment, null);
        pathCurrentStr = getArguments().getString(KEY_PATH);
        SharedPreferencesFile.setStartPathHard(pathCurrentStr);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).initBlockHard(true, pathCurrentStr);
            ((MainActivity) getActivity()).showFuncFileLayout();
            ((MainActivity) getActivity()).setTitleHeader("");
            SharedPreferencesFile.setVisibleGroup(false);
        }
        initView();
        setStyle();
        showBanner(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        getActivity().findViewById(R.id.function_block_global).setVisibility(View.VISIBLE);
        // The copy layout is hidden only when the buffer exists and is empty; a null buffer leaves
        // the layout as it is.
        if (bufferFileList != null && bufferFileList.size() == 0) {
            getActivity().findViewById(R.id.layout_copy_func).setVisibility(View.GONE);
        }
        listView = (RecyclerView) rootView.findViewById(R.id.list);
        changeTypeDisplay(getActivity());
        fileList = FileManagerUtils.getListFile(pathCurrentStr);
        adapter = new FileManagerAdapter(getActivity(), fileList, this);
        listView.setAdapter(adapter);
        sortFileSize(true);
        // The copy bar stays visible only while copy mode is set in preferences and the buffer
        // holds at least one file.
        if (SharedPreferencesFile.isCopyFile() && bufferFileList != null && bufferFileList.size() > 0) {
            ((MainActivity) getActivity()).setVisibleCopyFile(View.VISIBLE);
        } else {
            ((MainActivity) getActivity()).setVisibleCopyFile(View.GONE);
        }
    }

    private void setStyle() {
        // numberTheme indexes a three-entry array, so it must be 0, 1 or 2.
        rootView.findViewById(R.id.root).setBackgroundResource(COLOR_BACKGROUND_LIST[numberTheme]);
    }
}
