/*
 * Scans the save directory once, when the ViewModel is constructed, and exposes the result as
 * read-only LiveData. The ViewModel outlives configuration changes, so a recreated fragment
 * receives that same list without scanning again.
 */
package com.norveto.statussaver2020.ui.dashboard;

import android.os.Environment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norveto.statussaver2020.Global;
import com.norveto.statussaver2020.ui.FileDetailPojo;

import java.io.File;
import java.util.ArrayList;

public class DashboardViewModel extends ViewModel {

    private MutableLiveData<ArrayList<FileDetailPojo>> mFiles;

    public DashboardViewModel() {

        mFiles = new MutableLiveData<>();
        mFiles.setValue(Global.getListFiles(new File(Environment.getExternalStorageDirectory().toString() + Global.DIRECTORY_TO_SAVE_MEDIA_NOW), false));
    }

    public LiveData<ArrayList<FileDetailPojo>> getFiles() {
        return mFiles;
    }
}
