/*
 * Covers FileUtil's CSV debug log and file helpers. writeCsvFile appends rows to a file named
 * after device and user, and records its path in the uploadFilePath config; the tests read that
 * path back to find the file. The first test uploads the file, waits for the success toast,
 * compares the stored size, then deletes it with deleteCsvFile. The others cover a user name that
 * is a prefix of another, a stream whose available() is 0, and getSDPath with storage unmounted.
 */
package com.selvara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.selvara.bean.UploadFileContentModel;
import com.selvara.main.S2iClientManager;
import com.selvara.net.UploadFileRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * The debug CSV log: rows appended to one file per device and user, the file uploaded, then
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilCsvTest {

    @Test
    public void rowsAreAppendedUnderTheirHeaderUploadedAndDeleted() throws Exception {
        S2iBackendStandIn standIn = StandIn.start(null);
        try {
            Application app = RuntimeEnvironment.getApplication();
            UploadFileContentModel row = new UploadFileContentModel();
            row.setDeviceName("Pixel");
            row.setUsername("demo");
            row.setSerialNumber("S2I-NANO-0001");
            row.setDecodeId("7");
            row.setDecodeResult("SUCCESS");
            row.setImageQuality("88");
            row.setNanoCount("12");
            row.setEpicValue("0.9");
            row.setEpicSampleName("group A");
            row.setDebugInfo("dbg");
            row.setDetectInfo("det");
            FileUtil.writeCsvFile(app, row);
            FileUtil.writeCsvFile(app, row);

            File csv = new File(GlobInfo.getConfigValue("uploadFilePath", ""));
            assertEquals("Pixel_demo.csv", csv.getName());
            // Read as GBK because the exact expected text only matches in the charset the log is
            // written in.
            List<String> lines = Files.readAllLines(csv.toPath(), Charset.forName("GBK"));
            // Two writes give four lines: two lines come before the rows, and index 3 is the
            // second row. The serial number gains a leading apostrophe. The header line at index 1
            // must have as many comma-separated fields as the first data row.
            assertEquals(4, lines.size());
            assertEquals("Pixel,demo,'S2I-NANO-0001,7,SUCCESS,88,12,0.9,group A,dbg,det", lines.get(3));
            assertEquals(lines.get(1).split(",").length, lines.get(2).split(",").length);

            UploadFileRequest.upload(csv.getPath(), S2iClientManager.getWebServiceUrl() + "/files");
            StandIn.waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(csv.length(), standIn.find("files", "name", csv.getName()).get("size").getAsLong());

            // The returned text names each deleted file, then a line with the count found and
            // deleted, here one.
            assertEquals("Pixel_demo.csv\n共找到1个符合要求的文件，并全部删除成功。", FileUtil.deleteCsvFile(app, true));
            assertFalse(csv.exists());
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void aUserWhoseNameStartsWithAnothersGetsAFileOfItsOwn() {
        Application app = RuntimeEnvironment.getApplication();
        UploadFileContentModel row = new UploadFileContentModel();
        row.setDeviceName("Pixel");
        row.setUsername("demo");
        FileUtil.writeCsvFile(app, row);
        row.setUsername("de");
        FileUtil.writeCsvFile(app, row);
        // Writing as "de" after "demo" must switch the recorded path to its own file, not reuse
        // Pixel_demo.csv, whose name starts the same way.
        assertEquals("Pixel_de.csv", new File(GlobInfo.getConfigValue("uploadFilePath", "")).getName());
    }

    @Test
    public void aStreamThatReportsNothingAvailableIsStillWritten() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "copy.txt");
        // Its available() is that of the empty first part: 0.
        SequenceInputStream stream = new SequenceInputStream(new ByteArrayInputStream(new byte[0]), new ByteArrayInputStream("data".getBytes()));
        // The result and the four bytes read back show that writeToFile read to the end of the
        // stream and did not stop at what available() reported.
        assertTrue(FileUtil.writeToFile(stream, file));
        assertEquals("data", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void noSdPathWhileStorageIsNotMounted() {
        // With external storage reported as unmounted, getSDPath gives null instead of a path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(FileUtil.getSDPath());
    }
}
