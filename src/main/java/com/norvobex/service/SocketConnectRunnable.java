/*
 * Runs one TCP connection on the calling thread. After setAddress, run connects through
 * SocketMyFactory, starts a separate writer thread that drains a queue of outgoing byte arrays,
 * and then blocks reading packets until the stream ends or fails. Callers enqueue data with write,
 * which appends, or writeToFirst, which prepends. The isWrite flag and the queue's monitor
 * coordinate the two threads, and every exit from run ends with onSocketDisconnect.
 */
package com.norvobex.service;

import com.norvobex.utile.SiXinLog;

import java.io.Serializable;
import java.util.LinkedList;

public class SocketConnectRunnable implements Runnable {

	private final String TAG = "socket";
	/**
	 * Static, so every instance shares this outgoing queue; it is also the monitor the writer
	 * waits on.
	 */
	private static LinkedList<byte[]> datas = new LinkedList<byte[]>();
	private SocketMyFactory mSocket;
	public boolean isConnect = false;
	public boolean isWrite = false;
	private Object lock = new Object();
	private String ip = null;
	private int port = -1;
	private SocketCallback callback;
	private WriteRunnable writeRunnable = new WriteRunnable();

	public SocketConnectRunnable(SocketCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// Without setAddress the method returns at once, yet the outer finally still reports
			// onSocketDisconnect.
			if (ip == null || port == -1)
				return;
			SiXinLog.log_e("Socket连接", "Socket连接  run    开始部分");
			isConnect = true;
			SiXinLog.log_i(TAG, ">TCP连接服务器<");
			// 连接服务器
			mSocket = new SocketMyFactory(callback);
			mSocket.connect(ip, port);
			mSocket.setSoLinger(true, 0);
			if (SiXinLog.debug)
				SiXinLog.log_i(TAG, ">TCP连接服务器成功<");
			// isWrite must be true before the writer thread starts, or its loop would exit
			// immediately.
			isWrite = true;
			new Thread(writeRunnable).start();
			if (mSocket.isConnected())
				callback.onSocketConnected();
			
			try {
				// 循环读取服务器消息，直到连接断开
				mSocket.read();
			} catch (Exception e) {
				SiXinLog.log_e(TAG, ">TCP连接异常<", e);
				writeRunnable.stop();
				isWrite = false;
				isConnect = false;
				callback.onSocketException(e);
			} finally {
				if (SiXinLog.debug)
					SiXinLog.log_e(TAG, ">TCP连接中断<");
				// Runs whether read ended normally or by exception: it stops the writer and closes
				// the socket before the outer finally reports the disconnect.
				resetConnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onSocketException(e);
		} finally {
			isWrite = false;
			isConnect = false;
			callback.onSocketDisconnect();
			if (SiXinLog.debug)
				SiXinLog.log_e(TAG, ">=TCP结束连接线程=<");
		}
		System.out.println("SocketConnectRunnable terminate");
	}

	public void disconnect() {
		SiXinLog.log_e("info", "SocketConnectRunable :: disconnect  a..........");
		isConnect = false;
		resetConnect();
		if (SiXinLog.debug)
			SiXinLog.log_e("info", "SocketConnectRunable :: disconnect  ab..........");
	};

	public void sendFailed() {
	}

	public void resetConnect() {
		try {
			writeRunnable.stop();
			mSocket.disconnect();
			SiXinLog.log_i(TAG, ">TCP断开连接<");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void write(byte[] buffer) throws Exception {
		writeRunnable.write(buffer);
	}

	public void writeToFirst(byte[] buffer) throws Exception {
		writeRunnable.writeToFirst(buffer);
	}

	/**
	 * Returns false only if enqueuing throws; true means queued, not sent.
	 */
	public boolean write(SXMessage rxm) {
		try {
			write(rxm.data);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean writeToFirst(SXMessage rxm) {
		try {
			writeToFirst(rxm.data);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void setAddress(String host, int port) {
		ip = host;
		this.port = port;
	}

	private class WriteRunnable implements Runnable {

		private Object wlock = datas;

		@Override
		public void run() {
			SiXinLog.log_i(TAG, ">TCP发送线程开启<");
			while (isWrite) {
				synchronized (wlock) {
					while (datas.size() > 0) {
						byte[] d = datas.remove(0);
						if (isWrite) {
							// On a failed send the item goes back to the head, and the thread
							// waits until a new write or stop notifies it, then retries from the
							// head.
							if (!writes(d)) {
								datas.addFirst(d);
								sendFailed();
								try {
									wlock.wait();
								} catch (InterruptedException ignore) {
								}
								break;
							}
						} else {
							wlock.notify();
						}
					}
					if (datas.size() <= 0) {
						try {
							wlock.wait();
						} catch (InterruptedException ignore) {
						}
					}
				}
			}
			SiXinLog.log_e(TAG, ">TCP发送线程结束<");

		}

		public void write(byte[] buffer) throws Exception {
			synchronized (wlock) {
				datas.add(buffer);
				wlock.notifyAll();
			}
		}

		public void writeToFirst(byte[] buffer) throws Exception {
			synchronized (wlock) {
				datas.addFirst(buffer);
				wlock.notifyAll();
			}
		}

		/**
		 * Clearing isWrite under the lock and notifying wakes a waiting writer so its outer loop
		 * ends.
		 */
		public void stop() throws Exception {
			synchronized (wlock) {
				isWrite = false;
				wlock.notifyAll();
			}
		}

	}

	private boolean writes(byte[] buffer) {
		boolean s = true;
		try {
			mSocket.write(buffer);
			// Sleeps 1 ms after each successful write, spacing consecutive sends.
			Thread.sleep(1);
		} catch (Exception e) {
			s = false;
			SiXinLog.log_e("Socket发送失败", "Socket 发送消息失败", e);// 发送消息失败
		}
		return s;
	}

	public static class SXMessage implements Serializable {
		private static final long serialVersionUID = 1L;
		public byte[] data;
	}

}
