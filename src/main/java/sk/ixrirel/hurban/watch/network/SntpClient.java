package sk.ixrirel.hurban.watch.network;

import android.os.AsyncTask;

import org.apache.commons.net.ntp.NTPUDPClient;

import java.net.InetAddress;

/**
 * Asks an NTP server for its time off the main thread. The parameters are the server address
 * ("host" or "host:port") and a date format; the result is the server's time in Unix milliseconds,
 * or -1 when there is none.
 */
public class SntpClient extends AsyncTask<String, Void, Long> {

	private static final int TIMEOUT_MILISEC = 3000;

	@Override
	protected Long doInBackground(String... params) {
		String host = params[0];
		int port = NTPUDPClient.DEFAULT_PORT;
		int portIndex = host.lastIndexOf(':');
		NTPUDPClient client = new NTPUDPClient();
		try {
			if (portIndex != -1) {
				port = Integer.parseInt(host.substring(portIndex + 1));
				host = host.substring(0, portIndex);
			}
			client.setDefaultTimeout(TIMEOUT_MILISEC);
			client.open();
			return client.getTime(InetAddress.getByName(host), port).getMessage().getTransmitTimeStamp().getTime();
		} catch (Exception e) {
			return -1L;
		} finally {
			client.close();
		}
	}
}
