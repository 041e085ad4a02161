// Stand-in for AndroidVideoCache (com.danikula:videocache, not served): a local HTTP proxy on
// 127.0.0.1 that plays a remote file while saving it; once a file is saved whole, its local copy
// is played instead.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves videos through a loopback server socket on a free port, with one pooled thread per
 * request. getProxyUrl hands out the saved file's URI, else a proxy address carrying the encoded
 * url, else the url itself when the socket could not open. Each request either plays the saved
 * file with range support or relays the origin, and only a whole 200 response fetched from byte 0
 * is saved.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private final File mCacheDir;
    private final ServerSocket mServerSocket;
    private final ExecutorService mPool = Executors.newCachedThreadPool();

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        mCacheDir = new File(base, "video-cache");
        mCacheDir.mkdirs();
        ServerSocket socket = null;
        try {
            socket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            Log.w(TAG, "proxy not started; urls are played directly", e);
        }
        mServerSocket = socket;
        if (socket != null) {
            mPool.submit(new Runnable() {
                @Override
                public void run() {
                    acceptLoop();
                }
            });
        }
    }

    /** The address to play: the saved copy if there is one, else the proxy's, else the url itself. */
    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        if (mServerSocket == null || mServerSocket.isClosed()) {
            return url;
        }
        try {
            return "http://127.0.0.1:" + mServerSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    public void shutdown() {
        try {
            if (mServerSocket != null) {
                mServerSocket.close();
            }
        } catch (IOException ignored) {
        }
        mPool.shutdownNow();
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            String path = Uri.parse(url).getLastPathSegment();
            int dot = path == null ? -1 : path.lastIndexOf('.');
            return new File(mCacheDir, sb + (dot >= 0 && path.length() - dot <= 5 ? path.substring(dot) : ""));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop() {
        while (!mServerSocket.isClosed()) {
            try {
                final Socket client = mServerSocket.accept();
                mPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one GET /<encoded url> request, honouring "Range: bytes=N-". */
    private void serve(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            String requestLine = in.readLine();
            long offset = 0;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                String lower = line.toLowerCase();
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String from = lower.substring(lower.indexOf("bytes=") + 6).split("-")[0].trim();
                    offset = from.isEmpty() ? 0 : Long.parseLong(from);
                }
            }
            OutputStream out = client.getOutputStream();
            if (requestLine == null || requestLine.split(" ").length < 2) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            String url = URLDecoder.decode(requestLine.split(" ")[1].substring(1), "UTF-8");
            File cached = cacheFile(url);
            if (cached.exists()) {
                serveFile(cached, offset, out);
            } else {
                relay(url, offset, cached, out);
            }
            out.flush();
        } catch (IOException e) {
            Log.d(TAG, "request ended: " + e);
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void serveFile(File file, long offset, OutputStream out) throws IOException {
        long length = file.length();
        offset = Math.min(offset, length);
        String head = offset > 0
                ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + offset + "-" + (length - 1) + "/" + length + "\r\n"
                : "HTTP/1.1 200 OK\r\n";
        out.write((head + "Accept-Ranges: bytes\r\nContent-Length: " + (length - offset) + "\r\n\r\n").getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        try {
            long skipped = 0;
            while (skipped < offset) {
                skipped += in.skip(offset - skipped);
            }
            copy(in, out, null);
        } finally {
            in.close();
        }
    }

    /** Fetches from the origin and passes it on; a whole download from the start is also saved. */
    private void relay(String url, long offset, File cached, OutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (offset > 0) {
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        int code = conn.getResponseCode();
        StringBuilder head = new StringBuilder("HTTP/1.1 " + code + " " + (code == 206 ? "Partial Content" : code == 200 ? "OK" : "Error") + "\r\n");
        long length = conn.getContentLength();
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        if (conn.getContentType() != null) {
            head.append("Content-Type: ").append(conn.getContentType()).append("\r\n");
        }
        if (conn.getHeaderField("Content-Range") != null) {
            head.append("Content-Range: ").append(conn.getHeaderField("Content-Range")).append("\r\n");
        }
        head.append("Accept-Ranges: bytes\r\n\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            return;
        }
        File part = new File(cached.getPath() + ".download");
        // Unlike the library, which keeps a partial .download file and resumes it later, this stub
        // saves nothing from a ranged or unfinished fetch. Saved files are also never evicted
        // here, while the library caps its cache by total size.
        OutputStream save = code == 200 && offset == 0 ? new FileOutputStream(part) : null;
        try {
            long copied = copy(in, out, save);
            if (save != null) {
                save.close();
                save = null;
                if ((length < 0 || copied == length) && !part.renameTo(cached)) {
                    part.delete();
                }
            }
        } finally {
            in.close();
            if (save != null) {
                save.close();
                part.delete();
            }
            conn.disconnect();
        }
    }

    private static long copy(InputStream in, OutputStream out, OutputStream save) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            if (save != null) {
                save.write(buffer, 0, n);
            }
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }
}
