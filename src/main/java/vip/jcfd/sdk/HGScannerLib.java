package vip.jcfd.sdk;

import com.sun.jna.Callback;
import com.sun.jna.Function;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 扫描仪动态库
 */
public interface HGScannerLib extends HGDef, StdCallLibrary {

    /// 图像格式 //////////////////////////////////////////////////////////////////////////////////

    //枚举: HGLibImageType
    long HGLIB_IMGTYPE_BINARY = 1;                  //二值
    long HGLIB_IMGTYPE_GRAY = 2;                    //灰度
    long HGLIB_IMGTYPE_BGR = 3;                     //彩色(BGR模式)
    long HGLIB_IMGTYPE_RGB = 4;                     //彩色(RGB模式)
    long HGLIB_IMGTYPE_BGRA = 5;                    //彩色(BGRA模式)
    long HGLIB_IMGTYPE_RGBA = 6;                    //彩色(RGBA模式)

    //枚举: HGLibImageOrigin
    long HGLIB_IMGORIGIN_TOP = 1;                   //顶部为始点
    long HGLIB_IMGORIGIN_BOTTOM = 2;                //底部为始点

    /// 保存图像参数 //////////////////////////////////////////////////////////////////////////////

    //枚举: HGLibTiffCompression
    long HGLIB_TIFFCOMPRESSION_NONE = 1;            //无压缩
    long HGLIB_TIFFCOMPRESSION_CCITTFAX4 = 2;       //CCITTFAX4压缩
    long HGLIB_TIFFCOMPRESSION_LZW = 3;             //LZW压缩
    long HGLIB_TIFFCOMPRESSION_JPEG = 4;            //JPEG压缩

    /// 操作码 //////////////////////////////////////////////////////////////////////////////////

    //枚举: HGLibDeviceOperateCode
    long HGLIB_DEV_OPERATECODE_GOOD = 0;				    //成功完成
    long HGLIB_DEV_OPERATECODE_UNSUPPORTED = 1;			    //不支持操作
    long HGLIB_DEV_OPERATECODE_CANCELLED = 2;			    //操作已取消
    long HGLIB_DEV_OPERATECODE_BUSY = 3;                    //设备繁忙
    long HGLIB_DEV_OPERATECODE_INVAL = 4;                   //入参无效
    long HGLIB_DEV_OPERATECODE_EOF = 5;                     //文件结束符
    long HGLIB_DEV_OPERATECODE_JAMMED = 6;                  //纸张堵塞
    long HGLIB_DEV_OPERATECODE_NO_DOCS = 7;       		    //没有文档
    long HGLIB_DEV_OPERATECODE_COVER_OPEN = 8;              //封面打开
    long HGLIB_DEV_OPERATECODE_IO_ERROR = 9;      		    //IO错误
    long HGLIB_DEV_OPERATECODE_NO_MEM = 10;                 //内存不足
    long HGLIB_DEV_OPERATECODE_ACCESS_DENIED = 11;          //访问被拒绝

    /// 设备热插拔事件 //////////////////////////////////////////////////////////////////////////////

    long HGLIB_DEVHOTPLUG_EVENT_ARRIVE = 1;             //到达
    long HGLIB_DEVHOTPLUG_EVENT_REMOVE = 2;             //移除

    /// 设备扫描事件 //////////////////////////////////////////////////////////////////////////////

    //枚举: HGLibDeviceScanEvent
    long HGLIB_DEVSCAN_EVENT_BEGIN = 1;     //开始
    long HGLIB_DEVSCAN_EVENT_END = 2;       //结束
    long HGLIB_DEVSCAN_EVENT_INFO = 3;      //信息

    //动态库实例 (JNA refuses the stdcall convention outside Windows, so there it loads with C's)
    HGScannerLib INSTANCE = Native.load(HGScannerConstants.LIBRARY_NAME, HGScannerLib.class,
            Platform.isWindows() ? Collections.<String, Object>emptyMap()
                    : Collections.<String, Object>singletonMap(Library.OPTION_CALLING_CONVENTION, Function.C_CONVENTION));

    /// 类型定义 //////////////////////////////////////////////////////////////////////////////////

    class HGLibImage extends Pointer {
        /**
         * A peer of 0 is a null handle. Such an object refers to no image and should not be passed
         * where a live image is required.
         */
        public HGLibImage() {
            super(0);
        }

