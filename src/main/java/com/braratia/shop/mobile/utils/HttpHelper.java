/*
 * Performs blocking HTTP GET and POST calls through the Apache client and turns each response into
 * a string or a written file. Every public entry point goes through execute, which builds a fresh
 * client with 20-second connect and read timeouts, adds User-Agent and gzip Accept-Encoding
 * headers, and passes the response to a ResponseHandler. Each handler first runs
 * ResponseHandlerBase, which turns any status other than 200 into an IOException, then reads the
 * body through openResponseStream so gzip bodies are unpacked. TlsSocketFactory and
 * CertTrustManager supply TLS sockets that check the certificate chain against the default trust
 * store and the host name against the default verifier.
 */
package com.braratia.shop.mobile.utils;

import android.text.TextUtils;

import com.braratia.shop.mobile.DZMRShopApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * @类描述： @Http网络请求类
 */

public class HttpHelper {

	/**
	 * Called once per chunk written during a download with the declared content length and that
	 * chunk's byte count, not a running total.
	 */
	public static interface ProgressListener {
		void onProgress(long total, long chunk);
	}

	private static InputStream openResponseStream(HttpResponse resp) throws IOException {
		Header encoding = resp.getFirstHeader("Content-Encoding");
		InputStream in = resp.getEntity().getContent();
		// Only an exact lowercase gzip value triggers decompression; any other encoding is read as
		// is.
		if (encoding != null && "gzip".equals(encoding.getValue())) {
			in = new GZIPInputStream(in);
		}
		return in;
	}

	public static String fetchString(String URL) throws IOException {
		return execute("get", URL, null, new StringResponseHandler());
	}

	public static String postString(String URL, Map<String, String> params) throws IOException {
		return execute("post", URL, params, new StringResponseHandler());
	}

	public static void downloadFile(String URL, File file, ProgressListener listener) throws IOException {
		execute("get", URL, null, new FileDownloadHandler(file, listener));
	}

