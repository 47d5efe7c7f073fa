/*
 * Geometry helpers for hit testing and line drawing, plus turning a cell sequence into a Base64
 * string of its SHA-1 digest and checking a sequence against such a string.
 */
package com.garneren.business.businessfingerprint.util;

import android.text.TextUtils;
import android.util.Base64;

import com.garneren.business.businessfingerprint.view.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class PatternUtils {
    /**
     * 判断一个点是否在一个圆内
     */
    public static boolean isInsideCircle(float x, float y, float radius, float cellX, float cellY, float paddingSize) {
        //审查圆心和触摸点距离，让实际触摸区域与所看到的区域差不多，处理整体小圆点时，padding避免误差
        return Math.sqrt((x - cellX + paddingSize) * (x - cellX + paddingSize) + (y - cellY + paddingSize) * (y - cellY + paddingSize)) < radius;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((double) ((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
    }

    public static byte[] hashPattern(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return null;
        } else {
            byte[] bytes = new byte[pattern.size()];

            for (int i = 0; i < pattern.size(); ++i) {
                LockPatternView.Cell cell = pattern.get(i);
                // Each cell adds its 1 to 9 index as one byte, so the pattern 1-2-3 hashes the
                // bytes {1, 2, 3}; order matters, and the SHA-1 digest is 20 bytes.
                bytes[i] = (byte) (cell.getIndex());
            }

            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                byte[] hash = digest.digest(bytes);
                return hash;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // Without SHA-1 the raw index bytes are returned, so the encoded string is then
                // the unhashed sequence.
                return bytes;
            }
        }
    }

    public static String encodePattern(List<LockPatternView.Cell> pattern) {
        return Base64.encodeToString(hashPattern(pattern), 8);
    }

    public static boolean verifyPattern(List<LockPatternView.Cell> pattern, String base64) {
        // Returns false for a null pattern or an empty stored string; otherwise the pattern is
        // re-encoded and compared as text, so the stored value must come from encodePattern.
        return pattern != null && !TextUtils.isEmpty(base64) ? base64.equals(encodePattern(pattern)) : false;
    }
}
