package com.garteto.piano.utils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    /** The entries of a folder, or null when dir is not a folder. */
    public static List<File> listFilesInDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? null : new ArrayList<>(Arrays.asList(files));
    }

    /** False when the old file is missing or the new path is taken. */
    public static boolean renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        return oldFile.isFile() && !newFile.exists() && oldFile.renameTo(newFile);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** "yyyy-MM-dd HH:mm:ss" in local time to milliseconds, -1 when the text does not parse. */
    public static long string2Milliseconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
