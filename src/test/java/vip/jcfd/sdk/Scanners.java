package vip.jcfd.sdk;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Writes stand-in scanners for the stand-in library in stubs/: folders under HGLIB_DEVICE_DIR,
 * each with a device.txt and its sheets as PNG files.
 */
final class Scanners {
    static final Path DIR = Paths.get(System.getenv("HGLIB_DEVICE_DIR"));

    private Scanners() {
    }

    /**
     * A new scanner folder, replacing one of the same name, with one sheet for each width and
     * height pair given.
     */
    static Path create(String name, int... sizes) throws IOException {
        Path dir = DIR.resolve(name);
        delete(dir);
        Files.createDirectories(dir);
        Files.write(dir.resolve("device.txt"),
                Arrays.asList("type=G100", "sn=SN-" + name, "fw=1.2.3", "pd=Desk", "patch=P7"));
        for (int i = 0; i + 1 < sizes.length; i += 2) {
            ImageIO.write(sheet(sizes[i], sizes[i + 1]), "png", dir.resolve("page" + i / 2 + ".png").toFile());
        }
        return dir;
    }

    /** An RGB picture whose pixels differ from place to place. */
    static BufferedImage sheet(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, (x * 40) << 16 | (y * 30) << 8 | (x + y) * 10);
            }
        }
        return image;
    }

    /** The RGB bytes of an image, as the stand-in library holds them. */
    static byte[] rgb(BufferedImage image) {
        byte[] bytes = new byte[image.getWidth() * image.getHeight() * 3];
        for (int y = 0, i = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++, i += 3) {
                int pixel = image.getRGB(x, y);
                bytes[i] = (byte) (pixel >> 16);
                bytes[i + 1] = (byte) (pixel >> 8);
                bytes[i + 2] = (byte) pixel;
            }
        }
        return bytes;
    }

    static void delete(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> paths = Files.walk(dir)) {
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }
}
