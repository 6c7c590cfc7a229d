/*
 * Stand-in for the native scanner library HGScannerLib, which these machines don't have. It is
 * not the maker's library: it does the work of the calls that HGScannerLib.java declares, for
 * stand-in scanners that are folders of page images.
 *
 * The environment variable HGLIB_DEVICE_DIR names a folder. Each folder inside it is one
 * connected scanner, named after the folder. Its device.txt holds key=value lines (type, sn, fw,
 * pd, patch), and every .png, .jpg or .bmp file in it, in name order, is a sheet in the feeder.
 *
 * Image files are read and written by Debian's stb (libstb-dev), and OCR is tesseract's
 * (libtesseract-dev, language eng).
 */
#include <dirent.h>
#include <limits.h>
#include <pthread.h>
#include <stdatomic.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <unistd.h>

#include <stb/stb_image.h>
#include <stb/stb_image_resize.h>
#include <stb/stb_image_write.h>
#include <tesseract/capi.h>

typedef int HGBool;

/* HGScannerLib.java and HGScannerConstants.java */
enum { IMGTYPE_GRAY = 2, IMGTYPE_RGB = 4, IMGTYPE_RGBA = 6, IMGORIGIN_TOP = 1 };
enum { EVENT_ARRIVE = 1, EVENT_REMOVE = 2 };
enum { SCAN_EVENT_BEGIN = 1, SCAN_EVENT_END = 2, SCAN_EVENT_INFO = 3 };
enum { OPERATECODE_ERR_USER_CANCELED = 0x0101, OPERATECODE_DEVICE_NO_PAPER = 0xDE07 };
enum { STATUS_NO_PAPER = 0, STATUS_PAPER = 1, STATUS_NOT_FOUND = 2, STATUS_BUSY = 3 };
enum { TYPE_INT = 1, TYPE_ENUM = 2, TYPE_DOUBLE = 3, TYPE_BOOL = 4 };
enum { RANGE_NULL = 0, RANGE_INTLIST = 1, RANGE_ENUMLIST = 2, RANGE_INTRANGE = 4, RANGE_DOUBLERANGE = 5 };
enum { GROUP_BASESETTING = 1, GROUP_BRIGHTNESS = 2, GROUP_IMAGEPROCESS = 3, GROUP_PAPERFEEDING = 4 };
enum { GROUP_COUNT = 4 };
#define OPTION_FBL 0x1B

typedef void (*HotPlugEventFunc)(int event, const char *deviceName, void *userData);
typedef void (*ScanEventFunc)(void *dev, int event, int value, const char *message, void *userData);
typedef void (*ScanImageFunc)(void *dev, void *image, void *userData);

/* Laid out as the Structure classes of HGScannerLib.java declare them. */
typedef struct {
    int option, type, intValue, enumValue;
    double doubleValue;
    int boolValue, rangeType;
    void *unionData;
} HGLibDeviceParam;

typedef struct { int size, jpegQuality, tiffCompression, tiffJpegQuality, ocr; float jp2Ratio; } HGLibSaveImageParam;
typedef struct { int width, height, type, widthStep, origin; } HGLibImageInfo;
typedef struct { int *value; int count; } HGLibDeviceValueList;
typedef struct { int minValue, maxValue; } HGLibDeviceIntValueRange;
typedef struct { double minValue, maxValue; } HGLibDeviceDoubleValueRange;
typedef struct { int group; HGLibDeviceParam **param; int paramCount; } HGLibDeviceParamGroup;

/* The parameters every stand-in scanner has, with their ranges and defaults. */
typedef struct {
    int option, type, group, rangeType;
    int list[5], listCount;
    double min, max, def;
} Option;

