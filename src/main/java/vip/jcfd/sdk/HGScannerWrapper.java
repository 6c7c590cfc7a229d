/*
 * Exposes a native scanner library, reached through JNA as scannerLib, as static Java methods that
 * turn its pointers, byte buffers and structs into Java strings, lists, arrays and handle objects.
 * Device handles from openDevice and image handles from loadImage or cloneImage are rebuilt from
 * native addresses and passed back into the other calls. Where the library hands out a name list,
 * a parameter record or a group list, the wrapper copies it into Java objects and then gives it
 * back to the matching release call. Two static collections are shared state: one keeps
 * startScanAsync's event callbacks reachable until their scan ends, and the other maps each OCR
 * text to the native memory that releaseOcrText frees.
 */
package vip.jcfd.sdk;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import static vip.jcfd.sdk.HGScannerConstants.*;

/**
 * 华高扫描仪SDK包装类
 * 提供对HGScannerLib的Java接口封装
 */
public class HGScannerWrapper {
    /**
     * Used only by startScanAsync's event callback, which logs every scan event it receives.
     */
    private static final Logger log = Logger.getLogger(HGScannerWrapper.class.getName());

    /**
     * Byte size of the buffers that getDeviceType, getDeviceSerialNumber and
     * getDeviceFirmwareVersion hand to the library with this length; a text with no zero byte in
     * it is read as all 256 bytes.
     */
    private static final int STRING_BUFFER_SIZE = 256;

    // The event callbacks of startScanAsync's scans, held until their scan ends: JNA frees the
    // native stub of a callback that the garbage collector takes, and the scan would call into it.
    private static final Set<HGScannerLib.HGLibDeviceScanEventFunc> scanEventFuncs = ConcurrentHashMap.newKeySet();

    // The library's own memory behind each text that getOcrText returned, until releaseOcrText frees it.
    private static final Map<String, Pointer> ocrTexts = Collections.synchronizedMap(new IdentityHashMap<>());

    // DLL接口实例
    private static final HGScannerLib scannerLib;

    static {
        // 初始化扫描仪库实例
        NativeLibrary.addSearchPath(LIBRARY_NAME, "C:/Program Files (x86)/HuaGoScannerLib/bin/x64");
        // NativeLibrary.addSearchPath only affects libraries JNA loads after it, so the path is
        // registered before HGScannerLib.INSTANCE is read here; every wrapper method then calls
        // through this one instance.
        scannerLib = HGScannerLib.INSTANCE;
    }

    /**
     * 初始化扫描仪设备
     *
     * @param hotPlugEventFunc 设备插拔事件回调函数
     * @param context          上下文
     * @return 成功返回true，失败返回false
     */
    public static boolean initialize(HGScannerLib.HGLibDeviceHotPlugEventFunc hotPlugEventFunc, Pointer context) {
        // The library is handed hotPlugEventFunc directly and this class keeps no reference to it,
        // so the caller must keep it reachable for as long as hot-plug events can arrive, for the
        // reason given at scanEventFuncs.
        return scannerLib.HGLib_InitDevice(hotPlugEventFunc, context);
    }

    /**
     * 反初始化扫描仪设备
     *
     * @return 成功返回true，失败返回false
     */
    public static boolean deinitialize() {
        return scannerLib.HGLib_DeinitDevice();
    }

/**
 * 获取支持的设备名称列表
 *
 * @return 设备名称列表
 */
public static List<String> getDeviceNameList() {
    // Each name is copied into a Java String, so the returned list stays valid after the native
    // list is released in the finally block.
    Pointer namesPtr = scannerLib.HGLib_GetDeviceNameList();
    // With no list, a new empty mutable list is returned and no release call is made.
    if (namesPtr == null || namesPtr.equals(Pointer.NULL)) {
        return new ArrayList<>();
    }

    List<String> result = new ArrayList<>();
    try {
        int index = 0;
        // 名称列表是以空指针结尾的字符串指针数组
        while (true) {
            // 获取第index个字符串的指针
            Pointer strPtr = namesPtr.getPointer(index * (long)Native.POINTER_SIZE);
            if (strPtr == null || strPtr.equals(Pointer.NULL)) {
                break;
            }

            // 读取字符串内容
            String deviceName = strPtr.getString(0, StandardCharsets.UTF_8.name());
            result.add(deviceName);
            index++;
        }
    } finally {
        // Runs even if reading a name throws, so a non-null native list is always handed back to
        // the library.
        scannerLib.HGLib_ReleaseDeviceNameList(namesPtr);
    }

    return result;
}

