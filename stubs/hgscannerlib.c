/*
 * Stand-in for the native scanner library HGScannerLib, which these machines don't have. It is
 * not the maker's library: it does the work of the calls that HGScannerLib.java declares, for
 * stand-in scanners that are folders of page images.
 *
 * The environment variable HGLIB_DEVICE_DIR names a folder. Each folder inside it is one
 * connected scanner, named after the folder. Its device.txt holds key=value lines (type, sn, fw,
 * pd, patch), and every .png, .jpg or .bmp file in it, in name order, is a sheet in the feeder.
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

typedef int HGBool;

/* HGScannerLib.java and HGScannerConstants.java */
enum { EVENT_ARRIVE = 1, EVENT_REMOVE = 2 };
enum { STATUS_NO_PAPER = 0, STATUS_PAPER = 1, STATUS_NOT_FOUND = 2, STATUS_BUSY = 3 };
enum { TYPE_INT = 1, TYPE_ENUM = 2, TYPE_DOUBLE = 3, TYPE_BOOL = 4 };
enum { RANGE_NULL = 0, RANGE_INTLIST = 1, RANGE_ENUMLIST = 2, RANGE_INTRANGE = 4, RANGE_DOUBLERANGE = 5 };
enum { GROUP_BASESETTING = 1, GROUP_BRIGHTNESS = 2, GROUP_IMAGEPROCESS = 3, GROUP_PAPERFEEDING = 4 };
enum { GROUP_COUNT = 4 };
#define OPTION_FBL 0x1B

typedef void (*HotPlugEventFunc)(int event, const char *deviceName, void *userData);

/* Laid out as the Structure classes of HGScannerLib.java declare them. */
typedef struct {
    int option, type, intValue, enumValue;
    double doubleValue;
    int boolValue, rangeType;
    void *unionData;
} HGLibDeviceParam;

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
} Device;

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
    qsort(names, count, sizeof *names, compare_names);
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
