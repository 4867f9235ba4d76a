package standin;

import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvara.util.GlobInfo;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Test helper: starts the backend stand-in on a copy of its data file (optionally edited first)
 * and points the app at it through the server-URL setting (pref WEB_URL).
 */
public final class StandIn {

    private StandIn() {
    }

    /**
     * On a free port.
     */
    public static S2iBackendStandIn start(Consumer<JsonObject> edit) throws IOException {
        // Port 0 is passed on as the request for any free port; the URL below takes the bound port
        // from getPort, not from this argument.
        return start(0, edit);
    }

    /**
     * A fixed port (the one of frameworklocal) is waited for while another run holds it.
     */
    public static S2iBackendStandIn start(int port, Consumer<JsonObject> edit) throws IOException {
        // The relative path is resolved against the test run's working directory, so the run must
        // start in the folder that holds stubs/.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/standin/backend-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (edit != null) {
            edit.accept(data);
        }
        // Each start gets its own copy, so edits never reach the shared data file; the copy is
        // deleted when the JVM exits.
        File copy = File.createTempFile("backend-data", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        for (int attempt = 0; ; attempt++) {
            try {
                S2iBackendStandIn standIn = S2iBackendStandIn.start(port, copy);
                // WEB_URL is set only after a successful start, so a failed attempt leaves the
                // setting as it was.
                GlobInfo.setConfigValue("WEB_URL", "http://127.0.0.1:" + standIn.getPort() + "/app");
                return standIn;
            } catch (BindException e) {
                // There are 62 tries with 500 ms between them, about 30.5 s in all, before the
                // BindException reaches the caller. Any other IOException leaves at once.
                if (attempt > 60) {
                    throw e;
                }
                sleep(500);
            }
        }
    }

    /**
     * Runs the main looper (where the answers are handed over) until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds with a 20 ms sleep each, about 10 s plus the time the posted work
        // takes. The condition is checked right after each idle, so work that is already queued
        // counts before the first sleep.
        for (int i = 0; i < 500; i++) {
            // Runs the work posted to the main looper so far, such as the listener calls that the
            // Task stub posts, so the condition can see their effects.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("timed out");
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Turns the interruption into an unchecked exception, so that start and waitFor need
            // no InterruptedException in their signatures; the calling test then fails with it.
            throw new IllegalStateException(e);
        }
    }
}
