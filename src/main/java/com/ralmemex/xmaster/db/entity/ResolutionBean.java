package com.ralmemex.xmaster.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One selectable screen resolution of the virtual phone (table resolution_info).
 */
@Entity(tableName = "resolution_info")
public class ResolutionBean {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public int width;

    public int height;

    public int dpi;

    public ResolutionBean(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }
}