        /**
         * This wraps an existing native address without taking ownership. The image is freed only
         * by HGLib_ReleaseImage, after which this object must not be used.
         */
        public HGLibImage(long peer) {
            super(peer);
        }
    }

    class HGLibDevice extends Pointer {
        public HGLibDevice() {
            super(0);
        }

        /**
         * This is the same handle wrapper for devices. A handle from HGLib_OpenDevice stays valid
         * until HGLib_CloseDevice.
         */
        public HGLibDevice(long peer) {
            super(peer);
        }
    }

    //回调: HGLibDeviceHotPlugEventFunc
    interface HGLibDeviceHotPlugEventFunc extends Callback {
        /**
         * JNA frees the native stub of a callback once its Java object is garbage collected. The
         * object passed to HGLib_InitDevice must therefore stay referenced until
         * HGLib_DeinitDevice returns, or the library calls into freed code.
         */
        void invoke(int event, String deviceName, Pointer userData);
    }

    //回调: HGLibDeviceScanEventFunc
    interface HGLibDeviceScanEventFunc extends Callback {
        /**
         * The same rule applies here: eventCb and imageCb given to HGLib_StartDeviceScan must stay
         * reachable for as long as the asynchronous scan can still call them.
         */
        void invoke(Pointer dev, int event, int value, String message, Pointer userData);
    }

    //回调: HGLibDeviceScanImageFunc
    interface HGLibDeviceScanImageFunc extends Callback {
        /**
         * The image arrives as a raw pointer, and its info and data can be read through
         * HGLib_GetImageInfo and HGLib_GetImageData.
         */
        void invoke(Pointer dev, Pointer image, Pointer userData);
    }

    /// 保存图像参数 //////////////////////////////////////////////////////////////////////////////

    @Structure.FieldOrder({"size", "jpegQuality", "tiffCompression", "tiffJpegQuality", "ocr", "jp2Ratio"})
    class HGLibSaveImageParam extends Structure {
        public int size;                    //参数结构体大小
        public int jpegQuality;             //JPEG压缩质量 (1-100)
        // This takes one of the HGLIB_TIFFCOMPRESSION_* values. Those start at 1, so the 0 left by
        // the constructor is none of them.
        public int tiffCompression;         //TIFF压缩模式
        public int tiffJpegQuality;         //TIFF的JPEG压缩质量 (1-100)
        // This is an int used as a flag, with 0 for off and non-zero for on.
        public int ocr;                     //是否导出OCR
        public float jp2Ratio;              //JP2压缩比例

        public HGLibSaveImageParam() {
            super();
            // The size field is filled from JNA's computed layout rather than a constant, so it
            // follows any added or removed field. With five ints and one float at 4 bytes each it
            // comes to 24. It must run after super() so the layout is known, and before the struct
            // is passed to HGLib_SaveImage.
            size = this.size();
        }

        // This list repeats the FieldOrder annotation and must match it exactly. The order sets
        // the byte offsets the native library reads, so reordering either one breaks the layout.
        protected List<String> getFieldOrder() {
            return Arrays.asList("size", "jpegQuality", "tiffCompression", "tiffJpegQuality", "ocr", "jp2Ratio");
        }
    }

    @Structure.FieldOrder({"width", "height", "type", "widthStep", "origin"})
    class HGLibImageInfo extends Structure {
        // The ByReference subclass makes HGLib_GetImageInfo receive the struct's address. JNA
        // writes the struct before the call and reads it back after, so the fields hold the
        // library's output.
        public static class ByReference extends HGLibImageInfo implements Structure.ByReference {
        }

        public int width;
        public int height;
        // This holds one of the HGLIB_IMGTYPE_* values. Those constants are declared long:
        // comparing with == works because the int widens, but passing one to an int field needs a
        // cast.
        public int type;
        public int widthStep;
        // This holds one of the HGLIB_IMGORIGIN_* values, which sets whether row 0 is the top or
        // the bottom of the picture.
        public int origin;

        protected List<String> getFieldOrder() {
            return Arrays.asList("width", "height", "type", "widthStep", "origin");
        }
    }

    /// 设备参数 //////////////////////////////////////////////////////////////////////////////////

