/*
 * Loads the image file named by the filepath intent extra, shows it in a fixed-aspect crop view,
 * and on the done button saves the cropped region to external storage, returning the saved file's
 * path as the activity result. loadCorrectedBitmap reads the EXIF orientation into a Matrix, picks
 * a power-of-two sample size, and keeps the rotated bitmap in currentBitmap, finishing the
 * activity on error. Saving goes through SaveImageTask: onPreExecute shows a progress dialog and
 * captures the crop on the UI thread, doInBackground writes the file, and onPostExecute delivers
 * the result only while the activity is still alive.
 */
package com.garmelin.singsys.dow.module.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garmelin.singsys.dow.common.helper.PreferencesHelper;
import com.rcPatient.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Date;

public class ImagecropingActivity extends AppCompatActivity implements HasSupportFragmentInjector {

    CropImageView cropView;
    View doneButton;
    ProgressDialog progressDialog;
    /**
     * Set on the UI thread by SaveImageTask.onPreExecute before doInBackground reads it, so the
     * bitmap is fixed before the worker starts.
     */
    Bitmap croppedImage;
    /**
     * Last decoded and rotated bitmap; onLowMemory recycles it.
     */
    Bitmap currentBitmap = null;
    /**
     * Kept across activity recreation through onSaveInstanceState and onRestoreInstanceState.
     */
    private int aspectRatioX = 100;
    private int aspectRatioY = 100;

    PreferencesHelper imageSource;


    private void onDoneClick(View v) {
        saveImage();
    }


    /**
     * Returns null for a null path or a path of five characters or fewer. It also returns null
     * after any exception or OutOfMemoryError, in which case the activity has already been told to
     * finish.
     */
    private Bitmap loadCorrectedBitmap(String path) {
        try {
            if ((path != null) && path.length() > 5) {
                Runtime runtime = Runtime.getRuntime();
                long maxMemory = runtime.totalMemory();
                long usedMemory = runtime.freeMemory();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Matrix matrix = new Matrix();
                // Only the two flips and the three rotations are handled; any other orientation
                // value falls to the identity matrix.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        matrix.preScale(1, -1);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);

                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);

                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);

                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        matrix.preScale(-1, 1);
                        break;
                    default:
                        matrix.postRotate(0);

                }
                int originWidth = 0;
                if (path.length() > 0) {
                    // Bounds-only decode: fills outWidth without allocating pixel memory.
                    BitmapFactory.decodeFile(path, options);
                    originWidth = options.outWidth;
                }
                else if (currentBitmap != null)
                    originWidth = currentBitmap.getWidth();
                else
                    return null;
                if (path.length() > 0) {
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 0;
                    // decode image size
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(path, o);
                    // Double the sample size while both halved sides stay at least 1200 px
                    int scale = 1;
                    // Example for a 5000x3000 image: at scale 1 the halves are 2500 and 1500, both
                    // at least 1200, so scale becomes 2. At scale 2 they are 1250 and 750, and the
                    // height fails, so the image decodes at 2500x1500. An image under 2400 px on
                    // either side keeps scale 1.
                    while (true) {
                        if ((o.outWidth / scale / 2) >= 1200 && (o.outHeight / scale / 2) >= 1200) {
                            scale *= 2;
                        } else {
                            break;
                        }
                    }
                    // decode with the chosen power-of-two sample size
                    BitmapFactory.Options o2 = new BitmapFactory.Options();
                    o2.inSampleSize = scale;

                    Bitmap b = BitmapFactory.decodeFile(path, o2);
                    // Applies the EXIF matrix while copying, with filtering on; a 90 or 270 degree
                    // rotation swaps width and height in the result.
                    currentBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                    return currentBitmap;
                } else {
                    currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, originWidth, originWidth, matrix, true);
                    return currentBitmap;
                }

            }
        } catch (OutOfMemoryError e) {
            finish();
            Log.e("ImageCroppingActivity", "Exception", e);
        } catch (Exception e) {
            Log.e("ImageCroppingActivity", "Exception", e);
            finish();
        }
        return null;
    }


    public void saveImage() {
        new SaveImageTask(this).execute();
    }



    /**
     * When this gets null, loadCorrectedBitmap may already have called finish().
     */
    void loadImage(String filePath) {
        Bitmap bitmap = loadCorrectedBitmap(filePath);
        cropView.setImageBitmap(bitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme and the no-title request come before setContentView, since Android rejects
        // requestWindowFeature once content has been added.
        setTheme(R.style.AppTheme_RC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_crop);
        doneButton = findViewById(R.id.btnDone);
        doneButton.setVisibility(View.VISIBLE);
        cropView = findViewById(R.id.CropImageView);
        cropView.setFixedAspectRatio(true);
        cropView.setEnabled(false);

        doneButton.setOnClickListener((View v) -> onDoneClick(v));

        // The caller passes the source path under the filepath key; the same key carries the saved
        // file's path back in the result intent.
        loadImage(getIntent().getStringExtra("filepath"));
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Detaches the bitmap from the view before recycling it so the view never draws a recycled
        // bitmap, then closes the screen.
        cropView.setImageBitmap(null);
        if (currentBitmap != null)
            currentBitmap.recycle();
        finish();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("ASPECT_RATIO_X", aspectRatioX);
        savedInstanceState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return null;
    }

    /**
     * Static nested class holding the activity only through a WeakReference, so a running task
     * does not keep a destroyed activity in memory.
     */
    private static class SaveImageTask extends AsyncTask<SharedPreferences, Object, Boolean> {
        File savedFile = null;
        private WeakReference<ImagecropingActivity> activityRef;

        SaveImageTask(ImagecropingActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected Boolean doInBackground(final SharedPreferences... params) {
            ImagecropingActivity activity = activityRef.get();
            try {
                // Writes into a DrWorld folder at the external storage root; mkdir's result is not
                // checked, so an existing folder is fine and a real failure shows up as an
                // exception when the stream opens.
                File folder = new File(Environment.getExternalStorageDirectory() + "/"
                        + "DrWorld" + "/");
                folder.mkdir();

                // The millisecond timestamp gives each save a distinct name unless two saves fall
                // in the same millisecond.
                savedFile = new File(folder, "DW" + new Date().getTime() + ".png");
                // try-with-resources closes the stream on every path; true comes back only if
                // compress and flush finish without an exception, otherwise control reaches the
                // final return false.
                try (FileOutputStream out = new FileOutputStream(savedFile)) {
                    activity.croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    return true;
                } catch (Exception e) {
                    Log.e("ImageCroppingActivity", "Exception", e);
                }
            } catch (Exception e) {
                Log.e("ImageCroppingActivity", "Exception", e);
                return false;
            }
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            ImagecropingActivity activity = activityRef.get();
            // Skips all UI work if the activity was collected or destroyed while the file was
            // being written.
            if (activity == null || activity.isDestroyed())
                return;
            activity.progressDialog.cancel();
            // On failure only the dialog is dismissed; no result is set and the screen stays open.
            if (result) {
                final Intent intent = new Intent();
                activity.progressDialog.cancel();
                intent.putExtra("filepath", savedFile.getAbsolutePath());
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            }
        }

        @Override
        protected void onPreExecute() {
            ImagecropingActivity activity = activityRef.get();

            activity.progressDialog = new ProgressDialog(activity, R.style.AppAlertDialogStyle);
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.loading));
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();

            super.onPreExecute();
            // Captures the crop at the view's current size while still on the UI thread;
            // doInBackground then only compresses this bitmap.
            activity.croppedImage = activity.cropView.getCroppedImage(activity.cropView.getWidth(), activity.cropView.getHeight());

        }

    }

}
