package com.quamelin.uuband.presenter;

import android.os.Environment;
import android.os.StatFs;

import com.quamelin.uuband.Constants;
import com.quamelin.uuband.viewInterface.ISettingStorageFragment;

import java.io.File;

/**
 * Presenter for the storage settings screen; it reads file-system sizes and pushes the result to
 * the view.
 */
public class SettingStorageFragmentPresenter {
    /**
     * Returned by the external-storage getters when the card is not mounted, so callers must check
     * for -1 before treating the value as bytes.
     */
    private static final int ERROR = -1;
    private ISettingStorageFragment iSettingStorageFragment;

    // constructor
    public SettingStorageFragmentPresenter(ISettingStorageFragment iSettingStorageFragment)
    {
        this.iSettingStorageFragment = iSettingStorageFragment;
    }

    // method to check if external memory is available
    public boolean externalMemoryAvailable() {
        // Only MEDIA_MOUNTED counts; read-only or unmounted states are treated as unavailable.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    // method to get the available external memory size in bytes
    public long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes are available blocks times block size, e.g. 1,000 blocks of 4,096 bytes
            // gives 4,096,000.
            return availableBlocks*blockSize;
        } else {
            return ERROR;
        }
    }

    // method to get the available internal memory size in bytes
    public long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    // get the available memory size, depending on whether there is EMS or not
    public long getAvailableMemorySize() {
        // if EMS - get EMS size; if not - get internal memory size
        if (externalMemoryAvailable()) {
            // Falls back to internal storage, so this method never returns ERROR for an unmounted
            // card.
            return getAvailableExternalMemorySize();
        } else {
            return getAvailableInternalMemorySize();
        }
    }


    //获取文件指定文件的大小
    public long getFolderSize(File file){
        long size = 0;
        try {
            // listFiles returns null for a non-directory or unreadable path; the exception is
            // caught and the method returns 0.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++)
            {
                //如果下面还有文件
                if (fileList[i].isDirectory())
                {
                    // Recursion sums nested folders depth first; a failure deep in the tree keeps
                    // only the total summed before it.
                    size = size + getFolderSize(fileList[i]);
                } else
                {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // method to get the total external memory size in bytes
    public long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Total capacity is block count times block size, e.g. 2,000 blocks of 4,096 bytes
            // gives 8,192,000.
            return totalBlocks*blockSize;
        } else {
            return ERROR;
        }
    }

    // method to get the total internal memory size in bytes
    public long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return blockSize * totalBlocks;
    }

    // get the total memory size, depending on whether there is EMS or not
    public long getTotalMemorySize() {
        // if EMS - get EMS size; if not - get internal memory size
        if (externalMemoryAvailable()) {
            return getTotalExternalMemorySize();
        } else {
            return getTotalInternalMemorySize();
        }
    }

    public long getUUBandFolderUsedSize() {
        return getFolderSize(new File(Constants.ROOT_PATH));
    }

    public void setBarSpace() {
        // The bar compares the app folder's usage against internal total capacity only, even when
        // external storage is mounted.
        iSettingStorageFragment.setStorageBar(getUUBandFolderUsedSize(), getTotalInternalMemorySize());
    }

}