    @Structure.FieldOrder({"value", "count"})
    class HGLibDeviceIntValueList extends Structure {
        // This points to count elements, and only count elements may be read from it. A count of 0
        // means there is nothing to read.
        public Pointer value;               //值数组
        public int count;                   //值个数

        protected List<String> getFieldOrder() {
            return Arrays.asList("value", "count");
        }
    }

    @Structure.FieldOrder({"value", "count"})
    class HGLibDeviceEnumValueList extends Structure {
        public Pointer value;               //值数组
        public int count;                   //值个数

        protected List<String> getFieldOrder() {
            return Arrays.asList("value", "count");
        }
    }

    @Structure.FieldOrder({"value", "count"})
    class HGLibDeviceDoubleValueList extends Structure {
        public Pointer value;               //值数组
        public int count;                   //值个数

        protected List<String> getFieldOrder() {
            return Arrays.asList("value", "count");
        }
    }

    @Structure.FieldOrder({"minValue", "maxValue"})
    class HGLibDeviceIntValueRange extends Structure {
        public int minValue;                //最小值
        public int maxValue;                //最大值

        protected List<String> getFieldOrder() {
            return Arrays.asList("minValue", "maxValue");
        }
    }

    @Structure.FieldOrder({"minValue", "maxValue"})
    class HGLibDeviceDoubleValueRange extends Structure {
        // These two doubles make the struct 16 bytes, unlike the 8-byte int range above. The two
        // classes are not interchangeable over the same memory.
        public double minValue;             //最小值
        public double maxValue;             //最大值

        protected List<String> getFieldOrder() {
            return Arrays.asList("minValue", "maxValue");
        }
    }

    /**
     * Field types and order must stay as listed. doubleValue follows four ints, 16 bytes, so it
     * lands on an 8-byte boundary with no padding, and any change shifts every later offset.
     */
    @Structure.FieldOrder({"option", "type", "intValue", "enumValue", "doubleValue", "boolValue", "rangeType",
            "unionData"})
    class HGLibDeviceParam extends Structure {
        public int option;                  //参数选项
        public int type;                    //参数类型
        public int intValue;
        public int enumValue;
        public double doubleValue;
        public int boolValue;
        public int rangeType;               //取值范围类型
        // This is a raw pointer. What it points to depends on rangeType, and it lives inside
        // memory the library owns.
        public Pointer unionData;           //取值范围数据

        // This wraps memory returned by the library, such as from HGLib_GetDeviceParam, without
        // copying it. JNA does not read the fields until read() is called. The memory stays owned
        // by the library, so the fields must not be read after HGLib_ReleaseDeviceParam.
        public HGLibDeviceParam(Pointer paramPtr) {
            super(paramPtr);
        }

        // The ByValue variant exists for places where the struct is copied by value instead of
        // passed by address. Both constructors defer to the parent ones.
        public static class ByValue extends HGLibDeviceParam implements Structure.ByValue {
            public ByValue(Pointer paramPtr) {
                super(paramPtr);
            }

            public ByValue() {
            }
        }

        public HGLibDeviceParam() {
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("option", "type", "intValue", "enumValue", "doubleValue", "boolValue",
                    "rangeType", "unionData");
        }
    }

    /**
     * paramCount gives the number of entries behind param. param is a raw pointer that is valid
     * only until the whole group list is released.
     */
    @Structure.FieldOrder({"group", "param", "paramCount"})
    class HGLibDeviceParamGroup extends Structure {
        public int group;                   //参数组
        public Pointer param;               //参数数组
        public int paramCount;              //参数个数

        public HGLibDeviceParamGroup() {
        }

        // This wraps a group inside the list returned by HGLib_GetDeviceParamGroupList, and read()
        // is still needed before use. Once HGLib_ReleaseDeviceParamGroupList runs, this struct and
        // any pointer read from it are no longer valid.
        public HGLibDeviceParamGroup(Pointer groupPtr) {
            super(groupPtr);
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("group", "param", "paramCount");
        }
    }

    /// 图像处理接口 //////////////////////////////////////////////////////////////////////////////

    /**
     * 内存复制
     *
     * @param dst     目标内存
     * @param src     源内存
     * @param sizeSrc 源大小
     * @return <li> true 成功 <li> false 失败
     */
    boolean HGLib_MemoryCopy(Pointer dst, Pointer src, int sizeSrc);

