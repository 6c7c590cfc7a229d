/*
 * Gathers the integer codes exchanged with the native scanner library named by LIBRARY_NAME:
 * operation result codes, device status codes, option group and option IDs, tags for an option's
 * value type and value range type, a few enum values, and scan event kinds. Nothing here runs;
 * every field is a compile-time constant, so callers compare native results against these numbers
 * or pass them in, and a changed value only reaches code compiled against the new class. The
 * groups reuse small numbers (3 is a status, a group, a value type, a range type, an event and an
 * option ID), so a number has meaning only next to the call that produced it.
 */
package vip.jcfd.sdk;

/**
 * HuaGao扫描仪SDK配置类
 */
public class HGScannerConstants {

    /**
     * 扫描库DLL名称
     */
    public static final String LIBRARY_NAME = "HGScannerLib";

    /**
     * Operation codes sit in three hex bands: 0x0100 to 0x0117 plus 0x011c for general conditions,
     * 0x5B00 to 0x5B02 for USB setup, and 0xDE00 to 0xDE21, every value present, for device
     * conditions; 0x0118 to 0x011b have no name here, and no code is 0. The band alone does not
     * separate failure from success, since 0xDE13 in the device band reports a successful upgrade.
     * The 0X5B02 literal with a capital X is the same int as 0x5B02.
     */
    public final static int HGLIB_DEV_OPERATECODE_INVALID_PARAMETER = (0x0100);
    //(0x0100)/**< 无效参数 */
    public final static int HGLIB_DEV_OPERATECODE_ERR_USER_CANCELED = (0x0101);
    //(0x0101)/**< 用户取消该次操作 */
    public final static int HGLIB_DEV_OPERATECODE_INSUFFICIENT_MEMORY = (0x0102);
    //(0x0102)/**< 内存不足 */
    public final static int HGLIB_DEV_OPERATECODE_ACCESS_DENIED = (0x0103);
    //(0x0103)/**< 文件访问被拒绝 */
    public final static int HGLIB_DEV_OPERATECODE_IO_PENDING = (0x0104);
    //(0x0104)/**< 该操作是异步的，采用事件通知结果的方式 */
    public final static int HGLIB_DEV_OPERATECODE_ERR_NOT_EXACT = (0x0105);
    //(0x0105)/**< 找到相似的项目 */
    public final static int HGLIB_DEV_OPERATECODE_ERR_CONFIGURATION_CHANGED = (0x0106);
    //(0x0106)/**< 配置改变 */
    public final static int HGLIB_DEV_OPERATECODE_ERR_NOT_OPEN = (0x0107);
    //(0x0107)/**< 对象没有被打开 */
    public final static int HGLIB_DEV_OPERATECODE_ERR_NOT_START = (0x0108);
    //(0x0108)/**< 集合或扫描操作没有被启动 */
    public final static int HGLIB_DEV_OPERATECODE_ERR_NOT_ANY_MORE = (0x0109);
    //(0x0109)/**< 没有更多的数据可读 */
    public final static int HGLIB_DEV_OPERATECODE_ERR_NO_DATA = (0x010a);
    //(0x010a)/**< 没有数据 */
    public final static int HGLIB_DEV_OPERATECODE_HAS_DATA_YET = (0x010b);
    //(0x010b)/**< 已经有数据可读 */
    public final static int HGLIB_DEV_OPERATECODE_OUT_OF_RANGE = (0x010c);
    //(0x010c)/**< 超出有效范围 */
    public final static int HGLIB_DEV_OPERATECODE_IO = (0x010d);
    //(0x010d)/**< 读写错误 */
    public final static int HGLIB_DEV_OPERATECODE_TIMEOUT = (0x010e);
    //(0x010e)/**< 操作超时 */
    public final static int HGLIB_DEV_OPERATECODE_OPEN_FILE_FAILED = (0x010f);
    //(0x010f)/**< 打开文件失败 */
    public final static int HGLIB_DEV_OPERATECODE_CREATE_FILE_FAILED = (0x0110);
    //(0x0110)/**< 创建文件失败 */
    public final static int HGLIB_DEV_OPERATECODE_WRITE_FILE_FAILED = (0x0111);
    //(0x0111)/**< 写文件失败 */
    public final static int HGLIB_DEV_OPERATECODE_DATA_DAMAGED = (0x0112);
    //(0x0112)/**< 设备/图片数据被破坏 */
    public final static int HGLIB_DEV_OPERATECODE_OPENED_BY_OTHER_PROCESS = (0x0113);
    //(0x0113)/**< 设备/图片已经被其他进程打开 */
    public final static int HGLIB_DEV_OPERATECODE_LANG_PAK_LOST = (0x0114);
    //(0x0114)/**< 语言包丢失 */
    public final static int HGLIB_DEV_OPERATECODE_RELOAD_IMAGE_PARAM = (0x0115);
    //(0x0115)/**< 图像处理参数需要重新加载，请重新配置最新的图像处理参数；
    public final static int HGLIB_DEV_OPERATECODE_RELOAD_OPT_PARAM = (0x0116);
    //(0x0116)/**< 选项参数需要重新加载，请重新配置选项参数；
    public final static int HGLIB_DEV_OPERATECODE_IMAGE_PROC_FATAL = (0x0117);
    //(0x0117)/**< 图像处理遇到了严重问题，需要重新加载DLL
    public final static int HGLIB_DEV_OPERATECODE_SCANNER_ERR_IMAGE_ORDER = (0x011c);
    //(0x011c)/**< 扫描时接收到不合法的图像数据顺序
    public final static int HGLIB_DEV_OPERATECODE_USB_INIT_FAILED = (0x5B00);
    //(0X5B00)/**< USB 初始化失败，请检查USB链接
    public final static int HGLIB_DEV_OPERATECODE_USB_REGISTER_PNP_FAILED = (0x5B01);
    //(0X5B01)/**< USB 注册PNP回调函数失败
    public final static int HGLIB_DEV_OPERATECODE_USB_CLAIM_INTERFACE_FAILED = (0X5B02);
    //(0X5B02)/**< USB 获取读写句柄失败
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_NOT_FOUND = (0xDE00);
    //(0xDE00)/**< 找不到指定型号的设备 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_NOT_SUPPORT = (0xDE01);
    //(0xDE01)/**< 不支持该型号的设备 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_BUSY = (0xDE02);
    //(0xDE02)/**< 设备忙 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_SLEEPING = (0xDE03);
    //(0xDE03)/**< 设备休眠 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_COUNT_MODE = (0xDE04);
    //(0xDE04)/**< 设备处于计数模式 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_STOPPED = (0xDE05);
    //(0xDE05)/**< 设备停止工作 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_COVER_OPENNED = (0xDE06);
    //(0xDE06)/**< 盖板打开 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_NO_PAPER = (0xDE07);
    //(0xDE07)/**< 不能读到图像数据，无进纸 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_FEEDING_PAPER = (0xDE08);
    //(0xDE08)/**< 设备正在进纸 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_DOUBLE_FEEDING = (0xDE09);
    //(0xDE09)/**< 双张 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_PAPER_JAMMED = (0xDE0A);
    //(0xDE0A)/**< 卡纸 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_STAPLE_ON = (0xDE0B);
    //(0xDE0B)/**< 有订书钉 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_PAPER_SKEW = (0xDE0C);
    //(0xDE0C)/**< 偏斜 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_SIZE_CHECK = (0xDE0D);
    //(0xDE0D)/**< 图像超限，图像的长度大于指定长度* 1.5 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_DOGEAR = (0xDE0E);
    //(0xDE0E)/**< 页角，文档前后的黑色边缘 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_NO_IMAGE = (0xDE0F);
    //(0xDE0F)/**< 无图像数据传输 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_SCANN_ERROR = (0xDE10);
    //(0xDE10)/**< 设备扫描过程发生错误 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_PC_BUSY = (0xDE11);
    //(0xDE11)/**< PC机图像处理忙 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_ISLOCK = (0xDE12);
    //(0xDE12)/**< 设备有锁 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_UPGRADE_SUCCESSFUL = (0xDE13);
    //(0xDE13)/**< 设备升级成功 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_UPGRADE_FAIL = (0xDE14);
    //(0xDE14)/**< 设备升级失败 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_AUTO_FAIL_OVER = (0xDE15);
    //(0xDE15)/**< 自动切换设备 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_AUTO_FAIL_INFO = (0xDE16);
    //(0xDE16)/**< 扫描错误信息 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_DISTORTION = (0xDE17);
    //(0xDE17)/**< 图像扭曲 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_MAYBE_IS_HOLE = (0xDE18);
    //(0xDE18)/**< 可能是打孔纸 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_DEVS_BOOTING = (0xDE19);
    //(0xDE19)/**< USB启动 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_UNKNOWN_STATUS = (0xDE1A);
    //(0xDE1A)/**< 未知的设备状态 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_LENS_DIRTY = (0xDE1B);
    //(0xDE1B)/**< 镜头脏，请清洁镜片 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_OUT_BOUNDARY = (0xDE1C);
    //(0xDE1C)/**< 图像越界 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_GET_CT_FAIL = (0xDE1D);
    //(0xDE1D)/**< 获取存货单编号失败 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_JPEG_COMPRESS_FAIL = (0xDE1E);
    //(0xDE1E)/**< jpeg压缩失败 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_JPEG_FINISH_FAIL = (0xDE1F);
    //(0xDE1F)/**< jpeg压缩结束失败 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_THUNK_DATA = (0xDE20);
    //(0xDE20)/**< 栈空间不足 */
    public final static int HGLIB_DEV_OPERATECODE_DEVICE_WRONG_FIRMWARE_INFO = (0xDE21);//(0xDE21)/**< 错误的固件信息，请重新下载刷机软件，或联系我们的技术支持
    //设备状态码的值
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_UNKNOW = -1;
    /**
     * Status codes are a separate numbering from the operation codes, running from -1 for unknown
     * up to 18, and there is no fixed offset between the two: a paper jam is status 9 but
     * operation code 0xDE0A, while a possible punched page is status 16 but 0xDE18, so a status
     * must never be compared with a HGLIB_DEV_OPERATECODE_ constant and converting between them
     * needs a name-by-name table.
     */
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_NO_PAPER = 0;//无纸
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_PAPER = 1;//有纸
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_NOT_FOUND = 2;//没有找到设备（指定型号）
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_BUSY = 3;//忙
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_SLEEPING = 4;//待机
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_COUNT_MODE = 5;//计数模式
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_COVER_OPENNED = 6;//机盖打开
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_FEEDING_PAPER = 7;//正在进纸
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_DOUBLE_FEEDING = 8;//双张
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_PAPER_JAMMED = 9;//卡纸
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_STAPLE_ON = 10;//有订书钉
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_PAPER_SKEW = 11; //偏斜
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_DOGEAR = 12; //页角，文档前后的黑色边缘
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_NO_IMAGE = 13; //无图像
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_SCANN_ERROR = 14; //设备扫描过程发生错误
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_PC_BUSY = 15; //PC机图像处理忙
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_MAYBE_IS_HOLE = 16; //可能是打孔纸
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_DEVS_BOOTING = 17;//USB启动
    /**
     * 18 is the highest status; a value above it, or below -1, matches no constant.
     */
    public final static int HGLIB_DEV_STATUSCODE_DEVICE_LENS_DIRTY = 18; //镜头脏，需要请洁镜片

