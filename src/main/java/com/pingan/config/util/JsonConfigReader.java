package com.pingan.config.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads configs shipped as JSON files in the app's assets.
 */
public class JsonConfigReader {

    private static final Gson gson = new Gson();

    /**
     * Parses assets/fileName into clazz. Returns null when the file is missing or unreadable.
     */
    public static <T> T fromAsset(Context context, String fileName, Class<T> clazz) {
        String json = readAsset(context, fileName);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, clazz);
    }

    /**
     * The text of assets/fileName, or null when it is missing or unreadable.
     */
    public static String readAsset(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
