package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/** Test helper: the platform stand-in (stubs/platform) on a free loopback port, and the setting that points the code at it. */
public final class Platform {
	private static Process server;

	public static void start() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/platform/PlatformServer.java",
				String.valueOf(port)).redirectErrorStream(true).start();
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // "listening on ..."
		System.setProperty("platform.server", "http://localhost:" + port + "/");
	}

	/** Points the code at a loopback port where nothing listens. */
	public static void down() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("platform.server", "http://localhost:" + socket.getLocalPort() + "/");
		socket.close();
	}

	public static void stop() {
		server.destroy();
	}
}
