package vip.jcfd.sdk.example;

import com.sun.jna.Pointer;
import vip.jcfd.sdk.HGScannerConstants;
import vip.jcfd.sdk.HGScannerLib;
import vip.jcfd.sdk.HGScannerWrapper;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 示例: the SDK's common path. It opens the first scanner, prints its identity, sets the
 * resolution to 300 DPI and scans every sheet into the folder given as the argument as JPEG files.
 */
public class ScanExample {
    // The callbacks are held in fields while the library can call them: JNA frees a collected one.
    private static HGScannerLib.HGLibDeviceHotPlugEventFunc hotPlug;
    private static HGScannerLib.HGLibDeviceScanImageFunc onImage;

    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "scans");
        folder.mkdirs();

        hotPlug = (event, deviceName, userData) -> {
            if (event == HGScannerLib.HGLIB_DEVHOTPLUG_EVENT_ARRIVE) {
                System.out.println("arrived: " + deviceName);
            }
        };
        HGScannerWrapper.initialize(hotPlug, null);
        List<String> names = HGScannerWrapper.getDeviceNameList();
        System.out.println("scanners: " + names);
        if (names.isEmpty()) {
            HGScannerWrapper.deinitialize();
            return;
        }

        HGScannerLib.HGLibDevice device = HGScannerWrapper.openDevice(names.get(0));
        System.out.println("type: " + HGScannerWrapper.getDeviceType(device));
        System.out.println("serial number: " + HGScannerWrapper.getDeviceSerialNumber(device));
        System.out.println("firmware version: " + HGScannerWrapper.getDeviceFirmwareVersion(device));

        HGScannerWrapper.setDeviceParam(device, HGScannerConstants.HGLIB_OPTION_NAME_FBL, 300);
        System.out.println("resolution: " + HGScannerWrapper.getIntDeviceParam(device, HGScannerConstants.HGLIB_OPTION_NAME_FBL));

        AtomicInteger pages = new AtomicInteger();
        onImage = (dev, image, userData) -> {
            HGScannerLib.HGLibImage page = new HGScannerLib.HGLibImage(Pointer.nativeValue(image));
            HGScannerLib.HGLibImageInfo info = HGScannerWrapper.getImageInfo(page);
            File file = new File(folder, "page" + pages.incrementAndGet() + ".jpg");
            if (HGScannerWrapper.saveImage(page, file.getPath(), 90, false)) {
                System.out.println("saved: " + file.getName() + " " + info.width + "x" + info.height);
            }
        };
        HGScannerWrapper.startScanAsync(device, onImage).get();

        HGScannerWrapper.closeDevice(device);
        HGScannerWrapper.deinitialize();
    }
}
