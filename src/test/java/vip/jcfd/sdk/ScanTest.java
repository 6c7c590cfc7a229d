/*
 * Tests scanning through startScanAsync and startScan against scanner folders whose sheets are PNG
 * files. The image callback gets a native pointer, wraps it as an image and records its size, DPI
 * and bytes. The test thread then checks them along with the operate code, page id and counters.
 * Other tests cover an empty feeder, an offline scanner and stopping a scan, either from inside
 * the callback or from the test thread. The callbacks stay in fields for as long as a scan may
 * call them.
 */
package vip.jcfd.sdk;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;
import static vip.jcfd.sdk.HGScannerConstants.*;

class ScanTest {
    /**
     * Shared for counter, DPI and shutdown calls that the wrapper does not expose.
     */
    private static final HGScannerLib LIB = HGScannerLib.INSTANCE;

    /**
     * Synchronized because the callback appends from the scan thread while the test thread reads.
     */
    private final List<String> pages = Collections.synchronizedList(new ArrayList<>());
    // held here so that the native scan can call them for as long as it runs
    private HGScannerLib.HGLibDeviceScanEventFunc onEvent;
    private HGScannerLib.HGLibDeviceScanImageFunc onImage;

    /**
     * Gives the horizontal DPI, or 0 when the image has none.
     */
    private static int dpi(HGScannerLib.HGLibImage image) {
        IntByReference x = new IntByReference();
        return LIB.HGLib_GetImageDpi(image, x, new IntByReference()) ? x.getValue() : 0;
    }

