package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Stand-in for Fresco's SimpleDraweeView: an ImageView that hands the controller's uri to Glide
 * and tells the controller's listener the size of the image once Glide has set it.
 * Uris: "res://pkg/id" shows that resource id, "asset:///x" loads from assets, anything else
 * (http, file, content) goes to Glide as is; like Fresco, a uri without a scheme loads nothing.
 */
public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy mHierarchy;
    private DraweeController mController;
    private float mAspectRatio;

    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
    }

    public SimpleDraweeView(Context context) {
        super(context);
        setHierarchy(new GenericDraweeHierarchy());
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHierarchy(new GenericDraweeHierarchy());
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHierarchy(new GenericDraweeHierarchy());
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setHierarchy(new GenericDraweeHierarchy());
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        mHierarchy = hierarchy;
        hierarchy.attachTo(this);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return mHierarchy;
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .build());
    }

    public DraweeController getController() {
        return mController;
    }

    public void setController(DraweeController controller) {
        DraweeController old = mController;
        mController = controller;
        if (old instanceof PipelineDraweeController && old != controller) {
            PipelineDraweeController p = (PipelineDraweeController) old;
            if (p.getControllerListener() != null) {
                p.getControllerListener().onRelease(p.getId());
            }
        }
        if (controller instanceof PipelineDraweeController) {
            load((PipelineDraweeController) controller);
        } else {
            Glide.clear(this);
            setImageDrawable(null);
        }
    }

    /**
     * Glide fetches and decodes the image here, so Fresco's pipeline caches, placeholders and
     * retry play no part, and the listener hears back only through imageSet or failed.
     */
    private void load(final PipelineDraweeController controller) {
        Uri uri = controller.getUri();
        Integer resId = uri == null ? null : resourceId(uri);
        if (uri == null || resId != null) {
            // Resources are shown directly (any drawable type, no decoding step)
            Glide.clear(this);
            if (resId != null) {
                setImageResource(resId);
            } else {
                setImageDrawable(null);
            }
            Drawable d = getDrawable();
            if (d != null) {
                imageSet(controller, d);
            } else {
                failed(controller, new IllegalArgumentException("No image for " + uri));
            }
            return;
        }
        if ("asset".equals(uri.getScheme())) {
            uri = Uri.parse("file:///android_asset" + uri.getPath());
        }
        // No Glide transformation: the view's scale type scales the whole image, as Fresco does,
        // and the listener gets the image's own proportions.
        Glide.with(getContext()).load(uri).dontTransform().into(new GlideDrawableImageViewTarget(this) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                imageSet(controller, resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                failed(controller, e);
            }
        });
    }

    private void imageSet(PipelineDraweeController controller, Drawable image) {
        final int w = image.getIntrinsicWidth();
        final int h = image.getIntrinsicHeight();
        ControllerListener<? super ImageInfo> l = controller.getControllerListener();
        if (l != null && mController == controller) {
            // The animatable is always null here, while Fresco passes one for an animated image
            // such as a GIF.
            l.onFinalImageSet(controller.getId(), new ImageInfo() {
                @Override
                public int getWidth() {
                    return w;
                }

                @Override
                public int getHeight() {
                    return h;
                }
            }, null);
        }
    }

    private void failed(PipelineDraweeController controller, Throwable e) {
        ControllerListener<? super ImageInfo> l = controller.getControllerListener();
        if (l != null && mController == controller) {
            l.onFailure(controller.getId(), e);
        }
    }

    /** The resource id of a "res://pkg/id" uri, else null. */
    private static Integer resourceId(Uri uri) {
        if (!"res".equals(uri.getScheme())) {
            return null;
        }
        String last = uri.getLastPathSegment();
        return !TextUtils.isEmpty(last) && TextUtils.isDigitsOnly(last) ? Integer.valueOf(last) : null;
    }

    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio != mAspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Like Fresco: the ratio decides the height when the layout leaves the height open.
        if (mAspectRatio > 0 && lp != null
                && (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT || lp.height == 0)) {
            // Only the height follows the ratio here; Fresco's aspect-ratio measuring also sets
            // the width from the height when the width is the open side.
            int width = getMeasuredWidth();
            int height = Math.round((width - getPaddingLeft() - getPaddingRight()) / mAspectRatio)
                    + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        }
    }
}
