package com.leaf.imagemview.util;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.leaf.imagemview.R;

import java.io.File;

/**
 * 图像加载工具类
 */

public class ImageLoaderUtil {

    //内部类实现单例
    private static class SingleHolder {
        /**
         * Created when SingleHolder is first touched, which JVM class initialization makes happen
         * exactly once without explicit locking.
         */
        private static ImageLoaderUtil instance = new ImageLoaderUtil();
    }

    private static final String TAG = "ImageLoaderUtil";
    /**
     * Overwritten by every with() call; storing the application context keeps the shared instance
     * from holding an activity or view context.
     */
    private Context mContext;
    // 是否是测试环境
    private final static Boolean debug = true;
    private final static String uri_resource_prefix = "res://";

    private ImageLoaderUtil build(Context context) {
        mContext = context.getApplicationContext();
        return this;
    }

    private static ImageLoaderUtil get() {
        return SingleHolder.instance;
    }

    public static ImageLoaderUtil with(final Context context) {
        return get().build(context);
    }

    public LoaderRequestCreator load(final int res) {
        return new LoaderRequestCreator(this, uriFromResourceFresco(res));
    }

    public LoaderRequestCreator loadResWithGlide(final int res) {
        return new LoaderRequestCreator(this, res);
    }

    /**
     * 加载图片
     *
     * @param path 图片路劲
     */

    public LoaderRequestCreator load(final String path) {
        // Null or whitespace-only paths load the placeholder drawable.
        if (path == null || path.trim().length() == 0) {
            Uri uri = uriFromResourceFresco(R.drawable.iv_place);
            return new LoaderRequestCreator(this, uri);
        }else if (!path.contains("http")) {
            if (debug) {
                Log.e("ImageLoaderUtil load", path);
            }
            return new LoaderRequestCreator(this, Uri.fromFile(new File(path)));
        } else {
            return new LoaderRequestCreator(this, Uri.parse(path));
        }
    }

    /**
     * 获取resources资源的Uri 格式
     *
     * @param resource_id : 图片的res id eg: R.drawable.icon_defalt
     * @return : Uri
     */
    public Uri uriFromResourceFresco(int resource_id) {
        // Builds "res://<package>/<id>" from the context last given to with(), so with() must be
        // called before this.
        return Uri.parse(uri_resource_prefix + mContext.getPackageName() + "/" + resource_id);
    }

    /**
     * 获取resources资源的Uri 格式
     *
     * @param resource_id : 图片的res id eg: R.drawable.icon_defalt
     * @return : Uri
     */
    public static Uri uriFromResourceFresco(Context context, int resource_id) {
        return Uri.parse(uri_resource_prefix + context.getPackageName() + "/" + resource_id);
    }

    /**
     * 获取assets资源的Uri 格式
     *
     * @param assetsPath : 图片的名字
     * @return : Uri
     */
    public Uri uriFromAssets(String assetsPath) {
        return Uri.parse("asset:///" + assetsPath);
    }


    /**
     * 根据fresco url 获取缓存路径。首先去fresco 磁盘缓存中寻找，如果没有再使用默认的图片路径
     */
    public static String cachePathFromFrescoURL(String uri) {
        // Keys the disk-cache lookup by the URI string as Uri.parse normalizes it.
        CacheKey key = new SimpleCacheKey(Uri.parse(uri).toString());
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
        if (resource == null) {
            return Uri.parse("res://" + get().mContext.getPackageName() + "/" + R.drawable.iv_place).getPath();
        } else {
            // On a hit, returns the absolute path of the cached file.
            return resource.getFile().getAbsolutePath();
        }
    }


    /**
     * 加载本地图片到drawee view中
     *
     * @param drawable_id 本地资源地址，如果R.drawable.**
     */
    public static void loadResPic(final Context context, final SimpleDraweeView draweeView, final int drawable_id) {
        final Uri uri = Uri.parse(uri_resource_prefix + context.getPackageName() + "/" + drawable_id);
        draweeView.setImageURI(uri);
    }

    /**
     * 加载Assets资源图片到Drawee view中
     *
     * @param uri        : 图片在assets的相对目录，如：asset:///image01.png  image01.png为图片名  这里context不起作用
     */
    public static void loadAssetsPic(final Context context, final SimpleDraweeView draweeView, String uri) {
        draweeView.setImageURI(Uri.parse("asset:///" + uri));
    }


    /**
     * Replaces the view's controller with one that loads uri, retries on tap and sizes the view to
     * the image's aspect ratio.
     */
    public static void setDraweeControllerTo(final SimpleDraweeView simpleDraweeView, final String uri) {
        final ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Skips sizing when the height is 0, which would divide by zero, or when the width
                // is not positive.
                if (imageInfo.getHeight() == 0 || imageInfo.getWidth() <= 0) {
                    return;
                }
                //根据加载图片的宽高比设置图片的显示比例
                float aspectRatio = imageInfo.getWidth() * 1.0f / imageInfo.getHeight();
                // A 400 by 300 image gives 400 / 300 = 1.33, so the view's height becomes its
                // width divided by 1.33.
                simpleDraweeView.setAspectRatio(aspectRatio);
            }

            //停止请求图片
            @Override
            public void onRelease(String id) {
                super.onRelease(id);
            }
        };

        // Passing the old controller lets Fresco reuse it rather than build everything anew.
        final DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                        //设置点击重试
                .setTapToRetryEnabled(true)
                .setOldController(simpleDraweeView.getController())
                .setControllerListener(controllerListener)
                .build();
        simpleDraweeView.setController(controller);
    }


    /**
     * Same as the two-argument form, but it also calls finshListener when the controller is
     * released, not when the image finishes loading.
     */
    public static void setDraweeControllerTo(final SimpleDraweeView simpleDraweeView, final String uri, final DraweeFinshListener finshListener) {
        final ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo.getHeight() == 0 || imageInfo.getWidth() <= 0) {
                    return;
                }
                //根据加载图片的宽高比设置图片的显示比例
                float aspectRatio = imageInfo.getWidth() * 1.0f / imageInfo.getHeight();
                simpleDraweeView.setAspectRatio(aspectRatio);
            }

            //停止请求图片
            @Override
            public void onRelease(String id) {
                super.onRelease(id);
                if (finshListener != null) {
                    finshListener.onFinish();
                }
            }
        };

        final DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                        //设置点击重试
                .setTapToRetryEnabled(true)
                .setOldController(simpleDraweeView.getController())
                .setControllerListener(controllerListener)
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * Same sizing controller for a drawable resource, with the URI built from the context given
     * here rather than the stored one; it has no release callback.
     */
    public static void setDraweeControllerTo(final SimpleDraweeView simpleDraweeView, Context context, int resId) {

        final ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo.getHeight() == 0 || imageInfo.getWidth() <= 0) {
                    return;
                }
                //根据加载图片的宽高比设置图片的显示比例
                float aspectRatio = imageInfo.getWidth() * 1.0f / imageInfo.getHeight();
                simpleDraweeView.setAspectRatio(aspectRatio);
            }
        };

        final DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uriFromResourceFresco(context, resId))
                        //设置点击重试
                .setTapToRetryEnabled(true)
                .setOldController(simpleDraweeView.getController())
                .setControllerListener(controllerListener)
                .build();

        simpleDraweeView.setController(controller);
    }


    /**
     * Returns the application context from the latest with(), or null if with() was never called.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Callback that the three-argument setDraweeControllerTo runs when its controller is released.
     */
    public interface DraweeFinshListener{
        void onFinish();
    }

}
