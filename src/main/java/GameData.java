/**
 * Holds the game's constant tables as interface fields, which Java makes public, static and final,
 * so any class that implements the interface, MenuItem among them, can read them by bare name.
 * menuItems builds each MenuItem object once. The smaller menu arrays reuse those same objects by
 * index rather than creating new ones, so a change to one item's fields shows in every list that
 * holds it. The rest are fixed text, byte and int tables, several of which share lengths, as noted
 * at each.
 */
public interface GameData {

    /**
     * Eighteen entries, each with a label, a negative id, white as its first colour and its own
     * second colour. Ids run -1 to -17 in order and the last jumps to -22, so id = -(index + 1)
     * holds only for indices 0 to 16. Because this initializer calls the MenuItem constructor,
     * each item's dimmed colours are computed here, once.
     */
    MenuItem[] menuItems = new MenuItem[]{
            new MenuItem("选择游戏", -1, 0xFFFFFF, 0xCD0600),
            new MenuItem("继续", -2, 0xFFFFFF, 0xCD0600),
            new MenuItem("选择钓具", -3, 0xFFFFFF, 0xCD6E00),
            new MenuItem("选择钓鱼场", -4, 0xFFFFFF, 0xCD9800),
            new MenuItem("称重量", -5, 0xFFFFFF, 0xCDC200),
            new MenuItem("设定", -6, 0xFFFFFF, 0x009ACD),
            new MenuItem("记录", -7, 0xFFFFFF, 0x006ECD),
            new MenuItem("帮助", -8, 0xFFFFFF, 0x0043CD),
            new MenuItem("首页", -9, 0xFFFFFF, 0x077149),
            new MenuItem("退出", -10, 0xFFFFFF, 0x6E6E6E),
            new MenuItem("背景音乐 开", -11, 0xFFFFFF, 0x009ACD),
            new MenuItem("效果音 开", -12, 0xFFFFFF, 0x009ACD),
            new MenuItem("振动 开", -13, 0xFFFFFF, 0x009ACD),
            new MenuItem("背景光 开", -14, 0xFFFFFF, 0x009ACD),
            new MenuItem("初期设定", -15, 0xFFFFFF, 0x009ACD),
            new MenuItem("锦标赛", -16, 0xFFFFFF, 0xCD0600),
            new MenuItem("练习", -17, 0xFFFFFF, 0x0043CD),
            new MenuItem("新游戏", -22, 0xFFFFFF, 0xCD0600)
    };

    /**
     * Five references into menuItems, at indices 0, 5, 6, 7 and 9, whose ids are -1, -6, -7, -8
     * and -10.
     */
    MenuItem[] homeMenuItems = new MenuItem[]{
            menuItems[0], menuItems[5],
            menuItems[6], menuItems[7], menuItems[9]
    };

    /**
     * Ten references: index 17 (id -22) sits second, right after index 1, and the rest follow in
     * menuItems order from 2 to 9.
     */
    MenuItem[] fishingMenuItems = new MenuItem[]{
            menuItems[1], menuItems[17], menuItems[2], menuItems[3], menuItems[4],
            menuItems[5], menuItems[6], menuItems[7], menuItems[8], menuItems[9]
    };

    /**
     * The same as fishingMenuItems without index 4 (id -5), leaving nine entries.
     */
    MenuItem[] practiceMenuItems = new MenuItem[]{
            menuItems[1], menuItems[17], menuItems[2], menuItems[3],
            menuItems[5], menuItems[6], menuItems[7], menuItems[8], menuItems[9]
    };

    /**
     * Indices 10 and 11, whose ids are -11 and -12.
     */
    MenuItem[] soundMenuItems = new MenuItem[]{
            menuItems[10], menuItems[11]
    };

    /**
     * Holds menuItems[15] and [16], whose ids are -16 and -17.
     */
    MenuItem[] settingsItems = new MenuItem[]{
            menuItems[15], menuItems[16]
    };

