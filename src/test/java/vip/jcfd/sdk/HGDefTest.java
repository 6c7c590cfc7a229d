package vip.jcfd.sdk;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HGDefTest {

    @Test
    void colorPartsComeBackFromThePackedColor() {
        int color = HGDef.HG_MAKECOLOR(0x12, 0x34, 0x56, 0xFF);
        assertEquals(0xFF563412, color);
        assertEquals(0x12, HGDef.HG_GETCOLOR_R(color));
        assertEquals(0x34, HGDef.HG_GETCOLOR_G(color));
        assertEquals(0x56, HGDef.HG_GETCOLOR_B(color));
        assertEquals(0xFF, HGDef.HG_GETCOLOR_A(color));
    }

    @Test
    void partsOf256OrMoreAreMaskedTo8Bits() {
        int color = HGDef.HG_MAKECOLOR(256, 0x1FF, 0x280, 0x180);
        assertEquals(0, HGDef.HG_GETCOLOR_R(color));
        assertEquals(0xFF, HGDef.HG_GETCOLOR_G(color));
        assertEquals(0x80, HGDef.HG_GETCOLOR_B(color));
        assertEquals(0x80, HGDef.HG_GETCOLOR_A(color));
    }
}
