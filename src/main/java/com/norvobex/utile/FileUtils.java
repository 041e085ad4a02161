/*
 * Static and instance helpers over java.io.File for writing a stream to disk with progress
 * messages, copying files or asset files, reading an asset as UTF-8 text and deleting paths
 * recursively. The streaming methods share one pattern: they read fixed-size blocks until read
 * returns -1, and the private copy closes its output stream while each caller closes its input.
 * write2SDFromInput and copyAssetFileToFiles delete a partly written file on failure, so a later
 * existence check does not mistake it for a finished one. Deletion goes through deleteDir, which
 * empties directories depth first.
 */
package com.norvobex.utile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写、拷贝、删除
 */
public class FileUtils {
    /** 下载进度消息：bundle 里 "progress" 是百分比（float） */
    public static final int WHAT_PROGRESS = 3004;

    /**
     * Missing parent directories are created first; createNewFile returns false without error when
     * the file exists, and that result is ignored, so an existing file is returned as is.
     */
    public File creatSDFile(String fileName) throws IOException {
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        file.createNewFile();
        return file;
    }

    public boolean isFileExist(String fileName) {
        return new File(fileName).exists();
    }

    /**
     * 把输入流写到 path/fileName，每写一块向 handler 发一次进度；失败返回 null
     */
    public File write2SDFromInput(String path, String fileName, InputStream input, int length, Handler handler) {
        File file = null;
        OutputStream output = null;
        try {
            // If mkdirs fails, file creation then throws IOException and the catch below returns
            // null.
            new File(path).mkdirs();
            file = creatSDFile(path + "/" + fileName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            long done = 0;
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
                done += n;
                // Progress is skipped when length is 0 or negative. Example: with length 10000,
                // after the first 4096-byte block the bundle holds 40.96.
                if (handler != null && length > 0) {
                    Message msg = handler.obtainMessage(WHAT_PROGRESS);
                    Bundle b = new Bundle();
                    b.putFloat("progress", done * 100f / length);
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partial file so a failed write leaves nothing behind; the caller gets
            // null.
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            try {
                if (output != null) output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Returns false without copying when the source is null, missing, not a plain file or
     * unreadable, or when the target exists and rewrite is false; with rewrite true the old target
     * is deleted first.
     */
    public static boolean copyfile(File fromFile, File toFile, boolean rewrite) {
        if (fromFile == null || !fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return false;
        }
        if (toFile.getParentFile() != null && !toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        if (toFile.exists()) {
            if (!rewrite) {
                return false;
            }
            toFile.delete();
        }
        try {
            InputStream in = new FileInputStream(fromFile);
            try {
                copy(in, new FileOutputStream(toFile));
            } finally {
                // copy has already closed the output stream; only the input is closed here.
                in.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /** 把 assets 里的文件拷到 files 目录（已存在则不拷） */
    public static void copyAssetFileToFiles(Context context, String name) throws IOException {
        File out = new File(context.getFilesDir(), name);
        if (out.exists()) {
            return;
        }
        InputStream in = context.getAssets().open(name);
        try {
            copy(in, new FileOutputStream(out));
        } catch (IOException e) {
            // copy closed the output before the exception reached here, so the truncated file can
            // be deleted and the next call, finding no file, copies again.
            out.delete();
            throw e;
        } finally {
            in.close();
        }
    }

    /** 读 assets 里的文本（UTF-8）；没有该文件返回 null */
    public static String getJsonDataFromAssets(String name, Activity activity) {
        try {
            InputStream in = activity.getAssets().open(name);
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                return bos.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read error, including a missing asset, gives null.
            return null;
        }
    }

    /** 删除文件或整个目录 */
    public static void DeleteFile(File file) {
        deleteDir(file);
    }

    /**
     * Children are removed before the directory itself because File.delete fails on a non-empty
     * directory; listFiles returns null for a plain file, which is then deleted directly.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /** 删除目录（或文件）path */
    public static boolean deleteFile(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }
        deleteDir(f);
        // True only if the path existed and is gone afterwards.
        return !f.exists();
    }

    /** 删除目录里的文件；deleteThisPath 为 true 时连目录本身一起删 */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Entries below the top are always removed, so deleteThisPath false empties
                    // the directory and keeps it.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /** dir 下是否有名为 name 的文件 */
    public static boolean findFile(String dir, String name) {
        // A null name gives false, as does a directory called name.
        return name != null && new File(dir, name).isFile();
    }

    /** 确保目录存在（不存在时创建） */
    public static void search(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
