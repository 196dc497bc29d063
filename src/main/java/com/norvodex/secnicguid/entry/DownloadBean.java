package com.norvodex.secnicguid.entry;

/**
 * One downloaded narration file in the download manager: the file on disk, the spot it belongs
 * to and whether its row is checked.
 */
public class DownloadBean {

    /**
     * Absolute path of the file on disk.
     */
    private String fileUrl;
    private String spotName;
    /**
     * Size in bytes.
     */
    private long fileSize;
    private boolean checked;
    /**
     * Not in the constructor, so it stays null until setImageUrl() is called.
     */
    private String imageUrl;

    /**
     * The caller gives the row's initial checked state. fileSize is in bytes, for example 1048576
     * for 1 MB.
     */
    public DownloadBean(String fileUrl, String spotName, long fileSize, boolean checked) {
        this.fileUrl = fileUrl;
        this.spotName = spotName;
        this.fileSize = fileSize;
        this.checked = checked;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getSpotName() {
        return spotName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The row's check mark is held on the bean, so it lasts as long as the bean does.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
