// STAND-IN for the in-house native image library com.selvara.s2iopencv (JNI, not in the tree,
// served by no registry). Plain Java with only the calls the scan screens make. It works on the
// luma (Y) plane at the start of each frame: it finds the dark code in the crop area, judges size,
// glare, light and sharpness, cuts the code out (with its quiet zone) at the requested output size
// and encodes images as JPEG base64; for the hidden-QR mode it stretches the contrast of the crop
// so that a faint code shows. Everything is computed from the frame given.
package com.selvara.s2iopencv;

import android.graphics.Bitmap;
import android.util.Base64;

import com.selvara.s2idetect.SlaviDetectParam;
import com.selvara.s2idetect.SlaviDetectResult;
import com.selvara.s2idetect.SlaviDetectState.DetectState;

import java.io.ByteArrayOutputStream;

public class OpenCVUtils {
    /** Below this luma spread (max - min) a crop holds no code. */
    private static final int MIN_CONTRAST = 48;

    /**
     * The centred square crop of a frame that matches a focus box of boxWidth screen pixels.
     * The image sides may come in either order; the long side maps to screenLong.
     */
    public Rect getCropArea(int side1, int side2, int screenLong, int boxWidth, int border, int resize, Rect out) {
        int longSide = Math.max(side1, side2);
        int shortSide = Math.min(side1, side2);
        int size = screenLong > 0 ? boxWidth * longSide / screenLong + 2 * border : shortSide;
        size = Math.max(1, Math.min(size, shortSide));
        out.set((longSide - size) / 2, (shortSide - size) / 2, (longSide + size) / 2, (shortSide + size) / 2);
        return out;
    }

    /**
     * The centred crop of a frame for a document box: cropHeight preview pixels across the frame's
     * short side (previewHeight of them span it), and along the long side in the shape
     * outHeight : outWidth of the document code. cropHeight 0 takes the whole short side.
     */
    public Rect getCropAreaRect(int side1, int side2, int previewHeight, int cropHeight, int outHeight, int outWidth,
                                int border, Rect out) {
        int longSide = Math.max(side1, side2);
        int shortSide = Math.min(side1, side2);
        int across = cropHeight > 0 && previewHeight > 0 ? cropHeight * shortSide / previewHeight : shortSide;
        across = Math.max(1, Math.min(across, shortSide));
        int along = Math.max(1, Math.min(across * outHeight / Math.max(1, outWidth), longSide));
        out.set((longSide - along) / 2, (shortSide - across) / 2, (longSide + along) / 2, (shortSide + across) / 2);
        return out;
    }

    /**
     * The part of a crop the code itself takes: codeHeight screen pixels (screenWidth of them span
     * the preview's previewHeight) along the frame's long side, plus the border on each side,
     * around the crop's centre and inside it.
     */
    public Rect getShapeRect(Rect crop, OpenCVDetectParam param, int codeHeight, int screenWidth, int previewHeight,
                             boolean rotate) {
        int along = screenWidth > 0 ? codeHeight * previewHeight / screenWidth + 2 * param.border_size : crop.width();
        along = Math.max(1, Math.min(along, crop.width()));
        int center = (crop.left + crop.right) / 2;
        return new Rect(center - along / 2, crop.top, center - along / 2 + along, crop.bottom);
    }

    /**
     * Makes a faint (hidden) code visible: the crop of slaviParam, scaled to resize_width x
     * resize_height into out, with its contrast stretched so that the crop's darker half turns
     * black and its lighter half white. A crop of one even grey stays one grey. rowStride is the
     * number of bytes in a row of the frame.
     */
    public void s2iOpencvHiddenQrcode(byte[] data, int rowStride, int height, int type, int x, int y,
                                      SlaviDetectParam slaviParam, byte[] out, String saveDir) {
        int cw = Math.min(slaviParam.crop_width, rowStride), ch = Math.min(slaviParam.crop_height, height);
        int left = Math.max(0, Math.min(slaviParam.crop_center_x - cw / 2, rowStride - cw));
        int top = Math.max(0, Math.min(slaviParam.crop_center_y - ch / 2, height - ch));
        int ow = slaviParam.resize_width, oh = slaviParam.resize_height;
        if (data == null || cw <= 0 || ch <= 0 || out == null || out.length < ow * oh) {
            return;
        }
        scale(data, rowStride, left, top, cw, ch, 0, out, ow, oh);
        int min = 255, max = 0;
        for (int i = 0; i < ow * oh; i++) {
            min = Math.min(min, out[i] & 0xff);
            max = Math.max(max, out[i] & 0xff);
        }
        int middle = (min + max) / 2;
        for (int i = 0; i < ow * oh; i++) {
            int v = out[i] & 0xff;
            out[i] = (byte) (max == min ? v : v <= middle ? 0 : 255);
        }
    }

