// Stand-in for the update check.
package api.tstop.bukkit;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UpdateCheck {
	public static String Check(String name, String version, String rssUrl) {
		try (InputStream in = new URL(rssUrl).openStream()) {
			String feed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			int item = feed.indexOf("<item>");
			String title = feed.substring(feed.indexOf("<title>", item) + 7, feed.indexOf("</title>", item));
			return item < 0 || title.contains(version) ? "" : "A newer " + name + " is out: " + title;
		} catch (Exception e) {
			return "";
		}
	}
}