    /**
     * 打开指定的扫描仪设备
     *
     * @param deviceName 设备名称
     * @return 设备句柄，失败返回null
     */
    public static HGScannerLib.HGLibDevice openDevice(String deviceName) {
        // Pointer.nativeValue extracts the raw address so the same handle can be rebuilt as the
        // HGLibDevice type that closeDevice, startScan and the other device calls take.
        Pointer devicePtr = scannerLib.HGLib_OpenDevice(deviceName);
        if (devicePtr != null) {
            return new HGScannerLib.HGLibDevice(Pointer.nativeValue(devicePtr));
        }
        return null;
    }

    /**
     * 关闭扫描仪设备
     *
     * @param device 设备句柄
     * @return 成功返回true，失败返回false
     */
    public static boolean closeDevice(HGScannerLib.HGLibDevice device) {
        return scannerLib.HGLib_CloseDevice(device);
    }

    /**
     * 获取设备的硬件型号
     *
     * @param device 设备句柄
     * @return 返回设备硬件型号
     */
    public static String getDeviceType(HGScannerLib.HGLibDevice device) {
        // The library writes a zero-ended text into this 256-byte buffer, and the loop below finds
        // the first zero byte; for example, the bytes of "G100" followed by 0 give length 4 and
        // the UTF-8 string "G100".
        byte[] buffer = new byte[STRING_BUFFER_SIZE];
        boolean success = scannerLib.HGLib_GetDeviceType(device, buffer, buffer.length);
        if (success) {
            // 找到字符串结尾
            int length = 0;
            while (length < buffer.length && buffer[length] != 0) {
                length++;
            }
            return new String(buffer, 0, length, StandardCharsets.UTF_8);
        }
        // Reached when the library reports failure; whatever the buffer holds is then ignored.
        return null;
    }

