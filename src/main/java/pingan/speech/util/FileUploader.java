/*
 * Carries the SDK's HTTP traffic over HttpURLConnection. post sends a UTF-8 form body and answers
 * the response text, or "" on a non-200 status or an I/O failure. upload streams a file, or
 * nothing, as octet-stream and sends every map entry as a URL-encoded request header. It reports
 * through a FileUploadListener: onProgress after each buffer, then onFinish with the answer or
 * with -1, then onFinally. Both methods open their connection through open, which sets 10-second
 * timeouts and may redirect the host.
 */
package pingan.speech.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The SDK's HTTP: a form POST that answers the response text ("" when it fails), and an upload of a
 * file with its record fields sent as (URL-encoded) request headers. With the backend setting
 * (system property "smt.backend") on, every *.example host goes to it.
 */
public class FileUploader {
    private static final String TAG = "FileUploader";

    public static String post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes(StandardCharsets.UTF_8));
            os.close();
            // Any status other than 200 counts as a failure and gives "", including other 2xx
            // codes such as 201 or 204.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                PALogUtil.e(TAG, "post " + url + ":" + conn.getResponseCode());
                return "";
            }
            // read drains the stream and closes it, so only the connection is left to release in
            // finally.
            return new String(read(conn.getInputStream()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            PALogUtil.e(TAG, "post " + url + ":" + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Sends file (none when null) to url with headers, telling listener the progress and the
     * answer, then onFinally whatever happened.
     */
    static void upload(String url, File file, Map<String, String> headers, FileUploadListener listener) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // A null value goes out as an empty header. Every value is URL-encoded, so a space
            // arrives as "+" and non-ASCII text as %XX sequences, which the server must decode.
            for (Map.Entry<String, String> h : headers.entrySet()) {
                String value = h.getValue() == null ? "" : h.getValue();
                conn.setRequestProperty(h.getKey(), URLEncoder.encode(value, "UTF-8"));
            }
            long total = file == null ? 0 : file.length();
            // Fixed-length mode sends Content-Length first and streams the body without buffering
            // it. The bytes written must match file.length(), and with no file the length is 0.
            conn.setFixedLengthStreamingMode(total);
            OutputStream os = conn.getOutputStream();
            if (file != null) {
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long written = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                        written += n;
                        // total goes in as a double, so bytesWritten / total gives the fraction
                        // sent without integer truncation.
                        listener.onProgress(written, total);
                    }
                } finally {
                    in.close();
                }
            }
            os.close();
            int code = conn.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream, which can be null;
            // that case falls back to "".
            InputStream answer = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = answer == null ? "" : new String(read(answer), StandardCharsets.UTF_8);
            listener.onFinish(code, text, conn.getHeaderFields());
        } catch (IOException e) {
            PALogUtil.e(TAG, "upload " + url + ":" + e);
            // -1 and null headers mark a failure before any answer came. getMessage can be null,
            // and String.valueOf then turns it into the text "null".
            listener.onFinish(-1, String.valueOf(e.getMessage()), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // onFinally comes after onFinish on both success and failure, and also when a listener
            // callback throws a runtime exception.
            listener.onFinally();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        URL target = new URL(url);
        String backend = System.getProperty("smt.backend");
        if (backend != null && target.getHost().endsWith(".example")) {
            URL b = new URL(backend);
            target = new URL(b.getProtocol(), b.getHost(), b.getPort(), target.getFile());
        }
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