static const Option OPTIONS[] = {
    {0x17, TYPE_ENUM, GROUP_BASESETTING, RANGE_ENUMLIST, {45, 46}, 2, 0, 0, 46},            /* 扫描页面 */
    {OPTION_FBL, TYPE_INT, GROUP_BASESETTING, RANGE_INTLIST, {100, 150, 200, 300, 600}, 5, 0, 0, 200}, /* 分辨率 */
    {0x21, TYPE_INT, GROUP_BRIGHTNESS, RANGE_INTRANGE, {0}, 0, 1, 255, 128},                /* 亮度值 */
    {0x22, TYPE_INT, GROUP_BRIGHTNESS, RANGE_INTRANGE, {0}, 0, 1, 7, 4},                    /* 对比度 */
    {0x23, TYPE_DOUBLE, GROUP_BRIGHTNESS, RANGE_DOUBLERANGE, {0}, 0, 0.1, 5.0, 1.0},        /* 伽马值 */
    {0x1F, TYPE_BOOL, GROUP_IMAGEPROCESS, RANGE_NULL, {0}, 0, 0, 0, 1},                     /* 自动纠偏 */
    {0x48, TYPE_BOOL, GROUP_IMAGEPROCESS, RANGE_NULL, {0}, 0, 0, 0, 0},                     /* 跳过空白页 */
    {0x39, TYPE_ENUM, GROUP_PAPERFEEDING, RANGE_ENUMLIST, {64, 65}, 2, 0, 0, 64},           /* 扫描张数 */
    {0x3A, TYPE_INT, GROUP_PAPERFEEDING, RANGE_INTRANGE, {0}, 0, 1, 500, 1},                /* 扫描数量 */
    {0x36, TYPE_BOOL, GROUP_PAPERFEEDING, RANGE_NULL, {0}, 0, 0, 0, 1},                     /* 超声波检测 */
};
#define OPTION_COUNT ((int)(sizeof(OPTIONS) / sizeof(OPTIONS[0])))

/* An open scanner. */
typedef struct {
    char path[PATH_MAX];
    int shutDown, rollerCount, totalCount, originalImage;
    char *token;
    double values[OPTION_COUNT];
    /* the scan: its thread, what it reports to, and what it left */
    pthread_t scanThread;
    int scanJoinable, operateCode, pageId;
    atomic_int scanning, stopAsked;
    ScanEventFunc eventCb;
    ScanImageFunc imageCb;
    void *eventUserData, *imageUserData;
} Device;

/* The scanner whose scan runs on this thread, if any. */
static __thread Device *scanThreadDevice;

/* Waits for the end of the scanner's last scan thread, unless called from that thread. */
static void join_scan(Device *dev) {
    if (scanThreadDevice != dev && dev->scanJoinable) {
        pthread_join(dev->scanThread, NULL);
        dev->scanJoinable = 0;
    }
}

static const char *device_dir(void) {
    const char *dir = getenv("HGLIB_DEVICE_DIR");
    return dir ? dir : "";
}

static int compare_names(const void *a, const void *b) {
    return strcmp(*(char *const *)a, *(char *const *)b);
}

static int is_sheet(const char *name) {
    const char *ext = strrchr(name, '.');
    return ext && (!strcasecmp(ext, ".png") || !strcasecmp(ext, ".jpg") || !strcasecmp(ext, ".bmp"));
}

/* The sorted names in dir of its folders (the scanners) or else of its sheets; the count. */
static int list_names(const char *dir, int folders, char ***out) {
    DIR *d = opendir(dir);
    struct dirent *e;
    char **names = NULL;
    int count = 0;
    while (d && (e = readdir(d)) != NULL) {
        char path[PATH_MAX];
        struct stat st;
        snprintf(path, sizeof path, "%s/%s", dir, e->d_name);
        if (e->d_name[0] == '.' || stat(path, &st) != 0
                || (folders ? !S_ISDIR(st.st_mode) : !S_ISREG(st.st_mode) || !is_sheet(e->d_name))) {
            continue;
        }
        names = realloc(names, (count + 1) * sizeof *names);
        names[count++] = strdup(e->d_name);
    }
    if (d) {
        closedir(d);
    }
    if (count > 1) {
        qsort(names, count, sizeof *names, compare_names);
    }
    *out = names;
    return count;
}

static void free_names(char **names, int count) {
    for (int i = 0; i < count; i++) {
        free(names[i]);
    }
    free(names);
}

static int contains(char **names, int count, const char *name) {
    for (int i = 0; i < count; i++) {
        if (!strcmp(names[i], name)) {
            return 1;
        }
    }
    return 0;
}

/* 设备接口: hot-plug ////////////////////////////////////////////////////////////////////////// */

