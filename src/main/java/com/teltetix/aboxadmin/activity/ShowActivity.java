/*
 * Shows an image handed over by another screen: the "image" intent extra holds encoded image
 * bytes, which BitmapFactory decodes into a bitmap that is set on the single image view.
 */
package com.teltetix.aboxadmin.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltetix.aboxadmin.R;

public class ShowActivity extends AppCompatActivity {
    ImageView img_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show1);
        img_show = findViewById(R.id.img_show);
        byte[] byteArray = getIntent().getByteArrayExtra("image");

        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        img_show.setImageBitmap(bitmap);
    }
}
