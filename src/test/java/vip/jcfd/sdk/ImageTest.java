/*
 * Tests the image functions: load, info, pixel data, clone and resize, saving by file extension,
 * OCR and memoryCopy. Each picture is drawn with java.awt, written as PNG into a JUnit temporary
 * folder and loaded through the wrapper. The tests then compare the library's bytes with
 * Scanners.rgb or with pixels they set themselves. Every loaded or cloned image is released after
 * use.
 */
package vip.jcfd.sdk;

import com.sun.jna.Memory;
import com.sun.jna.ptr.IntByReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ImageTest {
    /**
     * JUnit makes a new folder for each test and removes it afterwards.
     */
    @TempDir
    Path dir;

    /**
     * Writes the picture as PNG and loads it back; the result is null when loading fails, as the
     * missing-file case checks.
     */
    private HGScannerLib.HGLibImage load(BufferedImage picture, String name) throws Exception {
        File file = dir.resolve(name).toFile();
        ImageIO.write(picture, "png", file);
        return HGScannerWrapper.loadImage(file.getPath());
    }

    @Test
    void loadGivesInfoAndPixels() throws Exception {
        BufferedImage gray = new BufferedImage(3, 2, BufferedImage.TYPE_BYTE_GRAY);
        // These are the 3x2 gray values row by row. The data has one byte per pixel, so widthStep
        // equals the width with no padding.
        gray.getRaster().setPixels(0, 0, 3, 2, new int[]{0, 50, 100, 150, 200, 250});
        HGScannerLib.HGLibImage image = load(gray, "gray.png");
        HGScannerLib.HGLibImageInfo info = HGScannerWrapper.getImageInfo(image);
        assertEquals(HGScannerLib.HGLIB_IMGTYPE_GRAY, info.type);
        assertEquals(3, info.width);
        assertEquals(2, info.height);
        assertEquals(3, info.widthStep);
        assertArrayEquals(new byte[]{0, 50, 100, (byte) 150, (byte) 200, (byte) 250}, HGScannerWrapper.getImageData(image));
        // Only scanned images carry a DPI, as ScanTest's dpi helper shows.
        assertFalse(HGScannerLib.INSTANCE.HGLib_GetImageDpi(image, new IntByReference(), new IntByReference()),
                "a loaded image has no DPI");
        assertTrue(HGScannerWrapper.releaseImage(image));

        // A 5x3 RGB sheet has a widthStep of 5 * 3 = 15 bytes, and its bytes run R, G, B per
        // pixel, as Scanners.rgb builds them.
        BufferedImage colour = Scanners.sheet(5, 3);
        image = load(colour, "colour.png");
        info = HGScannerWrapper.getImageInfo(image);
        assertEquals(HGScannerLib.HGLIB_IMGTYPE_RGB, info.type);
        assertEquals(15, info.widthStep);
        assertArrayEquals(Scanners.rgb(colour), HGScannerWrapper.getImageData(image));
        assertTrue(HGScannerWrapper.releaseImage(image));

        assertNull(HGScannerWrapper.loadImage(dir.resolve("missing.png").toString()));
    }

    @Test
    void cloneCopiesOrResizes() throws Exception {
        BufferedImage colour = Scanners.sheet(6, 4);
        HGScannerLib.HGLibImage image = load(colour, "colour.png");
        // A size of 0, 0 makes a plain copy, while 12, 2 resizes, giving widthStep 12 * 3 = 36.
        HGScannerLib.HGLibImage copy = HGScannerWrapper.cloneImage(image, 0, 0);
        assertArrayEquals(Scanners.rgb(colour), HGScannerWrapper.getImageData(copy));
        HGScannerLib.HGLibImage resized = HGScannerWrapper.cloneImage(image, 12, 2);
        HGScannerLib.HGLibImageInfo info = HGScannerWrapper.getImageInfo(resized);
        assertEquals(12, info.width);
        assertEquals(2, info.height);
        assertEquals(36, info.widthStep);
        for (HGScannerLib.HGLibImage each : new HGScannerLib.HGLibImage[]{image, copy, resized}) {
            assertTrue(HGScannerWrapper.releaseImage(each));
        }
    }

    @Test
    void saveWritesByExtension() throws Exception {
        BufferedImage colour = Scanners.sheet(8, 8);
        HGScannerLib.HGLibImage image = load(colour, "colour.png");
        String png = dir.resolve("saved.png").toString();
        // PNG is lossless, so the reloaded bytes must match exactly, and quality 0 is accepted for
        // it. JPEG is lossy, so only its width is checked.
        assertTrue(HGScannerWrapper.saveImage(image, png, 0, false));
        HGScannerLib.HGLibImage saved = HGScannerWrapper.loadImage(png);
        assertArrayEquals(Scanners.rgb(colour), HGScannerWrapper.getImageData(saved));
        String jpg = dir.resolve("saved.jpg").toString();
        assertTrue(HGScannerWrapper.saveImage(image, jpg, 90, false));
        assertEquals(8, ImageIO.read(new File(jpg)).getWidth());
        // An unsupported extension fails, and so does a JPEG at quality 0.
        assertFalse(HGScannerWrapper.saveImage(image, dir.resolve("saved.gif").toString(), 90, false));
        assertFalse(HGScannerWrapper.saveImage(image, dir.resolve("low.jpg").toString(), 0, false));
        HGScannerWrapper.releaseImage(saved);
        HGScannerWrapper.releaseImage(image);
    }

    @Test
    void ocrReadsTheText() throws Exception {
        // A 700x120 white page with 48-point bold black text gives the OCR clear letters.
        BufferedImage page = new BufferedImage(700, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 700, 120);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        g.drawString("HELLO SCANNER", 30, 80);
        g.dispose();
        HGScannerLib.HGLibImage image = load(page, "text.png");

        String text = HGScannerWrapper.getOcrText(image);
        assertEquals("HELLO SCANNER", text.trim());
        // The first release succeeds and a second release of the same text fails.
        assertTrue(HGScannerWrapper.releaseOcrText(text));
        assertFalse(HGScannerWrapper.releaseOcrText(text), "released already");

        Path saved = dir.resolve("text.jpg");
        // With the last argument true, the OCR text is also written next to the image, at the
        // image path plus ".txt".
        assertTrue(HGScannerWrapper.saveImage(image, saved.toString(), 95, true));
        String written = new String(Files.readAllBytes(dir.resolve("text.jpg.txt")), StandardCharsets.UTF_8);
        assertEquals("HELLO SCANNER", written.trim());
        HGScannerWrapper.releaseImage(image);
    }

    @Test
    void memoryCopyCopiesTheBytes() {
        Memory src = new Memory(4);
        src.write(0, new byte[]{1, 2, 3, 4}, 0, 4);
        Memory dst = new Memory(4);
        // Copies the 4 bytes. A null destination makes the call return false.
        assertTrue(HGScannerWrapper.memoryCopy(dst, src, 4));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, dst.getByteArray(0, 4));
        assertFalse(HGScannerWrapper.memoryCopy(null, src, 4));
    }
}
