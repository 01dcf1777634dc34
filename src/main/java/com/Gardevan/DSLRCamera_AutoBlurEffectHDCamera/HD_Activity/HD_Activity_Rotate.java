/*
 * Takes the editor's shared bitmap and turns a private copy a quarter turn clockwise on each tap.
 * On Next it writes the latest copy back into HD_Activity_Edit.editedBitmap before closing, and
 * Back closes without writing.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;

import unnamed.BaseActivity;

/**
 * The rotate tool: each tap on the rotate control turns the picture by 90 degrees clockwise. Next puts
 * the turned picture into the shared bitmap; Back leaves it.
 */
public class HD_Activity_Rotate extends BaseActivity implements View.OnClickListener {
    public ImageView originalImage;
    public Bitmap rotatedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd__activity_rotate);
        findViewById(R.id.rotate_Back).setOnClickListener(this);
        findViewById(R.id.rotate_Next).setOnClickListener(this);
        findViewById(R.id.rotate_Turn).setOnClickListener(this);
        // The turns build on each other, because each tap rotates the previous result, so four
        // taps bring back the starting orientation.
        rotatedBitmap = HD_Activity_Edit.editedBitmap;
        originalImage = findViewById(R.id.rotate_iv_Original_Image);
        originalImage.setImageBitmap(rotatedBitmap);
        showBanner();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rotate_Turn:
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Makes a new bitmap with width and height swapped, so 400x300 becomes 300x400;
                // the filter flag smooths the resampling.
                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix, true);
                originalImage.setImageBitmap(rotatedBitmap);
                break;
            case R.id.rotate_Next:
                // Only this branch replaces the shared bitmap, so the edit screen sees the turns
                // only after Next.
                HD_Activity_Edit.editedBitmap = rotatedBitmap;
                finish();
                break;
            case R.id.rotate_Back:
                finish();
                break;
        }
    }
}