    @Test
    void scanDeliversEverySheetAtTheResolutionSet() throws Exception {
        // The sizes are pairs, so this gives two sheets, 6x4 and 3x5.
        Scanners.create("two-sheets", 6, 4, 3, 5);
        HGScannerLib.HGLibDevice device = HGScannerWrapper.openDevice("two-sheets");
        assertTrue(HGScannerWrapper.setDeviceParam(device, HGLIB_OPTION_NAME_FBL, 300));
        List<byte[]> data = Collections.synchronizedList(new ArrayList<>());
        onImage = (dev, image, user) -> {
            // Wraps the pointer's address as an image. The clone is released here but the scanned
            // page is not, and both must report the 300 DPI set above.
            HGScannerLib.HGLibImage page = new HGScannerLib.HGLibImage(Pointer.nativeValue(image));
            HGScannerLib.HGLibImageInfo info = HGScannerWrapper.getImageInfo(page);
            HGScannerLib.HGLibImage copy = HGScannerWrapper.cloneImage(page, 0, 0);
            pages.add(info.width + "x" + info.height + "@" + dpi(page) + "," + dpi(copy));
            HGScannerWrapper.releaseImage(copy);
            data.add(HGScannerWrapper.getImageData(page));
        };
        // The future holds true once the scan ends, and the 10-second timeout stops a hung scan
        // from blocking the test.
        assertTrue(HGScannerWrapper.startScanAsync(device, onImage).get(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("6x4@300,300", "3x5@300,300"), pages);
        assertArrayEquals(Scanners.rgb(Scanners.sheet(6, 4)), data.get(0));
        assertArrayEquals(Scanners.rgb(Scanners.sheet(3, 5)), data.get(1));
        assertEquals(HGScannerLib.HGLIB_DEV_OPERATECODE_GOOD, HGScannerWrapper.getDeviceOperateCode(device));
        // Page id, roller count and total count are each 2 after two sheets; clearing the roller
        // count leaves the total count alone.
        assertEquals(2, LIB.HGLib_GetDevicePageId(device));
        assertEquals(2, LIB.HGLib_GetDeviceRollerCount(device));
        assertEquals(2, LIB.HGLib_GetDeviceTotalCount(device));
        assertTrue(LIB.HGLib_ClearDeviceRollerCount(device));
        assertEquals(0, LIB.HGLib_GetDeviceRollerCount(device));
        assertEquals(2, LIB.HGLib_GetDeviceTotalCount(device));
        // Scanning does not delete the sheet files, so the feeder still reports paper.
        assertTrue(HGScannerWrapper.isPaperOn(device), "the sheets stay in the feeder");
        HGScannerWrapper.closeDevice(device);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The callback forces collections while the scan runs, and the test passes only if the future
     * still completes within 10 seconds.
     */
    @Test
    void asyncScanEndsThoughTheCollectorRunsDuringIt() throws Exception {
        Scanners.create("collected", 2, 2);
        HGScannerLib.HGLibDevice device = HGScannerWrapper.openDevice("collected");
        onImage = (dev, image, user) -> {
            for (int i = 0; i < 3; i++) {
                System.gc();
                sleep(100);
            }
        };
        assertTrue(HGScannerWrapper.startScanAsync(device, onImage).get(10, TimeUnit.SECONDS));
        HGScannerWrapper.closeDevice(device);
    }

    @Test
    void emptyFeederEndsWithNoPaper() throws Exception {
        Scanners.create("no-sheets");
        HGScannerLib.HGLibDevice device = HGScannerWrapper.openDevice("no-sheets");
        // A null image callback is accepted. With no sheets the scan ends with the no-paper
        // operate code and page id 0.
        assertTrue(HGScannerWrapper.startScanAsync(device, null).get(10, TimeUnit.SECONDS));
        assertEquals(HGLIB_DEV_OPERATECODE_DEVICE_NO_PAPER, HGScannerWrapper.getDeviceOperateCode(device));
        assertEquals(0, LIB.HGLib_GetDevicePageId(device));
        assertTrue(LIB.HGLib_DeviceShutDown(device));
        // Once the scanner is shut down, startScan returns false and the async form completes with
        // false instead of throwing.
        assertFalse(HGScannerWrapper.startScan(device, null, null, null, null), "an offline scanner");
        assertFalse(HGScannerWrapper.startScanAsync(device, null).get(10, TimeUnit.SECONDS), "an offline scanner");
        HGScannerWrapper.closeDevice(device);
    }

    @Test
    void stopEndsTheScanEarly() throws Exception {
        Scanners.create("three-sheets", 2, 2, 2, 2, 2, 2);
        HGScannerLib.HGLibDevice device = HGScannerWrapper.openDevice("three-sheets");
        CompletableFuture<Integer> end = new CompletableFuture<>();
        // The end event's value carries the operate code, which completes the future.
        onEvent = (dev, event, value, message, user) -> {
            if (event == HGLIB_DEVSCAN_EVENT_END) {
                end.complete(value);
            }
        };
        onImage = (dev, image, user) -> {
            pages.add("page");
            // Stopping from inside the callback ends the scan after the first of three pages, with
            // the user-canceled code.
            HGScannerWrapper.stopScanAsync(device);
        };
        assertTrue(HGScannerWrapper.startScan(device, onEvent, null, onImage, null));
        assertEquals(HGLIB_DEV_OPERATECODE_ERR_USER_CANCELED, (int) end.get(10, TimeUnit.SECONDS));
        assertEquals(1, pages.size());

        // Second scan: the callback sleeps 300 ms, so the scan is still running while the next
        // start attempt and status check happen.
        CountDownLatch firstPage = new CountDownLatch(1);
        onImage = (dev, image, user) -> {
            firstPage.countDown();
            sleep(300);
        };
        assertTrue(HGScannerWrapper.startScan(device, null, null, onImage, null));
        // A second start while scanning is refused, and the status reads busy.
        assertFalse(HGScannerWrapper.startScan(device, null, null, onImage, null), "already scanning");
        assertEquals(HGLIB_DEV_STATUSCODE_DEVICE_BUSY, HGScannerWrapper.getDeviceStatus(device));
        assertTrue(firstPage.await(10, TimeUnit.SECONDS));
        // Stopping after the first page brings the status back to paper present. The page id is 1
        // although the earlier scan also gave one page, so it counts only the latest scan.
        assertTrue(HGScannerWrapper.stopScan(device));
        assertEquals(HGLIB_DEV_STATUSCODE_DEVICE_PAPER, HGScannerWrapper.getDeviceStatus(device));
        assertEquals(HGLIB_DEV_OPERATECODE_ERR_USER_CANCELED, HGScannerWrapper.getDeviceOperateCode(device));
        assertEquals(1, LIB.HGLib_GetDevicePageId(device));
        HGScannerWrapper.closeDevice(device);
    }
}
