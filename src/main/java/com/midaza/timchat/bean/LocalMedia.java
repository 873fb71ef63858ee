package com.midaza.timchat.bean;

/**
 * A picture picked on the device, by its file path; an item without a path stands for the "add"
 * tile of a picture grid.
 */
public class LocalMedia {
    /**
     * Null marks the grid's add tile.
     */
    private String path;

    public String getPath() {
        return path;
    }

    /**
     * Setting null turns the item into the add tile.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
