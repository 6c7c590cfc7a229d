/*
 * Checks the HGDef helpers: the colour macros that pack four 8-bit parts into one int and take
 * them apart again, and the JNA types for native integers and floats. The integer types are read
 * from memory filled with 0xFF bytes, so the sign of each type shows in the value it reads back.
 * The float types are passed to the C math library to show that they cross as floating-point
 * arguments and results.
 */
package vip.jcfd.sdk;

import com.sun.jna.Memory;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HGDefTest {

    @Test
    void colorPartsComeBackFromThePackedColor() {
        // Red goes into the lowest byte and alpha into the highest: 0x12 | 0x34<<8 | 0x56<<16 |
        // 0xFF<<24 = 0xFF563412.
        int color = HGDef.HG_MAKECOLOR(0x12, 0x34, 0x56, 0xFF);
        assertEquals(0xFF563412, color);
        assertEquals(0x12, HGDef.HG_GETCOLOR_R(color));
        assertEquals(0x34, HGDef.HG_GETCOLOR_G(color));
        assertEquals(0x56, HGDef.HG_GETCOLOR_B(color));
        assertEquals(0xFF, HGDef.HG_GETCOLOR_A(color));
    }

    @Test
    void partsOf256OrMoreAreMaskedTo8Bits() {
        // Each part keeps only its low 8 bits: 256 gives 0, 0x1FF gives 0xFF, and 0x280 and 0x180
        // both give 0x80.
        int color = HGDef.HG_MAKECOLOR(256, 0x1FF, 0x280, 0x180);
        assertEquals(0, HGDef.HG_GETCOLOR_R(color));
        assertEquals(0xFF, HGDef.HG_GETCOLOR_G(color));
        assertEquals(0x80, HGDef.HG_GETCOLOR_B(color));
        assertEquals(0x80, HGDef.HG_GETCOLOR_A(color));
    }

    /**
     * JNA lays the fields out in this order with native alignment, and the names must match the
     * public fields.
     */
    @Structure.FieldOrder({"c", "b", "s", "us", "i", "ui", "bool"})
    public static class Integers extends Structure {
        public HGDef.HGChar c;
        public HGDef.HGByte b;
        public HGDef.HGShort s;
        public HGDef.HGUShort us;
        public HGDef.HGInt i;
        public HGDef.HGUInt ui;
        public HGDef.HGBool bool;

        // The structure is mapped onto the memory it is given and read straight away, so the
        // fields hold that memory's contents.
        Integers(Pointer memory) {
            super(memory);
            read();
        }
    }

    @Test
    void nativeIntegersKeepTheSignOfTheirType() {
        // Every byte is 0xFF and 64 bytes cover all seven fields with their padding. Signed types
        // then read -1 and unsigned ones read all ones for their width; HGBool reads -1, so it is
        // signed.
        Memory memory = new Memory(64);
        memory.setMemory(0, 64, (byte) 0xFF);
        Integers read = new Integers(memory);
        assertEquals(-1, read.c.longValue());
        assertEquals(0xFF, read.b.longValue());
        assertEquals(-1, read.s.longValue());
        assertEquals(0xFFFF, read.us.longValue());
        assertEquals(-1, read.i.longValue());
        assertEquals(0xFFFFFFFFL, read.ui.longValue());
        assertEquals(-1, read.bool.longValue());
    }

    @Test
    void floatsCrossAsNativeFloats() {
        // "m" is the C math library. invoke converts the result to the class it is given, and the
        // arguments are built from raw bit patterns, so a correct absolute value shows the value
        // crossed as a float or double.
        NativeLibrary math = NativeLibrary.getInstance("m");
        HGDef.HGFloat f = new HGDef.HGFloat(Float.floatToIntBits(-1.5f));
        HGDef.HGDouble d = new HGDef.HGDouble(Double.doubleToLongBits(-2.5));
        HGDef.HGFloat absF = (HGDef.HGFloat) math.getFunction("fabsf").invoke(HGDef.HGFloat.class, new Object[]{f});
        HGDef.HGDouble absD = (HGDef.HGDouble) math.getFunction("fabs").invoke(HGDef.HGDouble.class, new Object[]{d});
        assertEquals(1.5f, Float.intBitsToFloat(absF.intValue()));
        assertEquals(2.5, Double.longBitsToDouble(absD.longValue()));
    }
}
