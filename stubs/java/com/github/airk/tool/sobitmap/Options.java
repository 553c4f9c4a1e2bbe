// Stand-in for SoBitmap's Options: longest side limit (px), output limit (KB), quality step and format.
package com.github.airk.tool.sobitmap;

import android.graphics.Bitmap;

public class Options {
    final int maxSize;
    final int maxOutput;
    final int step;
    final Bitmap.CompressFormat format;

    private Options(ExactOptionsBuilder b) {
        maxSize = b.maxSize;
        maxOutput = b.maxOutput;
        step = b.step;
        format = b.format;
    }

    public static class ExactOptionsBuilder {
        private int maxSize = Integer.MAX_VALUE;
        private int maxOutput;
        private int step = 10;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        public ExactOptionsBuilder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public ExactOptionsBuilder maxOutput(int kb) {
            this.maxOutput = kb;
            return this;
        }

        public ExactOptionsBuilder step(int step) {
            this.step = step;
            return this;
        }

        public ExactOptionsBuilder format(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public Options build() {
            if (maxOutput <= 0) throw new IllegalArgumentException("maxOutput must be set");
            if (maxSize <= 0 || step <= 0) throw new IllegalArgumentException("maxSize and step must be positive");
            return new Options(this);
        }
    }
}