    /**
     * 读取图像
     *
     * @param fileName 图像文件名
     * @return <li> NULL 失败 <li> 其他 成功
     */
    Pointer HGLib_LoadImage(String fileName);

    /**
     * 克隆图像
     *
     * @param src    源图像
     * @param width  克隆图像的宽度，为0表示与源图像一样
     * @param height 克隆图像的高度，为0表示与源图像一样
     * @return <li> NULL 失败 <li> 其他 成功
     */
    Pointer HGLib_CloneImage(Pointer src, int width, int height);

    /**
     * 获取图像数据指针
     *
     * @param image 图像
     * @return <li> NULL 失败 <li> 其他 成功
     */
    Pointer HGLib_GetImageData(Pointer image);

    /**
     * 获取图像信息
     *
     * @param image 图像
     * @param info  图像信息
     * @return <li> true 成功 <li> false 失败
     */
    boolean HGLib_GetImageInfo(Pointer image, HGLibImageInfo.ByReference info);

    /**
     * 获取图像分辨率
     *
     * @param image 图像
     * @param resX  X方向分辨率(DPI)
     * @param resY  Y方向分辨率(DPI)
     * @return <li> true 成功 <li> false 失败
     */
    boolean HGLib_GetImageDpi(Pointer image, IntByReference resX, IntByReference resY);

    /**
     * 保存图像
     *
     * @param image    图像
     * @param fileName 图像文件名
     * @param param    参数
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_SaveImage(Pointer image, String fileName, HGLibSaveImageParam param);

    /**
     * 释放图像
     *
     * @param image 图像
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_ReleaseImage(Pointer image);

    /**
     * 获取图像OCR文本
     *
     * @param image 图像
     * @return <li> NULL 失败 <li> 其他 成功, 用HGLib_ReleaseOcrText释放
     */
    Pointer HGLib_GetOcrText(Pointer image);

    /**
     * 释放OCR文本
     *
     * @param text HGLib_GetOcrText返回的OCR文本
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_ReleaseOcrText(Pointer text);

    /// 设备接口 //////////////////////////////////////////////////////////////////////////////////

    /**
     * 初始化设备库
     *
     * @param callback 设备热插拔回调函数
     * @param userData 回调函数自定义数据
     * @return <li> true 成功 <li> false 失败
     */
    boolean HGLib_InitDevice(HGLibDeviceHotPlugEventFunc callback, Pointer userData);

    /**
     * 反初始化设备库
     *
     * @return <li> true 成功 <li> false 失败
     */
    boolean HGLib_DeinitDevice();

    /**
     * 系统中当前连接的所有扫描仪名称列表
     *
     * @return <li> NULL 失败 <li> 其他 成功
     */
    Pointer HGLib_GetDeviceNameList();

    /**
     * 释放设备名称列表
     *
     * @param nameList 设备名称列表
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_ReleaseDeviceNameList(Pointer nameList);

    /**
     * 打开设备
     *
     * @param name 设备名
     * @return <li> NULL 失败 <li> 其他 成功
     */
    Pointer HGLib_OpenDevice(String name);

    /**
     * 关闭设备
     *
     * @param dev 设备
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_CloseDevice(Pointer dev);

    /**
     * 获取设备型号
     *
     * @param dev      设备
     * @param name     设备型号
     * @param nameSize 设备型号大小，建议≥32字节
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_GetDeviceType(Pointer dev, byte[] name, int nameSize);

    /**
     * 获取设备序列号
     *
     * @param dev   设备
     * @param sn    设备序列号
     * @param snLen 设备序列号大小，建议≥32字节
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_GetDeviceSN(Pointer dev, byte[] sn, int snLen);

    /**
     * 获取设备固件版本
     *
     * @param dev 设备
     * @param ver 固件版本
     * @param len 固件版本字节数，建议≥32字节
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_GetDeviceFWVersion(Pointer dev, byte[] ver, int len);

    /**
     * 获取设备当面商品名
     *
     * @param dev 设备
     * @param pd  设备当面商品名
     * @param len 设备当面商品名字节数，建议≥32字节
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_GetDevicePD(Pointer dev, byte[] pd, int len);

    /**
     * 获取设备Patch码
     *
     * @param dev 设备
     * @param id  设备Patch码
     * @param len 设备Patch码字节数，建议≥32字节
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_GetDevicePatchId(Pointer dev, byte[] id, int len);

    /**
     * 获取设备滚轴计数
     *
     * @param dev 设备
     * @return 滚轴计数
     */
    int HGLib_GetDeviceRollerCount(Pointer dev);

