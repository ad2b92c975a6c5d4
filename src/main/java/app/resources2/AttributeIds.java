/*
 * Holds fixed integer tables for other code to look up. Each STYLEABLE_ field is an int array of
 * ids, and each ATTR_ field is a small position number. The arrays are built once, when the class
 * is initialized. The ATTR_ values are compile-time constants, so they are copied into the code
 * that reads them. Nothing here ties an ATTR_ constant to a particular array: a caller pairs the
 * two itself and reads array[index]. The same id can sit in several arrays at different positions,
 * so a position only means something for the array it came from.
 */
package app.resources2;

/**
 * Every member is static and there are no methods, so the class works only as a namespace read as
 * AttributeIds.NAME. Being final, it cannot be extended to add or hide members.
 */
public final class AttributeIds {
    /**
     * Twenty-nine ids, so valid positions run from 0 to 28. An ATTR_ constant above 28, such as
     * ATTR_D7 = 64, throws ArrayIndexOutOfBoundsException here. The id 2130968941 sits at position
     * 12. The same id is at position 0 in STYLEABLE_f2 and position 4 in STYLEABLE_k2, so a
     * position taken from one array cannot be reused on another. final fixes only the reference: a
     * write such as STYLEABLE_a[0] = 1 would be seen by every reader, so callers must treat the
     * contents as read-only.
     */
    public static final int[] STYLEABLE_a = {2130968646, 2130968653, 2130968654, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968893, 2130968909, 2130968910, 2130968941, 2130969048, 2130969055, 2130969061, 2130969062, 2130969066, 2130969079, 2130969100, 2130969215, 2130969304, 2130969350, 2130969358, 2130969359, 2130969444, 2130969448, 2130969560, 2130969573};
    /**
     * One element, so only position 0 is valid. Only ATTR_ constants equal to 0, for example
     * ATTR_B2, ATTR_E or ATTR_l, index it without throwing.
     */
    public static final int[] STYLEABLE_b = {16842931};
    /**
     * One element, and STYLEABLE_n0 holds the same id at its position 0. Reading position 0 of
     * either array gives the same value, even though n0 has thirteen entries.
     */
    public static final int[] STYLEABLE_c = {16843071};
    /**
     * Length is 0, so every index, including 0, throws ArrayIndexOutOfBoundsException, and a loop
     * over it runs zero times. It is its own object, so == against any other empty int array is
     * false, while java.util.Arrays.equals against one is true.
     */
    public static final int[] STYLEABLE_d = new int[0];
    /**
     * Shares its first two ids with STYLEABLE_a at positions 0 and 1, then the two arrays diverge.
     * 2130969048 is at position 3 here but at position 13 in STYLEABLE_a, so indices for one array
     * do not carry over to the other.
     */
    public static final int[] STYLEABLE_e = {2130968646, 2130968653, 2130968772, 2130969048, 2130969448, 2130969573};
    public static final int[] STYLEABLE_f = {2130968963, 2130969085};
    /**
     * The first entry is the only value below 17,000,000, and the other seven are all above
     * 2,130,000,000. The same split, with the smaller ids first and then the larger ones in rising
     * order, appears in mixed arrays such as STYLEABLE_k and STYLEABLE_B.
     */
    public static final int[] STYLEABLE_g = {16842994, 2130968704, 2130968705, 2130969204, 2130969205, 2130969300, 2130969403, 2130969405};
    /**
     * Holds exactly the same six ids, in the same order, as STYLEABLE_v5, but the two are separate
     * objects. == between them is false while java.util.Arrays.equals is true, so an identity
     * check cannot detect that they match.
     */
    public static final int[] STYLEABLE_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 is at position 1 here, but at position 0 in STYLEABLE_j and in the one-element
     * STYLEABLE_w5. The same lookup index would return different ids across these three arrays.
     */
    public static final int[] STYLEABLE_i = {16842960, 16843161};
    public static final int[] STYLEABLE_j = {16843161, 16843849, 16843850, 16843851};
    public static final int[] STYLEABLE_k = {16842964, 16843919, 16844096, 2130968941, 2130968964, 2130969194, 2130969195, 2130969434};
    public static final int[] STYLEABLE_t = {2130969428, 2130969429, 2130969431, 2130969432};
    public static final int[] STYLEABLE_u = {2130969191, 2130969192, 2130969193};
    public static final int[] STYLEABLE_y = {16843033, 2130969419, 2130969558, 2130969559};
    public static final int[] STYLEABLE_z = {16843074, 2130969554, 2130969555, 2130969556};
    public static final int[] STYLEABLE_A = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Twenty-two entries: one small id, then twenty-one large ones in rising order, so ATTR_
     * values 0 to 21 fit. Its ids 2130969024, 2130969033, 2130969489 and 2130969538 also end
     * STYLEABLE_c6. Here they sit at positions 16, 17, 20 and 21; in STYLEABLE_c6 they sit at 12
     * to 15.
     */
    public static final int[] STYLEABLE_B = {16842804, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968922, 2130968923, 2130968924, 2130968925, 2130968927, 2130968928, 2130968929, 2130968930, 2130968945, 2130968993, 2130969024, 2130969033, 2130969127, 2130969197, 2130969489, 2130969538};
    /**
     * Well over 64 entries, so every ATTR_ constant in this class, up to ATTR_D7 = 64, is a valid
     * index here. Its leading run counts up from 2130968576 one by one but skips 2130968589, so
     * position k in that run is not simply 2130968576 + k. For example, 2130968590 sits at
     * position 15, not 16.
     */
    public static final int[] STYLEABLE_C = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968616, 2130968617, 2130968618, 2130968619, 2130968639, 2130968679, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968707, 2130968708, 2130968723, 2130968732, 2130968785, 2130968786, 2130968787, 2130968789, 2130968790, 2130968791, 2130968792, 2130968809, 2130968811, 2130968822, 2130968865, 2130968906, 2130968907, 2130968908, 2130968912, 2130968917, 2130968934, 2130968935, 2130968938, 2130968939, 2130968940, 2130969061, 2130969077, 2130969200, 2130969201, 2130969202, 2130969203, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969328, 2130969329, 2130969330, 2130969349, 2130969351, 2130969363, 2130969365, 2130969366, 2130969367, 2130969384, 2130969385, 2130969386, 2130969387, 2130969416, 2130969417, 2130969455, 2130969512, 2130969514, 2130969515, 2130969516, 2130969518, 2130969519, 2130969520, 2130969521, 2130969527, 2130969528, 2130969575, 2130969576, 2130969578, 2130969579, 2130969609, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627};
    public static final int[] STYLEABLE_D = {2130968647, 2130968657, 2130968658, 2130968660, 2130968661, 2130968662, 2130969063, 2130969064, 2130969258, 2130969310, 2130969607, 2130969608};
    public static final int[] STYLEABLE_Q = {16843065, 2130969053, 2130969080, 2130969268, 2130969396, 2130969398, 2130969587, 2130969590, 2130969592};
    public static final int[] STYLEABLE_R = {2130968655, 2130968941, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130969056, 2130969303, 2130969321, 2130969323, 2130969324};
    public static final int[] STYLEABLE_S = {16843072, 2130969094};
    public static final int[] STYLEABLE_T = {16843039, 16843040, 16843840, 2130968655, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968675, 2130968676, 2130968677, 2130969039, 2130969321, 2130969323, 2130969324, 2130969327, 2130969390, 2130969393};
    public static final int[] STYLEABLE_m0 = {2130968620};
    public static final int[] STYLEABLE_n0 = {16843071, 16843072, 2130968711, 2130968712, 2130968713, 2130968715, 2130968716, 2130968717, 2130968856, 2130968857, 2130968859, 2130968860, 2130968862};
    public static final int[] STYLEABLE_o0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968726, 2130968727, 2130968730, 2130968731, 2130968733, 2130968734, 2130968735, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968748, 2130968749, 2130968750, 2130968752, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968955, 2130969054, 2130969067, 2130969071, 2130969374, 2130969390, 2130969393, 2130969400, 2130969529, 2130969539};
    public static final int[] STYLEABLE_e1 = {2130968725, 2130968744, 2130968745, 2130968746, 2130969388, 2130969406, 2130969407};
    public static final int[] STYLEABLE_m1 = {2130969081, 2130969083, 2130969084};
    public static final int[] STYLEABLE_n1 = {2130968761, 2130968764};
    public static final int[] STYLEABLE_q1 = {2130968762, 2130969246, 2130969389};
    public static final int[] STYLEABLE_u1 = {2130968776, 2130968777, 2130968778, 2130968863, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968980, 2130969035, 2130969261, 2130969379, 2130969381, 2130969435, 2130969560, 2130969562, 2130969563, 2130969570, 2130969574};
    public static final int[] STYLEABLE_S1 = {2130969135, 2130969136};
    public static final int[] STYLEABLE_V1 = {16843173, 16843551, 16844359, 2130968621, 2130969123};
    public static final int[] STYLEABLE_W1 = {16843015, 2130968702, 2130968709, 2130968710};
    /**
     * Nearly matches STYLEABLE_a2, but a2 adds 16843189, 16843190 and 2130968905, and lacks the
     * final 2130969610. Because of those insertions, 2130968624 is at position 27 here and at
     * position 29 in STYLEABLE_a2. An index worked out for one of the two gives a different id in
     * the other.
     */
    public static final int[] STYLEABLE_X1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968624, 2130968664, 2130968665, 2130968666, 2130968719, 2130968846, 2130968921, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969294, 2130969295, 2130969336, 2130969343, 2130969596, 2130969598, 2130969610};
    public static final int[] STYLEABLE_Y1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968664, 2130968665, 2130968666, 2130968719, 2130968843, 2130968846, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969129, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969190};
    public static final int[] STYLEABLE_Z1 = {2130968848, 2130969347};
    /**
     * The two extra ids after 16843072 push every later entry two places further on than in
     * STYLEABLE_X1, and 2130968905 pushes the rest one place more. With both shifts, 2130968921 is
     * at position 34 in STYLEABLE_X1 but at 36 here.
     */
    public static final int[] STYLEABLE_a2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968624, 2130968664, 2130968665, 2130968666, 2130968719, 2130968846, 2130968905, 2130968921, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969294, 2130969295, 2130969336, 2130969343, 2130969596, 2130969598};
    public static final int[] STYLEABLE_b2 = {2130969122, 2130969433};
    public static final int[] STYLEABLE_c2 = {16842931, 2130969132, 2130969133, 2130969134, 2130969179, 2130969188, 2130969189};
    public static final int[] STYLEABLE_d2 = {2130968638, 2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968894, 2130968895};
    public static final int[] STYLEABLE_e2 = {2130968636, 2130968637, 2130968663, 2130968784, 2130968926, 2130969038, 2130969415, 2130969542};
    /**
     * One element, so only position 0 is valid. Its id 2130968941 is shared with many other arrays
     * here (STYLEABLE_a, STYLEABLE_g2, STYLEABLE_k2 and others), each at its own position.
     */
    public static final int[] STYLEABLE_f2 = {2130968941};
    /**
     * 2130968941 is at position 1 here, right after 2130968775. Reading position 0 of this array
     * and of STYLEABLE_f2 gives different ids, even though both arrays contain 2130968941.
     */
    public static final int[] STYLEABLE_g2 = {2130968775, 2130968941, 2130968974, 2130969054, 2130969400, 2130969404};
    /**
     * Two ids in rising order. STYLEABLE_A2 holds only the first of them, so position 0 reads
     * 2130968667 in both arrays, and position 1 exists only here.
     */
    public static final int[] STYLEABLE_h2 = {2130968667, 2130968668};
    public static final int[] STYLEABLE_k2 = {16842766, 2130968655, 2130968656, 2130968678, 2130968941, 2130968955, 2130968986, 2130968987, 2130969054, 2130969065, 2130969260, 2130969357, 2130969374, 2130969390, 2130969393, 2130969400, 2130969604};
    /**
     * Single entry equal to position 0 of STYLEABLE_h2; any index other than 0 throws here.
     */
    public static final int[] STYLEABLE_A2 = {2130968667};
    public static final int[] STYLEABLE_C2 = {2130969111, 2130969198};
    public static final int[] STYLEABLE_F2 = {2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031};
    public static final int[] STYLEABLE_G2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969023, 2130969032, 2130969033, 2130969034, 2130969603};
    public static final int[] STYLEABLE_H2 = {16843017, 16843264, 2130969036};
    public static final int[] STYLEABLE_L2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_M2 = {16843173, 16844052};
    public static final int[] STYLEABLE_N2 = {2130968623, 2130968696, 2130968864, 2130968884, 2130969319, 2130969375, 2130969376, 2130969377, 2130969612};
    public static final int[] STYLEABLE_O2 = {2130969321, 2130969323, 2130969324, 2130969327};
    public static final int[] STYLEABLE_P2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968886, 2130969037, 2130969294, 2130969296, 2130969596, 2130969598};
    /**
     * Shares its first sixteen entries with STYLEABLE_S2 but then differs. Position 16 holds
     * 2130969614 here and 2130969613 in STYLEABLE_S2, and this array ends with 2130969617, which
     * STYLEABLE_S2 lacks.
     */
    public static final int[] STYLEABLE_Q2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968886, 2130969037, 2130969294, 2130969296, 2130969596, 2130969598, 2130969614, 2130969615, 2130969616, 2130969617};
    public static final int[] STYLEABLE_R2 = {2130968886, 2130968921, 2130969037, 2130969120, 2130969296, 2130969336, 2130969338, 2130969339, 2130969340, 2130969341, 2130969408, 2130969596};
    /**
     * Both arrays have twenty entries, so a valid index here is also valid in STYLEABLE_Q2. From
     * position 16 on, though, the values sit one step apart: 2130969614 is at 17 here and at 16 in
     * STYLEABLE_Q2.
     */
    public static final int[] STYLEABLE_S2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968886, 2130969037, 2130969294, 2130969296, 2130969596, 2130969598, 2130969613, 2130969614, 2130969615, 2130969616};
    public static final int[] STYLEABLE_T2 = {2130969037, 2130969296, 2130969297, 2130969298, 2130969312, 2130969314, 2130969315, 2130969600, 2130969601, 2130969602};
    public static final int[] STYLEABLE_U2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968664, 2130968665, 2130968666, 2130968719, 2130968846, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969259, 2130969263, 2130969267, 2130969272};
    public static final int[] STYLEABLE_V2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968910, 2130968915, 2130969264, 2130969399};
    public static final int[] STYLEABLE_W2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_X2 = {2130969078, 2130969082};
    public static final int[] STYLEABLE_Y2 = {16843436, 16843437};
    public static final int[] STYLEABLE_Z2 = {2130968648, 2130968649, 2130968650, 2130968651};
    public static final int[] STYLEABLE_a3 = {2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223};
    public static final int[] STYLEABLE_b3 = {16843296};
    public static final int[] STYLEABLE_d3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968655, 2130968656, 2130968872, 2130968941, 2130969066, 2130969068, 2130969069, 2130969070, 2130969072, 2130969073, 2130969374, 2130969390, 2130969393, 2130969436, 2130969437};
    public static final int[] STYLEABLE_x3 = {2130968724, 2130969388, 2130969407};
    public static final int[] STYLEABLE_B3 = {16843277, 2130968896, 2130968897, 2130968898, 2130968899, 2130969309, 2130969364, 2130969628, 2130969629, 2130969630};
    public static final int[] STYLEABLE_K3 = {16843191, 16843192, 16843193, 16843194, 2130969092, 2130969104, 2130969105, 2130969112, 2130969113, 2130969117};
    public static final int[] STYLEABLE_V3 = {16843237, 2130968714, 2130968726, 2130968728, 2130968729, 2130968730, 2130969374, 2130969390, 2130969393, 2130969430, 2130969436, 2130969437};
    /**
     * Same two ids, in the same order, as STYLEABLE_a4, held in a separate object. Both arrays end
     * with the single id of STYLEABLE_z5, which there sits at position 0 instead of 1.
     */
    public static final int[] STYLEABLE_W3 = {2130968709, 2130969605};
    public static final int[] STYLEABLE_Z3 = {2130968911, 2130968913, 2130968914, 2130968916};
    /**
     * Identical contents to STYLEABLE_W3. Changing one array's elements would not change the
     * other, since each initializer creates its own array.
     */
    public static final int[] STYLEABLE_a4 = {2130968709, 2130969605};
    /**
     * These two ids also appear together in STYLEABLE_o0, STYLEABLE_T, STYLEABLE_k2, STYLEABLE_d3,
     * STYLEABLE_V3, STYLEABLE_H4, STYLEABLE_h5 and STYLEABLE_s6, but at other positions. In
     * STYLEABLE_h5, for example, 2130969390 and 2130969393 are at positions 7 and 8, while here
     * they are at 0 and 1.
     */
    public static final int[] STYLEABLE_d4 = {2130969390, 2130969393};
    public static final int[] STYLEABLE_g4 = {16843958, 16844159, 2130969197};
    public static final int[] STYLEABLE_k4 = {16842804, 16844159, 2130969197};
    public static final int[] STYLEABLE_o4 = {2130968763, 2130969121};
    public static final int[] STYLEABLE_r4 = {2130969303, 2130969445, 2130969561};
    public static final int[] STYLEABLE_v4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] STYLEABLE_w4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968622, 2130968849, 2130969072, 2130969073, 2130969311, 2130969397, 2130969581};
    public static final int[] STYLEABLE_x4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969356, 2130969438};
    public static final int[] STYLEABLE_y4 = {2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278};
    public static final int[] STYLEABLE_z4 = {2130968624, 2130968921, 2130969293, 2130969295, 2130969336, 2130969596};
    public static final int[] STYLEABLE_A4 = {2130969313, 2130969316};
    public static final int[] STYLEABLE_B4 = {2130968627, 2130968885, 2130969129, 2130969279, 2130969294, 2130969401};
    public static final int[] STYLEABLE_C4 = {2130968900, 2130969130};
    public static final int[] STYLEABLE_D4 = {2130969486, 2130969487, 2130969488};
    public static final int[] STYLEABLE_E4 = {16843093, 16843097, 16843173, 2130969217, 2130969390};
    public static final int[] STYLEABLE_F4 = {2130968655, 2130968941, 2130969090, 2130969091, 2130969096, 2130969097, 2130969101, 2130969102, 2130969103, 2130969115, 2130969116, 2130969117, 2130969126, 2130969265};
    public static final int[] STYLEABLE_G4 = {2130969047, 2130969099, 2130969266};
    public static final int[] STYLEABLE_H4 = {16842931, 16842964, 16842973, 16843039, 2130968681, 2130968913, 2130968914, 2130968932, 2130968941, 2130969047, 2130969091, 2130969093, 2130969095, 2130969096, 2130969097, 2130969098, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969114, 2130969117, 2130969118, 2130969265, 2130969390, 2130969393, 2130969439, 2130969440, 2130969441, 2130969442, 2130969582};
    public static final int[] STYLEABLE_I4 = {2130968760, 2130969485};
    public static final int[] STYLEABLE_J4 = {2130968918, 2130968919, 2130968920, 2130969196, 2130969255, 2130969262, 2130969299, 2130969307, 2130969317, 2130969583, 2130969584, 2130969585};
    public static final int[] STYLEABLE_K4 = {16843126, 16843465, 2130969318};
    public static final int[] STYLEABLE_L4 = {2130969427};
    public static final int[] STYLEABLE_M4 = {16842972, 16843551, 2130969168, 2130969294, 2130969610};
    public static final int[] STYLEABLE_N4 = {2130969246};
    public static final int[] STYLEABLE_P4 = {2130969269, 2130969606};
    public static final int[] STYLEABLE_Q4 = {2130969320, 2130969326};
    public static final int[] STYLEABLE_R4 = {16842948, 16842987, 16842993, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130969131, 2130969373, 2130969414, 2130969420};
    public static final int[] STYLEABLE_S4 = {2130969086};
    public static final int[] STYLEABLE_T4 = {2130968674};
    public static final int[] STYLEABLE_V4 = {16842970, 16843039, 16843296, 16843364, 2130968765, 2130968842, 2130968901, 2130969040, 2130969074, 2130969128, 2130969360, 2130969361, 2130969382, 2130969383, 2130969443, 2130969452, 2130969611};
    public static final int[] STYLEABLE_W4 = {2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877};
    public static final int[] STYLEABLE_h5 = {2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130969390, 2130969393, 2130969436, 2130969437};
    public static final int[] STYLEABLE_i5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969045, 2130969046, 2130969124, 2130969125, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 2130969551, 2130969552, 2130969553, 2130969557, 2130969587, 2130969588, 2130969589, 2130969591};
    public static final int[] STYLEABLE_j5 = {2130969411, 2130969412, 2130969413};
    public static final int[] STYLEABLE_k5 = {16843039, 2130968610, 2130968625, 2130968652, 2130968655, 2130968656, 2130968941, 2130969256};
    public static final int[] STYLEABLE_t5 = {16842930, 16843126, 16843131, 16843362, 2130969350};
    /**
     * 2130968847 is at position 1 here and at position 0 in STYLEABLE_M7. Index 1 is therefore
     * needed for this array, and index 0 for that one, to reach the same id.
     */
    public static final int[] STYLEABLE_u5 = {16842960, 2130968847};
    /**
     * Same six ids as STYLEABLE_h, in the same order, but a distinct array, so element writes to
     * either do not show in the other.
     */
    public static final int[] STYLEABLE_v5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_w5 = {16843161};
    public static final int[] STYLEABLE_x5 = {2130968902};
    public static final int[] STYLEABLE_y5 = {16843044, 16843045, 16843074, 2130969402, 2130969418, 2130969453, 2130969454, 2130969456, 2130969548, 2130969549, 2130969550, 2130969586, 2130969593, 2130969594};
    /**
     * One element, and its only id equals position 1 of STYLEABLE_W3 and of STYLEABLE_a4.
     */
    public static final int[] STYLEABLE_z5 = {2130969605};
    public static final int[] STYLEABLE_A5 = {16842754, 16842994, 16843087};
    public static final int[] STYLEABLE_B5 = {2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969480, 2130969482, 2130969483, 2130969484};
    public static final int[] STYLEABLE_c6 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969024, 2130969033, 2130969489, 2130969538};
    public static final int[] STYLEABLE_q6 = {2130969533};
    public static final int[] STYLEABLE_s6 = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968965, 2130969049, 2130969050, 2130969051, 2130969052, 2130969057, 2130969058, 2130969059, 2130969060, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969344, 2130969345, 2130969346, 2130969353, 2130969354, 2130969355, 2130969390, 2130969393, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969449, 2130969450, 2130969451};
    public static final int[] STYLEABLE_E7 = {16842804, 2130968953, 2130968954};
    public static final int[] STYLEABLE_I7 = {16842927, 16843072, 2130968703, 2130968773, 2130968774, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130969215, 2130969216, 2130969257, 2130969265, 2130969301, 2130969302, 2130969350, 2130969444, 2130969446, 2130969447, 2130969560, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969571, 2130969572};
    public static final int[] STYLEABLE_J7 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968655};
    public static final int[] STYLEABLE_K7 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
    public static final int[] STYLEABLE_L7 = {16842960, 2130968645, 2130968844, 2130968845, 2130968936, 2130969130, 2130969291, 2130969336, 2130969421, 2130969595, 2130969597};
    /**
     * Five entries, so ATTR_ values 0 to 4 fit. Its first id is the second entry of STYLEABLE_u5.
     */
    public static final int[] STYLEABLE_M7 = {2130968847, 2130969369, 2130969370, 2130969371, 2130969372};
    public static final int[] STYLEABLE_N7 = {16842752, 16842970, 2130969322, 2130969325, 2130969540};
    public static final int[] STYLEABLE_O7 = {16842964, 2130968655, 2130968656};
    /**
     * Single id, also the first entry of STYLEABLE_X1, STYLEABLE_Y1, STYLEABLE_a2, STYLEABLE_U2
     * and STYLEABLE_R4, and the second entry of STYLEABLE_V2.
     */
    public static final int[] STYLEABLE_P7 = {16842948};
    /**
     * Three entries, so only indices 0, 1 and 2 are valid; larger ATTR_ values throw here.
     */
    public static final int[] STYLEABLE_Q7 = {16842960, 16842994, 16842995};
    /**
     * From here on, every ATTR_ field is a plain int position between 0 and 64, declared in name
     * order rather than value order. As compile-time constants, their values are copied into each
     * class that reads them when that class is compiled. A change here reaches those classes only
     * after they are recompiled. Reading one of these constants also does not start this class's
     * static initialization, unlike touching a STYLEABLE_ array.
     */
    public static final int ATTR_A0 = 11;
    public static final int ATTR_A1 = 5;
    public static final int ATTR_A3 = 2;
    public static final int ATTR_A6 = 7;
    public static final int ATTR_A7 = 61;
    public static final int ATTR_B0 = 12;
    public static final int ATTR_B1 = 6;
    /**
     * Many constants share a value: ATTR_B2, ATTR_E, ATTR_l, ATTR_U and others are all 0. A number
     * alone therefore cannot show which constant produced it, and two equal constants need not
     * refer to the same array.
     */
    public static final int ATTR_B2 = 0;
    public static final int ATTR_B6 = 8;
    public static final int ATTR_B7 = 62;
    public static final int ATTR_C0 = 13;
    public static final int ATTR_C1 = 7;
    public static final int ATTR_C3 = 1;
    public static final int ATTR_C5 = 0;
    public static final int ATTR_C6 = 9;
    public static final int ATTR_C7 = 63;
    public static final int ATTR_D0 = 14;
    public static final int ATTR_D1 = 8;
    public static final int ATTR_D2 = 0;
    public static final int ATTR_D3 = 2;
    public static final int ATTR_D5 = 1;
    public static final int ATTR_D6 = 10;
    /**
     * 64 is the largest value among all the constants, so only an array with at least 65 entries
     * takes it, STYLEABLE_C being one. Used on STYLEABLE_B, which has 22 entries, it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ATTR_D7 = 64;
    /**
     * The unsuffixed uppercase names run E = 0 through P = 11, and then U starts again at 0. The
     * constants form several short counting runs rather than one sequence.
     */
    public static final int ATTR_E = 0;
    public static final int ATTR_E0 = 15;
    public static final int ATTR_E1 = 9;
    public static final int ATTR_E2 = 1;
    public static final int ATTR_E3 = 3;
    public static final int ATTR_E5 = 2;
    public static final int ATTR_E6 = 11;
    public static final int ATTR_F = 1;
    public static final int ATTR_F0 = 16;
    public static final int ATTR_F1 = 10;
    public static final int ATTR_F3 = 4;
    public static final int ATTR_F5 = 3;
    public static final int ATTR_F6 = 12;
    public static final int ATTR_F7 = 0;
    public static final int ATTR_G = 2;
    public static final int ATTR_G0 = 17;
    public static final int ATTR_G1 = 11;
    public static final int ATTR_G3 = 6;
    public static final int ATTR_G5 = 4;
    public static final int ATTR_G6 = 13;
    public static final int ATTR_G7 = 1;
    public static final int ATTR_H = 3;
    public static final int ATTR_H0 = 18;
    public static final int ATTR_H1 = 12;
    public static final int ATTR_H3 = 7;
    public static final int ATTR_H5 = 5;
    public static final int ATTR_H6 = 14;
    public static final int ATTR_H7 = 2;
    public static final int ATTR_I = 4;
    public static final int ATTR_I0 = 19;
    public static final int ATTR_I1 = 13;
    public static final int ATTR_I2 = 0;
    public static final int ATTR_I3 = 8;
    public static final int ATTR_I5 = 6;
    public static final int ATTR_I6 = 15;
    public static final int ATTR_J = 5;
    public static final int ATTR_J0 = 20;
    public static final int ATTR_J1 = 14;
    public static final int ATTR_J2 = 1;
    public static final int ATTR_J3 = 9;
    public static final int ATTR_J5 = 7;
    public static final int ATTR_J6 = 16;
    public static final int ATTR_K = 6;
    public static final int ATTR_K0 = 21;
    public static final int ATTR_K1 = 15;
    public static final int ATTR_K2 = 2;
    public static final int ATTR_K5 = 8;
    public static final int ATTR_K6 = 17;
    public static final int ATTR_L = 7;
    public static final int ATTR_L0 = 22;
    public static final int ATTR_L1 = 16;
    public static final int ATTR_L3 = 0;
    public static final int ATTR_L5 = 9;
    public static final int ATTR_L6 = 18;
    public static final int ATTR_M = 8;
    public static final int ATTR_M0 = 23;
    public static final int ATTR_M1 = 17;
    public static final int ATTR_M3 = 1;
    public static final int ATTR_M5 = 10;
    public static final int ATTR_M6 = 19;
    public static final int ATTR_N = 9;
    public static final int ATTR_N0 = 24;
    public static final int ATTR_N1 = 18;
    public static final int ATTR_N3 = 2;
    public static final int ATTR_N5 = 11;
    public static final int ATTR_N6 = 20;
    public static final int ATTR_O = 10;
    public static final int ATTR_O0 = 25;
    public static final int ATTR_O1 = 19;
    public static final int ATTR_O3 = 3;
    /**
     * Names ending in 4 mostly sit at 0 to 2, so they fit even the three-entry arrays such as
     * STYLEABLE_Q7. They would still throw on the one-element arrays when the value is 1 or 2.
     */
    public static final int ATTR_O4 = 0;
    public static final int ATTR_O5 = 12;
    public static final int ATTR_O6 = 21;
    public static final int ATTR_P = 11;
    public static final int ATTR_P0 = 26;
    public static final int ATTR_P1 = 20;
    public static final int ATTR_P3 = 4;
    public static final int ATTR_P5 = 13;
    public static final int ATTR_P6 = 22;
    public static final int ATTR_Q0 = 27;
    public static final int ATTR_Q1 = 21;
    public static final int ATTR_Q3 = 5;
    public static final int ATTR_Q5 = 14;
    public static final int ATTR_Q6 = 23;
    public static final int ATTR_R0 = 28;
    public static final int ATTR_R1 = 22;
    public static final int ATTR_R3 = 6;
    public static final int ATTR_R5 = 15;
    public static final int ATTR_R6 = 24;
    public static final int ATTR_S0 = 29;
    public static final int ATTR_S3 = 7;
    public static final int ATTR_S5 = 16;
    public static final int ATTR_S6 = 25;
    public static final int ATTR_T0 = 30;
    public static final int ATTR_T1 = 0;
    public static final int ATTR_T3 = 8;
    public static final int ATTR_T5 = 17;
    public static final int ATTR_T6 = 26;
    public static final int ATTR_U = 0;
    public static final int ATTR_U0 = 31;
    public static final int ATTR_U1 = 1;
    public static final int ATTR_U3 = 9;
    public static final int ATTR_U4 = 0;
    public static final int ATTR_U5 = 18;
    public static final int ATTR_U6 = 27;
    public static final int ATTR_V = 1;
    public static final int ATTR_V0 = 32;
    public static final int ATTR_V5 = 19;
    public static final int ATTR_V6 = 28;
    public static final int ATTR_W = 2;
    public static final int ATTR_W0 = 33;
    public static final int ATTR_W5 = 20;
    public static final int ATTR_W6 = 29;
    public static final int ATTR_X = 3;
    public static final int ATTR_X0 = 34;
    public static final int ATTR_X3 = 0;
    public static final int ATTR_X4 = 0;
    public static final int ATTR_X5 = 21;
    public static final int ATTR_X6 = 30;
    public static final int ATTR_Y = 4;
    public static final int ATTR_Y0 = 35;
    public static final int ATTR_Y3 = 1;
    public static final int ATTR_Y4 = 1;
    public static final int ATTR_Y5 = 22;
    public static final int ATTR_Y6 = 31;
    public static final int ATTR_Z = 5;
    public static final int ATTR_Z0 = 36;
    public static final int ATTR_Z4 = 2;
    public static final int ATTR_Z5 = 23;
    public static final int ATTR_Z6 = 32;
    public static final int ATTR_a0 = 6;
    public static final int ATTR_a1 = 37;
    public static final int ATTR_a5 = 3;
    public static final int ATTR_a6 = 24;
    public static final int ATTR_a7 = 33;
    public static final int ATTR_b0 = 7;
    public static final int ATTR_b1 = 39;
    public static final int ATTR_b4 = 0;
    public static final int ATTR_b5 = 4;
    public static final int ATTR_b6 = 25;
    public static final int ATTR_b7 = 34;
    public static final int ATTR_c0 = 8;
    public static final int ATTR_c1 = 40;
    public static final int ATTR_c3 = 0;
    public static final int ATTR_c4 = 1;
    public static final int ATTR_c5 = 5;
    public static final int ATTR_c7 = 35;
    public static final int ATTR_d0 = 9;
    public static final int ATTR_d1 = 41;
    public static final int ATTR_d5 = 6;
    public static final int ATTR_d6 = 0;
    public static final int ATTR_d7 = 36;
    public static final int ATTR_e0 = 10;
    public static final int ATTR_e3 = 0;
    public static final int ATTR_e4 = 0;
    public static final int ATTR_e5 = 7;
    public static final int ATTR_e6 = 1;
    public static final int ATTR_e7 = 37;
    public static final int ATTR_f0 = 11;
    public static final int ATTR_f1 = 0;
    public static final int ATTR_f3 = 1;
    public static final int ATTR_f4 = 1;
    public static final int ATTR_f5 = 8;
    public static final int ATTR_f6 = 2;
    public static final int ATTR_f7 = 38;
    public static final int ATTR_g0 = 12;
    public static final int ATTR_g1 = 1;
    public static final int ATTR_g3 = 2;
    public static final int ATTR_g5 = 9;
    public static final int ATTR_g6 = 3;
    public static final int ATTR_g7 = 39;
    public static final int ATTR_h0 = 13;
    public static final int ATTR_h1 = 2;
    public static final int ATTR_h3 = 3;
    public static final int ATTR_h4 = 0;
    public static final int ATTR_h6 = 4;
    public static final int ATTR_h7 = 40;
    public static final int ATTR_i0 = 14;
    public static final int ATTR_i1 = 3;
    public static final int ATTR_i2 = 0;
    public static final int ATTR_i3 = 4;
    public static final int ATTR_i4 = 1;
    public static final int ATTR_i6 = 5;
    public static final int ATTR_i7 = 41;
    public static final int ATTR_j0 = 15;
    public static final int ATTR_j1 = 4;
    public static final int ATTR_j2 = 1;
    public static final int ATTR_j3 = 5;
    public static final int ATTR_j4 = 2;
    public static final int ATTR_j6 = 6;
    public static final int ATTR_j7 = 42;
    public static final int ATTR_k0 = 16;
    public static final int ATTR_k1 = 5;
    public static final int ATTR_k3 = 6;
    public static final int ATTR_k6 = 7;
    public static final int ATTR_k7 = 43;
    /**
     * Starts the unsuffixed lowercase run at 0, rising by one through ATTR_s = 7.
     */
    public static final int ATTR_l = 0;
    public static final int ATTR_l0 = 17;
    public static final int ATTR_l1 = 6;
    public static final int ATTR_l2 = 0;
    public static final int ATTR_l3 = 7;
    public static final int ATTR_l4 = 0;
    public static final int ATTR_l5 = 0;
    public static final int ATTR_l6 = 8;
    public static final int ATTR_l7 = 44;
    public static final int ATTR_m = 1;
    public static final int ATTR_m2 = 1;
    public static final int ATTR_m3 = 8;
    public static final int ATTR_m4 = 1;
    public static final int ATTR_m5 = 1;
    public static final int ATTR_m6 = 9;
    public static final int ATTR_m7 = 45;
    public static final int ATTR_n = 2;
    public static final int ATTR_n2 = 2;
    public static final int ATTR_n3 = 9;
    public static final int ATTR_n4 = 2;
    public static final int ATTR_n5 = 2;
    public static final int ATTR_n6 = 10;
    public static final int ATTR_n7 = 46;
    public static final int ATTR_o = 3;
    public static final int ATTR_o1 = 0;
    public static final int ATTR_o2 = 3;
    public static final int ATTR_o3 = 10;
    public static final int ATTR_o5 = 3;
    public static final int ATTR_o6 = 12;
    public static final int ATTR_o7 = 47;
    public static final int ATTR_p = 4;
    public static final int ATTR_p0 = 0;
    public static final int ATTR_p1 = 1;
    public static final int ATTR_p2 = 4;
    public static final int ATTR_p3 = 11;
    public static final int ATTR_p4 = 0;
    public static final int ATTR_p5 = 4;
    public static final int ATTR_p6 = 14;
    public static final int ATTR_p7 = 48;
    public static final int ATTR_q = 5;
    public static final int ATTR_q0 = 1;
    public static final int ATTR_q2 = 5;
    public static final int ATTR_q3 = 12;
    public static final int ATTR_q4 = 1;
    public static final int ATTR_q5 = 5;
    public static final int ATTR_q7 = 49;
    public static final int ATTR_r = 6;
    public static final int ATTR_r0 = 2;
    public static final int ATTR_r1 = 0;
    public static final int ATTR_r2 = 6;
    public static final int ATTR_r3 = 13;
    public static final int ATTR_r5 = 6;
    public static final int ATTR_r6 = 0;
    public static final int ATTR_r7 = 50;
    public static final int ATTR_s = 7;
    public static final int ATTR_s0 = 3;
    public static final int ATTR_s1 = 1;
    public static final int ATTR_s2 = 7;
    public static final int ATTR_s3 = 14;
    public static final int ATTR_s4 = 0;
    public static final int ATTR_s5 = 7;
    public static final int ATTR_s7 = 51;
    public static final int ATTR_t0 = 4;
    public static final int ATTR_t1 = 2;
    public static final int ATTR_t2 = 8;
    public static final int ATTR_t3 = 15;
    public static final int ATTR_t4 = 1;
    public static final int ATTR_t6 = 0;
    public static final int ATTR_t7 = 52;
    public static final int ATTR_u0 = 5;
    public static final int ATTR_u2 = 9;
    public static final int ATTR_u3 = 16;
    public static final int ATTR_u4 = 2;
    public static final int ATTR_u6 = 1;
    public static final int ATTR_u7 = 53;
    /**
     * The unsuffixed lowercase names restart at 0 here after ATTR_s reached 7, much as U restarted
     * after P reached 11.
     */
    public static final int ATTR_v = 0;
    public static final int ATTR_v0 = 6;
    public static final int ATTR_v1 = 0;
    public static final int ATTR_v2 = 10;
    /**
     * In the lowercase run ending in 3, ATTR_u3 is 16 and this one is 19, so that run never takes
     * 17 or 18. Code that steps through a run must not assume each value is one more than the
     * last.
     */
    public static final int ATTR_v3 = 19;
    public static final int ATTR_v6 = 2;
    public static final int ATTR_v7 = 54;
    public static final int ATTR_w = 1;
    public static final int ATTR_w0 = 7;
    public static final int ATTR_w1 = 1;
    public static final int ATTR_w2 = 11;
    public static final int ATTR_w3 = 20;
    public static final int ATTR_w6 = 3;
    /**
     * ATTR_v7 is 54 and this is 57, and no constant in the class equals 55 or 56. A loop over the
     * 7 series that assumes consecutive positions would land on positions no constant names.
     */
    public static final int ATTR_w7 = 57;
    public static final int ATTR_x = 2;
    public static final int ATTR_x0 = 8;
    public static final int ATTR_x1 = 2;
    public static final int ATTR_x2 = 12;
    public static final int ATTR_x6 = 4;
    public static final int ATTR_x7 = 58;
    public static final int ATTR_y0 = 9;
    public static final int ATTR_y1 = 3;
    /**
     * ATTR_x2 is 12 and this is 15, so the lowercase 2 series skips 13 and 14 before ending at
     * ATTR_z2 = 16.
     */
    public static final int ATTR_y2 = 15;
    public static final int ATTR_y3 = 0;
    public static final int ATTR_y6 = 5;
    public static final int ATTR_y7 = 59;
    public static final int ATTR_z0 = 10;
    public static final int ATTR_z1 = 4;
    public static final int ATTR_z2 = 16;
    public static final int ATTR_z3 = 1;
    public static final int ATTR_z6 = 6;
    /**
     * This is 60, and the 7 series goes on with ATTR_A7 to ATTR_D7 at 61 to 64. Because fields are
     * ordered by name, those four higher values are declared near the top of the ATTR_ block
     * instead of after this line.
     */
    public static final int ATTR_z7 = 60;
}
