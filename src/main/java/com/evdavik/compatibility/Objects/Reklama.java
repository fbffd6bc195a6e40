package com.evdavik.compatibility.Objects;

/**
 * An ad: the link it opens and its icons, one drawable per slot.
 */
public class Reklama {
    private final int[] icons;
    private String url;

    public Reklama(int size) {
        icons = new int[size];
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIcon(int index) {
        return icons[index];
    }

    public void setIcon(int index, int icon) {
        icons[index] = icon;
    }
}