	/**
	 * Method must be get or post. A POST gets a UTF-8 form body only when params has at least one
	 * entry, so an empty or null map sends no entity. The handler runs inside client.execute,
	 * which returns whatever the handler produces.
	 */
	static <T> T execute(String method, String URL, Map<String, String> params, ResponseHandler<T> handler) throws IOException {
		LogUtils.debugTagged("DZMRShopApplication", "url:" + URL);
		HttpClient client = createClient();
		HttpUriRequest req = null;
		if ("get".equals(method)) {
			req = new HttpGet(URL);
		} else if ("post".equals(method)) {
			req = new HttpPost(URL);
			if (params != null) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				if (pairs.size() > 0) {
					((HttpPost) req).setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				}

			}
		}
		req.setHeader("User-Agent", DZMRShopApplication.deviceInfo);
		req.setHeader("Accept-Encoding", "gzip");
		return client.execute(req, handler);
	}

	static HttpClient createClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 1000 * 20);
		HttpConnectionParams.setSoTimeout(params, 1000 * 20);
		HttpClient client = new DefaultHttpClient(params);
		return client;
	}

	public static class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {
		/**
		 * Built lazily on the first socket request and then reused by this factory instance.
		 */
		private SSLContext sslContext = null; // 缓存
		private static SSLContext createSslContext() throws IOException {
			try {
				SSLContext ctx = SSLContext.getInstance("TLS");
				// No key managers or custom random source are given; trust comes from
				// CertTrustManager over the default key store.
				ctx.init(null, new TrustManager[] { new CertTrustManager(null) }, null);
				return ctx;
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}
		private SSLContext getSslContext() throws IOException {
			if (sslContext == null) {
				sslContext = createSslContext();
			}
			return sslContext;
		}

		@Override
		public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
			int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
			int soTimeout = HttpConnectionParams.getSoTimeout(params);

			InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
			// Reuses a socket the caller supplies; otherwise creates an unconnected TLS socket
			// from the cached context.
			SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

			// Binds locally only when a local address or a positive port was requested; a negative
			// port is replaced by 0 so the system picks one.
			if ((localAddress != null) || (localPort > 0)) {
				// we need to bind explicitly
				if (localPort < 0)
					localPort = 0; // indicates "any"

				InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
				sslsock.bind(isa);
			}
			// The connect timeout bounds the connection attempt, and the read timeout is set
			// afterwards for later reads.
			sslsock.connect(remoteAddress, connTimeout);
			sslsock.setSoTimeout(soTimeout);
			// The host name check runs after the handshake that getSession triggers, so a
			// certificate issued for another host fails the connection with
			// SSLPeerUnverifiedException.
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslsock.getSession())) {
				throw new SSLPeerUnverifiedException("certificate does not match " + host);
			}
			return sslsock;
		}

		@Override
		public Socket createSocket() throws IOException {
			return getSslContext().getSocketFactory().createSocket();
		}

		@Override
		public boolean isSecure(Socket sock) throws IllegalArgumentException {
			return true;
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			// Layers TLS over an existing plain socket, then applies the same host name check as
			// connectSocket.
			SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslsock.getSession())) {
				throw new SSLPeerUnverifiedException("certificate does not match " + host);
			}
			return sslsock;
		}

		@Override
		public boolean equals(Object obj) {
			return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
		}

		@Override
		public int hashCode() {
			return TlsSocketFactory.class.hashCode();
		}

	}

	public static class CertTrustManager implements X509TrustManager {
		private X509TrustManager delegate = null;
		public CertTrustManager(KeyStore ks) throws NoSuchAlgorithmException, KeyStoreException {
			// Passing a null key store makes the factory fall back to the platform's default trust
			// store.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(ks);
			TrustManager[] managers = factory.getTrustManagers();
			if (managers.length == 0) {
				throw new NoSuchAlgorithmException("no trust manager found");
			}
			// Only the first manager is kept; all three checks are forwarded to it unchanged.
			delegate = (X509TrustManager) managers[0];
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			delegate.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			delegate.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return delegate.getAcceptedIssuers();
		}
	}

	public static class FileDownloadHandler extends ResponseHandlerBase<Void> {
		File file;
		ProgressListener listener;
		@Override
		public Void handleResponse(HttpResponse resp) throws IOException {
			return writeToFile(resp);
		}
		public FileDownloadHandler(File file, ProgressListener listener) {
			this.file = file;
			this.listener = listener;
		}

		public Void writeToFile(HttpResponse resp) throws IOException {
			FileOutputStream out = null;
			// The status check must run first so an error response throws before any file is
			// created or opened.
			super.handleResponse(resp);
			// An unknown length comes back negative, and that or 0 disables progress reports for
			// this download.
			long len = resp.getEntity().getContentLength();
			InputStream in = HttpHelper.openResponseStream(resp);
			try{
				if(!file.exists()){
					file.getParentFile().mkdirs();
					// If the parent directory already holds more than 1000 entries, it is deleted
					// entirely and recreated, so earlier downloads stored there are lost before
					// this one is written.
					if(file.getParentFile().list().length > 1000){
						//防止外部文件过多的问题
						StorageUtil.deleteRecursively(file.getParentFile());
					}
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				// Opening the stream truncates any existing file, so a repeat download replaces
				// the old contents.
				out = new FileOutputStream(file);
				byte[] buffer = new byte[512];

				int n = 0;

				while (-1 != (n = in.read(buffer))) {
					out.write(buffer, 0, n);
					// Example: a 2048-byte body read in full 512-byte chunks gives four calls of
					// onProgress(2048, 512), though a single read may return fewer bytes.
					if (listener != null && len > 0) {
						listener.onProgress(len, n);
					}

				}
			} finally {
				try {
					if(out != null)
						out.close();
				} catch (Exception e) {
					LogUtils.error(e.toString());
				}
			}
			return null;
		}
	}



	public static class StringResponseHandler extends ResponseHandlerBase<String> {
		@Override
		public String handleResponse(HttpResponse resp) throws IOException {
			return readString(resp);
		}
		public String readString(HttpResponse resp) throws IOException {
			super.handleResponse(resp);
			String charset = EntityUtils.getContentCharSet(resp.getEntity());
			// Without a declared charset the body is decoded as UTF-8.
			if(charset == null || charset.length() == 0) charset = "utf8";
			InputStream in = HttpHelper.openResponseStream(resp);
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			int n = 0;
			byte[] buffer = new byte[512];

			while (-1 != (n = in.read(buffer))) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(),charset);
		}
	}

	public static class ResponseHandlerBase<T> implements ResponseHandler<T> {
		@Override
		public T handleResponse(HttpResponse resp) throws IOException {
			StatusLine status = resp.getStatusLine();
			// Any code other than exactly 200, including other 2xx codes, is treated as a failure.
			if (status.getStatusCode() != 200) {
				String message = null;
				Header errHeader = resp.getFirstHeader("server-error");
				if (errHeader != null) {
					String value = errHeader.getValue();
					// A server-error header, if present, is URL-decoded and becomes the exception
					// message; if it is absent or decodes to empty, the status line text is used
					// instead.
					message = URLDecoder.decode(value);
				}
				if (TextUtils.isEmpty(message)) {
					throw new IOException(status.toString());
				}
				else {
					throw new IOException(message);
				}
			}
			// Returns null; subclasses call this for the status check and then produce their own
			// result.
			return null;
		}
	}

}