static pthread_t watcher;
static int watching;
static atomic_int stopWatching;
static HotPlugEventFunc hotPlugCallback;
static void *hotPlugUserData;

/* Polls HGLIB_DEVICE_DIR and reports each scanner folder that comes or goes. */
static void *watch_devices(void *unused) {
    char **known = NULL;
    int knownCount = 0;
    (void)unused;
    while (!atomic_load(&stopWatching)) {
        char **now;
        int count = list_names(device_dir(), 1, &now);
        for (int i = 0; hotPlugCallback && i < count; i++) {
            if (!contains(known, knownCount, now[i])) {
                hotPlugCallback(EVENT_ARRIVE, now[i], hotPlugUserData);
            }
        }
        for (int i = 0; hotPlugCallback && i < knownCount; i++) {
            if (!contains(now, count, known[i])) {
                hotPlugCallback(EVENT_REMOVE, known[i], hotPlugUserData);
            }
        }
        free_names(known, knownCount);
        known = now;
        knownCount = count;
        usleep(100000);
    }
    free_names(known, knownCount);
    return NULL;
}

HGBool HGLib_InitDevice(HotPlugEventFunc callback, void *userData) {
    if (watching) {
        return 0;
    }
    hotPlugCallback = callback;
    hotPlugUserData = userData;
    atomic_store(&stopWatching, 0);
    watching = pthread_create(&watcher, NULL, watch_devices, NULL) == 0;
    return watching;
}

HGBool HGLib_DeinitDevice(void) {
    if (!watching) {
        return 0;
    }
    atomic_store(&stopWatching, 1);
    pthread_join(watcher, NULL);
    watching = 0;
    return 1;
}

/* 设备接口: devices and identity //////////////////////////////////////////////////////////// */

char **HGLib_GetDeviceNameList(void) {
    char **names;
    int count = list_names(device_dir(), 1, &names);
    names = realloc(names, (count + 1) * sizeof *names);
    names[count] = NULL;
    return names;
}

HGBool HGLib_ReleaseDeviceNameList(char **nameList) {
    if (!nameList) {
        return 0;
    }
    for (char **name = nameList; *name; name++) {
        free(*name);
    }
    free(nameList);
    return 1;
}

void *HGLib_OpenDevice(const char *name) {
    char **names;
    int count = list_names(device_dir(), 1, &names);
    int found = name && contains(names, count, name);
    Device *dev = NULL;
    free_names(names, count);
    if (found) {
        dev = calloc(1, sizeof *dev);
        snprintf(dev->path, sizeof dev->path, "%s/%s", device_dir(), name);
        for (int i = 0; i < OPTION_COUNT; i++) {
            dev->values[i] = OPTIONS[i].def;
        }
    }
    return dev;
}

HGBool HGLib_CloseDevice(Device *dev) {
    if (!dev) {
        return 0;
    }
    atomic_store(&dev->stopAsked, 1);
    join_scan(dev);
    free(dev->token);
    free(dev);
    return 1;
}

/* Copies the value of key in the scanner's device.txt, with its NUL, into buf of size bytes. */
static HGBool read_device_key(Device *dev, const char *key, char *buf, int size) {
    char path[PATH_MAX + 16], line[512];
    size_t keyLength = strlen(key);
    HGBool ok = 0;
    FILE *f;
    if (!dev || !buf) {
        return 0;
    }
    snprintf(path, sizeof path, "%s/device.txt", dev->path);
    if (!(f = fopen(path, "r"))) {
        return 0;
    }
    while (fgets(line, sizeof line, f)) {
        line[strcspn(line, "\r\n")] = 0;
        if (!strncmp(line, key, keyLength) && line[keyLength] == '=') {
            ok = size > 0 && strlen(line + keyLength + 1) < (size_t)size;
            if (ok) {
                strcpy(buf, line + keyLength + 1);
            }
            break;
        }
    }
    fclose(f);
    return ok;
}

HGBool HGLib_GetDeviceType(Device *dev, char *name, int nameSize) {
    return read_device_key(dev, "type", name, nameSize);
}

HGBool HGLib_GetDeviceSN(Device *dev, char *sn, int snLen) {
    return read_device_key(dev, "sn", sn, snLen);
}

