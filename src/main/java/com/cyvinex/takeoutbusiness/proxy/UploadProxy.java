/*
 * Lets the user pick images from the gallery or the camera through a chooser dialog, shrinks each
 * picked image and uploads them all in one multipart request. showDialog opens the chooser. Its
 * callback re-initialises GalleryFinal's global configuration and then opens either the gallery,
 * limited to the constructor's maxSize images, or the camera; both report to mResultCallback. That
 * callback collects the file paths and hands them to the resize step, which uploads once every
 * image has a resized path. setCallBack must be called before a selection completes, because the
 * upload uses mLoadingDialog and callBack.
 */
package com.cyvinex.takeoutbusiness.proxy;

import android.app.Activity;
import android.util.Log;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.base.GalleryFinalLoader;
import com.cyvinex.takeoutbusiness.bean.UpLoadImage;
import com.cyvinex.takeoutbusiness.util.CameraDialogDialog;
import com.cyvinex.takeoutbusiness.util.LoadingDialog;
import com.cyvinex.takeoutbusiness.util.OnFileResizeListener;
import com.cyvinex.takeoutbusiness.util.SoBitMapUtil;
import com.cyvinex.takeoutbusiness.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadProxy {
    private Activity mActivity;
    private CameraDialogDialog dialog;
    private CallBack callBack;
    private FunctionConfig.Builder functionConfig;
    public LoadingDialog mLoadingDialog;

    public UploadProxy(Activity activity, int maxSize) {
        mActivity = activity;
        initConfig(true);
        initDialog(maxSize);
    }

    /**
     * Single-image variant: the gallery allows one picture.
     */
    public UploadProxy(Activity mActivity) {
        this.mActivity = mActivity;
        initConfig(true);
        initDialog(1);
    }

    /**
     * GalleryFinal.init sets the library-wide configuration, which is why it runs again just
     * before each open, so this activity's settings are the ones in force. The flag switches
     * editing, cropping and forced cropping together; the crop is square, and preview and the
     * camera option are off in this config.
     */
    private void initConfig(boolean editable) {
        functionConfig = new FunctionConfig.Builder();
        functionConfig
                .setEnableEdit(editable)
                .setEnableCamera(false)
                .setCropWidth(480)
                .setCropHeight(800)
                .setEnableCrop(editable)
                .setCropSquare(true)
                .setForceCrop(editable)
                .setEnablePreview(false);


// 配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(mActivity, new GalleryFinalLoader(), ThemeConfig.ORANGE)
                .setFunctionConfig(functionConfig.build())
                .build();
        GalleryFinal.init(coreConfig);
    }

    private void initDialog(int maxSize) {
        dialog = new CameraDialogDialog(mActivity);
        dialog.setCallBack(new CameraDialogDialog.DialogCallBack() {
            @Override
            public void gallery(int type) {
                initConfig(true);
                openGallery(maxSize);
            }

            @Override
            public void camera(int type) {
                initConfig(true);
                openCamera();
            }
        });
    }

    private void openCamera() {
        // Request codes 1000 and 1001 only label the two requests; both results go to the same
        // callback.
        GalleryFinal.openCamera(1000, functionConfig.build(), mResultCallback);
    }

    private void openGallery(int size) {
        GalleryFinal.openGalleryMuti(1001, size, mResultCallback);
    }

    private GalleryFinal.OnHanlderResultCallback mResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            // A null or empty result list is ignored, so nothing is resized or uploaded.
            if (resultList != null && !resultList.isEmpty()) {

                List<String> paths = new ArrayList<>();
                for (PhotoInfo info : resultList) {
                    paths.add(info.getPhotoPath());
                }
                Log.e("path", paths.toString());
                sendImageBeforeUpload(paths);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failure shows the library's message as a toast, and nothing is uploaded.
            ToastUtils.showToast(mActivity, errorMsg);
        }
    };

    /**
     * Shared by the asynchronous resize callbacks; the copy-on-write lists allow adds and size
     * reads from concurrent callbacks.
     */
    private List<String> tmpOriginList = new CopyOnWriteArrayList<>();
    private List<String> tmpTagetList = new CopyOnWriteArrayList<>();

    private void sendImageBeforeUpload(List<String> list) {
        // Clearing starts a new batch and drops anything left over from a previous selection.
        tmpOriginList.clear();
        tmpTagetList.clear();
        if (list != null && list.size() >= 1) {
            tmpOriginList.addAll(list);
            for (String item : list) {
                SoBitMapUtil.INSTANCE.resizeImageToUpload(mActivity, item, new OnFileResizeListener() {
                    @Override
                    public void onResult(String res) {
                        tmpTagetList.add(res);
                        // Completion is detected by count. With three photos, the third onResult
                        // makes both sizes 3 and triggers the single upload. Resized paths are
                        // stored in the order their results arrive, not the order they were
                        // selected.
                        if (tmpTagetList.size() == tmpOriginList.size()) {
                            doSendImage(tmpTagetList);
                        }
                    }
                });
            }
        }
    }

    //发送图片
    private void doSendImage(List<String> list) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String item : list) {
            File file = new File(item);
            // Every resized file goes into the same form field, myfile[], under its own file name.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("myfile[]", file.getName(), requestBody);
        }
        mLoadingDialog.show();
        RetrofitUtils.instance().upload(
                builder,
                new Function1<List<? extends UpLoadImage>, Unit>() {
                    @Override
                    public Unit invoke(List<? extends UpLoadImage> upLoadImages) {
                        mLoadingDialog.dismiss();
                        // An empty reply closes the dialog but calls neither callback method;
                        // otherwise parts receives the first image and partsList the whole list.
                        if (upLoadImages.size() >= 1) {
                            callBack.parts(upLoadImages.get(0));
                            for (UpLoadImage it : upLoadImages) {
                                Log.e("it", it.getPath());
                            }
                            callBack.partsList((List<UpLoadImage>) upLoadImages);
                        }
                        return null;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // On failure only the loading dialog is closed; callBack is not notified.
                        mLoadingDialog.dismiss();
                        return null;
                    }
                });
    }


    public void showDialog() {
        dialog.show();
    }

    public void setCallBack(LoadingDialog loadingDialog, CallBack callBack) {
        mLoadingDialog=loadingDialog;
        this.callBack = callBack;
    }

    public interface CallBack {
        void parts(UpLoadImage image);

        void partsList(List<UpLoadImage> list);
    }
}
