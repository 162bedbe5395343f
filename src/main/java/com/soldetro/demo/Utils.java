/*
 * Writes Android bitmaps into the shared Pictures folder as PNG files or as 32-bit top-down BMP
 * files, and asks the media scanner to index the BMP files. The BMP writing comes in two forms.
 * saveToBmp builds the whole file in one buffer. beginSaveLongBmp, batchSaveLongBmp and
 * endSaveLongBmp stream one tall image in horizontal strips through the static FOS, BUFFER and
 * PATH fields, which those three calls share. The three calls must run in that order, with one
 * session at a time; any failure tears the state down through closeSaveStream, so later calls in
 * that session return false.
 */
package com.soldetro.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Utils {
    /**
     * Stream, reusable strip buffer and file path of the one long-BMP session in progress; all are
     * null when no session is open.
     */
    private static FileOutputStream FOS = null;
    private static ByteBuffer BUFFER = null;
    private static String PATH = null;

    /**
     * Opens the target file and writes a 138-byte header sized for the full width by height image,
     * so that strips can follow it. Example: width 1080, height 5000 and pageMaxHeight 1920 give
     * imgSize 21,600,000, a declared file size of 21,600,138 and a buffer of 8,294,538 bytes,
     * which holds the header or one full strip.
     */
    public static boolean beginSaveLongBmp(int width, int height, int pageMaxHeight, String folderName, String fileName)
    {
        boolean ret = false;

        if(!isExternalStorageWritable())
            return ret;

        File file = new File(getAlbumStorageDir(folderName), fileName);
        // PATH is kept for endSaveLongBmp, which hands it to the media scanner.
        PATH = file.getPath();

        try {
            FOS = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            closeSaveStream();
            return ret;
        }

        final int bmpHeaderSize = 14;
        final int headersSize = 124 + bmpHeaderSize;
        final int imgSize = width * height * 4;
        final int bitmapDataSize = headersSize + imgSize;
        // Each later strip is at most pageMaxHeight rows of this width, so the buffer is sized for
        // one strip, never for the whole image.
        final int stripSize = width * pageMaxHeight * 4;
        final int bufferSize = headersSize + stripSize;

        BUFFER = ByteBuffer.allocate(bufferSize);
        BUFFER.order(ByteOrder.LITTLE_ENDIAN);

        BUFFER.put((byte)0x42);  // 始终为“BM”
        BUFFER.put((byte)0x4d);  // 始终为“BM”
        BUFFER.putInt(bitmapDataSize);   // 位图数据的总大小
        BUFFER.putShort((short) 0);      // 始终为零
        BUFFER.putShort((short) 0);      // 始终为零
        BUFFER.putInt(headersSize);      // 固定大小
        BUFFER.putInt(124);              // DIB标题的核心标题大小
        BUFFER.putInt(width);            // 图像宽度
        // A negative height marks the rows as stored top-down, which matches the top-first order
        // that getPixels returns.
        BUFFER.putInt(-height);          // 图像高度
        BUFFER.putShort((short) 1);      // 始终为1
        BUFFER.putShort((short) 32);     // 每像素位数
        BUFFER.putInt(0);                // BI_RGB，没有像素数组压缩
        BUFFER.putInt(imgSize);          // 图像数据的大小
        BUFFER.putInt(0);                // 水平分辨率
        BUFFER.putInt(0);                // 垂直分辨率
        BUFFER.putInt(0);                // 颜色表大小
        BUFFER.putInt(0);                // 重要颜色数量

        // These values are written big-endian, so each int's bytes land in the file in the order
        // shown.
        BUFFER.order(ByteOrder.BIG_ENDIAN);

        BUFFER.putInt(0x0000ff00);
        BUFFER.putInt(0x00ff0000);
        BUFFER.putInt(0xff000000);
        BUFFER.putInt(0x000000ff);
        BUFFER.putInt(0x73524742);    // 颜色空间

        BUFFER.order(ByteOrder.LITTLE_ENDIAN);

        ((Buffer) BUFFER).position(BUFFER.position() + 36);    // 为X、Y、Z坐标保留9个32位整数
        BUFFER.putInt(0);                           // R Gamma
        BUFFER.putInt(0);                           // G Gamma
        BUFFER.putInt(0);                           // B Gamma
        // These four zero ints finish the 124-byte DIB header: 40 core bytes, 16 of masks, 4 of
        // colour space, 36 skipped, 12 of gamma and these 16.
        BUFFER.putInt(0);
        BUFFER.putInt(0);
        BUFFER.putInt(0);
        BUFFER.putInt(0);

        try {
            // Only the bytes up to position are written, because the backing array is larger than
            // the header.
            FOS.write(BUFFER.array(), BUFFER.arrayOffset(), BUFFER.position());
        } catch (IOException e) {
            e.printStackTrace();
            closeSaveStream();
            return ret;
        }

        ((Buffer) BUFFER).clear();

        // The buffer was cleared above, so the first strip starts at position 0 and reuses the
        // header's space.
        ret = true;

        return ret;
    }

    /**
     * Closes the stream if it is open and nulls all three fields, so every later batch or end call
     * returns false until a new begin.
     */
    private static void closeSaveStream() {
        if(FOS != null) {
            try {
                FOS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FOS = null;
        }

        if(BUFFER != null) {
            BUFFER = null;
        }

        PATH = null;
    }

    /**
     * Appends one strip after what earlier calls wrote. The strip's pixels must fit the buffer,
     * which holds pageMaxHeight rows at the begin width plus 138 spare bytes, or putInt throws
     * BufferOverflowException. Its width must equal the begin width, and the kept rows of all
     * strips must add up to the begin height for the file to match its header.
     */
    public static boolean batchSaveLongBmp(Bitmap bitmap, int clipHeight) {
        boolean ret = false;

        if(BUFFER == null || bitmap == null || FOS == null) {
            return ret;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // 裁掉底部的 clipHeight 行
        if(clipHeight > 0) {
            // With clipHeight 100 on a 1920-row bitmap, only rows 0 to 1819 are copied; a zero or
            // negative clipHeight keeps every row.
            h -= clipHeight;
        }

        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        for(int c: pix) {
            // The buffer is little-endian, so each ARGB int from getPixels is stored as the bytes
            // B, G, R, A.
            BUFFER.putInt(c);
        }

        try {
            FOS.write(BUFFER.array(), BUFFER.arrayOffset(), BUFFER.position());
        } catch (IOException e) {
            e.printStackTrace();
            closeSaveStream();
            return ret;
        }

        ((Buffer) BUFFER).clear();

        // The buffer was cleared, so the next strip refills it from position 0.
        ret = true;

        return ret;
    }

    /**
     * Flushes the stream, queues a media scan of the file and closes the session in every case,
     * even when flush throws. Returns false if no session is open or if the flush fails.
     */
    public static boolean endSaveLongBmp(Context context)
    {
        boolean ret = false;

        if(context == null || FOS == null || BUFFER == null || PATH == null) {
            return ret;
        }

        try {
            FOS.flush();

            ret = true;

            // MediaStore
            scanFile(context, PATH, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeSaveStream();
        }

        return ret;
    }

    /**
     * 保存到bmp
     **/
    public static boolean saveToBmp(Context context, Bitmap bitmap, String folderName, String fileName) {

        // Uses the same header as beginSaveLongBmp but puts the whole pixel array in one buffer. A
        // 100 by 50 bitmap gives 20,000 pixel bytes and a 20,138-byte buffer.
        boolean ret = false;

        if(!isExternalStorageWritable())
            return ret;

        File file = new File(getAlbumStorageDir(folderName), fileName);

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            final int bmpHeaderSize = 14;
            final int headersSize = 124 + bmpHeaderSize;
            // The file holds 4 bytes a pixel whatever the bitmap's config, as getPixels gives.
            final int imgSize = bitmap.getWidth() * bitmap.getHeight() * 4;
            final int bitmapDataSize = headersSize + imgSize;
            final int w = bitmap.getWidth();
            final int h = bitmap.getHeight();

            ByteBuffer buffer = ByteBuffer.allocate(bitmapDataSize);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            buffer.put((byte)0x42);  // 始终为“BM”
            buffer.put((byte)0x4d);  // 始终为“BM”
            buffer.putInt(bitmapDataSize);   // 位图数据的总大小
            buffer.putShort((short) 0);      // 始终为零
            buffer.putShort((short) 0);      // 始终为零
            buffer.putInt(headersSize);      // 固定大小
            buffer.putInt(124);              // DIB标题的核心标题大小
            buffer.putInt(w);                // 图像宽度
            buffer.putInt(-h);               // 图像高度
            buffer.putShort((short) 1);      // 始终为1
            buffer.putShort((short) 32);     // 每像素位数
            buffer.putInt(0);                // BI_RGB，没有像素数组压缩
            buffer.putInt(imgSize);          // 图像数据的大小
            buffer.putInt(0);                // 水平分辨率
            buffer.putInt(0);                // 垂直分辨率
            buffer.putInt(0);                // 颜色表大小
            buffer.putInt(0);                // 重要颜色数量

            buffer.order(ByteOrder.BIG_ENDIAN);

            buffer.putInt(0x0000ff00);
            buffer.putInt(0x00ff0000);
            buffer.putInt(0xff000000);
            buffer.putInt(0x000000ff);
            buffer.putInt(0x73524742);    // 颜色空间

            buffer.order(ByteOrder.LITTLE_ENDIAN);

            ((Buffer) buffer).position(buffer.position() + 36);    // 为X、Y、Z坐标保留9个32位整数
            buffer.putInt(0);                           // R Gamma
            buffer.putInt(0);                           // G Gamma
            buffer.putInt(0);                           // B Gamma
            buffer.putInt(0);
            buffer.putInt(0);
            buffer.putInt(0);
            buffer.putInt(0);

            int[] pix = new int[w * h];
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);

            // The int view shares this buffer's content, starts at its current position just past
            // the header and takes its little-endian order, so the pixels go out as B, G, R, A
            // bytes.
            buffer.asIntBuffer().put(pix);
            // asIntBuffer() 不会移动 buffer 的位置，需手动跳过像素数据
            ((Buffer) buffer).position(buffer.position() + pix.length * 4);

            // Position now equals bitmapDataSize, so the whole file is written in one call.
            fos.write(buffer.array(), buffer.arrayOffset(), buffer.position());
            fos.flush();

            ret = true;

            // 通知相册刷新
            scanFile(context, file.getPath(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Only the MEDIA_MOUNTED state counts as writable; read-only media returns false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the writable check, this also accepts read-only mounts.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the albumName folder under the shared Pictures directory and creates it if needed.
     * mkdirs also returns false when the folder already exists, so the log line alone does not
     * mean failure, and the File is returned either way.
     */
    private static File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        if (!file.mkdirs()) {
            Log.v("", "Directory not created");
        }
        return file;
    }

    /**
     * Asks the media scanner to index one path and passes no MIME type, so the scanner infers it
     * from the file. The scan runs asynchronously, and callback may be null.
     */
    private static void scanFile(Context context, String path, MediaScannerConnection.OnScanCompletedListener callback) {
        String[] filePaths = new String[] { path };
        MediaScannerConnection.scanFile(context, filePaths,
                null, callback);
    }

    /**
     * 保存到png
     **/
    public static boolean saveToPng(Context context, Bitmap bitmap, String folderName, String fileName) {

        // Compresses the bitmap as PNG straight into the file; PNG is lossless, so the quality
        // value 100 has no effect. Unlike saveToBmp, this method requests no media scan.
        boolean ret = false;

        if(!isExternalStorageWritable())
            return ret;

        File file = new File(getAlbumStorageDir(folderName), fileName);

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            // True only when the whole image was compressed and written.
            ret = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }
}
