/*
 * Takes a photo with the system camera app, then shows it scaled down and upright before closing.
 * onCreate loads the layout found by name through MResource and wires the button. Its click fixes
 * mPictureFile on external storage and starts the capture intent with request code 1, and
 * onActivityResult reads that same file back. The result path decodes the file in two passes to
 * cap its size, rotates it by its EXIF angle, sets it on the image view and finishes. The file
 * name matches the one picture_data reads, so the saved photo is what that class later loads.
 */
package com.iflytek.bio_feature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class camera_pic extends Activity
{
    /**
     * Set on each button click and read in onActivityResult; if it is still null there, no capture
     * was started and the result is ignored.
     */
    private File mPictureFile;
    private Button button ;
    private Bitmap mImage = null;
    
    private void initViews ()
    {    
        button = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "btn_photo"));
        if (null == button) {
            Log.e("iflytek", "can not find button id, error.");
        }
       
        button.setOnClickListener(new View.OnClickListener(){
            
            @Override
            public void onClick(View view) {
                // The camera app writes its full-size output here through EXTRA_OUTPUT, replacing
                // any earlier picture with this name.
                mPictureFile = new File(Environment.getExternalStorageDirectory(), "picture123456789.jpg");
           
                android.content.Intent intent = new android.content.Intent();
                // The facing, autofocus and orientation extras are plain string keys that a camera
                // app may honor or ignore; of the extras set here, only EXTRA_OUTPUT is a platform
                // constant.
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1); 
                intent.putExtra("autofocus", true);
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPictureFile));
                intent.putExtra("orientation", 0);     
                // Request code 1 is the only code for which onActivityResult sets a file path.
                startActivityForResult(intent, 1);     
            }     
        });
    }
    
    /**
     * 读取照片exif信息中的旋转角度
     * 
     * @param path 照片路径
     * @return 角度
    */
    public static int readPictureDegree ( String path )
    {
        // Maps the EXIF orientation tag to 90, 180 or 270 degrees, and to 0 for anything else,
        // which covers a missing tag, mirrored values and an unreadable file.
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
    public static Bitmap rotateImage ( int angle, Bitmap bitmap )
    {
        Matrix matrix = new Matrix();
        matrix.postRotate( angle );

        // With filtering on, a 90 or 270 degree turn swaps the sides, so a 1000x750 bitmap comes
        // back as 750x1000.
        Bitmap resizeBitmap = Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true );

        return resizeBitmap;
    }

    private void updateGallery ( String filename )
    {
        // Asks the media scanner to index the new file so it shows up in the gallery; the
        // completion callback does nothing.
        MediaScannerConnection.scanFile(this,
        new String[] { filename }, null,
        new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted ( String path, Uri uri )
            {
            }
        });
    }
    
    @Override
    protected void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
    {
        Log.v(String.valueOf(mPictureFile), "5");
        // A cancelled capture leaves the view and the activity as they are.
        if (resultCode != RESULT_OK) {
            return;
        }

        Log.v(String.valueOf(mPictureFile), "5");
        String filePath = null;

        if (requestCode == 1) {
            if (mPictureFile==null) {
                return;
            }
            filePath = mPictureFile.getAbsolutePath();
            updateGallery(filePath);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, so no pixels are loaded.
        options.inJustDecodeBounds = true;
        mImage = BitmapFactory.decodeFile(filePath, options);

        // Picks a sample size so the longer side ends up near 1024: a 4000x3000 photo gives a
        // ratio of 3.906, ceil 4, and decodes at 1000x750, while images up to 1024 a side keep
        // size 1. The decoder may round a value that is not a power of two down, so 3 acts as 2.
        double ratio = Math.max(options.outWidth * 1.0d / 1024f, options.outHeight * 1.0d / 1024f);
        options.inSampleSize = Math.max(1, (int)Math.ceil(ratio));
        options.inJustDecodeBounds = false;
        mImage = BitmapFactory.decodeFile(filePath, options);

        // Rotation comes after the downscale, so the matrix works on the smaller bitmap.
        int degree = readPictureDegree( filePath );
            if ( degree != 0 ) {
                mImage = rotateImage(degree, mImage);
            }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mImage.compress( Bitmap.CompressFormat.JPEG, 100, baos );
        
        ImageView bmpDefaultPic = (ImageView)findViewById(MResource.getIdByName(getApplication(), "id", "btn_img"));

        bmpDefaultPic.setImageBitmap(mImage);
        // Closes the activity as soon as the bitmap is set.
        finish();
    }
    
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(MResource.getIdByName(getApplication(), "layout", "bio_photo"));
        initViews();
    }

}
