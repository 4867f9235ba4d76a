/*
 * Static helpers that move bytes between streams, files, bitmaps and strings on Android storage,
 * and append result rows to a CSV file. Most methods catch their own exceptions and report failure
 * as false, null or a skipped write rather than throwing; inputStreamString is one that lets its
 * IOException reach the caller. The synchronized methods lock on the class, so those calls run one
 * at a time across threads, while the bitmap savers run unlocked. The bitmap savers, except
 * saveImageToPackage, name files by the current time in milliseconds inside a fixed folder under
 * the external storage root. writeCsvFile appends to a per-device, per-user file in the app's
 * documents folder and records that file in GlobInfo.
 */
package com.selvara.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.selvara.bean.UploadFileContentModel;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

/**
 * 文件操作相关工具类
 */
public class FileUtil {
    /**
     * Subfolder appended to the app's external pictures directory; saveImageToPackage writes into
     * it and deleteImageFromPackage removes it, so both rely on this one value.
     */
    private final static String DEBUG_IMAGE_PATH = "/s2iImage";

    /**
     * Save an InputStream to the specific location
     *
     * @param is.   InputStream for the source
     * @param file. File for the target
     * @return Boolean value indicates the operation result
     */
    public static synchronized boolean writeToFile(InputStream is, File file) {
        // Stays false unless at least one byte was read, written and flushed; any exception during
        // the copy also leaves false.
        boolean bSuccessful = false;
        if (file != null && is != null) {
            FileOutputStream fos = null;
            try {
                byte[] buffer = new byte[2048];
                // The first read decides: an empty stream writes nothing and false is returned.
                // available() can't decide it, as a network or piped stream may report 0 while it
                // still holds data.
                int bytesRead = is.read(buffer);
                if (bytesRead > 0) {
                    // An existing target is deleted and recreated, so the new content replaces the
                    // old file instead of being appended to it.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    do {
                        fos.write(buffer, 0, bytesRead);
                    } while ((bytesRead = is.read(buffer)) > 0);
                    fos.flush();
                    bSuccessful = true;
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return bSuccessful;
    }

    /**
     * 保存配置文件到指定的路径
     *
     * @param filePath
     * @param content
     */
    public static synchronized void writeFileSdcard(String filePath,
                                                    String content) {
        try {
            // FileOutputStream creates or truncates the file at filePath, so the parent folder
            // must already exist; getBytes encodes with the platform default charset, which is
            // UTF-8 on Android.
            FileOutputStream fout = new FileOutputStream(filePath);
            byte[] bytes = content.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将文件转换为byte[]
     *
     * @param file
     * @return
     */
    public static synchronized byte[] fileToByte(File file) {
        // Reads the whole file into memory in 10 KB chunks; a missing file or a read error returns
        // null, and an empty file returns an empty array because the first read gives -1 and the
        // loop never runs.
        byte[] bytFile = null;
        ByteArrayOutputStream memoryStream = null;
        InputStream inputStream = null;
        try {
            byte[] buffer = new byte[10240];
            inputStream = new FileInputStream(file);
            memoryStream = new ByteArrayOutputStream();

            int len = -1;
            while ((len = inputStream.read(buffer)) > 0) {
                memoryStream.write(buffer, 0, len);
            }
            bytFile = memoryStream.toByteArray();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (memoryStream != null) {
                    memoryStream.close();
                }
            } catch (IOException e) {
                // Do nothing
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                // Do nothing
            }
        }
        return bytFile;
    }

    /**
     * 文件复制
     */
    public static synchronized boolean copy(File oldfile, File newfile) {
        if (!oldfile.exists()) {// 文件不存在时
            return false;
        }
        // When newfile already exists nothing is copied and true is still returned, so an existing
        // target is never overwritten by this method.
        boolean result = true;
        File file = newfile;
        if (!file.exists()) {// 输出文件不存在时
            byte[] buffer = new byte[10 * 1024];
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                file.createNewFile();
                fis = new FileInputStream(oldfile);
                fos = new FileOutputStream(file);
                int byteread;
                // Copies in 10 KB chunks until read returns -1; the output stream is flushed and
                // closed in finally, and an IOException on any step turns the result to false.
                while ((byteread = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteread);
                }
            } catch (IOException e) {
                result = false;
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }


    /**
     * 保存图片到SD卡
     *
     * @param bitmap 指定的位图
     * @return 文件保存的路径
     */
    public static String saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The folder is a fixed child of the external storage root, shared by saveImage2,
        // saveImageWithSuffix and writeBinaryToFile.
        File sdcardHome = Environment.getExternalStorageDirectory();

        // Only one level is created with mkdir and its result is not checked; a write into a
        // missing folder ends in the catch below, which returns null.
        File debugIamgeDir = new File(sdcardHome, "Boohee");
        if (!debugIamgeDir.exists()) {
            debugIamgeDir.mkdir();
        }

        // The name is the current time in milliseconds, so a time of 1234567 gives 1234567.jpg in
        // that folder.
        long currentTime = System.currentTimeMillis();
        String fileName = currentTime + ".jpg";
        File debugImageFile = new File(debugIamgeDir, fileName);
        try {
            FileOutputStream stream = new FileOutputStream(debugImageFile);
            // JPEG quality 100 is the top of the 0 to 100 scale, keeping the most detail at the
            // largest size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The path is built from the name chosen above; a failed write returned null above.
        return Environment.getExternalStorageDirectory() + "/Boohee/"
                + fileName;
    }

    /**
     * 保存图片到SD卡
     *
     * @param bitmap 指定的位图
     * @return 文件保存的路径
     */
    public static String saveImage2(Bitmap bitmap) {
        // Same steps as saveImage; only the file name pattern differs.
        if (bitmap == null) {
            return null;
        }
        File sdcardHome = Environment.getExternalStorageDirectory();

        File debugIamgeDir = new File(sdcardHome, "Boohee");
        if (!debugIamgeDir.exists()) {
            debugIamgeDir.mkdir();
        }

        long currentTime = System.currentTimeMillis();
        // For a time of 1234567 this gives 1234567xxx_detected.jpg, so these files never share a
        // name with those from saveImage.
        String fileName = currentTime + "xxx" + "_detected" + ".jpg";
        File debugImageFile = new File(debugIamgeDir, fileName);
        try {
            FileOutputStream stream = new FileOutputStream(debugImageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Environment.getExternalStorageDirectory() + "/Boohee/"
                + fileName;
    }

    /**
     * 保存图片到SD卡
     *
     * @param bitmap 指定的位图
     * @return 文件保存的路径
     */
    public static String saveImageWithSuffix(Bitmap bitmap, String suffix) {
        // Same steps as saveImage, with the caller's suffix placed in the file name.
        if (bitmap == null) {
            return null;
        }
        File sdcardHome = Environment.getExternalStorageDirectory();

        File debugIamgeDir = new File(sdcardHome, "Boohee");
        if (!debugIamgeDir.exists()) {
            debugIamgeDir.mkdir();
        }

        long currentTime = System.currentTimeMillis();
        // With suffix crop and a time of 1234567 the name is 1234567xxx_crop.jpg; a null suffix is
        // concatenated as the text null.
        String fileName = currentTime + "xxx" + "_" + suffix + ".jpg";
        File debugImageFile = new File(debugIamgeDir, fileName);
        try {
            FileOutputStream stream = new FileOutputStream(debugImageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Environment.getExternalStorageDirectory() + "/Boohee/"
                + fileName;
    }

    /**
     * 对图片的大小进行缩放
     *
     * @param file             图片文件
     * @param deleteCompressed 是否删除原文件
     * @return 压缩过后的文件
     */
    public static File createCompressImage(File file, boolean deleteCompressed) {
        // Downsamples when a side exceeds 1024 px or the file exceeds 1 MB, then re-encodes as
        // JPEG until it is at most 200 KB and writes it to a new temp file. Returns null if the
        // file can't be decoded as an image or an IOException occurs before the temp file exists.
        FileOutputStream fos = null;
        BitmapFactory.Options opts = null;
        Bitmap bitmap = null;
        File tempFile = null;
        try {
            opts = new BitmapFactory.Options();
            // 设置为ture只获取图片大小
            opts.inJustDecodeBounds = true;
            // 返回为空
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            float maxSize = 1024;
            // 缩放
            if (opts.outHeight > maxSize || opts.outWidth > maxSize || file.length() > 1024 * 1024) {
                // Example: a 4000x3000 image gives 4000/1024 = 3 and 3000/1024 = 2, so
                // inSampleSize is 3, which BitmapFactory rounds down to the power of two 2 and
                // decodes at about 2000x1500. An image under 1024 px that is only larger than 1 MB
                // gives 0, which BitmapFactory treats as 1, so it is decoded at full size.
                int oWidth = opts.outWidth / (int) maxSize;
                int oHeight = opts.outHeight / (int) maxSize;
                opts.inSampleSize = oWidth > oHeight ? oWidth : oHeight;
            }
            int width = opts.outWidth;
            int height = opts.outHeight;
            // The bounds pass above filled only outWidth and outHeight; turning inJustDecodeBounds
            // off makes this second decode load the pixels.
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            if (bitmap == null) {
                return null;
            }

            // The first pass encodes at 96 (101 minus 5), then 91, 86 and so on, stopping at the
            // first encoding of at most 200 KB.
            int quality = 101;
            ByteArrayOutputStream boas = new ByteArrayOutputStream();
            do {
                // reset drops the previous attempt, so boas.size() measures only the latest
                // encoding.
                boas.reset();
                quality -= 5;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, boas);
            } while (quality > 0 && boas.size() > 200 * 1024);
            // createTempFile picks a unique name in the default temp directory, so repeated calls
            // never overwrite each other's output.
            tempFile = File.createTempFile("temp_for_pick", ".jpg");
            fos = new FileOutputStream(tempFile);
            fos.write(boas.toByteArray());
            fos.flush();
            fos.close();
            boas.close();
            // The source file is removed only after the compressed copy has been fully written.
            if (deleteCompressed) {
                file.delete();
            }
        } catch (IOException e) {
            // 已创建的临时文件仍会返回
        } finally {
            // The decoded bitmap is recycled once its pixels are encoded, freeing its native
            // memory whether or not the write succeeded.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore close error
                }
            }
        }
        return tempFile;
    }

    /**
     * Check whether the file exists
     *
     * @param filepath. Path of the file
     * @return
     */
    public static boolean fileIsExists(String filepath) {
        // A null path makes the File constructor throw, which is caught here and reported as
        // false.
        try {
            File file = new File(filepath);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 获取sd卡信息
     */
    public static String getSDPath() {
        File sdDir = null;
        File sdDir2 = null;
        File sdDir3 = null;

        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
            sdDir2 = Environment.getDataDirectory();
            sdDir3 = Environment.getRootDirectory();
        } else {
            // Without mounted storage there is no path.
            return null;
        }
        // The three directories are printed to standard output for inspection; only the external
        // storage root is returned.
        System.out
                .println("getExternalStorageDirectory(): " + sdDir.toString());
        System.out.println("getDataDirectory(): " + sdDir2.toString());
        System.out.println("getRootDirectory(): " + sdDir3.toString());
        return sdDir.getPath();
    }

    //保存bitmap到当前包下（创建图片目录）
    public static boolean saveImageToPackage(Context context, Bitmap bitmap) {

        String imgDirPath = "";
        try {
            //保存图片的目录
            imgDirPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + DEBUG_IMAGE_PATH;
            File dir = new File(imgDirPath);
            if (!dir.exists()) { // 如果文件夹不存在
                // mkdirs also creates any missing parent folders; if it fails, a toast is shown
                // and false returned.
                if (!dir.mkdirs()) {
                    ToastUtil.showToast("folder creation failed");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File f = new File(imgDirPath,
                System.currentTimeMillis() + ".jpg");
        try {
            // createNewFile returns false when a file with this millisecond name already exists,
            // and the save then stops with a toast.
            if (!f.createNewFile()) {
                ToastUtil.showToast("image file creation failed");
                return false;
            }
            FileOutputStream fos = new FileOutputStream(f);
            // JPEG quality 50 gives smaller files than the quality 100 used by the saveImage
            // methods.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            RLog.e("saveImageToPackage", e.getMessage());
            return false;
        }
    }

    //删除当前包下的图片目录
    public static boolean deleteImageFromPackage(Context context) {
        try {
            String dirName = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + DEBUG_IMAGE_PATH;
            File file = new File(dirName);
            // 判断目录或文件是否存在
            if (file.exists() && file.isDirectory()) {
                // 删除文件夹下的所有文件
                File[] files = file.listFiles();
                for (File value : files) {
                    if (!value.delete()) {
                        ToastUtil.showToast("删除失败，文件夹中的文件删除失败");
                        return false;
                    }
                }
                // The folder itself can be deleted only once it is empty, so that result becomes
                // the return value.
                return file.delete();
            } else {
                ToastUtil.showToast("删除失败，文件夹不存在或者不是文件夹");
                return false;
            }
        } catch (Exception e) {

        }
        // Reached only when an exception was thrown in the block above.
        return false;
    }

    /**
     * 将二进制内容写入bitmap文件
     *
     * @param strFileName 输出的文件名字(不用详细路径、路径统一放在Boohee目录下)
     * @param pContentBuf 二进制内容
     */
    public static synchronized void writeBinaryToFile(String strFileName,
                                                      byte[] pContentBuf) {
        try {
            File file = null;
            // The target folder is the fixed one used by saveImage and is not created here; if it
            // is missing, FileOutputStream throws and the error is only logged.
            File sdcardHome = Environment.getExternalStorageDirectory();
            File debugIamgeDir = new File(sdcardHome, "Boohee");

            file = new File(debugIamgeDir, strFileName);
            RLog.d("writeBinaryToFile " + file.getPath());
            FileOutputStream mout = null;
            // An existing file of the same name is truncated and replaced by pContentBuf.
            mout = new FileOutputStream(file);

            mout.write(pContentBuf);
            mout.close();
        } catch (Exception e) {
            RLog.e(e.getMessage());
        }
    }

    /**
     * 将结果和配置输入文件
     *
     * @param applicationContext
     * @param model
     */
    public static void writeCsvFile(Context applicationContext, UploadFileContentModel model) {
        try {
            File mCsvFile = null;
            File filesDir = applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            // Without available external storage there is no folder to write the row to.
            if (filesDir == null || filesDir.listFiles() == null) {
                return;
            }
            // A null username becomes default in the file name, so device A and no user give
            // A_default.csv, while the row below writes getUsername() as it is.
            String username = model.getUsername() == null ? "default" : model.getUsername();
            String fileName = model.getDeviceName() + "_" + username;
            String mConfigCsvNamePath = "/" + fileName + ".csv";
            BufferedWriter bw = null;
            boolean hasNoExitFile = true;
            // Only the file named fileName.csv is reused, so a user whose name starts with
            // another's keeps a file of its own.
            for (File file : filesDir.listFiles()) {
                if (file.getName().equals(fileName + ".csv")) {
                    mCsvFile = file;
                    hasNoExitFile = false;
                    break;
                }
            }

            // A new file first gets two header lines, a zoom summary read from GlobInfo and the
            // column titles, before its first data row.
            if (hasNoExitFile) {
                mCsvFile = new File(filesDir.getAbsolutePath(), mConfigCsvNamePath);
                // The stream opens in append mode with GBK encoding; the writer opened below for
                // an existing file uses the same settings, so every line of one file shares one
                // encoding.
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mCsvFile, true), "GBK"));

                bw.write("最大zoom：," + GlobInfo.MAX_ZOOM + ",最大放大倍率：" + GlobInfo.getConfigValue("max_zoom_ratio", 0));
                bw.newLine();
                bw.write("手机型号,用户名,全球唯一序列号,解码ID,解码结果,解码分值,解码纳米值,纹理值,纹理组名,Debug信息,detect信息");
                bw.newLine();
            }
            // The chosen path and name are stored in GlobInfo on every call, whether the file was
            // just created or already existed.
            GlobInfo.setConfigValue("uploadFilePath", mCsvFile.getAbsolutePath());
            GlobInfo.setConfigValue("uploadFileNameSuffix", fileName);
            if (bw == null) {
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mCsvFile, true), "GBK"));
            }
            // Eleven values in the same order as the eleven column titles, each written in its
            // string form, with a single quote placed before the serial number.
            bw.write(model.getDeviceName() + ","
                    + model.getUsername() + ",'"
                    + model.getSerialNumber() + ","
                    + model.getDecodeId() + ","
                    + model.getDecodeResult() + ","
                    + model.getImageQuality() + ","
                    + model.getNanoCount() + ","
                    + model.getEpicValue() + ","
                    + model.getEpicSampleName() + ","
                    + model.getDebugInfo() + ","
                    + model.getDetectInfo()
            );
            bw.newLine();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取并删除指定目录下csv文件
     *
     * @param context
     * @param isDelete
     * @return
     */
    public static String deleteCsvFile(Context context, boolean isDelete) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        int successCount = 0;
        StringBuilder result = new StringBuilder();
        // With isDelete false every .csv name is listed and nothing is removed; with true only
        // names actually deleted are listed. Without available external storage none are found.
        File[] files = dir == null ? null : dir.listFiles();
        // Only direct children whose names end in .csv are counted; the match is case-sensitive,
        // so a name ending in .CSV is skipped.
        for (File file : files == null ? new File[0] : files) {
            String fileName = file.getName();
            if (fileName.endsWith(".csv")) {
                // 删除文件
                boolean deleted = true;
                if (isDelete) {
                    deleted = file.delete();
                    if (deleted) {
                        successCount++;
                    }
                }
                if (deleted) {
                    result.append(fileName).append("\n");
                }
            }
        }
        // The summary line is added only in delete mode; for example, two deleted files give both
        // names on their own lines, then a line saying two files were found and deleted.
        if (isDelete) {
            if (successCount > 0) {
                result.append("共找到" + successCount + "个符合要求的文件，并全部删除成功。");
            } else {
                result.append("未找到符合要求的文件。");
            }
        }
        return result.toString();
    }

    /**
     * 将输入流读取为字符串
     */
    public static String inputStreamString(InputStream inputStreams) throws IOException {
        // Reads one byte per call until -1 and leaves the stream open; toString decodes the bytes
        // with the platform default charset, UTF-8 on Android.
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        int oneByte = inputStreams.read();
        while (oneByte != -1) {
            byteOutput.write(oneByte);
            oneByte = inputStreams.read();
        }
        return byteOutput.toString();
    }

}