    /**
     * 获取设备的序列号
     *
     * @param device 设备句柄
     * @return 返回设备序列号
     */
    public static String getDeviceSerialNumber(HGScannerLib.HGLibDevice device) {
        // Same buffer handling as getDeviceType, applied to the serial-number call.
        byte[] buffer = new byte[STRING_BUFFER_SIZE];
        boolean success = scannerLib.HGLib_GetDeviceSN(device, buffer, buffer.length);
        if (success) {
            // 找到字符串结尾
            int length = 0;
            while (length < buffer.length && buffer[length] != 0) {
                length++;
            }
            return new String(buffer, 0, length, StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * 获取设备的固件版本
     *
     * @param device 设备句柄
     * @return 返回设备固件版本
     */
    public static String getDeviceFirmwareVersion(HGScannerLib.HGLibDevice device) {
        // Same buffer handling as getDeviceType, applied to the firmware-version call.
        byte[] buffer = new byte[STRING_BUFFER_SIZE];
        boolean success = scannerLib.HGLib_GetDeviceFWVersion(device, buffer, buffer.length);
        if (success) {
            // 找到字符串结尾
            int length = 0;
            while (length < buffer.length && buffer[length] != 0) {
                length++;
            }
            return new String(buffer, 0, length, StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * 从磁盘中加载图像
     *
     * @param pathName 文件路径
     * @return 图像句柄，失败返回null
     */
    public static HGScannerLib.HGLibImage loadImage(String pathName) {
        // Wrapped the same way as openDevice's handle; the result is the handle that getImageInfo,
        // getImageData, saveImage, cloneImage and releaseImage take.
        Pointer imagePtr = scannerLib.HGLib_LoadImage(pathName);
        if (imagePtr != null) {
            return new HGScannerLib.HGLibImage(Pointer.nativeValue(imagePtr));
        }
        return null;
    }

    /**
     * 获取图像信息
     *
     * @param image 图像句柄
     * @return 图像信息，失败返回null
     */
    public static HGScannerLib.HGLibImageInfo getImageInfo(HGScannerLib.HGLibImage image) {
        // The ByReference form lets the library fill the struct in place through its pointer; JNA
        // reads the filled fields back after the call, and this same object, a subclass of
        // HGLibImageInfo, is what gets returned.
        HGScannerLib.HGLibImageInfo.ByReference imageInfo = new HGScannerLib.HGLibImageInfo.ByReference();
        boolean success = scannerLib.HGLib_GetImageInfo(image, imageInfo);
        return success ? imageInfo : null;
    }

    /**
     * 获取图像数据
     *
     * @param image 图像句柄
     * @return 图像数据字节数组，失败返回null
     */
    public static byte[] getImageData(HGScannerLib.HGLibImage image) {
        // The info is fetched first because it supplies the byte count; if either this call or the
        // data call fails, the method returns null.
        HGScannerLib.HGLibImageInfo info = getImageInfo(image);
        if (info == null) {
            return null;
        }

        Pointer dataPtr = scannerLib.HGLib_GetImageData(image);
        if (dataPtr == null || dataPtr.equals(Pointer.NULL)) {
            return null;
        }

        // The copy length is widthStep times height in bytes: a widthStep of 2480 and a height of
        // 3508 give an 8,699,840-byte array. The bytes are copied into a Java array, so the result
        // does not depend on the native buffer afterwards.
        byte[] imageData = new byte[info.widthStep * info.height];
        dataPtr.read(0, imageData, 0, imageData.length);
        return imageData;
    }

    /**
     * 保存图像到指定路径
     *
     * @param image      图像句柄
     * @param pathName   保存路径
     * @param jpgQuality JPEG质量
     * @param enableOcr  是否启用OCR识别
     * @return 成功返回true，失败返回false
     */
    public static boolean saveImage(HGScannerLib.HGLibImage image, String pathName, int jpgQuality, boolean enableOcr) {
        // A new struct is built for each call with only jpegQuality and ocr set; the boolean
        // becomes 1 or 0 because the ocr field holds a number.
        HGScannerLib.HGLibSaveImageParam param = new HGScannerLib.HGLibSaveImageParam();
        param.jpegQuality = jpgQuality;
        param.ocr = enableOcr ? 1 : 0;
        return scannerLib.HGLib_SaveImage(image, pathName, param);
    }

    /**
     * 启动设备扫描（已安装回调）
     *
     * @param device              设备句柄
     * @param scanEventFunc       扫描事件回调
     * @param scanEventFuncParam  扫描事件回调参数
     * @param scanImageFunc       图像回调函数
     * @param scanImageFuncParam  图像回调函数参数
     * @return 成功返回true，失败返回false
     */
    public static boolean startScan(HGScannerLib.HGLibDevice device, HGScannerLib.HGLibDeviceScanEventFunc scanEventFunc, Pointer scanEventFuncParam,HGScannerLib.HGLibDeviceScanImageFunc scanImageFunc, Pointer scanImageFuncParam) {
        // Both callbacks go straight to the library and, unlike in startScanAsync, are not stored
        // here, so the caller keeps them reachable for the whole scan.
        return scannerLib.HGLib_StartDeviceScan(device, scanEventFunc, scanEventFuncParam, scanImageFunc, scanImageFuncParam);
    }


    /**
     * 启动设备扫描，事件码为2时完成返回的Future
     *
     * @param device        设备句柄
     * @param scanImageFunc 图像回调函数
     * @return 扫描结束时以true完成、启动失败时以false完成的Future
     */
    public static Future<Boolean> startScanAsync( HGScannerLib.HGLibDevice device, HGScannerLib.HGLibDeviceScanImageFunc scanImageFunc ) {
        // The future is completed once, with true by the end event or false when the start call
        // fails; whichever comes first wins, because later complete calls have no effect.
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        // Logs every event with its operate code and info, and completes the future only on
        // HGLIB_DEVSCAN_EVENT_END; all other events leave it pending.
        HGScannerLib.HGLibDeviceScanEventFunc scanEventFunc = (dev, event, operateCode, info, userData) -> {
            log.info(String.format("[图片扫描] [event: %d] [operateCode=%d]: %s", event, operateCode, info));
            if (event == HGLIB_DEVSCAN_EVENT_END) { // 扫描结束
                future.complete(true);
            }
        } ;
        // Added before the scan starts, so the callback is held from the first event on.
        scanEventFuncs.add(scanEventFunc);
        // Removal runs however the future completes: true, false or exceptionally. If no end event
        // ever arrives, the future stays pending and the callback stays in the set.
        future.whenComplete((done, error) -> scanEventFuncs.remove(scanEventFunc));

        // Null user data is passed for both callbacks; the event lambda reaches its future through
        // capture instead.
        if (!scannerLib.HGLib_StartDeviceScan(device, scanEventFunc, null, scanImageFunc, null)) {
            future.complete(false);
        }
        return future;
    }

    /**
     * 停止设备扫描(阻塞)
     *
     * @param device 设备句柄
     * @return 成功返回true，失败返回false
     */
    public static boolean stopScan(HGScannerLib.HGLibDevice device) {
        return scannerLib.HGLib_StopDeviceScan(device);
    }

    /**
     * 停止设备扫描(异步)
     *
     * @param device 设备句柄
     * @return 成功返回true，失败返回false
     */
    public static boolean stopScanAsync(HGScannerLib.HGLibDevice device) {
        return scannerLib.HGLib_StopDeviceScanAsyn(device);
    }

    /**
     * 获取设备操作码
     * @param device 设备句柄
     * @return          设备操作码
     */
    public static int getDeviceOperateCode(HGScannerLib.HGLibDevice device) {
        return scannerLib.HGLib_GetDeviceOperateCode(device);
    }

        /**
     * 获取扫描仪设备的当前状态
     *
     * @param device 设备句柄
     * @return 返回设备状态码
     */
    public static int getDeviceStatus(HGScannerLib.HGLibDevice device) {
        return scannerLib.HGLib_GetDeviceStatus(device);
    }

    /**
     * 判断当前设备是否有纸
     *
     * @param device 设备句柄
     * @return true表示有纸，false无纸
     */
    public static boolean isPaperOn(HGScannerLib.HGLibDevice device) {
        return scannerLib.HGLib_DeviceIsPaperOn(device);
    }

    /**
     * 判断设备是否依然在线
     *
     * @param device 设备句柄
     * @return true在线，false离线
     */
    public static boolean isOnline(HGScannerLib.HGLibDevice device) {
        return scannerLib.HGLib_GetDeviceIsOnline(device);
    }

    /**
     * 设置设备参数(整数)
     *
     * @param device 设备句柄
     * @param option 参数选项
     * @param value  参数值
     * @return          成功返回true，失败返回false
     */
    public static boolean setDeviceParam(HGScannerLib.HGLibDevice device, int option, int value) {
        // The library takes the value through a pointer, so it is written into a 4-byte native
        // block; the int, double and boolean overloads differ only in block size and in how the
        // value is stored.
        Memory memory = new Memory(4);
        memory.setInt(0, value);
        return scannerLib.HGLib_SetDeviceParam(device, option, memory);
    }

    /**
     * 设置设备参数(浮点数)
     *
     * @param device 设备句柄
     * @param option 参数选项
     * @param value  参数值
     * @return          成功返回true，失败返回false
     */
    public static boolean setDeviceParam(HGScannerLib.HGLibDevice device, int option, double value) {
        // 8 bytes hold the double.
        Memory memory = new Memory(8);
        memory.setDouble(0, value);
        return scannerLib.HGLib_SetDeviceParam(device, option, memory);
    }

    /**
     * 设置设备参数(布尔值)
     *
     * @param device 设备句柄
     * @param option 参数选项
     * @param value  参数值
     * @return          成功返回true，失败返回false
     */
    public static boolean setDeviceParam(HGScannerLib.HGLibDevice device, int option, boolean value) {
        // A boolean travels as a 4-byte int: 1 for true, 0 for false.
        Memory memory = new Memory(4);
        memory.setInt(0, value ? 1 : 0);
        return scannerLib.HGLib_SetDeviceParam(device, option, memory);
    }

    /**
     * 克隆图形数据
     *
     * @param image      图形接口
     * @param width      宽度，为0表示与源图像一样
     * @param height     高度，为0表示与源图像一样
     * @return 新图形对象，失败返回null
     */
    public static HGScannerLib.HGLibImage cloneImage(HGScannerLib.HGLibImage image, int width, int height) {
        // Width and height go to the library as given, and the result is wrapped like loadImage's,
        // giving a new image handle.
        Pointer clonedImagePtr = scannerLib.HGLib_CloneImage(image, width, height);
        if (clonedImagePtr != null) {
            return new HGScannerLib.HGLibImage(Pointer.nativeValue(clonedImagePtr));
        }
        return null;
    }

    /**
     * 释放图形数据
     *
     * @param image 图形数据
     * @return 成功返回true，失败返回false
     */
    public static boolean releaseImage(HGScannerLib.HGLibImage image) {
        return scannerLib.HGLib_ReleaseImage(image);
    }

    /**
     * 获取OCR文字
     *
     * @param image 图像句柄
     * @return OCR识别的文字内容
     */
    public static String getOcrText(HGScannerLib.HGLibImage image) {
        // getString(0) copies the text using JNA's default string encoding; the native pointer is
        // then kept under that exact String object so releaseOcrText can free it later.
        Pointer text = scannerLib.HGLib_GetOcrText(image);
        if (text == null) {
            return null;
        }
        String ocrText = text.getString(0);
        // The map compares keys by identity, so two OCR results with equal text get separate
        // entries, and only the String object returned here can free its own memory.
        ocrTexts.put(ocrText, text);
        return ocrText;
    }

    /**
     * 释放OCR文字内存
     *
     * @param text getOcrText返回的OCR文字
     * @return 成功返回true，失败返回false
     */
    public static boolean releaseOcrText(String text) {
        // Lookup is by identity: an equal but different String, such as new String(text), finds
        // nothing, and the method returns false without freeing anything. Removal comes first, so
        // a second call with the same object also returns false instead of releasing twice.
        Pointer nativeText = ocrTexts.remove(text);
        return nativeText != null && scannerLib.HGLib_ReleaseOcrText(nativeText);
    }

    /**
     * 获取设备参数设置信息
     *
     * @param device      设备句柄
     * @param paramOption 参数选项
     * @return 设备参数，失败返回null
     */
    public static HGScannerLib.HGLibDeviceParam getDeviceParam(HGScannerLib.HGLibDevice device, int paramOption) {
        // A null or zero pointer gives null and no release call.
        Pointer paramPtr = scannerLib.HGLib_GetDeviceParam(device, paramOption);
        if (paramPtr != null && !paramPtr.equals(Pointer.NULL)) {
            HGScannerLib.HGLibDeviceParam param = new HGScannerLib.HGLibDeviceParam.ByValue(paramPtr);
            // read() copies the native fields into this Java object before
            // HGLib_ReleaseDeviceParam gives the record back, so callers use only the copied
            // fields; a later read() would go to the released address.
            param.read();
            scannerLib.HGLib_ReleaseDeviceParam(paramPtr);
            return param;
        }
        return null;
    }

    /**
     * 获取设备参数设置信息(整形数据辅助方法)
     *
     * @param device      设备句柄
     * @param paramOption 参数选项
     * @return 整数值，失败返回0
     */
    public static int getIntDeviceParam(HGScannerLib.HGLibDevice device, int paramOption) {
        HGScannerLib.HGLibDeviceParam param = getDeviceParam(device, paramOption);
        // Returns 0 both on failure and when the option's type is not HGLIB_OPTION_VALUETYPE_INT,
        // so a double-typed option read here gives 0, and a stored 0 looks the same.
        return (param != null && param.type == HGLIB_OPTION_VALUETYPE_INT) ? param.intValue : 0;
    }

    /**
     * 获取设备参数设置信息(枚举型数据辅助方法)
     *
     * @param device      设备句柄
     * @param paramOption 参数选项
     * @return 枚举值，失败返回0
     */
    public static int getEnumDeviceParam(HGScannerLib.HGLibDevice device, int paramOption) {
        HGScannerLib.HGLibDeviceParam param = getDeviceParam(device, paramOption);
        // Same rule for enum-typed options: any failure or type mismatch gives 0.
        return (param != null && param.type == HGLIB_OPTION_VALUETYPE_ENUM) ? param.enumValue : 0;
    }

    /**
     * 获取设备参数设置信息(Double型数据辅助方法)
     *
     * @param device      设备句柄
     * @param paramOption 参数选项
     * @return 浮点值，失败返回0
     */
    public static double getDoubleDeviceParam(HGScannerLib.HGLibDevice device, int paramOption) {
        HGScannerLib.HGLibDeviceParam param = getDeviceParam(device, paramOption);
        // Same rule: 0.0 on failure or when the option is not double-typed.
        return (param != null && param.type == HGLIB_OPTION_VALUETYPE_DOUBLE) ? param.doubleValue : 0.0;
    }

    /**
     * 获取设备参数设置信息(bool型数据辅助方法)
     *
     * @param device      设备句柄
     * @param paramOption 参数选项
     * @return 布尔值，失败返回false
     */
    public static boolean getBoolDeviceParam(HGScannerLib.HGLibDevice device, int paramOption) {
        HGScannerLib.HGLibDeviceParam param = getDeviceParam(device, paramOption);
        // Any non-zero boolValue counts as true, so 1 and 2 both give true; a failure or another
        // type gives false.
        return (param != null && param.type == HGLIB_OPTION_VALUETYPE_BOOL) ? param.boolValue != 0 : false;
    }

    /**
     * 获取设备参数设置项组信息
     *
     * @param device 设备句柄
     * @return 参数设置信息列表
     */

    public static List<HGScannerLib.HGLibDeviceParamGroup> getDeviceParamGroupList(HGScannerLib.HGLibDevice device) {
        // The library writes the group count into countRef and returns an array of that many
        // pointers to group structs.
        IntByReference countRef = new IntByReference();
        Pointer groupListPtr = scannerLib.HGLib_GetDeviceParamGroupList(device, countRef);
        // With no list, or a count of 0 or below, an empty list is returned and no release call is
        // made.
        if (groupListPtr == null || groupListPtr.equals(Pointer.NULL) || countRef.getValue() <= 0) {
            return new ArrayList<>();
        }

        List<HGScannerLib.HGLibDeviceParamGroup> result = new ArrayList<>();
        try {
            // 按结构体指针数组读取
            for (int i = 0; i < countRef.getValue(); i++) {
                // 获取第i个元素的指针
                Pointer groupPtr = groupListPtr.getPointer(i * (long)Native.POINTER_SIZE);
                // 创建非ByValue结构体对象
                HGScannerLib.HGLibDeviceParamGroup group = new HGScannerLib.HGLibDeviceParamGroup(groupPtr);
                // read() copies only the group's own fields into Java; pointers inside the group,
                // such as its param array, still refer to native memory that is given back in the
                // finally block, which is why getDeviceParamsByGroup reads params before
                // releasing.
                group.read(); // 读取结构体数据
                result.add(group);
            }
        } finally {
            // 使用原始列表指针释放
            scannerLib.HGLib_ReleaseDeviceParamGroupList(groupListPtr, countRef.getValue());
        }
        return result;
    }

/**
 * 获取指定参数组的设备参数列表
 *
 * @param device 设备句柄
 * @param group  参数组ID
 * @return 参数列表
 */
public static List<HGScannerLib.HGLibDeviceParam> getDeviceParamsByGroup(HGScannerLib.HGLibDevice device, int group) {
    // All groups are fetched, and only the first group whose id matches is used, read while the
    // list is still held. If no group matches, the result is an empty list.
    IntByReference countRef = new IntByReference();
    // Fetched anew here because each param must be read while this list is still held.
    Pointer groupListPtr = scannerLib.HGLib_GetDeviceParamGroupList(device, countRef);
    List<HGScannerLib.HGLibDeviceParam> result = new ArrayList<>();

    // The guard checks only for a Java null list, and a count of 0 means no iterations. With
    // groups of ids 1, 2 and 3 and group 2: index 0 is read and skipped, index 1 matches and its
    // params are collected, then the break stops the loop before index 2.
    for (int i = 0; groupListPtr != null && i < countRef.getValue(); i++) {
        HGScannerLib.HGLibDeviceParamGroup g = new HGScannerLib.HGLibDeviceParamGroup(groupListPtr.getPointer(i * (long)Native.POINTER_SIZE));
        g.read();
        if (g.group != group) {
            continue;
        }

        // g.param is an array of g.paramCount pointers, one per param struct; a group with no
        // array yields an empty list but still ends the search.
        if (g.param != null && !g.param.equals(Pointer.NULL)) {
            for (int j = 0; j < g.paramCount; j++) {
                // 每个元素是一个指向HGLibDeviceParam的指针
                Pointer paramStructPtr = g.param.getPointer(j * (long)Native.POINTER_SIZE);

                // 创建HGLibDeviceParam实例并读取数据
                HGScannerLib.HGLibDeviceParam param = new HGScannerLib.HGLibDeviceParam(paramStructPtr);
                // Each param's fields are copied here, while the list that owns the param is held.
                param.read();

                result.add(param);
            }
        }

        // Reached only for the matching group, so the groups after it are never read.
        break;
    }

    // 释放参数组列表, 其中的参数随之释放
    if (groupListPtr != null) {
        // Released with the same count it was fetched with, whether or not a group matched.
        scannerLib.HGLib_ReleaseDeviceParamGroupList(groupListPtr, countRef.getValue());
    }
    return result;
}

/**
 * 获取指定参数的描述说明
 * @param paramOption  参数选项
 * @return  参数描述
 */
    public static String getDeviceParamDescription(int paramOption) {
        // Case labels must be distinct compile-time constants, so two options sharing a value
        // would not compile. HGLIB_OPTION_NAME_UNKNOWN gives "未知", while any value not listed
        // gives "未知参数".
        switch (paramOption) {
            case HGLIB_OPTION_NAME_UNKNOWN:
                return "未知";
            case HGLIB_OPTION_NAME_DLSC:
                return "多流输出";
            case HGLIB_OPTION_NAME_DLSCLX:
                return "多流输出类型";
            case HGLIB_OPTION_NAME_YSMS:
                return "颜色模式";
            case HGLIB_OPTION_NAME_HBTXYZ:
                return "黑白图像阈值";
            case HGLIB_OPTION_NAME_HDHHBTX_CS:
                return "灰度或黑白图像 - 除色";
            case HGLIB_OPTION_NAME_24WCSTX_DLSCCH:
                return "24位彩色图像 - 多流输出除红";
            case HGLIB_OPTION_NAME_24WCSTX_DTKCH:
                return "24位彩色图像 - 答题卡除红";
            case HGLIB_OPTION_NAME_BJYC:
                return "背景移除";
            case HGLIB_OPTION_NAME_BJSCFDFW:
                return "背景色彩浮动范围";
            case HGLIB_OPTION_NAME_RHYMH:
                return "锐化与模糊";
            case HGLIB_OPTION_NAME_QCMW:
                return "去除摩尔纹";
            case HGLIB_OPTION_NAME_CWW:
                return "除网纹";
            case HGLIB_OPTION_NAME_CWKS:
                return "错误扩散";
            case HGLIB_OPTION_NAME_HBTXZDYH:
                return "黑白图像噪点优化";
            case HGLIB_OPTION_NAME_ZDYHCC:
                return "噪点优化尺寸";
            case HGLIB_OPTION_NAME_ZZCC:
                return "纸张尺寸";
            case HGLIB_OPTION_NAME_ZDYSMQY:
                return "自定义扫描区域";
            case HGLIB_OPTION_NAME_SMQYZCmm:
                return "扫描区域左侧（mm）";
            case HGLIB_OPTION_NAME_SMQYYCmm:
                return "扫描区域右侧（mm）";
            case HGLIB_OPTION_NAME_SMQYSCmm:
                return "扫描区域上侧（mm）";
            case HGLIB_OPTION_NAME_SMQYXCmm:
                return "扫描区域下侧（mm）";
            case HGLIB_OPTION_NAME_CCJC:
                return "尺寸检测";
            case HGLIB_OPTION_NAME_SMYM:
                return "扫描页面";
            case HGLIB_OPTION_NAME_TGKBYLMD:
                return "跳过空白页灵敏度";
            case HGLIB_OPTION_NAME_FZQD:
                return "分纸强度";
            case HGLIB_OPTION_NAME_XMSJ:
                return "休眠时间";
            case HGLIB_OPTION_NAME_FBL:
                return "分辨率";
            case HGLIB_OPTION_NAME_HZ:
                return "画质";
            case HGLIB_OPTION_NAME_JHZFM:
                return "交换正反面";
            case HGLIB_OPTION_NAME_TXCF:
                return "图像拆分";
            case HGLIB_OPTION_NAME_ZDJP:
                return "自动纠偏";
            case HGLIB_OPTION_NAME_QYSDQX:
                return "启用色调曲线";
            case HGLIB_OPTION_NAME_LDZ:
                return "亮度值";
            case HGLIB_OPTION_NAME_DBD:
                return "对比度";
            case HGLIB_OPTION_NAME_GMZ:
                return "伽马值";
            case HGLIB_OPTION_NAME_ZPMS:
                return "照片模式";
            case HGLIB_OPTION_NAME_XCHK:
                return "消除黑框";
            case HGLIB_OPTION_NAME_SSYZ:
                return "深色样张";
            case HGLIB_OPTION_NAME_YZ:
                return "阈值";
            case HGLIB_OPTION_NAME_BJKZDJ:
                return "背景抗噪等级";
            case HGLIB_OPTION_NAME_BYSJ:
                return "边缘缩进";
            case HGLIB_OPTION_NAME_BJTCFS:
                return "背景填充方式";
            case HGLIB_OPTION_NAME_FZST:
                return "防止渗透";
            case HGLIB_OPTION_NAME_FZSTDJ:
                return "防止渗透等级";
            case HGLIB_OPTION_NAME_CKYCZC:
                return "穿孔移除—左侧";
            case HGLIB_OPTION_NAME_ZCCKSSFWZFMBL:
                return "左侧穿孔搜索范围占幅面比例";
            case HGLIB_OPTION_NAME_CKYCYC:
                return "穿孔移除—右侧";
            case HGLIB_OPTION_NAME_YCCKSSFWZFMBL:
                return "右侧穿孔搜索范围占幅面比例";
            case HGLIB_OPTION_NAME_CKYCSC:
                return "穿孔移除—上侧";
            case HGLIB_OPTION_NAME_SCCKSSFWZFMBL:
                return "上侧穿孔搜索范围占幅面比例";
            case HGLIB_OPTION_NAME_CKYCXC:
                return "穿孔移除—下侧";
            case HGLIB_OPTION_NAME_XCCKSSFWZFMBL:
                return "下侧穿孔搜索范围占幅面比例";
            case HGLIB_OPTION_NAME_SCTC:
                return "色彩填充";
            case HGLIB_OPTION_NAME_CSBJC:
                return "超声波检测";
            case HGLIB_OPTION_NAME_SZTPCL:
                return "双张图片处理";
            case HGLIB_OPTION_NAME_ZDJC:
                return "装订检测";
            case HGLIB_OPTION_NAME_SMZS:
                return "扫描张数";
            case HGLIB_OPTION_NAME_SMSL:
                return "扫描数量";
            case HGLIB_OPTION_NAME_WGFX:
                return "文稿方向";
            case HGLIB_OPTION_NAME_BMXZ180:
                return "背面旋转180°";
            case HGLIB_OPTION_NAME_ZJJC:
                return "折角检测";
            case HGLIB_OPTION_NAME_ZJDX:
                return "折角大小";
            case HGLIB_OPTION_NAME_WXJC:
                return "歪斜检测";
            case HGLIB_OPTION_NAME_WXRRD:
                return "歪斜容忍度";
            case HGLIB_OPTION_NAME_ZDCZQD:
                return "自动分纸强度";
            case HGLIB_OPTION_NAME_CZYZ:
                return "进纸失败率";
            case HGLIB_OPTION_NAME_DZSM:
                return "待纸扫描";
            case HGLIB_OPTION_NAME_HBTXFSSC:
                return "黑白图像反色输出";
            case HGLIB_OPTION_NAME_DZSMTCSJ:
                return "待纸扫描退出时间";
            case HGLIB_OPTION_NAME_TGKBY:
                return "跳过空白页";
            case HGLIB_OPTION_NAME_JTZWJC:
                return "镜头脏污检测";
            case HGLIB_OPTION_NAME_CKYC:
                return "穿孔移除";
            case HGLIB_OPTION_NAME_CKSSFWZFMBL:
                return "穿孔搜索范围占幅面比例";
            case HGLIB_OPTION_NAME_BJJC:
                return "边界检测";
            case HGLIB_OPTION_NAME_SMCGQXHQD:
                return "扫描传感器信号强度";
            case HGLIB_OPTION_NAME_TGKBYBYKD:
                return "跳过空白页边缘宽度";
            default:
                return "未知参数";
        }
    }

    /**
 * 恢复默认设置
 * @param device 设备句柄
 * @return 成功返回true，失败返回false
 */
public static boolean resetDeviceParam(HGScannerLib.HGLibDevice device) {
    return scannerLib.HGLib_ResetDeviceParam(device);
}

/**
 * 复制内存数据
 *
 * @param dest 目标地址
 * @param src 源地址
 * @param size 复制字节大小
 * @return 成功返回true，失败返回false
 */
public static boolean memoryCopy(Pointer dest, Pointer src, int size) {
    // No bounds are checked in Java: dest and src must each span size bytes, and size is passed on
    // as given.
    return scannerLib.HGLib_MemoryCopy(dest, src, size);
}
}