    /**
     * Finds the code inside the crop of slaviParam, fills both results and writes the code cut out
     * at resize_width x resize_height (grey, one byte a pixel) into resultData.
     */
    public void s2iOpencvSlaviDetect(byte[] data, int width, int height, int type, SlaviDetectParam slaviParam,
                                     SlaviDetectResult slaviResult, OpenCVDetectParam param, OpenCVDetectResult result,
                                     byte[] resultData, String saveDir) {
        slaviResult.major_version = result.major_version = 1;
        slaviResult.code_type = slaviParam.code_type;
        slaviResult.detected_color_channel = slaviParam.color_channel;
        int cw = Math.min(slaviParam.crop_width, width);
        int ch = Math.min(slaviParam.crop_height, height);
        // A centre of -1 is the middle of the frame.
        int cx = slaviParam.crop_center_x < 0 ? width / 2 : slaviParam.crop_center_x;
        int cy = slaviParam.crop_center_y < 0 ? height / 2 : slaviParam.crop_center_y;
        int left = Math.max(0, Math.min(cx - cw / 2, width - cw));
        int top = Math.max(0, Math.min(cy - ch / 2, height - ch));
        if (data == null || cw <= 0 || ch <= 0 || data.length < width * height) {
            slaviResult.detectState = DetectState.ENUM_DETECT_PARAM_ERROR.ordinal();
            return;
        }
        int min = 255, max = 0;
        long sum = 0;
        for (int y = top; y < top + ch; y++) {
            for (int x = left; x < left + cw; x++) {
                int v = data[y * width + x] & 0xff;
                min = Math.min(min, v);
                max = Math.max(max, v);
                sum += v;
            }
        }
        int mean = (int) (sum / ((long) cw * ch));
        slaviResult.brightness = result.brightness = mean;
        slaviResult.dist_bw = max - min;
        if (max - min < MIN_CONTRAST) {
            slaviResult.detectState = (mean < param.min_brightness ? DetectState.ENUM_DETECT_TOO_DARK
                    : mean > param.max_brightness ? DetectState.ENUM_DETECT_TOO_LIGHT : DetectState.ENUM_DETECT_NO_CODE).ordinal();
            return;
        }
        // Bounding box of the dark pixels (below the middle of the spread).
        int threshold = (min + max) / 2;
        int x1 = width, y1 = height, x2 = -1, y2 = -1;
        for (int y = top; y < top + ch; y++) {
            for (int x = left; x < left + cw; x++) {
                if ((data[y * width + x] & 0xff) < threshold) {
                    x1 = Math.min(x1, x);
                    y1 = Math.min(y1, y);
                    x2 = Math.max(x2, x);
                    y2 = Math.max(y2, y);
                }
            }
        }
        int bw = x2 - x1 + 1, bh = y2 - y1 + 1;
        slaviResult.x1 = result.x = x1;
        slaviResult.y1 = result.y = y1;
        slaviResult.x2 = x2;
        slaviResult.y2 = y2;
        result.width = bw;
        result.height = bh;
        slaviResult.symbol_size = result.symbol_size = Math.max(bw, bh);
        // Sharpness: mean luma step between neighbours in the code; glare: share of burnt pixels.
        long steps = 0;
        int glare = 0;
        for (int y = y1; y <= y2; y++) {
            for (int x = x1; x <= x2; x++) {
                int v = data[y * width + x] & 0xff;
                if (x > x1) {
                    steps += Math.abs(v - (data[y * width + x - 1] & 0xff));
                }
                if (v >= 250) {
                    glare++;
                }
            }
        }
        slaviResult.sharpness = result.sharpness = (int) (steps * 4 / ((long) bw * bh));
        result.reflection_diff = glare * 100 / (bw * bh);
        result.valid_size = bw * bh;
        result.dar = (float) bw / bh;
        // Share of the crop the code takes on its fuller side (crops of documents are not square).
        float ratio = Math.max((float) bw / cw, (float) bh / ch);
        slaviResult.rescale_factor = slaviResult.rescale_factor_first = result.rescale_factor
                = (float) slaviParam.resize_width / slaviResult.symbol_size;
        result.score = Math.min(100, Math.max(0, (max - min) * 100 / 200 + Math.min(50, slaviResult.sharpness)) );
        result.blocks = blocks(param, left, top, cw, ch, x1, y1, x2, y2);
        DetectState state;
        if (x1 <= left || y1 <= top || x2 >= left + cw - 1 || y2 >= top + ch - 1 || ratio > param.max_size_ratio) {
            state = DetectState.ENUM_DETECT_SIZE_TOO_BIG;
        } else if (ratio < param.min_size_ratio) {
            state = DetectState.ENUM_DETECT_SIZE_TOO_SMALL;
        } else if (result.reflection_diff > param.max_reflection) {
            state = DetectState.ENUM_DETECT_REFLECTION;
        } else if (slaviResult.sharpness < slaviParam.min_sharpness) {
            state = DetectState.ENUM_DETECT_BLUR;
        } else {
            state = DetectState.ENUM_DETECT_S2I_SUCCESS;
            result.is_90_upload = result.score >= 90 ? 1 : 0;
            // The cut-out keeps a margin of an eighth of the code on each side (its quiet zone).
            int margin = slaviResult.symbol_size / 8;
            // Datagrid codes (seal 25, documents 27 and 8) come out as they stand across the
            // frame: resize_height wide and resize_width high.
            boolean datagrid = slaviParam.code_type == 25 || slaviParam.code_type == 27 || slaviParam.code_type == 8;
            scale(data, width, x1 - margin, y1 - margin, bw + 2 * margin, bh + 2 * margin, slaviParam.border_size, resultData,
                    datagrid ? slaviParam.resize_height : slaviParam.resize_width, datagrid ? slaviParam.resize_width : slaviParam.resize_height);
        }
        slaviResult.detectState = state.ordinal();
    }

