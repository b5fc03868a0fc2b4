package com.galtenor.kxqp.gs.bean;

import java.io.Serializable;

/** A picked image: its display name (may be null) and its file path. */
public class ImageInformation implements Serializable {
    private final String name;
    private final String path;

    public ImageInformation(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