    //选项ID组的值
    public final static int HGLIB_GROUP_NAME_BASESETTING = (0x01);
    /**
     * Group IDs run 1 to 4 with BASESETTING at 1; no group uses 0.
     */
    public final static int HGLIB_GROUP_NAME_BRIGHTNESS = (0x02);
    public final static int HGLIB_GROUP_NAME_IMAGEPROCESS = (0x03);
    public final static int HGLIB_GROUP_NAME_PAPERFEEDING = (0x04);

    // 选项名的值
    public final static int HGLIB_OPTION_NAME_UNKNOWN = (0x00);
    /**
     * Option IDs run densely from 0x01 to 0x4E, 78 options with no gaps, while 0x00 is taken by
     * UNKNOWN; a new option therefore has to use a value outside 0x00 to 0x4E to stay unique.
     */
    public final static int HGLIB_OPTION_NAME_DLSC = (0x01);
    public final static int HGLIB_OPTION_NAME_DLSCLX = (0x02);
    public final static int HGLIB_OPTION_NAME_YSMS = (0x03);
    public final static int HGLIB_OPTION_NAME_HBTXYZ = (0x04);
    public final static int HGLIB_OPTION_NAME_HDHHBTX_CS = (0x05);
    public final static int HGLIB_OPTION_NAME_24WCSTX_DLSCCH = (0x06);
    public final static int HGLIB_OPTION_NAME_24WCSTX_DTKCH = (0x07);
    public final static int HGLIB_OPTION_NAME_BJYC = (0x08);
    public final static int HGLIB_OPTION_NAME_BJSCFDFW = (0x09);
    public final static int HGLIB_OPTION_NAME_RHYMH = (0x0A);
    public final static int HGLIB_OPTION_NAME_QCMW = (0x0B);
    public final static int HGLIB_OPTION_NAME_CWW = (0x0C);
    public final static int HGLIB_OPTION_NAME_CWKS = (0x0D);
    public final static int HGLIB_OPTION_NAME_HBTXZDYH = (0x0E);
    public final static int HGLIB_OPTION_NAME_ZDYHCC = (0x0F);
    public final static int HGLIB_OPTION_NAME_ZZCC = (0x10);
    public final static int HGLIB_OPTION_NAME_ZDYSMQY = (0x11);
    public final static int HGLIB_OPTION_NAME_SMQYZCmm = (0x12);
    public final static int HGLIB_OPTION_NAME_SMQYYCmm = (0x13);
    public final static int HGLIB_OPTION_NAME_SMQYSCmm = (0x14);
    public final static int HGLIB_OPTION_NAME_SMQYXCmm = (0x15);
    public final static int HGLIB_OPTION_NAME_CCJC = (0x16);
    /**
     * Its enum values are HGLIB_OPTION_ENUMVALUE_SMYM_DM (45) and HGLIB_OPTION_ENUMVALUE_SMYM_SM
     * (46), defined further down.
     */
    public final static int HGLIB_OPTION_NAME_SMYM = (0x17);
    public final static int HGLIB_OPTION_NAME_TGKBYLMD = (0x18);
    public final static int HGLIB_OPTION_NAME_FZQD = (0x19);
    public final static int HGLIB_OPTION_NAME_XMSJ = (0x1A);
    public final static int HGLIB_OPTION_NAME_FBL = (0x1B);
    public final static int HGLIB_OPTION_NAME_HZ = (0x1C);
    public final static int HGLIB_OPTION_NAME_JHZFM = (0x1D);
    public final static int HGLIB_OPTION_NAME_TXCF = (0x1E);
    public final static int HGLIB_OPTION_NAME_ZDJP = (0x1F);
    public final static int HGLIB_OPTION_NAME_QYSDQX = (0x20);
    public final static int HGLIB_OPTION_NAME_LDZ = (0x21);
    public final static int HGLIB_OPTION_NAME_DBD = (0x22);
    public final static int HGLIB_OPTION_NAME_GMZ = (0x23);
    public final static int HGLIB_OPTION_NAME_ZPMS = (0x24);
    public final static int HGLIB_OPTION_NAME_XCHK = (0x25);
    public final static int HGLIB_OPTION_NAME_SSYZ = (0x26);
    public final static int HGLIB_OPTION_NAME_YZ = (0x27);
    public final static int HGLIB_OPTION_NAME_BJKZDJ = (0x28);
    public final static int HGLIB_OPTION_NAME_BYSJ = (0x29);
    public final static int HGLIB_OPTION_NAME_BJTCFS = (0x2A);
    public final static int HGLIB_OPTION_NAME_FZST = (0x2B);
    public final static int HGLIB_OPTION_NAME_FZSTDJ = (0x2C);
    public final static int HGLIB_OPTION_NAME_CKYCZC = (0x2D);
    public final static int HGLIB_OPTION_NAME_ZCCKSSFWZFMBL = (0x2E);
    public final static int HGLIB_OPTION_NAME_CKYCYC = (0x2F);
    public final static int HGLIB_OPTION_NAME_YCCKSSFWZFMBL = (0x30);
    public final static int HGLIB_OPTION_NAME_CKYCSC = (0x31);
    public final static int HGLIB_OPTION_NAME_SCCKSSFWZFMBL = (0x32);
    public final static int HGLIB_OPTION_NAME_CKYCXC = (0x33);
    public final static int HGLIB_OPTION_NAME_XCCKSSFWZFMBL = (0x34);
    public final static int HGLIB_OPTION_NAME_SCTC = (0x35);
    public final static int HGLIB_OPTION_NAME_CSBJC = (0x36);
    public final static int HGLIB_OPTION_NAME_SZTPCL = (0x37);
    public final static int HGLIB_OPTION_NAME_ZDJC = (0x38);
    /**
     * Its enum values are HGLIB_OPTION_ENUMVALUE_SMZS_LXSM (64) and
     * HGLIB_OPTION_ENUMVALUE_SMZS_SMZDZS (65), defined further down.
     */
    public final static int HGLIB_OPTION_NAME_SMZS = (0x39);
    public final static int HGLIB_OPTION_NAME_SMSL = (0x3A);
    public final static int HGLIB_OPTION_NAME_WGFX = (0x3B);
    public final static int HGLIB_OPTION_NAME_BMXZ180 = (0x3C);
    public final static int HGLIB_OPTION_NAME_ZJJC = (0x3D);
    public final static int HGLIB_OPTION_NAME_ZJDX = (0x3E);
    public final static int HGLIB_OPTION_NAME_WXJC = (0x3F);
    public final static int HGLIB_OPTION_NAME_WXRRD = (0x40);
    public final static int HGLIB_OPTION_NAME_ZDCZQD = (0x41);
    public final static int HGLIB_OPTION_NAME_CZYZ = (0x42);
    public final static int HGLIB_OPTION_NAME_DZSM = (0x43);
    public final static int HGLIB_OPTION_NAME_HBTXFSSC = (0x44);
    public final static int HGLIB_OPTION_NAME_DZMS = (0x45);
    public final static int HGLIB_OPTION_NAME_SPJZ = (0x46);
    public final static int HGLIB_OPTION_NAME_DZSMTCSJ = (0x47);
    public final static int HGLIB_OPTION_NAME_TGKBY = (0x48);
    public final static int HGLIB_OPTION_NAME_JTZWJC = (0x49);
    public final static int HGLIB_OPTION_NAME_CKYC = (0x4A);
    public final static int HGLIB_OPTION_NAME_CKSSFWZFMBL = (0x4B);
    public final static int HGLIB_OPTION_NAME_BJJC = (0x4C);
    public final static int HGLIB_OPTION_NAME_SMCGQXHQD = (0x4D);
    public final static int HGLIB_OPTION_NAME_TGKBYBYKD = (0x4E);