    /**
     * Five entries; lakeNames below has four and sideNames five.
     */
    String[] cupNames = new String[]{
            "\u65b0\u4eba\u676f", "\u9ad8\u7ea7\u676f", "\u5927\u9c7c\u676f", "\u51a0\u519b\u676f", "\u540d\u4eba\u676f"
    };

    String[] lakeNames = new String[]{
            "\u4e1c\u6e56", "\u897f\u6e56", "\u5357\u6e56", "\u5317\u6e56"
    };

    String[] sideNames = new String[]{
            "\u4e1c\u65b9", "\u897f\u65b9", "\u5357\u65b9", "\u5927\u5e08", "\u9644\u52a0\u8d5b"
    };

    /**
     * Seven entries, with repeats, each starting with a space; headIndices also has seven entries.
     */
    String[] seasonNames = new String[]{
            " \u6625", " \u6625", " \u590f", " \u590f", " \u590f", " \u79cb", " \u51ac"
    };

    /**
     * Nine entries, the same count as weightFactors.
     */
    String[] monthNames = new String[]{
            "\u56db\u6708", "\u4e94\u6708", "\u516d\u6708", "\u4e03\u6708",
            "\u516b\u6708", "\u4e5d\u6708", "\u5341\u6708", "\u5341\u4e00\u6708", "\u5341\u4e8c\u6708"
    };

    /**
     * Four rows, as many as lakeNames has entries, each exactly five strings long. Shorter text is
     * padded with trailing spaces and unused slots hold empty strings.
     */
    String[][] tipTexts = new String[][]{
            {
                    "\u9493\u9c7c\u6210\u7ee9\u4e0d\u53d7\u5b63\u8282       ",
                    "\u5f71\u54cd\u3002                 ",
                    "\u90fd\u662f\u5c0f\u9c7c\u3002             ",
                    "", ""
            },
            {
                    "\u6e56\u6c34\u8f83\u6d45\u3002             ",
                    "\u6709\u70b9\u96be\u9493\u3002             ",
                    "", "", ""
            },
            {
                    "\u5c71\u4e2d\u7684\u4eba\u9020\u6e56\u3002         ",
                    "\u6e56\u6c34\u8f83\u6df1\u3002             ",
                    "\u9c7c\u5f88\u7075\uff0c\u4f46\u591f\u5927\u7684\u3002     ",
                    "", ""
            },
            {
                    "\u53ea\u63d0\u4f9b\u7ed9\u9ad8\u7ea7\u4f1a\u5458\u7684     ",
                    "\u9690\u79d8\u6e56\u6cca\u3002             ",
                    "",
                    "                       ",
                    "                       "
            }
    };

    /**
     * Seven entries, as many as anchorPoints. The fourth string is identical to the first, so text
     * alone cannot tell those two entries apart.
     */
    String[] rodNames = new String[]{
            "\u8f6f\u6027\u9493\u7aff\uff0d\uff11", "\u8f6f\u6027\u9493\u7aff\uff0d\uff12",
            "\u8f6f\u6027\u9493\u7aff\uff0d\uff13", "\u8f6f\u6027\u9493\u7aff\uff0d\uff11",
            "\u786c\u6027\u9493\u7aff\uff0d\uff11", "\u786c\u6027\u9493\u7aff\uff0d\uff12", "\u786c\u6027\u9493\u7aff\uff0d\uff13"
    };

    /**
     * Six entries, with index 3 repeating index 1 and index 4 repeating index 2. rangeMaxima and
     * minimumSizes also have six.
     */
    String[] strengthLevels = new String[]{
            "\u4e2d\u4e0b", "\u9002\u4e2d", "\u4e2d\u4e0a", "\u9002\u4e2d", "\u4e2d\u4e0a", "\u5f3a\u5927"
    };

