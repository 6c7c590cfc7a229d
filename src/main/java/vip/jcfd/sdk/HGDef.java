/*
 * Maps the scanner library's C types onto JNA: integer wrappers whose byte width and signedness
 * are passed to IntegerType, float and double wrappers that hold IEEE 754 bit patterns and convert
 * them when crossing to native code, size types whose width follows IS_64BIT, a window handle, and
 * rectangle and point structures. Static helpers pack and unpack 32-bit colors, and the separator
 * fields are fixed once from os.name when the interface is initialized. Extending StdCallLibrary
 * marks the stdcall calling convention for JNA.
 */
package vip.jcfd.sdk;

import com.sun.jna.FromNativeContext;
import com.sun.jna.IntegerType;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.win32.StdCallLibrary;

import java.util.Arrays;
import java.util.List;

/**
 * 基础类型定义
 */
public interface HGDef extends StdCallLibrary {

	// definition const
	/** 是否是64位操作系统 */
	boolean IS_64BIT = Native.POINTER_SIZE == 8;

	/** 真 */
	final int HGTRUE = 1;
	/** 假 */
	final int HGFALSE = 0;

	// defintion type
	/** 无类型 */
	public static class HGVoid { }
	/** char(8位) */
	public static class HGChar extends IntegerType {
		/**
		 * The first super argument is the native width in bytes and the last is the unsigned flag;
		 * the no-argument form starts at zero, as every wrapper here does.
		 */
		public HGChar() { super(1, false); }
		public HGChar(long value) { super(1, value, false); }
	}
	/** unsigned char(8位) */
	public static class HGByte extends IntegerType {
		/**
		 * Same width as HGChar but unsigned, so a native byte 0xFF reads back as 255 where HGChar
		 * gives -1.
		 */
		public HGByte() { super(1, true); }
		public HGByte(long value) { super(1, value, true); }
	}
	/** short(16位) */
	public static class HGShort extends IntegerType {
		public HGShort() { super(2, false); }
		public HGShort(long value) { super(2, value, false); }
	}
	/** unsigned short(16位) */
	public static class HGUShort extends IntegerType {
		public HGUShort() { super(2, true); }
		public HGUShort(long value) { super(2, value, true); }
	}
	/** int(32位) */
	public static class HGInt extends IntegerType {
		public HGInt() { super(4, false); }
		public HGInt(long value) { super(4, value, false); }
	}
	/** unsigned int(32位) */
	public static class HGUInt extends IntegerType {
		public HGUInt() { super(4, true); }
		public HGUInt(long value) { super(4, value, true); }
	}
	/** long long(64位) */
	public static class HGLonglong extends IntegerType {
		public HGLonglong() { super(8, false); }
		public HGLonglong(long value) { super(8, value, false); }
	}
	/** unsigned long long(64位) */
	public static class HGULonglong extends IntegerType {
		public HGULonglong() { super(8, true); }
		public HGULonglong(long value) { super(8, value, true); }
	}
	/** bool,hresult(32位) */
	public static class HGBool extends IntegerType {
		/**
		 * Same layout as HGInt; HGTRUE (1) and HGFALSE (0) above are its two named values.
		 */
		public HGBool() { super(4, false); }
		public HGBool(long value) { super(4, value, false); }
	}

	/** float(32位), 值为其IEEE 754位模式 */
	public static class HGFloat extends IntegerType {
		/**
		 * Kept as the unsigned 4-byte bit pattern; nativeType and toNative make JNA pass a real
		 * float, e.g. new HGFloat(0x3F800000) reaches native code as 1.0f.
		 */
		public HGFloat() { super(4, true); }
		public HGFloat(long value) { super(4, value, true); }
		@Override public Class<?> nativeType() { return Float.class; }
		@Override public Object toNative() { return Float.intBitsToFloat(intValue()); }
		/**
		 * Turns the returned float back into its raw bits, so NaN payloads survive a round trip
		 * unchanged.
		 */
		@Override public Object fromNative(Object nativeValue, FromNativeContext context) {
			return new HGFloat(Float.floatToRawIntBits((Float) nativeValue));
		}
	}
	
	/** double(64位), 值为其IEEE 754位模式 */
	public static class HGDouble extends IntegerType {
		/**
		 * Same scheme as HGFloat with 8-byte bits: new HGDouble(0x3FF0000000000000L) is passed as
		 * 1.0.
		 */
		public HGDouble() { super(8, true); }
		public HGDouble(long value) { super(8, value, true); }
		@Override public Class<?> nativeType() { return Double.class; }
		@Override public Object toNative() { return Double.longBitsToDouble(longValue()); }
		@Override public Object fromNative(Object nativeValue, FromNativeContext context) {
			return new HGDouble(Double.doubleToRawLongBits((Double) nativeValue));
		}
	}

