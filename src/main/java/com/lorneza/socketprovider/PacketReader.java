/*
 * Runs a daemon thread that reads length-prefixed protobuf BaseMsg frames from the connection's
 * input stream and hands each one to the connection. Any failure goes to handleHeartbeatError, and
 * the loop retries after a one-second pause until stop() sets the flag.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicInteger;

class PacketReader {

  private static AtomicInteger threadCounter = new AtomicInteger();
  // 消息接收(发送)线程
  private Thread readerThread;
  private SocketConnection connection;
  private volatile boolean stopped;
  // 暂存每次接收到的二进制数据
  private byte[] buffer;

  public PacketReader(SocketConnection connection) {
    this.connection = connection;
  }

  private void readLoop() {
    while (!stopped) {
      try {
        // A null stream ends the thread, so start() must be called again before reading resumes.
        if (connection.getInputStream() == null) {
          return;
        }
        // 阻塞式读取消息
        BaseProto.BaseMsg receivedMsg = readMessage(connection.getInputStream());
        if (receivedMsg == null) {
          LogUtil.log("FDZQ_SOCKET", "read----receivedMsg is null");
          continue;
        }
        connection.handleRead(SocketRequest.wrap(receivedMsg, null));
      } catch (Throwable e) {
        // The pause keeps a failing stream from spinning the loop. The loop ends only when stopped
        // is set or the stream is null.
        try {
          connection.handleHeartbeatError(e);
          LogUtil.printError(e);
          Thread.sleep(1000);
        } catch (InterruptedException e1) {
          e1.printStackTrace();
        }
      }
    }
  }

  private BaseProto.BaseMsg readMessage(DataInputStream inputStream)
      throws IOException, OutOfMemoryError {
    try {
      // readInt takes a four-byte big-endian length, and a negative value cannot be a frame size.
      int msgLen = inputStream.readInt();
      if (msgLen < 0) {
        throw new IOException("Invalid message length: " + msgLen);
      }
      // 阻塞读取后端返回的数据
      buffer = readBytes(inputStream, msgLen);
      return BaseProto.BaseMsg.parseFrom(buffer);
    } catch (OutOfMemoryError e) {
      LogUtil.printError(e);
      // The frame body was only partly consumed, so the stream position is no longer at a frame
      // boundary; a SocketException makes handleHeartbeatError drop the connection to reconnect.
      throw new SocketException("Out of memory while reading message body");
    }
  }

  /**
   * Reads exactly length bytes in chunks of at most 8192, so memory grows with the data actually
   * received instead of trusting the header up front. For length 20000 the reads ask for 8192,
   * 8192 and 3616 bytes, or for more rounds if read returns short. Length 0 gives an empty array,
   * and an early end of stream throws EOFException.
   */
  private static byte[] readBytes(DataInputStream inputStream, int length) throws IOException {
    byte[] chunk = new byte[Math.min(length, 8192)];
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
    int remaining = length;
    while (remaining > 0) {
      int read = inputStream.read(chunk, 0, Math.min(remaining, chunk.length));
      if (read < 0) {
        throw new EOFException();
      }
      out.write(chunk, 0, read);
      remaining -= read;
    }
    return out.toByteArray();
  }

  /**
   * Starts the packet reader thread and returns. The reader thread will be a daemon so it will die
   * if the program ends without calling disconnect.
   */
  void start() {
    stopped = false;
    // A thread is created only when none is alive, so repeated start() calls do not spawn
    // duplicate readers.
    if (readerThread == null || !readerThread.isAlive()) {
      readerThread = new Thread(new Runnable() {
        @Override
        public void run() {
          readLoop();
        }
      });
      readerThread.setPriority(Thread.MAX_PRIORITY);
      readerThread.setName("Packet write thread_" + threadCounter.incrementAndGet());
      readerThread.setDaemon(true);
      readerThread.start();
      LogUtil.log("FDZQ_SOCKET", "start readerThread: " + readerThread.getName());
    } else {
      LogUtil.log("FDZQ_SOCKET", "ReaderThread: " + readerThread.getName() + " is alive");
    }
  }

  void stop() {
    // Only sets the flag, so the thread exits after its current blocking read returns.
    stopped = true;
  }
}
