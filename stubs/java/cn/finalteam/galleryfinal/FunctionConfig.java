// Stand-in for GalleryFinal's FunctionConfig: keeps the options; the stand-in gallery and camera do no
// editing or cropping.
package cn.finalteam.galleryfinal;

/**
 * Copies each builder value; unset flags stay false and crop sizes zero.
 */
public class FunctionConfig {
    final boolean enableEdit, enableCamera, enableCrop, cropSquare, forceCrop, enablePreview;
    final int cropWidth, cropHeight;

    private FunctionConfig(Builder b) {
        enableEdit = b.enableEdit;
        enableCamera = b.enableCamera;
        enableCrop = b.enableCrop;
        cropSquare = b.cropSquare;
        forceCrop = b.forceCrop;
        enablePreview = b.enablePreview;
        cropWidth = b.cropWidth;
        cropHeight = b.cropHeight;
    }

    public static class Builder {
        private boolean enableEdit, enableCamera, enableCrop, cropSquare, forceCrop, enablePreview;
        private int cropWidth, cropHeight;

        public Builder setEnableEdit(boolean v) {
            enableEdit = v;
            return this;
        }

        public Builder setEnableCamera(boolean v) {
            enableCamera = v;
            return this;
        }

        public Builder setCropWidth(int v) {
            cropWidth = v;
            return this;
        }

        public Builder setCropHeight(int v) {
            cropHeight = v;
            return this;
        }

        public Builder setEnableCrop(boolean v) {
            enableCrop = v;
            return this;
        }

        public Builder setCropSquare(boolean v) {
            cropSquare = v;
            return this;
        }

        public Builder setForceCrop(boolean v) {
            forceCrop = v;
            return this;
        }

        public Builder setEnablePreview(boolean v) {
            enablePreview = v;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
