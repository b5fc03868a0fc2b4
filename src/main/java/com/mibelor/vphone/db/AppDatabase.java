package com.mibelor.vphone.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ralmemex.xmaster.ResolutionDao;
import com.ralmemex.xmaster.db.entity.ResolutionBean;

/**
 * The app's Room database (app.db). Its implementation, AppDatabase_Impl, is written by hand in the
 * shape room-compiler gives.
 */
@Database(entities = {ResolutionBean.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    public abstract ResolutionDao resolutionDao();

    /**
     * Main-thread queries are allowed: the launcher reads resolutions on the UI thread.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
