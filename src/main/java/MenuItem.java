/**
 * Holds one menu entry's label, numeric id and two colours. At construction it derives a darker
 * copy of each colour with blend, a saturating per-channel subtraction on 5-bit channels.
 */
class MenuItem implements GameData {
    String label;
    int id;
    int color;
    int colorDimmed;
    int altColor;
    int altColorDimmed;

    MenuItem(String text, int code, int color, int altColor) {
        label = text;
        id = code;
        this.color = color;
        // White packs to 31 per channel, and 0x202020 to 4 per channel. 31 - 4 = 27, and 27 << 3 =
        // 0xD8, so colorDimmed is 0xD8D8D8.
        colorDimmed = blend(color, 0x202020);
        this.altColor = altColor;
        altColorDimmed = blend(altColor, 0x424232);
    }

    // Packs both RGB888 colours into 15-bit RGB, darkens the first by the second
    // channel by channel, and expands the result back to RGB888.
    int blend(int a, int b) {
        int shiftedA = a >> 3;
        int blueA = shiftedA & 0x1f;
        int upperA = shiftedA >> 8;
        int packedA = (upperA >> 8 & 0x1f) << 10 | (upperA & 0x1f) << 5 | blueA;
        int shiftedB = b >> 3;
        int blueB = shiftedB & 0x1f;
        int upperB = shiftedB >> 8;
        int packedB = (upperB >> 8 & 0x1f) << 10 | (upperB & 0x1f) << 5 | blueB;
        // Marks channels where the second value exceeds the first. For example, blue 0 minus blue
        // 1 gives a mask of 0x1f in that field, so the next line leaves 0 there instead of
        // borrowing.
        int mask = ((((~packedA & packedB) << 1) + ((~packedA ^ packedB) & 0x7bde) & 0x8420) >> 5) + 15855 ^ 0x3def;
        int result = (packedA | mask) - (packedB | mask);
        int blue = (result & 0x1f) << 3;
        int rest = result >> 5;
        return (rest >> 5 & 0x1f) << 3 << 16 | (rest & 0x1f) << 3 << 8 | blue;
    }
}
