/*
 * Loads the photo that camera_pic saves, shrinks it to about 1024 pixels a side, turns it upright
 * and returns it as JPEG bytes recompressed until they fit a 300 KB limit. get_picture_data drives
 * the whole path and uses the two static helpers, which match the ones in camera_pic. The file is
 * deleted afterwards, so a second call with no new photo returns null.
 */
package com.iflytek.bio_feature;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class picture_data
{    
    private Bitmap mImage = null;
    private byte[] mImageData = null;
    
    /**
     * 读取照片exif信息中的旋转角度
     * @param path 照片路径
     * @return 角度
    */
    public static int readPictureDegree (String path)
    {
        int degree = 0;

        try {
            ExifInterface exifInterface = new ExifInterface( path );
            int orientation = exifInterface.getAttributeInt( ExifInterface.TAG_ORIENTATION, 
            ExifInterface.ORIENTATION_NORMAL );

            switch ( orientation ) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch ( IOException e ) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * 旋转照片
     * 
     * @param angle 角度
     * @param bitmap 照片
     * @return 旋转后的照片
    */
    public static Bitmap rotateImage (int angle, Bitmap bitmap)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate( angle );

        Bitmap resizeBitmap = Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true );

        return resizeBitmap;
    }
    
    public byte[] get_picture_data ()
    {       

        File file = new File(Environment.getExternalStorageDirectory(), "picture123456789.jpg");
        String filePath = file.getAbsolutePath();
        Log.i("iflytek", filePath);
        
        // With no photo on disk the result is null, not an empty array.
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        mImage = BitmapFactory.decodeFile(filePath, options);
        // Sizing works as in camera_pic: a 2048x1536 file gives a ratio of 2.0 and a sample size
        // of 2, so a 1024x768 bitmap is decoded.
        double ratio = Math.max(options.outWidth * 1.0d / 1024f, options.outHeight * 1.0d / 1024f);
        options.inSampleSize = Math.max(1, (int) Math.ceil(ratio));
        options.inJustDecodeBounds = false;
        mImage = BitmapFactory.decodeFile(filePath, options);
        
        int degree = readPictureDegree( filePath );
        
        if ( degree != 0 ) {
            mImage = rotateImage(degree, mImage);
        }
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        // The first pass runs at quality 100 and is kept if it already fits.
        mImage.compress( Bitmap.CompressFormat.JPEG, 100, baos );
        
        // Retries start at 90 and drop by 10 each pass; because of integer division, 300 KB plus
        // up to 1023 bytes still counts as fitting, so the loop stops once the data is under 301 ×
        // 1024 = 308224 bytes.
        int quality = 90;
        
        // lower the JPEG quality until the data fits into 300 KB
        while ( baos.toByteArray().length / 1024>300) {     
            baos.reset();
            mImage.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        
        mImageData = baos.toByteArray();
        
        // Removing the file means each picture is handed out only once.
        if (file.isFile()) {
            file.delete();
       }
        
        return mImageData;
    }
}