HGBool HGLib_GetDeviceFWVersion(Device *dev, char *ver, int len) {
    return read_device_key(dev, "fw", ver, len);
}

HGBool HGLib_GetDevicePD(Device *dev, char *pd, int len) {
    return read_device_key(dev, "pd", pd, len);
}

HGBool HGLib_GetDevicePatchId(Device *dev, char *id, int len) {
    return read_device_key(dev, "patch", id, len);
}

/* 设备接口: state /////////////////////////////////////////////////////////////////////////// */

HGBool HGLib_GetDeviceIsOnline(Device *dev) {
    struct stat st;
    return dev && !dev->shutDown && stat(dev->path, &st) == 0 && S_ISDIR(st.st_mode);
}

HGBool HGLib_DeviceRestart(Device *dev) {
    return HGLib_GetDeviceIsOnline(dev);
}

HGBool HGLib_DeviceShutDown(Device *dev) {
    if (!HGLib_GetDeviceIsOnline(dev)) {
        return 0;
    }
    dev->shutDown = 1;
    return 1;
}

HGBool HGLib_DeviceIsPaperOn(Device *dev) {
    char **sheets;
    int count = dev ? list_names(dev->path, 0, &sheets) : 0;
    if (dev) {
        free_names(sheets, count);
    }
    return count > 0;
}

int HGLib_GetDeviceStatus(Device *dev) {
    if (!HGLib_GetDeviceIsOnline(dev)) {
        return STATUS_NOT_FOUND;
    }
    if (atomic_load(&dev->scanning)) {
        return STATUS_BUSY;
    }
    return HGLib_DeviceIsPaperOn(dev) ? STATUS_PAPER : STATUS_NO_PAPER;
}

int HGLib_GetDeviceRollerCount(Device *dev) {
    return dev ? dev->rollerCount : 0;
}

int HGLib_GetDeviceTotalCount(Device *dev) {
    return dev ? dev->totalCount : 0;
}

HGBool HGLib_ClearDeviceRollerCount(Device *dev) {
    if (!dev) {
        return 0;
    }
    dev->rollerCount = 0;
    return 1;
}

HGBool HGLib_SetDeviceToken(Device *dev, const char *token) {
    if (!dev || !token || !*token) {
        return 0;
    }
    free(dev->token);
    dev->token = strdup(token);
    return 1;
}

HGBool HGLib_SetOriginalImage(Device *dev, int enable) {
    if (!dev) {
        return 0;
    }
    dev->originalImage = enable;
    return 1;
}

/* 设备接口: parameters ////////////////////////////////////////////////////////////////////// */

static int find_option(int option) {
    for (int i = 0; i < OPTION_COUNT; i++) {
        if (OPTIONS[i].option == option) {
            return i;
        }
    }
    return -1;
}

HGBool HGLib_SetDeviceParam(Device *dev, int option, const void *data) {
    int i = find_option(option);
    const Option *opt = i < 0 ? NULL : &OPTIONS[i];
    double value;
    int listed = 0;
    if (!dev || !opt || !data) {
        return 0;
    }
    value = opt->type == TYPE_DOUBLE ? *(const double *)data : *(const int *)data;
    for (int j = 0; j < opt->listCount; j++) {
        listed |= opt->list[j] == value;
    }
    if ((opt->listCount > 0 && !listed)
            || ((opt->rangeType == RANGE_INTRANGE || opt->rangeType == RANGE_DOUBLERANGE)
                && (value < opt->min || value > opt->max))) {
        return 0;
    }
    dev->values[i] = opt->type == TYPE_BOOL ? value != 0 : value;
    return 1;
}

