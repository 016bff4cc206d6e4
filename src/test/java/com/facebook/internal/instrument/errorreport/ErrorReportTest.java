/*
 * The SDK is set up with an application id before each test, and report files are written into an
 * instrument folder under the app's cache directory. A stored report is loaded from its file and
 * must be valid and keep its JSON text. The same list of reports is then passed through the upload
 * callback with three responses. The file survives a request error and a success-false body, and
 * only a success-true body deletes it. A file that is not JSON loads as an invalid report.
 */
package com.facebook.internal.instrument.errorreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    public File reports;

    @Before
    public void initialiseTheSdk() {
        Context context = RuntimeEnvironment.getApplication();
        FacebookSdk.setApplicationId("1234");
        FacebookSdk.sdkInitialize(context);
        reports = new File(context.getCacheDir(), "instrument");
        // mkdirs makes sure the instrument folder exists so write() can create files in it.
        reports.mkdirs();
    }

    @Test
    public void aStoredReportLoadsAndOnlyASuccessfulResponseDeletesIt() throws Exception {
        File file = write("error_log_1.json", "{\"timestamp\":1700000000,\"error_message\":\"boom\"}");
        ErrorReport report = new ErrorReport(file);
        assertTrue(report.isValid());
        assertEquals("{\"timestamp\":1700000000,\"error_message\":\"boom\"}", report.toString());
        ArrayList<ErrorReport> all = new ArrayList<>();
        all.add(report);

        // A response carrying a request error leaves the report file on disk.
        new ErrorReportCallback(all).onCompleted(new GraphResponse(null, null, new FacebookRequestError(500, "OAuthException", "down")));
        assertTrue(file.exists());
        // A body whose success field is false also keeps the file.
        new ErrorReportCallback(all).onCompleted(new GraphResponse(null, null, "{\"success\":false}", new JSONObject("{\"success\":false}")));
        assertTrue(file.exists());
        // Only success true deletes the report's file.
        new ErrorReportCallback(all).onCompleted(new GraphResponse(null, null, "{\"success\":true}", new JSONObject("{\"success\":true}")));
        assertFalse(file.exists());
    }

    @Test
    public void aFileThatHoldsNoReportLoadsNothing() throws Exception {
        // Text that is not a JSON object gives a report that is not valid.
        assertFalse(new ErrorReport(write("error_log_2.json", "not a report")).isValid());
    }

    public File write(String name, String text) throws Exception {
        File file = new File(reports, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
