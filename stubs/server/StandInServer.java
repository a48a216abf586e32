// Stand-in for the server that loads this plug-in, which can't be had here. Arguments:
// [CLASS [PLAYER...]]. It enables the plug-in that plugin.yml names, lets each PLAYER join, then
// runs CLASS's static main as the code of another plug-in would.
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {

	public static void main(String[] args) throws Exception {
		String main = null;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				StandInServer.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; ) {
				if (line.startsWith("main:")) {
					main = line.substring(5).trim();
				}
			}
		}
		((JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance()).onEnable();

		if (args.length > 0) {
			Arrays.stream(args, 1, args.length).forEach(Bukkit::join);
			Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		}
	}

}