/* A newly allocated record of parameter i with the scanner's value and the option's range. */
static HGLibDeviceParam *new_param(Device *dev, int i) {
    const Option *opt = &OPTIONS[i];
    HGLibDeviceParam *param = calloc(1, sizeof *param);
    param->option = opt->option;
    param->type = opt->type;
    param->rangeType = opt->rangeType;
    if (opt->type == TYPE_INT) {
        param->intValue = (int)dev->values[i];
    } else if (opt->type == TYPE_ENUM) {
        param->enumValue = (int)dev->values[i];
    } else if (opt->type == TYPE_DOUBLE) {
        param->doubleValue = dev->values[i];
    } else {
        param->boolValue = (int)dev->values[i];
    }
    if (opt->listCount > 0) {
        HGLibDeviceValueList *list = malloc(sizeof *list);
        list->value = malloc(opt->listCount * sizeof(int));
        memcpy(list->value, opt->list, opt->listCount * sizeof(int));
        list->count = opt->listCount;
        param->unionData = list;
    } else if (opt->rangeType == RANGE_INTRANGE) {
        HGLibDeviceIntValueRange *range = malloc(sizeof *range);
        range->minValue = (int)opt->min;
        range->maxValue = (int)opt->max;
        param->unionData = range;
    } else if (opt->rangeType == RANGE_DOUBLERANGE) {
        HGLibDeviceDoubleValueRange *range = malloc(sizeof *range);
        range->minValue = opt->min;
        range->maxValue = opt->max;
        param->unionData = range;
    }
    return param;
}

HGLibDeviceParam *HGLib_GetDeviceParam(Device *dev, int option) {
    int i = find_option(option);
    return dev && i >= 0 ? new_param(dev, i) : NULL;
}

HGBool HGLib_ReleaseDeviceParam(HGLibDeviceParam *param) {
    if (!param) {
        return 0;
    }
    if (param->rangeType == RANGE_INTLIST || param->rangeType == RANGE_ENUMLIST) {
        free(((HGLibDeviceValueList *)param->unionData)->value);
    }
    free(param->unionData);
    free(param);
    return 1;
}

HGLibDeviceParamGroup **HGLib_GetDeviceParamGroupList(Device *dev, int *count) {
    HGLibDeviceParamGroup **groups;
    if (!dev || !count) {
        return NULL;
    }
    groups = calloc(GROUP_COUNT, sizeof *groups);
    for (int g = 0; g < GROUP_COUNT; g++) {
        groups[g] = calloc(1, sizeof **groups);
        groups[g]->group = g + 1;
        groups[g]->param = calloc(OPTION_COUNT, sizeof(HGLibDeviceParam *));
        for (int i = 0; i < OPTION_COUNT; i++) {
            if (OPTIONS[i].group == g + 1) {
                groups[g]->param[groups[g]->paramCount++] = new_param(dev, i);
            }
        }
    }
    *count = GROUP_COUNT;
    return groups;
}

HGBool HGLib_ReleaseDeviceParamGroupList(HGLibDeviceParamGroup **paramGroups, int count) {
    if (!paramGroups) {
        return 0;
    }
    for (int g = 0; g < count; g++) {
        for (int i = 0; i < paramGroups[g]->paramCount; i++) {
            HGLib_ReleaseDeviceParam(paramGroups[g]->param[i]);
        }
        free(paramGroups[g]->param);
        free(paramGroups[g]);
    }
    free(paramGroups);
    return 1;
}

HGBool HGLib_ResetDeviceParam(Device *dev) {
    if (!dev) {
        return 0;
    }
    for (int i = 0; i < OPTION_COUNT; i++) {
        dev->values[i] = OPTIONS[i].def;
    }
    return 1;
}

/* 图像处理接口 ////////////////////////////////////////////////////////////////////////////////// */

/* An image: its info, its pixel bytes, and its DPI (0 when it has none). */
typedef struct {
    HGLibImageInfo info;
    int channels, dpi;
    unsigned char *data;
} Image;

static Image *new_image(int width, int height, int channels, unsigned char *data) {
    static const int TYPES[] = {0, IMGTYPE_GRAY, 0, IMGTYPE_RGB, IMGTYPE_RGBA};
    Image *image = calloc(1, sizeof *image);
    image->info = (HGLibImageInfo){width, height, TYPES[channels], width * channels, IMGORIGIN_TOP};
    image->channels = channels;
    image->data = data;
    return image;
}

HGBool HGLib_MemoryCopy(void *dst, const void *src, int sizeSrc) {
    if (!dst || !src) {
        return 0;
    }
    memcpy(dst, src, sizeSrc);
    return 1;
}

