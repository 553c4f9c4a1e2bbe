/*
 * Shows the about screen. After setting the layout and toolbar, it looks up four views, then
 * requests the about-us data and fills them when it arrives. The image is loaded with Glide, the
 * content is rendered from HTML, and the copy and bottom texts are set as given. A failed request
 * leaves the views as laid out. Two links open the privacy and contract pages through AppConfig.
 */
package com.cyvinex.takeoutbusiness.hotel;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.base.AppConfig;
import com.cyvinex.takeoutbusiness.base.BaseAct;
import com.cyvinex.takeoutbusiness.bean.AboutUsBean;

public class AboutActivity extends BaseAct {

    private ImageView img;
    private TextView tv_copy;
    private TextView tv_content;
    private TextView tv_bottom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_n);
        bindToolBar();

        // These must be found before the request is sent, because the callback writes into these
        // fields.
        img = findViewById(R.id.ic_img);
        tv_copy = findViewById(R.id.tv_copy);
        tv_content = findViewById(R.id.tv_content);
        tv_bottom = findViewById(R.id.tv_bottom);

        RetrofitUtils.create().aboutUs().enqueue(new JsonCallBack<AboutUsBean>() {
            @Override
            public void success(AboutUsBean data) {
                Glide.with(mContext).load(data.getImg()).into(img);
                tv_copy.setText(data.getCopy());
                // Html.fromHtml turns the content's markup into styled text, so tags are not shown
                // literally.
                tv_content.setText(Html.fromHtml(data.getContent()));
                tv_bottom.setText(data.getBottom());
            }

            // On failure the screen keeps its layout defaults, and no message is shown.
            @Override
            public void failure() {

            }
        });

        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.Companion.goPrivacy(mContext);
            }
        });

        findViewById(R.id.tv_contract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.Companion.goContract(mContext);
            }
        });
    }
}
