/*
 * Exercises the request classes of com.selvara.net against the backend begun by StandIn.start.
 * Each test checks both what the callback received and what the backend stored, through data() and
 * find(). Every request is asynchronous: an Answer is handed over as the callback, and await()
 * polls until onSuccess or onFailure has fired. The backend refuses an unregistered device, so
 * tests call initDevice() before the requests that need it.
 */
package com.selvara.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.selvara.main.S2iClientManager;
import com.selvara.okhttp.android.base.model.DocumentDetail;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.base.HttpClientCallbackForAndroid;
import com.selvara.okhttp.datagrid.model.DatagridDecodersRequestModel;
import com.selvara.okhttp.nanogrid.NanogridHttpClient;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.okhttp.nanogrid.model.DatagridDecoder;
import com.selvara.okhttp.nanogrid.model.Device;
import com.selvara.okhttp.nanogrid.model.DeviceConfig;
import com.selvara.okhttp.nanogrid.model.Inspection;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersRequestModel;
import com.selvara.okhttp.nanogrid.model.NanogridDecodersResponseModel;
import com.selvara.okhttp.nanogrid.model.UniqueDevice;
import com.selvara.okhttp.nanogrid.model.User;
import com.selvara.util.GlobInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * The requests of com.selvara.net against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientLayerRequestsTest {
    private Application app;
    private S2iBackendStandIn standIn;

    /**
     * Keeps what the client hands to its callback.
     */
    static class Answer<T> implements HttpClientCallback<T>, HttpClientCallbackForAndroid<T> {
        /**
         * value holds a success body and code a failure status. code stays -1 while no failure has
         * come, which is how a Void success (value null) is told apart from a failure.
         */
        T value;
        Object request;
        int code = -1;
        /**
         * done is set by either callback and is what await() polls. It is never reset, so each
         * Answer serves exactly one request.
         */
        boolean done;

        @Override
        public void onSuccess(T response) {
            value = response;
            done = true;
        }

        /**
         * The Android variant also hands back the request object given to the call. It is kept so
         * a test can assertSame that the very object came back.
         */
        @Override
        public void onSuccess(Object request, T response) {
            this.request = request;
            onSuccess(response);
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            done = true;
        }

        /**
         * Polls through StandIn.waitFor until a callback has run, then returns this so the call
         * can chain straight to value or code.
         */
        Answer<T> await() {
            StandIn.waitFor(() -> done);
            return this;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // standIn is assigned inside each test rather than in setUp, because one test needs the
        // backend on a fixed port.
        standIn.stop();
    }

    /**
     * Registers this device through ClientInitNewRequest and waits for the reply. It returns the
     * model, whose device id later tests reuse.
     */
    private ClientinitResponseModel initDevice() {
        Answer<ClientinitResponseModel> init = new Answer<>();
        new ClientInitNewRequest().doClientInit(init);
        return init.await().value;
    }

    /**
     * A PNG (base64, as the app encodes it) of the barcode with a white margin.
     */
    private static String codeImage(String text, BarcodeFormat format) throws Exception {
        // The barcode is drawn at 160x160 and copied into an image 40 px larger each way, leaving
        // a 20 px white border. For a 160-wide matrix, x from 20 to 179 reads matrix column x-20,
        // and every other pixel is white.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, 160, 160);
        BufferedImage image = new BufferedImage(matrix.getWidth() + 40, matrix.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                boolean black = x >= 20 && y >= 20 && x < matrix.getWidth() + 20 && y < matrix.getHeight() + 20 && matrix.get(x - 20, y - 20);
                image.setRGB(x, y, black ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Every decoder client targets S2iClientManager.getWebServiceUrl(), so all decodes go to the
     * same backend.
     */
    private NanogridHttpClient decoder(HttpClientCallbackForAndroid<?> callback) {
        return new NanogridHttpClient(S2iClientManager.getWebServiceUrl(), callback);
    }

    /**
     * Fills the fields both decode model types share and returns the same model, so a
     * DatagridDecodersRequestModel passed in can be cast back. The UUID matches the device
     * registered by initDevice. The latitude is read back later from the stored decode.
     */
    private NanogridDecodersRequestModel decodeRequest(NanogridDecodersRequestModel model, String image) {
        UniqueDevice device = new UniqueDevice();
        device.setUdid(GlobInfo.getUUID(app, false));
        model.setUniqueDevice(device);
        model.setBase64String(image);
        model.setProvince("广东省");
        model.setCity("深圳市");
        model.setLatitude(22.54);
        return model;
    }

    @Test
    public void decodesReadTheCodeInTheImageAndTheScanHistoryListsThem() throws Exception {
        standIn = StandIn.start(null);
        // The one request object is reused for every decode. The Android callback returns it, and
        // assertSame checks that it is the identical object.
        Object request = new Object();
        Answer<NanogridDecodersResponseModel> refused = new Answer<>();
        // No initDevice has run yet, so the backend does not know the device and answers 403.
        decoder(refused).nanoGridDecodersForAndroid(request, decodeRequest(new NanogridDecodersRequestModel(), codeImage("10000001", BarcodeFormat.QR_CODE)));
        assertEquals(403, refused.await().code);
        initDevice();

        Answer<NanogridDecodersResponseModel> known = new Answer<>();
        decoder(known).nanoGridDecodersForAndroid(request, decodeRequest(new NanogridDecodersRequestModel(), codeImage("10000001", BarcodeFormat.QR_CODE)));
        NanogridDecodersResponseModel genuine = known.await().value;
        assertSame(request, known.request);
        // A code on record gets result code 2, while the unknown code below gets 0. A decode count
        // of 1 shows that the refused 403 call was not counted.
        assertEquals(2, genuine.getResultCode());
        assertEquals("S2i Demo Tea", genuine.getNanogrid().getNanogridProduct().getName());
        assertEquals(1, genuine.getDecodeRecord().getDecodeCount());
        assertEquals(22.54, standIn.data().getAsJsonArray("decodes").get(0).getAsJsonObject().get("latitude").getAsDouble(), 0);

        Answer<NanogridDecodersResponseModel> unknown = new Answer<>();
        decoder(unknown).nanoGridDecodersForAndroid(request, decodeRequest(new NanogridDecodersRequestModel(), codeImage("NOT-A-CODE", BarcodeFormat.QR_CODE)));
        assertEquals(0, unknown.await().value.getResultCode());

        Answer<DatagridDecoder> document = new Answer<>();
        // datagridDecode takes the model first and the request second, the reverse of
        // nanoGridDecodersForAndroid.
        decoder(document).datagridDecode((DatagridDecodersRequestModel) decodeRequest(new DatagridDecodersRequestModel(), codeImage("S2I-DOC-0001", BarcodeFormat.DATA_MATRIX)), request);
        assertEquals("Contract No. 2024-001", document.await().value.getDatagrid().getDataText());

        Answer<Object> inspection = new Answer<>();
        Inspection suspicious = new Inspection();
        suspicious.setInspectionImageBase64String(codeImage("NOT-A-CODE", BarcodeFormat.QR_CODE));
        // This client takes the plain HttpClientCallback, hence the raw cast. The test only awaits
        // completion and then counts the inspections stored.
        new NanogridHttpClient(S2iClientManager.getWebServiceUrl(), (HttpClientCallback) inspection).nanogridUniqueDeviceInspection(suspicious);
        inspection.await();
        assertEquals(1, standIn.data().getAsJsonArray("inspections").size());

        Answer<Object> qr = new Answer<>();
        new UploadQrCodeRequest("https://s2i-demo.example/p/1").doUploadQrCodeRequest(qr);
        qr.await();
        assertEquals("https://s2i-demo.example/p/1", standIn.find("qrcodeDecodes", "id", "1").get("data").getAsString());

        Answer<Map<String, Object>> history = new Answer<>();
        // Asks for page 1, size 10, of the history for serial 10000001. The body arrives as a Map,
        // so the numeric total is the double 1.0, and the city is the one set in decodeRequest.
        new S2iScanHistoryListRequest().getList("10000001", "", 1, 10, history);
        Map<String, Object> page = history.await().value;
        assertEquals(1.0, page.get("total"));
        assertEquals("深圳市", ((Map<?, ?>) ((List<?>) page.get("list")).get(0)).get("city"));
    }

    @Test
    public void traceSharingDocumentDetailAndFaceCheckReachTheirServers() throws Exception {
        standIn = StandIn.start(null);
        Answer<Map<String, Object>> share = new Answer<>();
        // The reply flags the share as transregional. The trace number then holds two records, so
        // one existed before this call.
        new TraceDetectResultRequest("T-0001", "10.0.0.1", "湖南省", "长沙市", "wechat").request(share);
        assertEquals(Boolean.TRUE, share.await().value.get("transregional"));
        assertEquals(2, standIn.find("traceNumbers", "traceNumber", "T-0001").getAsJsonArray("traceNumberRecords").size());

        Answer<DocumentDetail> document = new Answer<>();
        // Document 1 is returned only for the matching session id. Another session gets 403.
        new GetDocumentDetailRequest().getDocumentDetail(1, "SESSION-0001", 7, document);
        assertEquals("S2i Demo Company", document.await().value.getUser().getCompanyName());
        Answer<DocumentDetail> wrongSession = new Answer<>();
        new GetDocumentDetailRequest().getDocumentDetail(1, "SESSION-9999", 7, wrongSession);
        assertEquals(403, wrongSession.await().code);

        Answer<Map<String, Object>> token = new Answer<>();
        // The face check takes two steps. getUrl trades key and secret for an access_token, and
        // post must carry that token; an unknown token gets 401. Numbers in the Map body arrive as
        // doubles, hence 0.0.
        new ValidateFaceRequest().getUrl("face-demo-key", "face-demo-secret", token);
        String accessToken = (String) token.await().value.get("access_token");
        Answer<Map<String, Object>> face = new Answer<>();
        new ValidateFaceRequest().post(codeImage("face", BarcodeFormat.QR_CODE), accessToken, face);
        assertEquals(0.0, face.await().value.get("error_code"));
        Answer<Map<String, Object>> refused = new Answer<>();
        new ValidateFaceRequest().post(codeImage("face", BarcodeFormat.QR_CODE), "no-token", refused);
        assertEquals(401, refused.await().code);
    }

    @Test
    public void deviceListReRegisterAndFileUpload() throws Exception {
        standIn = StandIn.start(null);
        // Login credentials are put in the config before the device registers, and the device list
        // checked below must contain the new device.
        GlobInfo.setConfigValue(GlobInfo.USER_LOGIN_USER_NAME, "demo");
        GlobInfo.setConfigValue(GlobInfo.USER_LOGIN_USER_PWD, "demo12345");
        int deviceId = initDevice().getUniqueDevice().getDevice().getId();

        Answer<List<Map<String, Object>>> devices = new Answer<>();
        new GetDeviceListRequest().getDeviceList(1, devices);
        // Map values arrive as doubles, so the int id is widened before comparing.
        assertEquals((double) deviceId, devices.await().value.get(0).get("id"));

        User user = new User();
        user.setId(1);
        Answer<Void> reRegister = new Answer<>();
        new ReRegisterRequest(user).doUpdateDeviceRequest(reRegister);
        reRegister.await();
        // code staying -1 is what shows onFailure never fired, since a Void success leaves value
        // null. After re-registering, the backend holds no device.
        assertEquals(-1, reRegister.code);
        assertEquals(0, standIn.data().getAsJsonArray("devices").size());

        File file = new File(app.getFilesDir(), "scan-log.csv");
        Files.write(file.toPath(), "serial,result\n10000001,2\n".getBytes());
        // upload reports through a toast rather than a callback, so the test polls for the success
        // toast before reading the stored file.
        UploadFileRequest.upload(file.getPath(), S2iClientManager.getWebServiceUrl() + "/files");
        StandIn.waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = standIn.find("files", "name", "scan-log.csv");
        assertEquals(file.length(), stored.get("size").getAsLong());
    }

    /**
     * These two go to the frameworklocal server itself (port 18086), not to the chosen one.
     */
    @Test
    public void updateDeviceAndUploadDeviceConfig() throws Exception {
        standIn = StandIn.start(18086, null);
        // initDevice supplies a Device that already carries its backend id, so the update below
        // changes an existing record.
        Device device = initDevice().getUniqueDevice().getDevice();
        device.setName("Counter scanner 1");
        Answer<Device> updated = new Answer<>();
        new UpdateDeviceRequest(device).doUpdateDeviceRequest(updated);
        assertEquals("Counter scanner 1", updated.await().value.getName());

        // Only name and jpegCompress are set on the config. The reply must carry the id the
        // backend assigned, 2.
        DeviceConfig config = new Gson().fromJson("{\"name\":\"night\",\"jpegCompress\":70}", DeviceConfig.class);
        Answer<DeviceConfig> uploaded = new Answer<>();
        new UploadDeviceConfigRequest(config).doUploadDeviceConfigRequest(uploaded);
        assertEquals(2, uploaded.await().value.getId());
        assertEquals(70, standIn.find("deviceConfigs", "name", "night").get("jpegCompress").getAsInt());
    }

    @Test
    public void aDatagridDecodeWhoseModelCouldNotBeBuiltReachesTheCallbackAsAFailure() throws Exception {
        standIn = StandIn.start(null);
        // A client init without the device: the decode model can't be built (getDecodeData gives null).
        S2iClientManager.mClientInit = new ClientinitResponseModel();
        Answer<DatagridDecoder> answer = new Answer<>();
        ProductDecryptNewRequest request = new ProductDecryptNewRequest(codeImage("S2I-DOC-0001", BarcodeFormat.DATA_MATRIX),
                null, 5, 0f, System.currentTimeMillis(), null, null, 1, 640, 2, 4);
        request.doDataGridDecoder(request, answer);
        assertEquals(400, answer.await().code);
    }
}