Image *HGLib_LoadImage(const char *fileName) {
    int width, height, channels, inFile;
    unsigned char *data;
    if (!fileName || !stbi_info(fileName, &width, &height, &channels)) {
        return NULL;
    }
    /* gray with alpha loads as RGBA */
    channels = channels == 2 ? 4 : channels;
    data = stbi_load(fileName, &width, &height, &inFile, channels);
    return data ? new_image(width, height, channels, data) : NULL;
}

Image *HGLib_CloneImage(const Image *src, int width, int height) {
    const HGLibImageInfo *info = src ? &src->info : NULL;
    Image *clone;
    if (!src || width < 0 || height < 0) {
        return NULL;
    }
    width = width ? width : info->width;
    height = height ? height : info->height;
    clone = new_image(width, height, src->channels, malloc((size_t)width * height * src->channels));
    if (width == info->width && height == info->height) {
        memcpy(clone->data, src->data, (size_t)info->widthStep * info->height);
    } else {
        stbir_resize_uint8(src->data, info->width, info->height, info->widthStep,
                clone->data, width, height, clone->info.widthStep, src->channels);
    }
    clone->dpi = src->dpi;
    return clone;
}

unsigned char *HGLib_GetImageData(const Image *image) {
    return image ? image->data : NULL;
}

HGBool HGLib_GetImageInfo(const Image *image, HGLibImageInfo *info) {
    if (!image || !info) {
        return 0;
    }
    *info = image->info;
    return 1;
}

HGBool HGLib_GetImageDpi(const Image *image, int *resX, int *resY) {
    if (!image || !image->dpi || !resX || !resY) {
        return 0;
    }
    *resX = *resY = image->dpi;
    return 1;
}

HGBool HGLib_ReleaseImage(Image *image) {
    if (!image) {
        return 0;
    }
    free(image->data);
    free(image);
    return 1;
}

/* The text that tesseract (language eng) recognises in the image, newly allocated; NULL on failure. */
static char *recognise(const Image *image) {
    TessBaseAPI *api = TessBaseAPICreate();
    char *text = NULL, *found;
    if (TessBaseAPIInit3(api, NULL, "eng") == 0) {
        TessBaseAPISetImage(api, image->data, image->info.width, image->info.height, image->channels,
                image->info.widthStep);
        if ((found = TessBaseAPIGetUTF8Text(api)) != NULL) {
            text = strdup(found);
            TessDeleteText(found);
        }
    }
    TessBaseAPIEnd(api);
    TessBaseAPIDelete(api);
    return text;
}

HGBool HGLib_SaveImage(const Image *image, const char *fileName, const HGLibSaveImageParam *param) {
    const char *ext = fileName ? strrchr(fileName, '.') : NULL;
    const HGLibImageInfo *info = image ? &image->info : NULL;
    HGBool ok = 0;
    if (!image || !ext) {
        return 0;
    }
    if (!strcasecmp(ext, ".jpg") || !strcasecmp(ext, ".jpeg")) {
        int quality = param ? param->jpegQuality : 0;
        ok = quality >= 1 && quality <= 100
                && stbi_write_jpg(fileName, info->width, info->height, image->channels, image->data, quality);
    } else if (!strcasecmp(ext, ".png")) {
        ok = stbi_write_png(fileName, info->width, info->height, image->channels, image->data, info->widthStep);
    } else if (!strcasecmp(ext, ".bmp")) {
        ok = stbi_write_bmp(fileName, info->width, info->height, image->channels, image->data);
    }
    if (ok && param && param->ocr) {
        char *text = recognise(image), textFile[PATH_MAX];
        FILE *f;
        snprintf(textFile, sizeof textFile, "%s.txt", fileName);
        ok = text && (f = fopen(textFile, "w")) != NULL;
        if (ok) {
            ok = fputs(text, f) >= 0;
            ok = fclose(f) == 0 && ok;
        }
        free(text);
    }
    return ok;
}

/* The OCR texts handed out and not yet released. */
typedef struct OcrText {
    char *text;
    struct OcrText *next;
} OcrText;

static OcrText *ocrTexts;
static pthread_mutex_t ocrTextsLock = PTHREAD_MUTEX_INITIALIZER;

char *HGLib_GetOcrText(const Image *image) {
    char *text = image ? recognise(image) : NULL;
    if (text) {
        OcrText *record = malloc(sizeof *record);
        record->text = text;
        pthread_mutex_lock(&ocrTextsLock);
        record->next = ocrTexts;
        ocrTexts = record;
        pthread_mutex_unlock(&ocrTextsLock);
    }
    return text;
}