    /**
     * 获取设备总计数
     *
     * @param dev 设备
     * @return 总计数
     */
    int HGLib_GetDeviceTotalCount(Pointer dev);

    /**
     * 清除设备滚轴计数
     *
     * @param dev 设备
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_ClearDeviceRollerCount(Pointer dev);

    /**
     * 设置设备令牌
     *
     * @param dev   设备
     * @param token 设备令牌
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_SetDeviceToken(Pointer dev, String token);

    /**
     * 设置是否输出原图
     *
     * @param dev    设备
     * @param enable 是否输出原图
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_SetOriginalImage(Pointer dev, int enable);

    /**
     * 设置设备参数
     *
     * @param dev    设备
     * @param option 参数选项
     * @param param  参数
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_SetDeviceParam(Pointer dev, int option, Pointer param);

    /**
     * 获取设备参数组列表(必须主动释放内存)
     *
     * @param dev   设备
     * @param count 参数组个数
     * @return <li> NULL 失败 <li> 其他 成功
     */
    Pointer HGLib_GetDeviceParamGroupList(Pointer dev, IntByReference count);

    /**
     * 获取设备参数(必须主动释放内存)
     *
     * @param dev    设备
     * @param option 参数选项
     * @return <li> NULL 失败 <li> 其他 成功
     */
    Pointer HGLib_GetDeviceParam(Pointer dev, int option);

    /**
     * 释放设备参数组列表
     *
     * @param paramGroups 参数组列表
     * @param count       参数组个数
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_ReleaseDeviceParamGroupList(Pointer paramGroups, int count);

    /**
     * 释放设备参数
     *
     * @param param 参数
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_ReleaseDeviceParam(Pointer param);

    /**
     * 恢复设备默认参数
     *
     * @param dev 设备
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_ResetDeviceParam(Pointer dev);

    /**
     * 设备是否有纸
     *
     * @param dev 设备
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_DeviceIsPaperOn(Pointer dev);

    /**
     * 获取设备状态
     *
     * @param dev 设备
     * @return <li> 0 待机<li> 1 扫描<li> 2 离线
     */
    int HGLib_GetDeviceStatus(Pointer dev);

    /**
     * 获取设备是否在线
     *
     * @param dev 设备
     * @return <li> false 设备已拔出或占线 <li> true 设备在线
     */
    boolean HGLib_GetDeviceIsOnline(Pointer dev);

    /**
     * 设备重启
     *
     * @param dev 设备
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_DeviceRestart(Pointer dev);

    /**
     * 设备关机
     *
     * @param dev 设备
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_DeviceShutDown(Pointer dev);

    /**
     * 启动扫描（异步）
     *
     * @param dev          设备
     * @param eventCb      设备扫描事件回调函数
     * @param eventUserData 设备扫描事件回调函数自定义数据
     * @param imageCb      设备扫描图像回调函数
     * @param imageUserData 设备扫描图像回调函数自定义数据
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_StartDeviceScan(Pointer dev, HGLibDeviceScanEventFunc eventCb, Pointer eventUserData, HGLibDeviceScanImageFunc imageCb, Pointer imageUserData);

    /**
     * 停止扫描（同步）
     *
     * @param dev 设备
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_StopDeviceScan(Pointer dev);

    /**
     * 停止扫描（异步）
     *
     * @param dev 设备
     * @return <li> false 失败 <li> 其他 成功
     */
    boolean HGLib_StopDeviceScanAsyn(Pointer dev);

    /**
     * 获取设备操作码
     *
     * @param dev 设备
     * @return 操作码
     */
    int HGLib_GetDeviceOperateCode(Pointer dev);

    /**
     * 获取设备页ID
     *
     * @param dev 设备
     * @return 页ID
     */
    int HGLib_GetDevicePageId(Pointer dev);
}