    /**
     * 49 names of two characters each, indices 0 to 48.
     */
    String[] npcNames = new String[]{
            "\u8d75\u6b66", "\u9c81\u901f", "\u94b1\u5cb8", "\u5b59\u788c", "\u674e\u5bfa", "\u5468\u96ef", "\u5434\u5149", "\u90d1\u5bc5",
            "\u738b\u5947", "\u51af\u9053", "\u9648\u76db", "\u8bf8\u4e1c", "\u536b\u4e3d", "\u848b\u51e1", "\u6c88\u7fe0", "\u97e9\u5fc3",
            "\u6768\u4f1f", "\u6731\u5f18", "\u79e6\u4e16", "\u5c24\u609f", "\u8bb8\u6e0a", "\u4f55\u793a", "\u5415\u54c1", "\u65bd\u97f3",
            "\u5f20\u4e09", "\u5b54\u79c0", "\u66f9\u5426", "\u4e25\u9526", "\u534e\u5b9e", "\u91d1\u571f", "\u9b4f\u71d5", "\u9676\u82ac",
            "\u59dc\u552f", "\u621a\u5409", "\u8c22\u8fea", "\u90b9\u7118", "\u55bb\u6613", "\u67cf\u6728", "\u6c34\u6021", "\u7aa6\u4fee",
            "\u7ae0\u67a2", "\u4e91\u59ae", "\u82cf\u5eff", "\u6f58\u8ba7", "\u845b\u5e03", "\u595a\u9881", "\u8303\u4ec1", "\u5f6d\u56fa",
            "\u90ce\u5b81"
    };

    /**
     * 144 entries, the same length as depthCurve. Every value in these byte tables lies within
     * -128..127; a literal above 127 would need an explicit byte cast to compile.
     */
    byte[] weatherChances = new byte[]{
            10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 25, 25, 20, 20, 20, 20, 20, 20, 20, 25, 25,
            25, 25, 30, 30, 30, 45, 50, 50, 50, 55, 55, 55, 60, 60, 60, 65, 65, 60, 55, 50, 45, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 10, 15, 20, 25, 20, 15, 10, 25, 25, 25, 25, 25, 25, 25, 30, 35, 35, 30, 25, 20, 20, 15, 10, 30, 30, 30,
            30, 35, 35, 35, 35, 35, 35, 35, 35, 30, 30, 30, 30, 5, 10, 5, 5, 5, 5, 5, 5, 5, 5, 5, 10, 10, 10, 10, 10,
            5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
    };

    /**
     * 32 entries, each 0, 1 or 2, laid out in runs of two or four equal values.
     */
    byte[] rarityLevels = new byte[]{
            1, 1, 1, 1, 0, 0, 0, 0, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 0, 0, 2, 2
    };

    /**
     * Each value is 0, 1 or 2, cycling 1, 2, 0 from the start.
     */
    byte[] headIndices = new byte[]{1, 2, 0, 1, 2, 0, 1};

    /**
     * Four entries, matching lakeNames in count. The last is -1, so a sum that uses it goes
     * negative when the other term is 0.
     */
    byte[] cycleOffsets = new byte[]{2, 0, 1, -1};

    /**
     * Ten steps of -1, 0 or +1. Summed in order they run -1, -2, -2, -1, 0, 1, 1, 0, -1, -2, so
     * one full pass nets -2.
     */
    byte[] trendSteps = new byte[]{-1, -1, 0, 1, 1, 1, 0, -1, -1, -1};

    /**
     * Values stay between 7 and 21, and neighbours differ by at most 3.
     */
    byte[] depthCurve = new byte[]{
            10, 10, 10, 11, 11, 12, 12, 12, 12, 11, 11, 11, 10, 10, 9, 9, 11, 11, 12, 12, 12, 13, 13, 14, 14, 13,
            13, 12, 12, 11, 10, 10, 13, 13, 14, 14, 15, 15, 16, 17, 18, 17, 16, 16, 15, 15, 14, 13, 15, 16, 16, 17, 17,
            18, 19, 20, 21, 20, 19, 19, 18, 17, 17, 16, 14, 15, 16, 16, 17, 17, 18, 19, 20, 19, 19, 18, 17, 17, 16, 16,
            14, 15, 15, 16, 16, 17, 17, 18, 17, 17, 16, 16, 15, 15, 14, 14, 12, 13, 13, 14, 14, 15, 16, 16, 16, 15, 14,
            14, 13, 13, 12, 12, 10, 10, 10, 10, 11, 11, 12, 12, 12, 11, 11, 11, 10, 10, 10, 10, 7, 8, 8, 9, 9, 10, 10,
            11, 10, 9, 9, 8, 8, 7, 7, 7
    };

