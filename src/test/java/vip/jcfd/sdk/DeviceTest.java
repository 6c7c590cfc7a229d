/*
 * Tests device handling against scanner folders that Scanners.create writes: hot-plug events,
 * identity strings, paper and power status, parameters with their ranges and groups, and option
 * descriptions. Each test makes its own named folder, opens the scanner by that name and closes
 * the handle at the end. Only the hot-plug test calls initialize, and it pairs that call with
 * deinitialize in try/finally so the library is torn down even when an assertion fails. The
 * parameter tests depend on the defaults and ranges the library reports, such as 200 DPI after a
 * reset and the resolution list 100, 150, 200, 300, 600.
 */
package vip.jcfd.sdk;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;
import static vip.jcfd.sdk.HGScannerConstants.*;

class DeviceTest {
    /**
     * Raw library calls are used where the wrapper offers no method, for example the PD and patch
     * id queries and the token, restart and shutdown calls.
     */
    private static final HGScannerLib LIB = HGScannerLib.INSTANCE;

    // held here so that the native hot-plug thread can call it until deinitialize
    private HGScannerLib.HGLibDeviceHotPlugEventFunc hotPlug;

    /**
     * Takes events off the queue until the expected one turns up, so unrelated events are skipped.
     * Each poll waits up to 5 seconds, so the test fails only after 5 seconds with no event at
     * all. Skipped events are consumed, so events must be awaited in the order they arrive.
     */
    private static void await(BlockingQueue<String> events, String expected) throws InterruptedException {
        for (String event; (event = events.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (event.equals(expected)) {
                return;
            }
        }
        fail("no event " + expected);
    }

    @Test
    void hotPlugReportsScannersThatComeAndGo() throws Exception {
        // The folder exists before initialize, and the test expects an event for it after
        // initialize.
        Scanners.create("present");
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        // Each event becomes "code name", so "1 present" is code 1 for the folder "present". The
        // callback runs on the library's thread, and the queue hands each event to the test
        // thread.
        hotPlug = (event, name, user) -> events.add(event + " " + name);
        assertTrue(HGScannerWrapper.initialize(hotPlug, null));
        try {
            await(events, "1 present");
            Path added = Scanners.create("added");
            await(events, "1 added");
            assertTrue(HGScannerWrapper.getDeviceNameList().contains("added"));
            HGScannerLib.HGLibDevice device = HGScannerWrapper.openDevice("added");
            assertTrue(HGScannerWrapper.isOnline(device));
            // Removing the folder should bring code 2 for it. The open handle then reports
            // offline, but it must still be closed.
            Scanners.delete(added);
            await(events, "2 added");
            assertFalse(HGScannerWrapper.getDeviceNameList().contains("added"));
            assertTrue(HGScannerWrapper.getDeviceNameList().contains("present"));
            assertFalse(HGScannerWrapper.isOnline(device));
            HGScannerWrapper.closeDevice(device);
        } finally {
            // This assertion sits in finally, so a failed deinitialize is reported even after an
            // earlier failure.
            assertTrue(HGScannerWrapper.deinitialize());
        }
    }

    @Test
    void identityComesFromTheScannersDeviceFile() throws Exception {
        Scanners.create("ident");
        HGScannerLib.HGLibDevice device = HGScannerWrapper.openDevice("ident");
        // Every expected string comes from the device.txt that Scanners.create wrote; the serial
        // number is "SN-" plus the folder name.
        assertEquals("G100", HGScannerWrapper.getDeviceType(device));
        assertEquals("SN-ident", HGScannerWrapper.getDeviceSerialNumber(device));
        assertEquals("1.2.3", HGScannerWrapper.getDeviceFirmwareVersion(device));
        // One 32-byte buffer is reused for both string queries, and Native.toString reads up to
        // the first NUL.
        byte[] buffer = new byte[32];
        assertTrue(LIB.HGLib_GetDevicePD(device, buffer, buffer.length));
        assertEquals("Desk", Native.toString(buffer));
        assertTrue(LIB.HGLib_GetDevicePatchId(device, buffer, buffer.length));
        assertEquals("P7", Native.toString(buffer));
        // A length of 4 holds the four letters of "Desk" but not the terminating NUL, so the call
        // must fail instead of truncating.
        assertFalse(LIB.HGLib_GetDevicePD(device, buffer, 4), "no room for the NUL");
        HGScannerWrapper.closeDevice(device);
        // An unknown scanner name yields null instead of a handle.
        assertNull(HGScannerWrapper.openDevice("no-such-scanner"));
    }

    @Test
    void statusFollowsTheFeederAndShutDown() throws Exception {
        // The sizes 4, 4 give "fed" one 4x4 sheet, while "empty" gets none, so paper presence
        // follows whether sheet files exist.
        Scanners.create("fed", 4, 4);
        Scanners.create("empty");
        HGScannerLib.HGLibDevice fed = HGScannerWrapper.openDevice("fed");
        HGScannerLib.HGLibDevice empty = HGScannerWrapper.openDevice("empty");
        assertTrue(HGScannerWrapper.isPaperOn(fed));
        assertEquals(HGLIB_DEV_STATUSCODE_DEVICE_PAPER, HGScannerWrapper.getDeviceStatus(fed));
        assertFalse(HGScannerWrapper.isPaperOn(empty));
        assertEquals(HGLIB_DEV_STATUSCODE_DEVICE_NO_PAPER, HGScannerWrapper.getDeviceStatus(empty));
        // An empty token is refused and a non-empty one is accepted.
        assertFalse(LIB.HGLib_SetDeviceToken(fed, ""));
        assertTrue(LIB.HGLib_SetDeviceToken(fed, "token"));
        assertTrue(LIB.HGLib_DeviceRestart(fed));
        // After shutdown the scanner is offline, a restart is refused and the status becomes not
        // found, but the handle still has to be closed.
        assertTrue(LIB.HGLib_DeviceShutDown(fed));
        assertFalse(HGScannerWrapper.isOnline(fed));
        assertFalse(LIB.HGLib_DeviceRestart(fed));
        assertEquals(HGLIB_DEV_STATUSCODE_DEVICE_NOT_FOUND, HGScannerWrapper.getDeviceStatus(fed));
        HGScannerWrapper.closeDevice(fed);
        HGScannerWrapper.closeDevice(empty);
    }

    @Test
    void parametersAreSetCheckedAndReset() throws Exception {
        Scanners.create("params");
        HGScannerLib.HGLibDevice device = HGScannerWrapper.openDevice("params");
        // setDeviceParam is chosen by the Java value type: int, enum constant, double or boolean.
        // Each value is read back through the getter of the matching type.
        assertTrue(HGScannerWrapper.setDeviceParam(device, HGLIB_OPTION_NAME_FBL, 300));
        assertEquals(300, HGScannerWrapper.getIntDeviceParam(device, HGLIB_OPTION_NAME_FBL));
        assertTrue(HGScannerWrapper.setDeviceParam(device, HGLIB_OPTION_NAME_SMZS, HGLIB_OPTION_ENUMVALUE_SMZS_SMZDZS));
        assertEquals(HGLIB_OPTION_ENUMVALUE_SMZS_SMZDZS, HGScannerWrapper.getEnumDeviceParam(device, HGLIB_OPTION_NAME_SMZS));
        assertTrue(HGScannerWrapper.setDeviceParam(device, HGLIB_OPTION_NAME_GMZ, 2.5));
        assertEquals(2.5, HGScannerWrapper.getDoubleDeviceParam(device, HGLIB_OPTION_NAME_GMZ));
        assertTrue(HGScannerWrapper.setDeviceParam(device, HGLIB_OPTION_NAME_TGKBY, true));
        assertTrue(HGScannerWrapper.getBoolDeviceParam(device, HGLIB_OPTION_NAME_TGKBY));

        // Rejections: 250 is not in the resolution list, 256 lies past the brightness range, 5.5
        // lies past the gamma maximum of 5.0, and YSMS is not offered by this device, so setting
        // it fails and getting it yields null.
        assertFalse(HGScannerWrapper.setDeviceParam(device, HGLIB_OPTION_NAME_FBL, 250), "not in the list");
        assertFalse(HGScannerWrapper.setDeviceParam(device, HGLIB_OPTION_NAME_LDZ, 256), "past the range");
        assertFalse(HGScannerWrapper.setDeviceParam(device, HGLIB_OPTION_NAME_GMZ, 5.5), "past the range");
        assertFalse(HGScannerWrapper.setDeviceParam(device, HGLIB_OPTION_NAME_YSMS, 1), "unknown option");
        assertNull(HGScannerWrapper.getDeviceParam(device, HGLIB_OPTION_NAME_YSMS));

        // A reset restores the defaults, so the 300 DPI, the gamma of 2.5 and the true flag set
        // above all revert.
        assertTrue(HGScannerWrapper.resetDeviceParam(device));
        assertEquals(200, HGScannerWrapper.getIntDeviceParam(device, HGLIB_OPTION_NAME_FBL));
        assertEquals(1.0, HGScannerWrapper.getDoubleDeviceParam(device, HGLIB_OPTION_NAME_GMZ));
        assertFalse(HGScannerWrapper.getBoolDeviceParam(device, HGLIB_OPTION_NAME_TGKBY));

        // Each group is written as "group:paramCount ", which gives four groups holding 2, 3, 2
        // and 3 parameters.
        StringBuilder groups = new StringBuilder();
        for (HGScannerLib.HGLibDeviceParamGroup group : HGScannerWrapper.getDeviceParamGroupList(device)) {
            groups.append(group.group).append(':').append(group.paramCount).append(' ');
        }
        assertEquals("1:2 2:3 3:2 4:3 ", groups.toString());
        HGScannerWrapper.closeDevice(device);
    }

    @Test
    void paramsOfOneGroupCarryTheirValues() throws Exception {
        Scanners.create("group");
        HGScannerLib.HGLibDevice device = HGScannerWrapper.openDevice("group");
        // The value is set before listing, so the group entry must show the current 90 and not the
        // default.
        assertTrue(HGScannerWrapper.setDeviceParam(device, HGLIB_OPTION_NAME_LDZ, 90));
        StringBuilder params = new StringBuilder();
        // A double-typed entry prints doubleValue and any other type prints intValue, so the "1.0"
        // entry is the double one.
        for (HGScannerLib.HGLibDeviceParam param : HGScannerWrapper.getDeviceParamsByGroup(device, HGLIB_GROUP_NAME_BRIGHTNESS)) {
            params.append(param.option).append(':').append(param.type).append('=')
                    .append(param.type == HGLIB_OPTION_VALUETYPE_DOUBLE ? "" + param.doubleValue : "" + param.intValue).append(' ');
        }
        assertEquals("33:1=90 34:1=4 35:3=1.0 ", params.toString());
        // A group with no parameters gives an empty list, not null.
        assertTrue(HGScannerWrapper.getDeviceParamsByGroup(device, 9).isEmpty());
        HGScannerWrapper.closeDevice(device);
    }

    @Test
    void parameterRangeComesWithTheParameter() throws Exception {
        Scanners.create("ranges");
        HGScannerLib.HGLibDevice device = HGScannerWrapper.openDevice("ranges");
        // The raw pointer must be given back with HGLib_ReleaseDeviceParam, and read() copies its
        // native fields into the Java object first.
        Pointer resolution = LIB.HGLib_GetDeviceParam(device, HGLIB_OPTION_NAME_FBL);
        HGScannerLib.HGLibDeviceParam param = new HGScannerLib.HGLibDeviceParam(resolution);
        param.read();
        assertEquals(HGLIB_OPTION_VALUERANGETYPE_INTLIST, param.rangeType);
        // rangeType decides what unionData points to; here it is an int list, so that structure is
        // mapped onto the memory and then read.
        HGScannerLib.HGLibDeviceIntValueList list =
                Structure.newInstance(HGScannerLib.HGLibDeviceIntValueList.class, param.unionData);
        list.read();
        // count ints are read from the value pointer.
        assertArrayEquals(new int[]{100, 150, 200, 300, 600}, list.value.getIntArray(0, list.count));
        assertTrue(LIB.HGLib_ReleaseDeviceParam(resolution));

        Pointer gamma = LIB.HGLib_GetDeviceParam(device, HGLIB_OPTION_NAME_GMZ);
        param = new HGScannerLib.HGLibDeviceParam(gamma);
        param.read();
        assertEquals(HGLIB_OPTION_VALUERANGETYPE_DOUBLERANGE, param.rangeType);
        HGScannerLib.HGLibDeviceDoubleValueRange range =
                Structure.newInstance(HGScannerLib.HGLibDeviceDoubleValueRange.class, param.unionData);
        range.read();
        assertEquals(0.1, range.minValue);
        assertEquals(5.0, range.maxValue);
        assertTrue(LIB.HGLib_ReleaseDeviceParam(gamma));
        HGScannerWrapper.closeDevice(device);
    }

    @Test
    void descriptionsNameTheOptions() {
        // A description needs no open device; an option the library does not know gets a fixed
        // fallback text.
        assertEquals("分辨率", HGScannerWrapper.getDeviceParamDescription(HGLIB_OPTION_NAME_FBL));
        assertEquals("未知参数", HGScannerWrapper.getDeviceParamDescription(69));
    }
}
