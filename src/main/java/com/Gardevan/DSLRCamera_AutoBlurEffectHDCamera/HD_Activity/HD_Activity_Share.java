/*
 * Shows the finished bitmap held in EditorState. On Share it sends the saved file as image/png to
 * another app through the system chooser, and Back just closes.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.R;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.EditorState;
import unnamed.SharedFileProvider;

/**
 * Shows the saved picture and shares its file through the system chooser.
 */
public class HD_Activity_Share extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd__activity_share);
        ((ImageView) findViewById(R.id.share_iv_Image)).setImageBitmap(EditorState.finalBitmap);
        findViewById(R.id.share_Back).setOnClickListener(this);
        findViewById(R.id.share_Share).setOnClickListener(this);
        showBanner();
    }

    @Override
    public void onClick(View view) {
        // Back and Share are the only views given this listener, so any other click here comes
        // from the Share button.
        if (view.getId() == R.id.share_Back) {
            finish();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        // The saved file is sent as the uri SharedFileProvider gives for it, and the read grant
        // below lets the receiving app open that uri.
        send.putExtra(Intent.EXTRA_STREAM, SharedFileProvider.uriFor(this, new File(EditorState.savedImagePath)));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.app_name)));
    }
}
