/*
 * Loads a text asset into one string; read and close errors are printed, not thrown, so a failed
 * read yields whatever was read first, possibly "".
 */
package com.garneren.lib.nearby.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Asset文件读取工具类
 */
public class AssetReader {


    public static String readAsset(Context context, String assetName) {
        StringBuilder content = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader reader = null;
        try {
            String line;
            reader = new BufferedReader(new InputStreamReader(assetManager.open(assetName)));
            // readLine strips line terminators, so a two-line asset "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Null here means opening the asset failed, so there is nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content.toString();
    }
}
