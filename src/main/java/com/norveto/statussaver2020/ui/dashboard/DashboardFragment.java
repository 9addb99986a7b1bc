/*
 * Shows the saved media folder as a two-column grid. The view starts with an empty adapter,
 * receives the ViewModel's list through LiveData, and rescans the save directory on every onResume
 * so newly downloaded files appear. Both paths hand the new list to the adapter with setFileList
 * and then notifyDataSetChanged, so the adapter's path list stays in step.
 */
package com.norveto.statussaver2020.ui.dashboard;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norveto.statussaver2020.Global;
import com.norveto.statussaver2020.R;
import com.norveto.statussaver2020.ui.FileDetailPojo;
import com.norveto.statussaver2020.ui.RecyclerViewMediaAdapter;

import java.io.File;
import java.util.ArrayList;

public class DashboardFragment extends Fragment {

    private DashboardViewModel dashboardViewModel;
    private RecyclerView mRecyclerViewMediaList;
    private GridLayoutManager gridLayoutManager;
    ArrayList<FileDetailPojo> fileDetailPojos;
    RecyclerViewMediaAdapter recyclerViewMediaAdapter;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        dashboardViewModel =
                ViewModelProviders.of(this).get(DashboardViewModel.class);
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        mRecyclerViewMediaList = root.findViewById(R.id.recyclerViewDownloads);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerViewMediaList.setLayoutManager(gridLayoutManager);
        fileDetailPojos = new ArrayList<>();
        // An adapter exists before any data arrives, so the grid can be drawn empty and later
        // updates only swap its list.
        recyclerViewMediaAdapter = new RecyclerViewMediaAdapter(fileDetailPojos, getActivity());
        mRecyclerViewMediaList.setAdapter(recyclerViewMediaAdapter);
        // Observing with the view lifecycle removes the observer when the view is destroyed; once
        // started, it receives the ViewModel's current list immediately.
        dashboardViewModel.getFiles().observe(getViewLifecycleOwner(), new Observer<ArrayList<FileDetailPojo>>() {
            @Override
            public void onChanged(@Nullable ArrayList<FileDetailPojo> files) {
                if (recyclerViewMediaAdapter != null) {
                    recyclerViewMediaAdapter.setFileList(files);
                    recyclerViewMediaAdapter.notifyDataSetChanged();
                } else {
                    // Only reached if the adapter field were null; in this method it was assigned
                    // just above.
                    recyclerViewMediaAdapter = new RecyclerViewMediaAdapter(files, getActivity());
                    mRecyclerViewMediaList.setAdapter(recyclerViewMediaAdapter);
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans the directory directly instead of updating the ViewModel, whose LiveData keeps
        // the list scanned at its construction; on first display the list is therefore set twice.
        fileDetailPojos = Global.getListFiles(new File(Environment.getExternalStorageDirectory().toString() + Global.DIRECTORY_TO_SAVE_MEDIA_NOW), false);
        if (recyclerViewMediaAdapter != null) {
            recyclerViewMediaAdapter.setFileList(fileDetailPojos);
            recyclerViewMediaAdapter.notifyDataSetChanged();
        } else {
            recyclerViewMediaAdapter = new RecyclerViewMediaAdapter(fileDetailPojos, getActivity());
            mRecyclerViewMediaList.setAdapter(recyclerViewMediaAdapter);
        }
    }
}
