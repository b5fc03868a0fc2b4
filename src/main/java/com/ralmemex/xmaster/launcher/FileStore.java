package com.ralmemex.xmaster.launcher;

import com.google.gson.Gson;
import com.ralmemex.xmaster.util.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * JSON files of the space directory (the quick-start and installed app lists).
 */
public final class FileStore {

    private FileStore() {
    }

    /** The file's text, or null when it does not exist or cannot be read. */
    public static String read(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.warn("FileStore", "read " + path + ": " + e);
            return null;
        }
    }

    /** Writes the object as JSON, replacing the file. */
    public static void write(Object value, String path) {
        try {
            Files.write(new File(path).toPath(), new Gson().toJson(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.warn("FileStore", "write " + path + ": " + e);
        }
    }
}
