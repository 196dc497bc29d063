/*
 * Groups FileLoader instances so they can be started together and their combined progress read.
 * start calls download on each loader in the order they were added. progress sums the loaded and
 * total sizes over all loaders and returns the loaded share as a percentage.
 */
package com.norvodex.secnicguid.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultipleFileLoader implements Serializable,FileLoader.HttpListener{
    private static final String TAG = "MultipleFileLoader";
    private List<FileLoader> loaderList = new ArrayList<>(5);
    /**
     * A null loader is ignored. The builder returns this either way, so calls can be chained.
     */
    public MultipleFileLoader addFileLoadeer(FileLoader fileLoadeer){
        if(fileLoadeer == null){
            return this;
        }
        loaderList.add(fileLoadeer);
        return this;
    }

    public void start(){
        Iterator<FileLoader> ite = loaderList.iterator();
        while (ite.hasNext()) {
            FileLoader loader = ite.next();
            loader.download();
        }

    }

    public boolean isEmpty(){
        return loaderList.isEmpty();
    }

    public float progress(){
        long totalSize = 0;
        long currentSize = 0;
        Iterator<FileLoader> ite = loaderList.iterator();
        while (ite.hasNext()) {
            FileLoader loader = ite.next();
            currentSize += loader.getLoadedSize();
            totalSize+=loader.getFileSize();
        }

        // Sizes are summed before dividing, so larger files weigh more. Example: 50 of 100 bytes
        // plus 0 of 300 bytes gives 12.5, not the average of 50 and 0, which is 25.
        return (float) (currentSize*100.0/totalSize);
    }
    @Override
    public void onGetFileInfo(String fileName, long fileSize) {

    }

    @Override
    public void onProgress(long loadedSize, int progress) {

    }

    @Override
    public void onFinish(String file) {

    }

    @Override
    public void onError(Exception exception) {

    }
}