    /**
     * 66 entries, all multiples of 5 from 10 to 60.
     */
    byte[] timeSpans = new byte[]{
            10, 10, 10, 10, 10, 10, 10, 20, 20, 20, 20, 20, 20, 20, 20, 30, 30, 20, 30, 20, 20, 20, 10, 10, 15, 15, 20,
            20, 25, 30, 35, 40, 45, 50, 55, 60, 50, 40, 40, 30, 20, 15, 10, 10, 25, 25, 25, 30, 35, 40, 45, 40, 35, 35,
            30, 30, 35, 30, 25, 30, 35, 30, 25, 20, 15, 10
    };

    /**
     * 48 entries, all multiples of 5 from 0 to 30.
     */
    byte[] windModifiers = new byte[]{
            30, 25, 20, 10, 5, 5, 0, 0, 5, 10, 15, 20, 25, 15, 10, 5, 15, 15, 15, 10, 10, 5, 0, 0, 0, 5, 10, 10, 15, 15,
            15, 10, 5, 5, 5, 0, 0, 5, 10, 10, 10, 5, 10, 10, 10, 15, 20, 25
    };

    /**
     * spotChances, otherFishChances and spotMaxSizes each have 36 entries; spotPositions has 72,
     * twice that.
     */
    byte[] spotChances = new byte[]{
            20, 40, 40, 50, 55, 45, 25, 15, 60, 33, 40, 33, 70, 65, 20, 10, 25, 20, 5, 15, 20, 20, 60, 30, 40, 30, 20, 5,
            15, 15, 20, 35, 25, 10, 35, 35
    };

    /**
     * The same length as spotChances, with values from 5 to 50.
     */
    byte[] otherFishChances = new byte[]{
            10, 10, 10, 20, 20, 10, 20, 5, 40, 15, 30, 30, 30, 20, 5, 10, 5, 10, 5, 5, 5, 5, 30, 25, 15, 10, 5, 35, 40, 33,
            30, 30, 25, 50, 33, 50
    };

    /**
     * Nine values from 70 to 110; after 110 at index 1 they never rise again.
     */
    byte[] weightFactors = new byte[]{
            100, 110, 100, 100, 95, 95, 90, 80, 70
    };

    /**
     * 30 entries, readable as five runs of six. The first three runs rise and end in 0, the fourth
     * rises from 3 to 8, and the last is six 11s.
     */
    byte[] fishCounts = new byte[]{
            3, 4, 6, 8, 9, 0, 3, 5, 7, 8, 9, 0, 4, 5, 6, 7, 8, 0, 3, 4, 5, 6, 7, 8, 11, 11, 11, 11, 11, 11
    };

    /**
     * Three consecutive pairs, (0,1), (0,2) and (1,2), so each pair of distinct values from 0 to 2
     * appears once.
     */
    byte[] pairOrder = new byte[]{0, 1, 0, 2, 1, 2};

    /**
     * All values lie from 0x0d to 0x6d (13 to 109).
     */
    byte[] spotPositions = new byte[]{
            0xf, 0x24, 0x20, 0x18, 0x37, 0x18, 0x59, 0x32, 0x55, 0x60,
            0x43, 0x69, 0x38, 0x5f, 0x35, 0x42, 0x28, 0x36, 0xd, 0x3e,
            0x34, 0x30, 0x42, 0x28, 0x4c, 0x1b, 0x5a, 0x28, 0x66, 0x57,
            0x4f, 0x4e, 0x3c, 0x46, 0x1d, 0x45, 0x1a, 0x32, 0x30, 0x25,
            0x4a, 0x17, 0x52, 0x21, 0x51, 0x36, 0x57, 0x64, 0x4e, 0x6d,
            0x4b, 0x4e, 0x42, 0x2e, 0x14, 0x35, 0x23, 0x2f, 0x3b, 0x19,
            0x4a, 0x2a, 0x64, 0x4e, 0x53, 0x5d, 0x40, 0x59, 0x33, 0x3f,
            0x26, 0x42,
    };

