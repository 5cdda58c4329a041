package com.talrofen.wrapper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * Serves the files put into it on 127.0.0.1 and counts the requests for each path. The next
 * answer for a path in holds sends half its body, then waits for that latch.
 */
class FileServer implements AutoCloseable {
  final Map<String, byte[]> files = new ConcurrentHashMap<>();
  final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();
  private final Map<String, Integer> hits = new ConcurrentHashMap<>();
  private final HttpServer server;

  FileServer() throws IOException {
    // Port 0 lets the system choose a free port, which url() reads back.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      // Counted before the lookup, so 404 requests count too.
      hits.merge(path, 1, Integer::sum);
      byte[] body = files.get(path);
      if (body == null) {
        // A length of -1 means the response has no body.
        exchange.sendResponseHeaders(404, -1);
      } else {
        exchange.sendResponseHeaders(200, body.length);
        // remove makes a hold apply to one answer only; later requests for the same path get the
        // whole body at once.
        CountDownLatch hold = holds.remove(path);
        try (OutputStream out = exchange.getResponseBody()) {
          if (hold != null) {
            // For the 7-byte "cdn png", 3 bytes are sent now and 4 after the latch opens.
            out.write(body, 0, body.length / 2);
            out.flush();
            hold.await();
            out.write(body, body.length / 2, body.length - body.length / 2);
          } else {
            out.write(body);
          }
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      exchange.close();
    });
    // A thread pool keeps a stalled answer from blocking the other requests.
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
  }

  String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  int hits(String path) {
    return hits.getOrDefault(path, 0);
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