	/** 字段对应C/C++下的size_t 其长度由操作系统而定(32位操作系统32位，64位操作系统64位) */
	public static class HGSize extends IntegerType {
		public HGSize() {
			// Eight bytes when Native.POINTER_SIZE is 8, otherwise four, so the width follows the
			// running JVM's pointer size.
			super(IS_64BIT ? 8 : 4, true);
		}

		public HGSize(long value) {
			super(IS_64BIT ? 8 : 4, value, true);
		}
	}

	/** 字段对应C/C++下的unsigned size_t 其长度由操作系统而定(32位操作系统32位，64位操作系统64位) */
	public static class HGUSize extends IntegerType {
		/**
		 * Same width rule and unsigned flag as HGSize.
		 */
		public HGUSize() {
			super(IS_64BIT ? 8 : 4, true);
		}

		public HGUSize(long value) {
			super(IS_64BIT ? 8 : 4, value, true);
		}
	}

	/** 颜色, 在32位机器上是32位 */
	public static class HGColor extends IntegerType {
		/**
		 * Signed, so a color from HG_MAKECOLOR with alpha 0xFF is negative, e.g. opaque black
		 * 0xFF000000 is -16777216.
		 */
		public HGColor() { super(4, false); }
		public HGColor(long value) { super(4, value, false); }
	}

	/** hg返回的结果 */
	public static class HGResult extends IntegerType {
		public HGResult() { super(4, false); }
		public HGResult(long value) { super(4, value, false); }
	}

	/** WINDOW 句柄 */
	public static class HGWindow extends Pointer {
		/**
		 * Peer 0 is the null address; the long form wraps an existing native handle value.
		 */
		public HGWindow() { super(0); }
		public HGWindow(long peer) { super(peer); }
	}

	/**
	 * The annotation and getFieldOrder list the same order, which JNA uses as the native layout; a
	 * field change has to be made in both.
	 */
	@Structure.FieldOrder({"left", "top", "right", "bottom"})
	public static class HGRect extends Structure{
		// Four 4-byte ints, so the structure occupies 16 bytes.
		public int left, top, right, bottom;
		public HGRect() { }
		public HGRect(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}		
		protected List<String> getFieldOrder() {
			return Arrays.asList("left", "top", "right", "bottom");
		}
	}

	@Structure.FieldOrder({"left", "top", "right", "bottom"})
	public static class HGRectF extends Structure{
		public float left, top, right, bottom;
		public HGRectF() { }
		public HGRectF(float left, float top, float right, float bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
		protected List<String> getFieldOrder() {
			return Arrays.asList("left", "top", "right", "bottom");
		}
	}

	@Structure.FieldOrder({"x", "y"})
	public static class HGPoint extends Structure {
		public int x, y;
		public HGPoint() { }
		public HGPoint(int x, int y) { this.x = x; this.y = y; }
		protected List<String> getFieldOrder() {
			return Arrays.asList("x", "y");
		}
	}

	@Structure.FieldOrder({"x", "y"})
	public static class HGPointF extends Structure {
		public float x, y;
		public HGPointF() { }
		public HGPointF(float x, float y) { this.x = x; this.y = y; }
		protected List<String> getFieldOrder() {
			return Arrays.asList("x", "y");
		}
	}

	// 相关宏定义
	public static int HG_MAKECOLOR(int r, int g, int b, int a) {
		// Alpha takes the top byte and red the bottom: r=0x12, g=0x34, b=0x56, a=0xFF gives
		// 0xFF563412, and each & 0xff drops bits above one byte, so r=256 adds nothing.
		return ((a & 0xff) << 24) | ((b & 0xff) << 16) | ((g & 0xff) << 8) | (r & 0xff);
	}
	public static int HG_GETCOLOR_R(int color) {
		return (color & 0xff);
	}
	public static int HG_GETCOLOR_G(int color) {
		return ((color >> 8) & 0xff);
	}
	public static int HG_GETCOLOR_B(int color) {
		return ((color >> 16) & 0xff);
	}
	public static int HG_GETCOLOR_A(int color) {
		// The >> copies the sign bit, but the mask keeps only one byte, so 0xFF563412 still yields
		// 255.
		return ((color >> 24) & 0xff);
	}
	
	/**
	 * Backslash whenever the lowercased os.name contains "win", slash otherwise; both fields are
	 * computed once at initialization.
	 */
	public static char HG_SEP_CHAR = (System.getProperty("os.name").toLowerCase().contains("win") ) ? '\\':'/';
	public static String HG_SEP_STRING = (System.getProperty("os.name").toLowerCase().contains("win") ) ? "\\":"/";
}