    /**
     * Eight rising values from 0x18 to 0x50. After a first gap of 19 the gaps are 4, 4, 5, 6, 9
     * and 9.
     */
    byte[] sizeSteps = new byte[]{
            0x18, 0x2b, 0x2f, 0x33, 0x38, 0x3e, 0x47, 0x50
    };

    /**
     * Six non-decreasing values: 50, 60, 66, 66, 75 and 100 in decimal.
     */
    byte[] rangeMaxima = new byte[]{
            0x32, 0x3c, 0x42, 0x42, 0x4b, 0x64
    };

    /**
     * Six non-decreasing values: 18, 20, 24, 24, 28 and 32. Each is below the rangeMaxima entry at
     * the same index, for example 18 against 50 at index 0.
     */
    byte[] minimumSizes = new byte[]{
            0x12, 0x14, 0x18, 0x18, 0x1c, 0x20
    };

    /**
     * 78 entries, all from 0x1e to 0x46 (30 to 70).
     */
    byte[] spotTable = new byte[]{
            0x1e, 0x1e, 0x46, 0x1f, 0x21, 0x46, 0x20, 0x24, 0x46, 0x21, 0x27, 0x46, 0x22, 0x2a, 0x46, 0x23, 0x2d, 0x46, 0x24, 0x30, 0x46, 0x25, 0x33, 0x46, 0x26, 0x36, 0x46, 0x27, 0x39, 0x46, 0x28, 0x3c, 0x46, 0x2d, 0x46, 0x46, 0x32, 0x46, 0x46, 0x37, 0x46, 0x3c, 0x3c, 0x46, 0x32, 0x41, 0x46, 0x32, 0x46, 0x3c, 0x32, 0x3c, 0x46, 0x32, 0x32, 0x3c, 0x3c, 0x2d, 0x32, 0x46, 0x28, 0x28, 0x3c, 0x23, 0x28, 0x32, 0x1e, 0x28, 0x32, 0x1e, 0x1e, 0x32, 0x1e, 0x1e, 0x32, 0x1e, 0x1e, 0x32,
    };

    /**
     * Values span 0x1e to 0x46, the same range as spotTable.
     */
    byte[] spotMaxSizes = new byte[]{
            0x1e, 0x23, 0x23, 0x28, 0x28, 0x28, 0x32, 0x1e, 0x3c, 0x2d, 0x32, 0x32, 0x23, 0x23, 0x37, 0x1e, 0x46, 0x1e,
            0x46, 0x1e, 0x23, 0x28, 0x1e, 0x41, 0x2d, 0x28, 0x32, 0x37, 0x37, 0x46, 0x37, 0x46, 0x41, 0x28, 0x46, 0x46,
    };

    /**
     * Thirty rising ints from 32 to 84. The steps repeat a pattern of +1 followed by four +2s (32,
     * 33, 35, 37, 39, 41, 42 and on), averaging 1.8 per step.
     */
    int[] angleTable = new int[]{
            32, 33, 35, 37, 39, 41, 42, 44, 46, 48, 50, 51, 53, 55, 57, 59, 60, 62, 64, 66, 68, 69, 71, 73, 75, 77, 78, 80, 82, 84
    };

    /**
     * Seven two-int entries. The first values lie from 0x34 to 0x3a; the second are 0x6a except
     * 0x67 at index 0 and 0x74 at index 6.
     */
    int[][] anchorPoints = new int[][]{
            {0x38, 0x67}, {0x3a, 0x6a}, {0x35, 0x6a}, {0x34, 0x6a}, {0x3a, 0x6a}, {0x39, 0x6a}, {0x3a, 0x74}
    };