    /**
     * Value type tags run 1 to 4 with no 0 entry, unlike the range types below, where 0 is NULL.
     */
    public final static int HGLIB_OPTION_VALUETYPE_INT = 1;
    /**
     * The HGLIB_OPTION_ENUMVALUE_ constants below are values for options of this type.
     */
    public final static int HGLIB_OPTION_VALUETYPE_ENUM = 2;
    public final static int HGLIB_OPTION_VALUETYPE_DOUBLE = 3;
    public final static int HGLIB_OPTION_VALUETYPE_BOOL = 4;

    /**
     * Range type 0 is NULL, 1 to 3 are the INT, ENUM and DOUBLE list kinds and 4 and 5 the INT and
     * DOUBLE range kinds; ENUM has a list form but no range form, and BOOL has neither. The list
     * tags share numbers with the value types: INT is 1 in both, ENUM 2 and DOUBLE 3.
     */
    public final static int HGLIB_OPTION_VALUERANGETYPE_NULL = 0;
    public final static int HGLIB_OPTION_VALUERANGETYPE_INTLIST = 1;
    public final static int HGLIB_OPTION_VALUERANGETYPE_ENUMLIST = 2;
    public final static int HGLIB_OPTION_VALUERANGETYPE_DOUBLELIST = 3;
    public final static int HGLIB_OPTION_VALUERANGETYPE_INTRANGE = 4;
    public final static int HGLIB_OPTION_VALUERANGETYPE_DOUBLERANGE = 5;

    //常用enum类型的值
    //HGLIB_OPTION_NAME_SMZS 的enum值
    public final static int HGLIB_OPTION_ENUMVALUE_SMZS_LXSM = 64;
    /**
     * The SMZS values are 64 and 65, library numbers rather than counts from zero, so they are
     * passed exactly as written.
     */
    public final static int HGLIB_OPTION_ENUMVALUE_SMZS_SMZDZS = 65;

    //设备扫描通知
    public final static  int HGLIB_DEVSCAN_EVENT_BEGIN = 1;
    /**
     * BEGIN is 1, END 2 and INFO 3; no event uses 0.
     */
    public final static  int HGLIB_DEVSCAN_EVENT_END = 2;
    public final static  int HGLIB_DEVSCAN_EVENT_INFO = 3;

    //HGLIB_OPTION_NAME_SMYM 的enum
    public final static int HGLIB_OPTION_ENUMVALUE_SMYM_DM = 45;
    /**
     * These SMYM values, 45 and 46, do not overlap the SMZS values 64 and 65 defined above.
     */
    public final static int HGLIB_OPTION_ENUMVALUE_SMYM_SM = 46;


}
