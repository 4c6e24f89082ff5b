/*
 * Worker thread that runs the HTTP GET requests held in a RequestQueue's two slots and hands each
 * result to the Host screen. Each loop pass opens the URL in slot 0, checks the status and reads
 * the whole body. Its finally block closes the connection, delivers the bytes as text (kind 0) or
 * raw bytes (kind 1), and moves slot 1 forward. A continue restarts the loop after finally has
 * run. The thread ends when slot 0 is empty, the current screen's id is not 9, or a stop is
 * noticed. busy, stopped, the stream and the connection are shared with RequestQueue, whose stop()
 * may close them from another thread.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpRequestThread extends Thread {

    private final RequestQueue queue;

    HttpRequestThread(RequestQueue queue) {
        this.queue = queue;
    }

    public synchronized void run() {
        do {
            // Exit when nothing is queued or the user has left screen 9; the cast below relies on
            // this id check.
            if (RequestQueue.getUrls(queue)[0].length() <= 0 || Core.GameCanvas.screenManager.currentScreen.screenId != 9) {
                return;
            }
            Host host = (Host) Core.GameCanvas.screenManager.currentScreen;
            byte res[] = null;
            // While busy is set, RequestQueue.enqueue puts new requests in slot 1 instead of
            // starting another thread.
            queue.busy = true;
            try {
                // Mode 1 is Connector.READ. The connection is stored on the queue so stop() can
                // close it mid-transfer.
                RequestQueue.setConnection(queue, (HttpConnection) Connector.open(RequestQueue.getUrls(queue)[0], 1));
                RequestQueue.getConnection(queue).setRequestProperty("User-Agent", (new StringBuffer()).append("J2ME;").append(ResultScreen.serviceCode).append("-").append(Core.GameCanvas.screenManager.version).toString());
                // A stop issued while connecting ends the thread. finally still closes the
                // connection and shifts slot 1 forward.
                if (RequestQueue.getConnection(queue) == null || RequestQueue.isStopped(queue)) {
                    queue.busy = false;
                    RequestQueue.setStopped(queue, false);
                    return;
                }
                // Any status other than 200 reports an error, and 404 gets its own message. The
                // continue runs finally, which clears slot 0, and then tries the next queued URL.
                if (RequestQueue.getConnection(queue).getResponseCode() != 200) {
                    if (RequestQueue.getConnection(queue).getResponseCode() == 404) {
                        RequestQueue.reportError(queue, "Y\u00EAu c\u1EA7u kh\u00F4ng x\u00E1c th\u1EF1c!");
                        continue;
                    }
                    RequestQueue.reportError(queue, "M\u00E1y ch\u1EE7 \u0111ang r\u1EA5t b\u1EADn ho\u1EB7c kh\u00F4ng s\u1EB5n s\u00E0ng. Vui l\u00F2ng th\u1EED l\u1EA1i sau!");
                    continue;
                }
                RequestQueue.setStream(queue, RequestQueue.getConnection(queue).openInputStream());
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                if (RequestQueue.getStream(queue) == null || RequestQueue.isStopped(queue)) {
                    queue.busy = false;
                    RequestQueue.setStopped(queue, false);
                    return;
                }
                int ch;
                // Reads byte by byte until end of stream. If stop() closes the stream, the failure
                // surfaces here as an IOException.
                while ((ch = RequestQueue.getStream(queue).read()) != -1) {
                    response.write(ch);
                }
                if (RequestQueue.getStream(queue) == null || RequestQueue.isStopped(queue)) {
                    queue.busy = false;
                    RequestQueue.setStopped(queue, false);
                    return;
                }
                res = response.toByteArray();
                response.close();
                // Normal success: continue, so finally delivers res and the loop picks up any
                // waiting request.
                if (RequestQueue.getStream(queue) != null && !RequestQueue.isStopped(queue)) {
                    continue;
                }
                queue.busy = false;
                RequestQueue.setStopped(queue, false);
            } catch (SecurityException e) {
                RequestQueue.reportError(queue, "Kh\u00F4ng th\u1EC3 k\u1EBFt n\u1ED1i!\nB\u1EA1n c\u1EA7n cho ph\u00E9p \u1EE9ng d\u1EE5ng n\u00E0y \u0111\u01B0\u1EE3c ph\u00E9p truy c\u1EADp m\u1EA1ng!");
                continue;
            } catch (IOException e) {
                RequestQueue.reportError(queue, "L\u1ED7i truy c\u1EADp! Vui l\u00F2ng th\u1EED l\u1EA1i sau!");
                continue;
            } catch (Exception e) {
                queue.busy = false;
                RequestQueue.setStopped(queue, false);
                continue;
            } finally {
                // Close errors are only logged. The references are cleared either way, so stop()
                // will not touch closed objects.
                try {
                    if (RequestQueue.getStream(queue) != null) {
                        RequestQueue.getStream(queue).close();
                    }
                    if (RequestQueue.getConnection(queue) != null) {
                        RequestQueue.getConnection(queue).close();
                    }
                } catch (IOException e) {
                    System.out.println("HTTTP Error: Huy khong duoc!");
                }
                RequestQueue.setStream(queue, null);
                RequestQueue.setConnection(queue, null);
                // res is set only after a full read, so failed or stopped transfers deliver
                // nothing. The kind check reads the queue's single requestKind, which the latest
                // enqueue call set.
                if (res != null) {
                    if (RequestQueue.getKind(queue) == 0) {
                        try {
                            // Slot 0's kind id is passed back so the host can tell which request
                            // answered.
                            host.onTextResponse(RequestQueue.getKinds(queue)[0], new String(res, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (RequestQueue.getKind(queue) == 1) {
                        host.onBinaryResponse(RequestQueue.getKinds(queue)[0], res);
                    }
                }
                // move the waiting request to the front
                if (RequestQueue.getUrls(queue)[1].length() > 0) {
                    RequestQueue.getKinds(queue)[0] = RequestQueue.getKinds(queue)[1];
                    queue.pendingScores[0] = queue.pendingScores[1];
                    RequestQueue.getUrls(queue)[0] = RequestQueue.getUrls(queue)[1];
                    RequestQueue.getUrls(queue)[1] = "";
                } else {
                    RequestQueue.getUrls(queue)[0] = "";
                }
                queue.busy = false;
                RequestQueue.setStopped(queue, false);
            }
            // Reached only when the body was read but the stream was gone or a stop was flagged.
            // The thread then ends even if finally moved slot 1 forward.
            return;
        } while (true);
    }
}
