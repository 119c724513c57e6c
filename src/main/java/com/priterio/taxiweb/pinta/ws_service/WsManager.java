package com.priterio.taxiweb.pinta.ws_service;

import android.content.Context;

import com.priterio.taxiweb.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one connection to the dispatch server: text in windows-1251, one JSON object a line, both
 * ways. Lines are written on a thread of their own, so any thread may send.
 */
public class WsManager {
	public static final String CHARSET = "windows-1251";
	private static WsManager wsManager;

	private Socket socket;
	private Writer out;
	private final ExecutorService writer = Executors.newSingleThreadExecutor();

	public static synchronized WsManager getWsManager() {
		if (wsManager == null)
			wsManager = new WsManager();
		return wsManager;
	}

	/**
	 * Opens a new connection, closing the old one, and returns its reader.
	 */
	public BufferedReader connect(String host, int port) throws IOException {
		disconnect();
		Socket s = new Socket();
		s.connect(new InetSocketAddress(host, port), 10000);
		synchronized (this) {
			socket = s;
			out = new OutputStreamWriter(s.getOutputStream(), CHARSET);
		}
		return new BufferedReader(new InputStreamReader(s.getInputStream(), CHARSET));
	}

	public synchronized boolean isConnected() {
		return out != null;
	}

	public synchronized void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		socket = null;
		out = null;
	}

	public void send(final String line) {
		writer.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (WsManager.this) {
					if (out == null)
						return;
					try {
						out.write(line + "\n");
						out.flush();
					} catch (IOException e) {
						e.printStackTrace();
						disconnect();
					}
				}
			}
		});
	}

	public void subscribe(Context context, String channel) {
		send("{\"SUBSCRIBE\":[{\"channel\":\"" + channel + "\",\"poziv\":\"" + Tools.poziv_ + "\",\"pass\":\"" + Tools.pass_ + "\"}]}");
	}
}