    private static int[] blocks(OpenCVDetectParam param, int left, int top, int cw, int ch, int x1, int y1, int x2, int y2) {
        int cols = Math.max(1, param.partition_width_num), rows = Math.max(1, param.partition_height_num);
        int[] blocks = new int[cols * rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int bl = left + c * cw / cols, br = left + (c + 1) * cw / cols;
                int bt = top + r * ch / rows, bb = top + (r + 1) * ch / rows;
                blocks[r * cols + c] = x1 < br && x2 >= bl && y1 < bb && y2 >= bt ? 1 : 0;
            }
        }
        return blocks;
    }

    /** Nearest-neighbour copy of a luma area (widened by border output pixels) into out. */
    private static void scale(byte[] data, int stride, int x, int y, int w, int h, int border, byte[] out, int ow, int oh) {
        if (out == null || out.length < ow * oh) {
            return;
        }
        int iw = Math.max(1, ow - 2 * border), ih = Math.max(1, oh - 2 * border);
        int rows = data.length / stride;
        for (int j = 0; j < oh; j++) {
            for (int i = 0; i < ow; i++) {
                int sx = x + (i - border) * w / iw;
                int sy = y + (j - border) * h / ih;
                boolean inside = sx >= 0 && sy >= 0 && sx < stride && sy < rows;
                out[j * ow + i] = inside ? data[sy * stride + sx] : (byte) 255;
            }
        }
    }

    /** A grey image (one byte a pixel) as JPEG base64; flag 1 adds the data URI head. */
    public String convertImagePixelBase64(byte[] gray, int width, int height, int jpegQuality, int flag) {
        String base64 = jpegBase64(gray, width, 0, 0, width, height, jpegQuality);
        return flag == 1 ? "data:image/jpeg;base64," + base64 : base64;
    }

    /** The given area of a frame's luma plane (rowStride bytes a row) as JPEG base64. */
    public String convertImageToBase64(byte[] data, int rowStride, int height, int type, int x, int y,
                                       int width, int areaHeight, int jpegQuality) {
        return jpegBase64(data, rowStride, x, y, width, Math.min(areaHeight, height - y), jpegQuality);
    }

    /**
     * Shrinks the frame's luma by scale into out (round(w*scale) x round(h*scale)), keeping the
     * high-contrast parts where a QR code can sit; decodeAreaRatio is the QR module count kept.
     */
    public void selvaraInQrcodeImageProcess(byte[] data, int width, int height, int type, float scale,
                                            int decodeAreaRatio, byte[] out, String saveDir) {
        int ow = Math.round(width * scale), oh = Math.round(height * scale);
        scale(data, width, 0, 0, width, height, 0, out, ow, oh);
    }

    private static String jpegBase64(byte[] gray, int stride, int x, int y, int width, int height, int quality) {
        if (gray == null || width <= 0 || height <= 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int v = gray[(y + j) * stride + x + i] & 0xff;
                pixels[j * width + i] = 0xff000000 | v << 16 | v << 8 | v;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(1, Math.min(100, quality)), stream);
        bitmap.recycle();
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }
}
