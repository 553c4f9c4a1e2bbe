/*
 * Shows the goods-editing screen by inflating its layout when the activity is created; it holds no
 * state and handles no input.
 */
package com.cyvinex.takeoutbusiness.walker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyvinex.takeoutbusiness.R;

/**
 * 商品编辑
 */

public class WalkerGoodEdit extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walker_good_edit);

    }
}