/* Frees text if it is one of the texts handed out and not yet released. */
HGBool HGLib_ReleaseOcrText(const char *text) {
    HGBool found = 0;
    pthread_mutex_lock(&ocrTextsLock);
    for (OcrText **at = &ocrTexts; text && *at; at = &(*at)->next) {
        if ((*at)->text == text) {
            OcrText *record = *at;
            *at = record->next;
            free(record->text);
            free(record);
            found = 1;
            break;
        }
    }
    pthread_mutex_unlock(&ocrTextsLock);
    return found;
}

/* 设备接口: scanning //////////////////////////////////////////////////////////////////////// */

static void scan_event(Device *dev, int event, int value, const char *message) {
    if (dev->eventCb) {
        dev->eventCb(dev, event, value, message, dev->eventUserData);
    }
}

/* Delivers the sheets of the feeder one by one, until they are all done or a stop is asked. */
static void *scan(void *arg) {
    Device *dev = arg;
    char **sheets;
    int count = list_names(dev->path, 0, &sheets);
    int dpi = (int)dev->values[find_option(OPTION_FBL)];
    int code = count > 0 ? 0 : OPERATECODE_DEVICE_NO_PAPER;
    scanThreadDevice = dev;
    scan_event(dev, SCAN_EVENT_BEGIN, 0, "");
    if (count == 0) {
        scan_event(dev, SCAN_EVENT_INFO, code, "no paper in the feeder");
    }
    for (int i = 0; i < count && !atomic_load(&dev->stopAsked); i++) {
        char path[PATH_MAX * 2];
        Image *image;
        snprintf(path, sizeof path, "%s/%s", dev->path, sheets[i]);
        if ((image = HGLib_LoadImage(path)) == NULL) {
            continue;
        }
        image->dpi = dpi;
        dev->pageId++;
        dev->rollerCount++;
        dev->totalCount++;
        if (dev->imageCb) {
            dev->imageCb(dev, image, dev->imageUserData);
        }
        HGLib_ReleaseImage(image);
    }
    free_names(sheets, count);
    code = atomic_load(&dev->stopAsked) ? OPERATECODE_ERR_USER_CANCELED : code;
    dev->operateCode = code;
    /* the scan is over once END is raised: from then on the scanner is no longer busy */
    atomic_store(&dev->scanning, 0);
    scan_event(dev, SCAN_EVENT_END, code, code == 0 ? "scan finished"
            : code == OPERATECODE_DEVICE_NO_PAPER ? "no paper in the feeder" : "scan canceled");
    return NULL;
}

HGBool HGLib_StartDeviceScan(Device *dev, ScanEventFunc eventCb, void *eventUserData,
        ScanImageFunc imageCb, void *imageUserData) {
    if (!HGLib_GetDeviceIsOnline(dev) || atomic_load(&dev->scanning)) {
        return 0;
    }
    join_scan(dev);
    dev->eventCb = eventCb;
    dev->eventUserData = eventUserData;
    dev->imageCb = imageCb;
    dev->imageUserData = imageUserData;
    dev->pageId = 0;
    atomic_store(&dev->stopAsked, 0);
    atomic_store(&dev->scanning, 1);
    if (pthread_create(&dev->scanThread, NULL, scan, dev) != 0) {
        atomic_store(&dev->scanning, 0);
        return 0;
    }
    dev->scanJoinable = 1;
    return 1;
}

HGBool HGLib_StopDeviceScanAsyn(Device *dev) {
    if (!dev || !atomic_load(&dev->scanning)) {
        return 0;
    }
    atomic_store(&dev->stopAsked, 1);
    return 1;
}

HGBool HGLib_StopDeviceScan(Device *dev) {
    if (!HGLib_StopDeviceScanAsyn(dev)) {
        return 0;
    }
    join_scan(dev);
    return 1;
}

int HGLib_GetDeviceOperateCode(Device *dev) {
    return dev ? dev->operateCode : 0;
}

int HGLib_GetDevicePageId(Device *dev) {
    return dev ? dev->pageId : 0;
}
