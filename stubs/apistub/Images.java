package apistub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/** The pictures the stand-in names: uploaded ones as sent, others a plain square of one colour. */
public final class Images {
	private static final Map<String, byte[]> UPLOADED = new ConcurrentHashMap<>();

	private Images() {
	}

	/** Keeps an uploaded picture; returns its address. */
	public static String put(String name, byte[] bytes) {
		UPLOADED.put(name, bytes);
		return ApiServer.url() + "/img/" + name;
	}

	static byte[] png(String name) throws IOException {
		byte[] up = UPLOADED.get(name);
		if (up != null) {
			return up;
		}
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