    /**
     * 79 four-int entries. Indices 24 to 71 all end in 21, 9 and form a grid: their first value
     * steps 0, 21, 42, 63, 84, 105 and their second runs from 0x58 in steps of 9 up to 0x97. Each
     * cell is therefore offset by exactly its own last two values, for example {21, 0x61} sits 21
     * and 9 past {0, 0x58}.
     */
    int[][] imageRegions = new int[][]{
            {0, 0, 5, 7}, {0x2d, 0, 6, 8}, {0, 8, 32, 12}, {32, 8, 13, 13}, {0x2d, 8, 13, 13}, {0x3a, 8, 13, 13}, {0x47, 8, 24, 13}, {0, 0x28, 11, 12}, {0x78, 0, 6, 7}, {0x78, 8, 6, 7}, {0x78, 0x10, 7, 6}, {0x78, 0x18, 7, 6}, {0x38, 0x30, 0x10, 0x10}, {0x48, 0x30, 0x10, 0x10}, {0x58, 0x30, 0x10, 0x10}, {0x68, 0x30, 0x18, 0x10}, {0x60, 8, 24, 40}, {0x68, 0, 8, 8}, {112, 0, 8, 8}, {0, 24, 24, 16}, {0x38, 24, 35, 18}, {0, 0x40, 40, 24}, {0, 0xa0, 96, 8}, {0, 0xa8, 96, 8}, {0, 0x58, 21, 9}, {21, 0x58, 21, 9}, {42, 0x58, 21, 9}, {0, 0x61, 21, 9}, {21, 0x61, 21, 9}, {42, 0x61, 21, 9}, {0, 0x6a, 21, 9}, {21, 0x6a, 21, 9}, {42, 0x6a, 21, 9}, {0, 0x73, 21, 9}, {21, 0x73, 21, 9}, {42, 0x73, 21, 9}, {0, 0x7c, 21, 9}, {21, 0x7c, 21, 9}, {42, 0x7c, 21, 9}, {0, 0x85, 21, 9}, {21, 0x85, 21, 9}, {42, 0x85, 21, 9}, {0, 0x8e, 21, 9}, {21, 0x8e, 21, 9}, {42, 0x8e, 21, 9}, {0, 0x97, 21, 9}, {21, 0x97, 21, 9}, {42, 0x97, 21, 9}, {0x3f, 0x58, 21, 9}, {84, 0x58, 21, 9}, {0x69, 0x58, 21, 9}, {0x3f, 0x61, 21, 9}, {84, 0x61, 21, 9}, {0x69, 0x61, 21, 9}, {0x3f, 0x6a, 21, 9}, {84, 0x6a, 21, 9}, {0x69, 0x6a, 21, 9}, {0x3f, 0x73, 21, 9}, {84, 0x73, 21, 9}, {0x69, 0x73, 21, 9}, {0x3f, 0x7c, 21, 9}, {84, 0x7c, 21, 9}, {0x69, 0x7c, 21, 9}, {0x3f, 0x85, 21, 9}, {84, 0x85, 21, 9}, {0x69, 0x85, 21, 9}, {0x3f, 0x8e, 21, 9}, {84, 0x8e, 21, 9}, {0x69, 0x8e, 21, 9}, {0x3f, 0x97, 21, 9}, {84, 0x97, 21, 9}, {0x69, 0x97, 21, 9}, {40, 0x2d, 9, 0x1b}, {0x31, 0x40, 15, 24}, {0x41, 0x40, 11, 24}, {81, 0x40, 12, 24}, {97, 0x40, 11, 24}, {113, 0x40, 10, 24}, {96, 0xa2, 8, 14},
    };

    /**
     * Forty decimal ints, all below 2^24. The last eight repeat values already present at indices
     * 26 to 31.
     */
    int[] paletteColors = new int[]{
            7260922, 4505593, 2471417, 2599140, 3379660, 1802683, 1076396, 285097, 9886964, 8246001, 4767736,
            2925530, 1934282, 749249, 1596341, 1131690, 10533109, 8430324, 6327795, 6586820, 6909090, 5201289, 3494260,
            999536, 7907762, 6594474, 5281186, 5082006, 5209482, 3960442, 3301230, 2708585, 5281186, 5082006, 5209482,
            3960442, 3301230, 3301230, 2708585, 2708585
    };
}
