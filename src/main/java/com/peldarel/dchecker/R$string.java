/*
 * Maps each named string resource of an Android app to its integer resource ID, one public static
 * final int per name. Every value has the form 0x7f0fXXXX. In Android's resource ID layout, the
 * top byte 0x7f marks the application package, the next byte is the type slot, shared here by
 * every entry, and the low 16 bits are the entry index. The 964 fields run from 0x7f0f0000 to
 * 0x7f0f03c3 with no gaps or repeats, and they ascend in plain ASCII order of their names. A value
 * from here is turned into text at runtime by Android's resource APIs, such as
 * Context.getString(int). The class itself holds no state.
 */
package com.peldarel.dchecker;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated; it is only a namespace for constants. Every field is a compile-time constant, so
 * javac copies the literal value into each class that reads it. Changing a value here has no
 * effect on callers that were already built until they are recompiled. The same property lets
 * these names appear as case labels in a switch.
 */
public final class R$string {
  /**
   * First entry of the table, with entry index 0. The 93 ConvNN names lead the whole list because
   * uppercase 'C' (0x43) sorts before every lowercase initial used below. Their two-digit,
   * zero-padded numbers make text order equal numeric order, so ConvNN equals 0x7f0f0000 + NN - 1
   * for every NN from 01 to 93.
   */
  public static final int Conv01 = 0x7f0f0000;

  public static final int Conv02 = 0x7f0f0001;

  public static final int Conv03 = 0x7f0f0002;

  public static final int Conv04 = 0x7f0f0003;

  public static final int Conv05 = 0x7f0f0004;

  public static final int Conv06 = 0x7f0f0005;

  public static final int Conv07 = 0x7f0f0006;

  public static final int Conv08 = 0x7f0f0007;

  public static final int Conv09 = 0x7f0f0008;

  /**
   * Worked example of the ConvNN rule: NN = 10 gives 0x7f0f0000 + 10 - 1 = 0x7f0f0009. The rule
   * depends on the padding. An unpadded Conv2 would compare '2' against the '1' of Conv10 and sort
   * after Conv19.
   */
  public static final int Conv10 = 0x7f0f0009;

  public static final int Conv11 = 0x7f0f000a;

  public static final int Conv12 = 0x7f0f000b;

  public static final int Conv13 = 0x7f0f000c;

  public static final int Conv14 = 0x7f0f000d;

  public static final int Conv15 = 0x7f0f000e;

  public static final int Conv16 = 0x7f0f000f;

  public static final int Conv17 = 0x7f0f0010;

  public static final int Conv18 = 0x7f0f0011;

  public static final int Conv19 = 0x7f0f0012;

  public static final int Conv20 = 0x7f0f0013;

  public static final int Conv21 = 0x7f0f0014;

  public static final int Conv22 = 0x7f0f0015;

  public static final int Conv23 = 0x7f0f0016;

  public static final int Conv24 = 0x7f0f0017;

  public static final int Conv25 = 0x7f0f0018;

  public static final int Conv26 = 0x7f0f0019;

  public static final int Conv27 = 0x7f0f001a;

  public static final int Conv28 = 0x7f0f001b;

  public static final int Conv29 = 0x7f0f001c;

  public static final int Conv30 = 0x7f0f001d;

  public static final int Conv31 = 0x7f0f001e;

  public static final int Conv32 = 0x7f0f001f;

  public static final int Conv33 = 0x7f0f0020;

  public static final int Conv34 = 0x7f0f0021;

  public static final int Conv35 = 0x7f0f0022;

  public static final int Conv36 = 0x7f0f0023;

  public static final int Conv37 = 0x7f0f0024;

  public static final int Conv38 = 0x7f0f0025;

  public static final int Conv39 = 0x7f0f0026;

  public static final int Conv40 = 0x7f0f0027;

  public static final int Conv41 = 0x7f0f0028;

  public static final int Conv42 = 0x7f0f0029;

  public static final int Conv43 = 0x7f0f002a;

  public static final int Conv44 = 0x7f0f002b;

  public static final int Conv45 = 0x7f0f002c;

  public static final int Conv46 = 0x7f0f002d;

  public static final int Conv47 = 0x7f0f002e;

  public static final int Conv48 = 0x7f0f002f;

  public static final int Conv49 = 0x7f0f0030;

  /**
   * Midpoint check: for Conv50, 50 - 1 = 49 = 0x31, which matches the low 16 bits 0x0031 declared
   * here.
   */
  public static final int Conv50 = 0x7f0f0031;

  public static final int Conv51 = 0x7f0f0032;

  public static final int Conv52 = 0x7f0f0033;

  public static final int Conv53 = 0x7f0f0034;

  public static final int Conv54 = 0x7f0f0035;

  public static final int Conv55 = 0x7f0f0036;

  public static final int Conv56 = 0x7f0f0037;

  public static final int Conv57 = 0x7f0f0038;

  public static final int Conv58 = 0x7f0f0039;

  public static final int Conv59 = 0x7f0f003a;

  public static final int Conv60 = 0x7f0f003b;

  public static final int Conv61 = 0x7f0f003c;

  public static final int Conv62 = 0x7f0f003d;

  public static final int Conv63 = 0x7f0f003e;

  public static final int Conv64 = 0x7f0f003f;

  public static final int Conv65 = 0x7f0f0040;

  public static final int Conv66 = 0x7f0f0041;

  public static final int Conv67 = 0x7f0f0042;

  public static final int Conv68 = 0x7f0f0043;

  public static final int Conv69 = 0x7f0f0044;

  public static final int Conv70 = 0x7f0f0045;

  public static final int Conv71 = 0x7f0f0046;

  public static final int Conv72 = 0x7f0f0047;

  public static final int Conv73 = 0x7f0f0048;

  public static final int Conv74 = 0x7f0f0049;

  public static final int Conv75 = 0x7f0f004a;

  public static final int Conv76 = 0x7f0f004b;

  public static final int Conv77 = 0x7f0f004c;

  public static final int Conv78 = 0x7f0f004d;

  public static final int Conv79 = 0x7f0f004e;

  public static final int Conv80 = 0x7f0f004f;

  public static final int Conv81 = 0x7f0f0050;

  public static final int Conv82 = 0x7f0f0051;

  public static final int Conv83 = 0x7f0f0052;

  public static final int Conv84 = 0x7f0f0053;

  public static final int Conv85 = 0x7f0f0054;

  public static final int Conv86 = 0x7f0f0055;

  public static final int Conv87 = 0x7f0f0056;

  public static final int Conv88 = 0x7f0f0057;

  public static final int Conv89 = 0x7f0f0058;

  public static final int Conv90 = 0x7f0f0059;

  public static final int Conv91 = 0x7f0f005a;

  public static final int Conv92 = 0x7f0f005b;

  /**
   * Last Conv entry: 93 - 1 = 92 = 0x5c, so the lowercase block that follows begins at 0x5d.
   * Keeping the list dense and sorted means that inserting any name above this point would shift
   * every later ID up by one.
   */
  public static final int Conv93 = 0x7f0f005c;

  /**
   * The abc_ block starts at entry 0x5d = 93 and runs through 0x77, which is 0x77 - 0x5d + 1 = 27
   * consecutive IDs. abc_action_bar sorts before abc_activity because, after the shared
   * "abc_acti", 'o' (0x6f) is less than 'v' (0x76).
   */
  public static final int abc_action_bar_home_description = 0x7f0f005d;

  public static final int abc_action_bar_up_description = 0x7f0f005e;

  public static final int abc_action_menu_overflow_description = 0x7f0f005f;

  public static final int abc_action_mode_done = 0x7f0f0060;

  public static final int abc_activity_chooser_view_see_all = 0x7f0f0061;

  /**
   * abc_activity_chooser_view_see_all (0x61) comes just before
   * abc_activitychooserview_choose_application (0x62). After the shared "abc_activity", the '_'
   * (0x5f) is less than 'c' (0x63).
   */
  public static final int abc_activitychooserview_choose_application = 0x7f0f0062;

  public static final int abc_capital_off = 0x7f0f0063;

  public static final int abc_capital_on = 0x7f0f0064;

  public static final int abc_menu_alt_shortcut_label = 0x7f0f0065;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0066;

  public static final int abc_menu_delete_shortcut_label = 0x7f0f0067;

  public static final int abc_menu_enter_shortcut_label = 0x7f0f0068;

  public static final int abc_menu_function_shortcut_label = 0x7f0f0069;

  public static final int abc_menu_meta_shortcut_label = 0x7f0f006a;

  public static final int abc_menu_shift_shortcut_label = 0x7f0f006b;

  public static final int abc_menu_space_shortcut_label = 0x7f0f006c;

  public static final int abc_menu_sym_shortcut_label = 0x7f0f006d;

  public static final int abc_prepend_shortcut_label = 0x7f0f006e;

  public static final int abc_search_hint = 0x7f0f006f;

  public static final int abc_searchview_description_clear = 0x7f0f0070;

  public static final int abc_searchview_description_query = 0x7f0f0071;

  public static final int abc_searchview_description_search = 0x7f0f0072;

  public static final int abc_searchview_description_submit = 0x7f0f0073;

  public static final int abc_searchview_description_voice = 0x7f0f0074;

  public static final int abc_shareactionprovider_share_with = 0x7f0f0075;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0f0076;

  public static final int abc_toolbar_collapse_description = 0x7f0f0077;

  /**
   * The three app_ entries take 0x78 to 0x7a. They precede appbar_scrolling_view_behavior (0x7b)
   * because '_' (0x5f) sorts below 'b' (0x62) at the fourth character.
   */
  public static final int app_language = 0x7f0f0078;

  public static final int app_name = 0x7f0f0079;

  public static final int app_version = 0x7f0f007a;

  public static final int appbar_scrolling_view_behavior = 0x7f0f007b;

  public static final int available_network = 0x7f0f007c;

  /**
   * bottom_sheet_behavior (0x7d) precedes bottomsheet_action_expand_halfway (0x7e) because, after
   * "bottom", '_' (0x5f) is less than 's' (0x73). This is the same underscore rule seen in the
   * abc_ and app_ entries.
   */
  public static final int bottom_sheet_behavior = 0x7f0f007d;

  public static final int bottomsheet_action_expand_halfway = 0x7f0f007e;

  /**
   * First of the cause_str_error_code_ family, which spans 145 consecutive IDs from 0x7f to 0x10f.
   * The same 145 suffixes recur in the same order in the content_str_error_code_,
   * obj_str_error_code_ and str_error_code_ families. A suffix therefore has the same index, id
   * minus family start, in all four families. Its IDs in successive families differ by fixed
   * distances of 0x98, 0xe3 and 0xd0.
   */
  public static final int cause_str_error_code_60 = 0x7f0f007f;

  public static final int cause_str_error_code_64 = 0x7f0f0080;

  public static final int cause_str_error_code_65 = 0x7f0f0081;

  public static final int cause_str_error_code_6a = 0x7f0f0082;

  public static final int cause_str_error_code_70 = 0x7f0f0083;

  public static final int cause_str_error_code_71 = 0x7f0f0084;

  public static final int cause_str_error_code_72 = 0x7f0f0085;

  public static final int cause_str_error_code_73 = 0x7f0f0086;

  public static final int cause_str_error_code_74 = 0x7f0f0087;

  public static final int cause_str_error_code_75 = 0x7f0f0088;

  public static final int cause_str_error_code_76 = 0x7f0f0089;

  public static final int cause_str_error_code_77 = 0x7f0f008a;

  public static final int cause_str_error_code_78 = 0x7f0f008b;

  public static final int cause_str_error_code_7a = 0x7f0f008c;

  public static final int cause_str_error_code_7c = 0x7f0f008d;

  public static final int cause_str_error_code_80 = 0x7f0f008e;

  public static final int cause_str_error_code_81 = 0x7f0f008f;

  public static final int cause_str_error_code_82 = 0x7f0f0090;

  public static final int cause_str_error_code_83 = 0x7f0f0091;

  public static final int cause_str_error_code_84 = 0x7f0f0092;

  public static final int cause_str_error_code_85 = 0x7f0f0093;

  public static final int cause_str_error_code_86 = 0x7f0f0094;

  public static final int cause_str_error_code_88 = 0x7f0f0095;

  public static final int cause_str_error_code_89 = 0x7f0f0096;

  public static final int cause_str_error_code_8a = 0x7f0f0097;

  public static final int cause_str_error_code_8e = 0x7f0f0098;

  public static final int cause_str_error_code_8f = 0x7f0f0099;

  /**
   * Suffixes are ordered as text, not as hex numbers. 8h follows 8f and precedes 90 because, after
   * the shared '8', 'h' is compared as a character. Its index is 0x9a - 0x7f = 154 - 127 = 27.
   */
  public static final int cause_str_error_code_8h = 0x7f0f009a;

  public static final int cause_str_error_code_90 = 0x7f0f009b;

  public static final int cause_str_error_code_91 = 0x7f0f009c;

  public static final int cause_str_error_code_92 = 0x7f0f009d;

  public static final int cause_str_error_code_94 = 0x7f0f009e;

  public static final int cause_str_error_code_95 = 0x7f0f009f;

  public static final int cause_str_error_code_96 = 0x7f0f00a0;

  public static final int cause_str_error_code_97 = 0x7f0f00a1;

  public static final int cause_str_error_code_98 = 0x7f0f00a2;

  public static final int cause_str_error_code_99 = 0x7f0f00a3;

  public static final int cause_str_error_code_a0 = 0x7f0f00a4;

  public static final int cause_str_error_code_a1 = 0x7f0f00a5;

  public static final int cause_str_error_code_a3 = 0x7f0f00a6;

  public static final int cause_str_error_code_a4 = 0x7f0f00a7;

  public static final int cause_str_error_code_a5 = 0x7f0f00a8;

  public static final int cause_str_error_code_a6 = 0x7f0f00a9;

  public static final int cause_str_error_code_a7 = 0x7f0f00aa;

  public static final int cause_str_error_code_a8 = 0x7f0f00ab;

  public static final int cause_str_error_code_a9 = 0x7f0f00ac;

  public static final int cause_str_error_code_aa = 0x7f0f00ad;

  public static final int cause_str_error_code_af = 0x7f0f00ae;

  public static final int cause_str_error_code_ah = 0x7f0f00af;

  public static final int cause_str_error_code_aj = 0x7f0f00b0;

  public static final int cause_str_error_code_c1 = 0x7f0f00b1;

  public static final int cause_str_error_code_c4 = 0x7f0f00b2;

  public static final int cause_str_error_code_c5 = 0x7f0f00b3;

  public static final int cause_str_error_code_c6 = 0x7f0f00b4;

  public static final int cause_str_error_code_c7 = 0x7f0f00b5;

  public static final int cause_str_error_code_c9 = 0x7f0f00b6;

  public static final int cause_str_error_code_ca = 0x7f0f00b7;

  public static final int cause_str_error_code_cc = 0x7f0f00b8;

  public static final int cause_str_error_code_ce = 0x7f0f00b9;

  public static final int cause_str_error_code_ch = 0x7f0f00ba;

  public static final int cause_str_error_code_cj = 0x7f0f00bb;

  public static final int cause_str_error_code_e0 = 0x7f0f00bc;

  public static final int cause_str_error_code_e1 = 0x7f0f00bd;

  public static final int cause_str_error_code_e3 = 0x7f0f00be;

  public static final int cause_str_error_code_e4 = 0x7f0f00bf;

  public static final int cause_str_error_code_e5 = 0x7f0f00c0;

  public static final int cause_str_error_code_e6 = 0x7f0f00c1;

  public static final int cause_str_error_code_e7 = 0x7f0f00c2;

  public static final int cause_str_error_code_e8 = 0x7f0f00c3;

  public static final int cause_str_error_code_e9 = 0x7f0f00c4;

  public static final int cause_str_error_code_ea = 0x7f0f00c5;

  public static final int cause_str_error_code_ec = 0x7f0f00c6;

  public static final int cause_str_error_code_f3 = 0x7f0f00c7;

  public static final int cause_str_error_code_f4 = 0x7f0f00c8;

  public static final int cause_str_error_code_f6 = 0x7f0f00c9;

  /**
   * Worked lookup for suffix h0: its index is 0xca - 0x7f = 202 - 127 = 75. Adding the fixed
   * distances gives its siblings. The content ID is 0xca + 0x98 = 0x162, the obj ID is 0x162 +
   * 0xe3 = 0x245, and the str ID is 0x245 + 0xd0 = 0x315. These match the values declared for each
   * _h0 name below.
   */
  public static final int cause_str_error_code_h0 = 0x7f0f00ca;

  public static final int cause_str_error_code_h1 = 0x7f0f00cb;

  public static final int cause_str_error_code_h3 = 0x7f0f00cc;

  public static final int cause_str_error_code_h4 = 0x7f0f00cd;

  public static final int cause_str_error_code_h5 = 0x7f0f00ce;

  public static final int cause_str_error_code_h6 = 0x7f0f00cf;

  public static final int cause_str_error_code_h7 = 0x7f0f00d0;

  public static final int cause_str_error_code_h8 = 0x7f0f00d1;

  public static final int cause_str_error_code_h9 = 0x7f0f00d2;

  public static final int cause_str_error_code_hc = 0x7f0f00d3;

  public static final int cause_str_error_code_hf = 0x7f0f00d4;

  public static final int cause_str_error_code_hj = 0x7f0f00d5;

  public static final int cause_str_error_code_j1 = 0x7f0f00d6;

  public static final int cause_str_error_code_j2 = 0x7f0f00d7;

  public static final int cause_str_error_code_j3 = 0x7f0f00d8;

  public static final int cause_str_error_code_j4 = 0x7f0f00d9;

  public static final int cause_str_error_code_j5 = 0x7f0f00da;

  public static final int cause_str_error_code_j6 = 0x7f0f00db;

  public static final int cause_str_error_code_j7 = 0x7f0f00dc;

  public static final int cause_str_error_code_j8 = 0x7f0f00dd;

  public static final int cause_str_error_code_j9 = 0x7f0f00de;

  public static final int cause_str_error_code_ja = 0x7f0f00df;

  public static final int cause_str_error_code_jc = 0x7f0f00e0;

  public static final int cause_str_error_code_je = 0x7f0f00e1;

  public static final int cause_str_error_code_jf = 0x7f0f00e2;

  public static final int cause_str_error_code_l0 = 0x7f0f00e3;

  public static final int cause_str_error_code_l1 = 0x7f0f00e4;

  public static final int cause_str_error_code_l3 = 0x7f0f00e5;

  public static final int cause_str_error_code_l4 = 0x7f0f00e6;

  public static final int cause_str_error_code_l5 = 0x7f0f00e7;

  public static final int cause_str_error_code_l6 = 0x7f0f00e8;

  public static final int cause_str_error_code_l8 = 0x7f0f00e9;

  public static final int cause_str_error_code_l9 = 0x7f0f00ea;

  public static final int cause_str_error_code_la = 0x7f0f00eb;

  public static final int cause_str_error_code_lc = 0x7f0f00ec;

  public static final int cause_str_error_code_m1 = 0x7f0f00ed;

  public static final int cause_str_error_code_m8 = 0x7f0f00ee;

  public static final int cause_str_error_code_ma = 0x7f0f00ef;

  public static final int cause_str_error_code_mc = 0x7f0f00f0;

  public static final int cause_str_error_code_p0 = 0x7f0f00f1;

  public static final int cause_str_error_code_p1 = 0x7f0f00f2;

  public static final int cause_str_error_code_p2 = 0x7f0f00f3;

  public static final int cause_str_error_code_p3 = 0x7f0f00f4;

  public static final int cause_str_error_code_p4 = 0x7f0f00f5;

  public static final int cause_str_error_code_p8 = 0x7f0f00f6;

  /**
   * The p9 suffix comes in two entries, _o and _y, which sort by that final letter. pa follows in
   * the same pattern, and because '9' is less than 'a', p9_o through pa_y take 0xf7 to 0xfa. The
   * ua_o and ua_y pair repeats the pattern further down.
   */
  public static final int cause_str_error_code_p9_o = 0x7f0f00f7;

  public static final int cause_str_error_code_p9_y = 0x7f0f00f8;

  public static final int cause_str_error_code_pa_o = 0x7f0f00f9;

  public static final int cause_str_error_code_pa_y = 0x7f0f00fa;

  public static final int cause_str_error_code_pc = 0x7f0f00fb;

  public static final int cause_str_error_code_pe = 0x7f0f00fc;

  public static final int cause_str_error_code_ph = 0x7f0f00fd;

  public static final int cause_str_error_code_pj = 0x7f0f00fe;

  public static final int cause_str_error_code_u0 = 0x7f0f00ff;

  public static final int cause_str_error_code_u1 = 0x7f0f0100;

  public static final int cause_str_error_code_u2 = 0x7f0f0101;

  public static final int cause_str_error_code_u3 = 0x7f0f0102;

  public static final int cause_str_error_code_u4 = 0x7f0f0103;

  public static final int cause_str_error_code_u5 = 0x7f0f0104;

  public static final int cause_str_error_code_u6 = 0x7f0f0105;

  public static final int cause_str_error_code_u7 = 0x7f0f0106;

  public static final int cause_str_error_code_u8 = 0x7f0f0107;

  public static final int cause_str_error_code_u9 = 0x7f0f0108;

  /**
   * ua_o and ua_y (0x109 and 0x10a) sit after u9 (0x108) because the digit '9' (0x39) sorts below
   * the letter 'a' (0x61). They sit before uc (0x10b) because 'a' is less than 'c'.
   */
  public static final int cause_str_error_code_ua_o = 0x7f0f0109;

  public static final int cause_str_error_code_ua_y = 0x7f0f010a;

  public static final int cause_str_error_code_uc = 0x7f0f010b;

  public static final int cause_str_error_code_ue = 0x7f0f010c;

  public static final int cause_str_error_code_uf = 0x7f0f010d;

  public static final int cause_str_error_code_uh = 0x7f0f010e;

  /**
   * Last of the cause family: 0x10f - 0x7f + 1 = 271 - 127 + 1 = 145 entries, the count every
   * error-code family below also has.
   */
  public static final int cause_str_error_code_uj = 0x7f0f010f;

  /**
   * Seven names, from 0x110 to 0x116, fall alphabetically between "cause" and "content": the three
   * character_counter_ entries, chip_text, clear_text_end_icon_content_description,
   * common_google_play_services_unknown_issue and connected_network. They make the distance from a
   * cause ID to its content sibling 145 + 7 = 152 = 0x98.
   */
  public static final int character_counter_content_description = 0x7f0f0110;

  public static final int character_counter_overflowed_content_description = 0x7f0f0111;

  public static final int character_counter_pattern = 0x7f0f0112;

  public static final int chip_text = 0x7f0f0113;

  public static final int clear_text_end_icon_content_description = 0x7f0f0114;

  public static final int common_google_play_services_unknown_issue = 0x7f0f0115;

  public static final int connected_network = 0x7f0f0116;

  /**
   * First of the content_str_error_code_ family at 0x117, which equals 0x7f + 0x98. Each content
   * ID is its cause sibling plus 152. For example, suffix 60 gives 0x7f + 0x98 = 0x117 and suffix
   * uj gives 0x10f + 0x98 = 0x1a7.
   */
  public static final int content_str_error_code_60 = 0x7f0f0117;

  public static final int content_str_error_code_64 = 0x7f0f0118;

  public static final int content_str_error_code_65 = 0x7f0f0119;

  public static final int content_str_error_code_6a = 0x7f0f011a;

  public static final int content_str_error_code_70 = 0x7f0f011b;

  public static final int content_str_error_code_71 = 0x7f0f011c;

  public static final int content_str_error_code_72 = 0x7f0f011d;

  public static final int content_str_error_code_73 = 0x7f0f011e;

  public static final int content_str_error_code_74 = 0x7f0f011f;

  public static final int content_str_error_code_75 = 0x7f0f0120;

  public static final int content_str_error_code_76 = 0x7f0f0121;

  public static final int content_str_error_code_77 = 0x7f0f0122;

  public static final int content_str_error_code_78 = 0x7f0f0123;

  public static final int content_str_error_code_7a = 0x7f0f0124;

  public static final int content_str_error_code_7c = 0x7f0f0125;

  public static final int content_str_error_code_80 = 0x7f0f0126;

  public static final int content_str_error_code_81 = 0x7f0f0127;

  public static final int content_str_error_code_82 = 0x7f0f0128;

  public static final int content_str_error_code_83 = 0x7f0f0129;

  public static final int content_str_error_code_84 = 0x7f0f012a;

  public static final int content_str_error_code_85 = 0x7f0f012b;

  public static final int content_str_error_code_86 = 0x7f0f012c;

  public static final int content_str_error_code_88 = 0x7f0f012d;

  public static final int content_str_error_code_89 = 0x7f0f012e;

  public static final int content_str_error_code_8a = 0x7f0f012f;

  public static final int content_str_error_code_8e = 0x7f0f0130;

  public static final int content_str_error_code_8f = 0x7f0f0131;

  public static final int content_str_error_code_8h = 0x7f0f0132;

  public static final int content_str_error_code_90 = 0x7f0f0133;

  public static final int content_str_error_code_91 = 0x7f0f0134;

  public static final int content_str_error_code_92 = 0x7f0f0135;

  public static final int content_str_error_code_94 = 0x7f0f0136;

  public static final int content_str_error_code_95 = 0x7f0f0137;

  public static final int content_str_error_code_96 = 0x7f0f0138;

  public static final int content_str_error_code_97 = 0x7f0f0139;

  public static final int content_str_error_code_98 = 0x7f0f013a;

  public static final int content_str_error_code_99 = 0x7f0f013b;

  public static final int content_str_error_code_a0 = 0x7f0f013c;

  public static final int content_str_error_code_a1 = 0x7f0f013d;

  public static final int content_str_error_code_a3 = 0x7f0f013e;

  public static final int content_str_error_code_a4 = 0x7f0f013f;

  public static final int content_str_error_code_a5 = 0x7f0f0140;

  public static final int content_str_error_code_a6 = 0x7f0f0141;

  public static final int content_str_error_code_a7 = 0x7f0f0142;

  public static final int content_str_error_code_a8 = 0x7f0f0143;

  public static final int content_str_error_code_a9 = 0x7f0f0144;

  public static final int content_str_error_code_aa = 0x7f0f0145;

  public static final int content_str_error_code_af = 0x7f0f0146;

  public static final int content_str_error_code_ah = 0x7f0f0147;

  public static final int content_str_error_code_aj = 0x7f0f0148;

  public static final int content_str_error_code_c1 = 0x7f0f0149;

  public static final int content_str_error_code_c4 = 0x7f0f014a;

  public static final int content_str_error_code_c5 = 0x7f0f014b;

  public static final int content_str_error_code_c6 = 0x7f0f014c;

  public static final int content_str_error_code_c7 = 0x7f0f014d;

  public static final int content_str_error_code_c9 = 0x7f0f014e;

  public static final int content_str_error_code_ca = 0x7f0f014f;

  public static final int content_str_error_code_cc = 0x7f0f0150;

  public static final int content_str_error_code_ce = 0x7f0f0151;

  public static final int content_str_error_code_ch = 0x7f0f0152;

  public static final int content_str_error_code_cj = 0x7f0f0153;

  public static final int content_str_error_code_e0 = 0x7f0f0154;

  public static final int content_str_error_code_e1 = 0x7f0f0155;

  public static final int content_str_error_code_e3 = 0x7f0f0156;

  public static final int content_str_error_code_e4 = 0x7f0f0157;

  public static final int content_str_error_code_e5 = 0x7f0f0158;

  public static final int content_str_error_code_e6 = 0x7f0f0159;

  public static final int content_str_error_code_e7 = 0x7f0f015a;

  public static final int content_str_error_code_e8 = 0x7f0f015b;

  public static final int content_str_error_code_e9 = 0x7f0f015c;

  public static final int content_str_error_code_ea = 0x7f0f015d;

  public static final int content_str_error_code_ec = 0x7f0f015e;

  public static final int content_str_error_code_f3 = 0x7f0f015f;

  public static final int content_str_error_code_f4 = 0x7f0f0160;

  public static final int content_str_error_code_f6 = 0x7f0f0161;

  /**
   * Index check inside this family: 0x162 - 0x117 = 354 - 279 = 75, the same index that h0 has in
   * the cause family.
   */
  public static final int content_str_error_code_h0 = 0x7f0f0162;

  public static final int content_str_error_code_h1 = 0x7f0f0163;

  public static final int content_str_error_code_h3 = 0x7f0f0164;

  public static final int content_str_error_code_h4 = 0x7f0f0165;

  public static final int content_str_error_code_h5 = 0x7f0f0166;

  public static final int content_str_error_code_h6 = 0x7f0f0167;

  public static final int content_str_error_code_h7 = 0x7f0f0168;

  public static final int content_str_error_code_h8 = 0x7f0f0169;

  public static final int content_str_error_code_h9 = 0x7f0f016a;

  public static final int content_str_error_code_hc = 0x7f0f016b;

  public static final int content_str_error_code_hf = 0x7f0f016c;

  public static final int content_str_error_code_hj = 0x7f0f016d;

  public static final int content_str_error_code_j1 = 0x7f0f016e;

  public static final int content_str_error_code_j2 = 0x7f0f016f;

  public static final int content_str_error_code_j3 = 0x7f0f0170;

  public static final int content_str_error_code_j4 = 0x7f0f0171;

  public static final int content_str_error_code_j5 = 0x7f0f0172;

  public static final int content_str_error_code_j6 = 0x7f0f0173;

  public static final int content_str_error_code_j7 = 0x7f0f0174;

  public static final int content_str_error_code_j8 = 0x7f0f0175;

  public static final int content_str_error_code_j9 = 0x7f0f0176;

  public static final int content_str_error_code_ja = 0x7f0f0177;

  public static final int content_str_error_code_jc = 0x7f0f0178;

  public static final int content_str_error_code_je = 0x7f0f0179;

  public static final int content_str_error_code_jf = 0x7f0f017a;

  public static final int content_str_error_code_l0 = 0x7f0f017b;

  public static final int content_str_error_code_l1 = 0x7f0f017c;

  public static final int content_str_error_code_l3 = 0x7f0f017d;

  public static final int content_str_error_code_l4 = 0x7f0f017e;

  public static final int content_str_error_code_l5 = 0x7f0f017f;

  public static final int content_str_error_code_l6 = 0x7f0f0180;

  public static final int content_str_error_code_l8 = 0x7f0f0181;

  public static final int content_str_error_code_l9 = 0x7f0f0182;

  public static final int content_str_error_code_la = 0x7f0f0183;

  public static final int content_str_error_code_lc = 0x7f0f0184;

  public static final int content_str_error_code_m1 = 0x7f0f0185;

  public static final int content_str_error_code_m8 = 0x7f0f0186;

  public static final int content_str_error_code_ma = 0x7f0f0187;

  public static final int content_str_error_code_mc = 0x7f0f0188;

  public static final int content_str_error_code_p0 = 0x7f0f0189;

  public static final int content_str_error_code_p1 = 0x7f0f018a;

  public static final int content_str_error_code_p2 = 0x7f0f018b;

  public static final int content_str_error_code_p3 = 0x7f0f018c;

  public static final int content_str_error_code_p4 = 0x7f0f018d;

  public static final int content_str_error_code_p8 = 0x7f0f018e;

  public static final int content_str_error_code_p9_o = 0x7f0f018f;

  public static final int content_str_error_code_p9_y = 0x7f0f0190;

  public static final int content_str_error_code_pa_o = 0x7f0f0191;

  public static final int content_str_error_code_pa_y = 0x7f0f0192;

  public static final int content_str_error_code_pc = 0x7f0f0193;

  public static final int content_str_error_code_pe = 0x7f0f0194;

  public static final int content_str_error_code_ph = 0x7f0f0195;

  public static final int content_str_error_code_pj = 0x7f0f0196;

  public static final int content_str_error_code_u0 = 0x7f0f0197;

  public static final int content_str_error_code_u1 = 0x7f0f0198;

  public static final int content_str_error_code_u2 = 0x7f0f0199;

  public static final int content_str_error_code_u3 = 0x7f0f019a;

  public static final int content_str_error_code_u4 = 0x7f0f019b;

  public static final int content_str_error_code_u5 = 0x7f0f019c;

  public static final int content_str_error_code_u6 = 0x7f0f019d;

  public static final int content_str_error_code_u7 = 0x7f0f019e;

  public static final int content_str_error_code_u8 = 0x7f0f019f;

  public static final int content_str_error_code_u9 = 0x7f0f01a0;

  public static final int content_str_error_code_ua_o = 0x7f0f01a1;

  public static final int content_str_error_code_ua_y = 0x7f0f01a2;

  public static final int content_str_error_code_uc = 0x7f0f01a3;

  public static final int content_str_error_code_ue = 0x7f0f01a4;

  public static final int content_str_error_code_uf = 0x7f0f01a5;

  public static final int content_str_error_code_uh = 0x7f0f01a6;

  /**
   * Ends the content family: 0x1a7 - 0x117 + 1 = 423 - 279 + 1 = 145 entries.
   */
  public static final int content_str_error_code_uj = 0x7f0f01a7;

  /**
   * The 82 names from customer_info (0x1a8) through mtrl_picker_toggle_to_year_selection (0x1f9)
   * fall alphabetically between the content and obj families. That makes the distance from a
   * content ID to its obj sibling 145 + 82 = 227 = 0xe3.
   */
  public static final int customer_info = 0x7f0f01a8;

  public static final int customer_select = 0x7f0f01a9;

  public static final int description = 0x7f0f01aa;

  public static final int error_icon_content_description = 0x7f0f01ab;

  public static final int exposed_dropdown_menu_content_description = 0x7f0f01ac;

  public static final int fab_transformation_scrim_behavior = 0x7f0f01ad;

  public static final int fab_transformation_sheet_behavior = 0x7f0f01ae;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f01af;

  public static final int icon_content_description = 0x7f0f01b0;

  /**
   * input_8bit_wifi_pwd (0x1b1) precedes input_wifi_pwd (0x1b2) because the digit '8' (0x38) sorts
   * below the letter 'w' (0x77).
   */
  public static final int input_8bit_wifi_pwd = 0x7f0f01b1;

  public static final int input_wifi_pwd = 0x7f0f01b2;

  public static final int item_view_role_description = 0x7f0f01b3;

  public static final int lbl_add_new = 0x7f0f01b4;

  public static final int lbl_address = 0x7f0f01b5;

  public static final int lbl_customer_name = 0x7f0f01b6;

  public static final int lbl_fax = 0x7f0f01b7;

  public static final int lbl_mail = 0x7f0f01b8;

  public static final int lbl_person_name = 0x7f0f01b9;

  public static final int lbl_phone = 0x7f0f01ba;

  public static final int lbl_rec_only = 0x7f0f01bb;

  public static final int lbl_remarks = 0x7f0f01bc;

  public static final int lbl_section = 0x7f0f01bd;

  public static final int lbl_update_date = 0x7f0f01be;

  public static final int material_clock_display_divider = 0x7f0f01bf;

  public static final int material_clock_toggle_content_description = 0x7f0f01c0;

  public static final int material_hour_selection = 0x7f0f01c1;

  public static final int material_hour_suffix = 0x7f0f01c2;

  public static final int material_minute_selection = 0x7f0f01c3;

  public static final int material_minute_suffix = 0x7f0f01c4;

  public static final int material_motion_easing_accelerated = 0x7f0f01c5;

  public static final int material_motion_easing_decelerated = 0x7f0f01c6;

  public static final int material_motion_easing_emphasized = 0x7f0f01c7;

  public static final int material_motion_easing_linear = 0x7f0f01c8;

  public static final int material_motion_easing_standard = 0x7f0f01c9;

  public static final int material_slider_range_end = 0x7f0f01ca;

  public static final int material_slider_range_start = 0x7f0f01cb;

  public static final int material_timepicker_am = 0x7f0f01cc;

  public static final int material_timepicker_clock_mode_description = 0x7f0f01cd;

  public static final int material_timepicker_hour = 0x7f0f01ce;

  public static final int material_timepicker_minute = 0x7f0f01cf;

  public static final int material_timepicker_pm = 0x7f0f01d0;

  public static final int material_timepicker_select_time = 0x7f0f01d1;

  public static final int material_timepicker_text_input_mode_description = 0x7f0f01d2;

  /**
   * msg_customer_id_repeat (0x1d3) precedes msg_customerid_change (0x1d4) because, after
   * "msg_customer", '_' is less than 'i'.
   */
  public static final int msg_customer_id_repeat = 0x7f0f01d3;

  public static final int msg_customerid_change = 0x7f0f01d4;

  public static final int msg_input_customer_id = 0x7f0f01d5;

  public static final int msg_protocol_no_mapping = 0x7f0f01d6;

  /**
   * The mtrl_ block follows the msg_ entries because, at the second character, 's' (0x73) is less
   * than 't' (0x74).
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f0f01d7;

  public static final int mtrl_chip_close_icon_content_description = 0x7f0f01d8;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f0f01d9;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f0f01da;

  public static final int mtrl_picker_a11y_next_month = 0x7f0f01db;

  public static final int mtrl_picker_a11y_prev_month = 0x7f0f01dc;

  public static final int mtrl_picker_announce_current_selection = 0x7f0f01dd;

  public static final int mtrl_picker_cancel = 0x7f0f01de;

  public static final int mtrl_picker_confirm = 0x7f0f01df;

  public static final int mtrl_picker_date_header_selected = 0x7f0f01e0;

  public static final int mtrl_picker_date_header_title = 0x7f0f01e1;

  public static final int mtrl_picker_date_header_unselected = 0x7f0f01e2;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f0f01e3;

  public static final int mtrl_picker_invalid_format = 0x7f0f01e4;

  public static final int mtrl_picker_invalid_format_example = 0x7f0f01e5;

  public static final int mtrl_picker_invalid_format_use = 0x7f0f01e6;

  public static final int mtrl_picker_invalid_range = 0x7f0f01e7;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f0f01e8;

  public static final int mtrl_picker_out_of_range = 0x7f0f01e9;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f0f01ea;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f0f01eb;

  public static final int mtrl_picker_range_header_selected = 0x7f0f01ec;

  public static final int mtrl_picker_range_header_title = 0x7f0f01ed;

  public static final int mtrl_picker_range_header_unselected = 0x7f0f01ee;

  public static final int mtrl_picker_save = 0x7f0f01ef;

  public static final int mtrl_picker_text_input_date_hint = 0x7f0f01f0;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f0f01f1;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f0f01f2;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f0f01f3;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f0f01f4;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f0f01f5;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f0f01f6;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f0f01f7;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f0f01f8;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f0f01f9;

  /**
   * First of the obj_str_error_code_ family at 0x1fa = 0x117 + 0xe3 = 279 + 227 = 506. The obj ID
   * for any suffix is its content ID plus 227.
   */
  public static final int obj_str_error_code_60 = 0x7f0f01fa;

  public static final int obj_str_error_code_64 = 0x7f0f01fb;

  public static final int obj_str_error_code_65 = 0x7f0f01fc;

  public static final int obj_str_error_code_6a = 0x7f0f01fd;

  public static final int obj_str_error_code_70 = 0x7f0f01fe;

  public static final int obj_str_error_code_71 = 0x7f0f01ff;

  public static final int obj_str_error_code_72 = 0x7f0f0200;

  public static final int obj_str_error_code_73 = 0x7f0f0201;

  public static final int obj_str_error_code_74 = 0x7f0f0202;

  public static final int obj_str_error_code_75 = 0x7f0f0203;

  public static final int obj_str_error_code_76 = 0x7f0f0204;

  public static final int obj_str_error_code_77 = 0x7f0f0205;

  public static final int obj_str_error_code_78 = 0x7f0f0206;

  public static final int obj_str_error_code_7a = 0x7f0f0207;

  public static final int obj_str_error_code_7c = 0x7f0f0208;

  public static final int obj_str_error_code_80 = 0x7f0f0209;

  public static final int obj_str_error_code_81 = 0x7f0f020a;

  public static final int obj_str_error_code_82 = 0x7f0f020b;

  public static final int obj_str_error_code_83 = 0x7f0f020c;

  public static final int obj_str_error_code_84 = 0x7f0f020d;

  public static final int obj_str_error_code_85 = 0x7f0f020e;

  public static final int obj_str_error_code_86 = 0x7f0f020f;

  public static final int obj_str_error_code_88 = 0x7f0f0210;

  public static final int obj_str_error_code_89 = 0x7f0f0211;

  public static final int obj_str_error_code_8a = 0x7f0f0212;

  public static final int obj_str_error_code_8e = 0x7f0f0213;

  public static final int obj_str_error_code_8f = 0x7f0f0214;

  public static final int obj_str_error_code_8h = 0x7f0f0215;

  public static final int obj_str_error_code_90 = 0x7f0f0216;

  public static final int obj_str_error_code_91 = 0x7f0f0217;

  public static final int obj_str_error_code_92 = 0x7f0f0218;

  public static final int obj_str_error_code_94 = 0x7f0f0219;

  public static final int obj_str_error_code_95 = 0x7f0f021a;

  public static final int obj_str_error_code_96 = 0x7f0f021b;

  public static final int obj_str_error_code_97 = 0x7f0f021c;

  public static final int obj_str_error_code_98 = 0x7f0f021d;

  public static final int obj_str_error_code_99 = 0x7f0f021e;

  public static final int obj_str_error_code_a0 = 0x7f0f021f;

  public static final int obj_str_error_code_a1 = 0x7f0f0220;

  public static final int obj_str_error_code_a3 = 0x7f0f0221;

  public static final int obj_str_error_code_a4 = 0x7f0f0222;

  public static final int obj_str_error_code_a5 = 0x7f0f0223;

  public static final int obj_str_error_code_a6 = 0x7f0f0224;

  public static final int obj_str_error_code_a7 = 0x7f0f0225;

  public static final int obj_str_error_code_a8 = 0x7f0f0226;

  public static final int obj_str_error_code_a9 = 0x7f0f0227;

  public static final int obj_str_error_code_aa = 0x7f0f0228;

  public static final int obj_str_error_code_af = 0x7f0f0229;

  public static final int obj_str_error_code_ah = 0x7f0f022a;

  public static final int obj_str_error_code_aj = 0x7f0f022b;

  public static final int obj_str_error_code_c1 = 0x7f0f022c;

  public static final int obj_str_error_code_c4 = 0x7f0f022d;

  public static final int obj_str_error_code_c5 = 0x7f0f022e;

  public static final int obj_str_error_code_c6 = 0x7f0f022f;

  public static final int obj_str_error_code_c7 = 0x7f0f0230;

  public static final int obj_str_error_code_c9 = 0x7f0f0231;

  public static final int obj_str_error_code_ca = 0x7f0f0232;

  public static final int obj_str_error_code_cc = 0x7f0f0233;

  public static final int obj_str_error_code_ce = 0x7f0f0234;

  public static final int obj_str_error_code_ch = 0x7f0f0235;

  public static final int obj_str_error_code_cj = 0x7f0f0236;

  public static final int obj_str_error_code_e0 = 0x7f0f0237;

  public static final int obj_str_error_code_e1 = 0x7f0f0238;

  public static final int obj_str_error_code_e3 = 0x7f0f0239;

  public static final int obj_str_error_code_e4 = 0x7f0f023a;

  public static final int obj_str_error_code_e5 = 0x7f0f023b;

  public static final int obj_str_error_code_e6 = 0x7f0f023c;

  public static final int obj_str_error_code_e7 = 0x7f0f023d;

  public static final int obj_str_error_code_e8 = 0x7f0f023e;

  public static final int obj_str_error_code_e9 = 0x7f0f023f;

  public static final int obj_str_error_code_ea = 0x7f0f0240;

  public static final int obj_str_error_code_ec = 0x7f0f0241;

  public static final int obj_str_error_code_f3 = 0x7f0f0242;

  public static final int obj_str_error_code_f4 = 0x7f0f0243;

  public static final int obj_str_error_code_f6 = 0x7f0f0244;

  /**
   * Index check: 0x245 - 0x1fa = 581 - 506 = 75, matching the h0 index in the cause and content
   * families.
   */
  public static final int obj_str_error_code_h0 = 0x7f0f0245;

  public static final int obj_str_error_code_h1 = 0x7f0f0246;

  public static final int obj_str_error_code_h3 = 0x7f0f0247;

  public static final int obj_str_error_code_h4 = 0x7f0f0248;

  public static final int obj_str_error_code_h5 = 0x7f0f0249;

  public static final int obj_str_error_code_h6 = 0x7f0f024a;

  public static final int obj_str_error_code_h7 = 0x7f0f024b;

  public static final int obj_str_error_code_h8 = 0x7f0f024c;

  public static final int obj_str_error_code_h9 = 0x7f0f024d;

  public static final int obj_str_error_code_hc = 0x7f0f024e;

  public static final int obj_str_error_code_hf = 0x7f0f024f;

  public static final int obj_str_error_code_hj = 0x7f0f0250;

  public static final int obj_str_error_code_j1 = 0x7f0f0251;

  public static final int obj_str_error_code_j2 = 0x7f0f0252;

  public static final int obj_str_error_code_j3 = 0x7f0f0253;

  public static final int obj_str_error_code_j4 = 0x7f0f0254;

  public static final int obj_str_error_code_j5 = 0x7f0f0255;

  public static final int obj_str_error_code_j6 = 0x7f0f0256;

  public static final int obj_str_error_code_j7 = 0x7f0f0257;

  public static final int obj_str_error_code_j8 = 0x7f0f0258;

  public static final int obj_str_error_code_j9 = 0x7f0f0259;

  public static final int obj_str_error_code_ja = 0x7f0f025a;

  public static final int obj_str_error_code_jc = 0x7f0f025b;

  public static final int obj_str_error_code_je = 0x7f0f025c;

  public static final int obj_str_error_code_jf = 0x7f0f025d;

  public static final int obj_str_error_code_l0 = 0x7f0f025e;

  public static final int obj_str_error_code_l1 = 0x7f0f025f;

  public static final int obj_str_error_code_l3 = 0x7f0f0260;

  public static final int obj_str_error_code_l4 = 0x7f0f0261;

  public static final int obj_str_error_code_l5 = 0x7f0f0262;

  public static final int obj_str_error_code_l6 = 0x7f0f0263;

  public static final int obj_str_error_code_l8 = 0x7f0f0264;

  public static final int obj_str_error_code_l9 = 0x7f0f0265;

  public static final int obj_str_error_code_la = 0x7f0f0266;

  public static final int obj_str_error_code_lc = 0x7f0f0267;

  public static final int obj_str_error_code_m1 = 0x7f0f0268;

  public static final int obj_str_error_code_m8 = 0x7f0f0269;

  public static final int obj_str_error_code_ma = 0x7f0f026a;

  public static final int obj_str_error_code_mc = 0x7f0f026b;

  public static final int obj_str_error_code_p0 = 0x7f0f026c;

  public static final int obj_str_error_code_p1 = 0x7f0f026d;

  public static final int obj_str_error_code_p2 = 0x7f0f026e;

  public static final int obj_str_error_code_p3 = 0x7f0f026f;

  public static final int obj_str_error_code_p4 = 0x7f0f0270;

  public static final int obj_str_error_code_p8 = 0x7f0f0271;

  public static final int obj_str_error_code_p9_o = 0x7f0f0272;

  public static final int obj_str_error_code_p9_y = 0x7f0f0273;

  public static final int obj_str_error_code_pa_o = 0x7f0f0274;

  public static final int obj_str_error_code_pa_y = 0x7f0f0275;

  public static final int obj_str_error_code_pc = 0x7f0f0276;

  public static final int obj_str_error_code_pe = 0x7f0f0277;

  public static final int obj_str_error_code_ph = 0x7f0f0278;

  public static final int obj_str_error_code_pj = 0x7f0f0279;

  public static final int obj_str_error_code_u0 = 0x7f0f027a;

  public static final int obj_str_error_code_u1 = 0x7f0f027b;

  public static final int obj_str_error_code_u2 = 0x7f0f027c;

  public static final int obj_str_error_code_u3 = 0x7f0f027d;

  public static final int obj_str_error_code_u4 = 0x7f0f027e;

  public static final int obj_str_error_code_u5 = 0x7f0f027f;

  public static final int obj_str_error_code_u6 = 0x7f0f0280;

  public static final int obj_str_error_code_u7 = 0x7f0f0281;

  public static final int obj_str_error_code_u8 = 0x7f0f0282;

  public static final int obj_str_error_code_u9 = 0x7f0f0283;

  public static final int obj_str_error_code_ua_o = 0x7f0f0284;

  public static final int obj_str_error_code_ua_y = 0x7f0f0285;

  public static final int obj_str_error_code_uc = 0x7f0f0286;

  public static final int obj_str_error_code_ue = 0x7f0f0287;

  public static final int obj_str_error_code_uf = 0x7f0f0288;

  public static final int obj_str_error_code_uh = 0x7f0f0289;

  /**
   * Ends the obj family: 0x28a - 0x1fa + 1 = 650 - 506 + 1 = 145 entries.
   */
  public static final int obj_str_error_code_uj = 0x7f0f028a;

  /**
   * The 63 names from password_toggle_content_description (0x28b) through str_error7 (0x2c9)
   * separate the obj family from str_error_code_. That gives the obj-to-str distance 145 + 63 =
   * 208 = 0xd0.
   */
  public static final int password_toggle_content_description = 0x7f0f028b;

  public static final int path_password_eye = 0x7f0f028c;

  public static final int path_password_eye_mask_strike_through = 0x7f0f028d;

  public static final int path_password_eye_mask_visible = 0x7f0f028e;

  public static final int path_password_strike_through = 0x7f0f028f;

  /**
   * The nine protect_status_NN entries follow the rule 0x7f0f0290 + NN for NN from 00 to 08. For
   * example, protect_status_05 = 0x290 + 5 = 0x295.
   */
  public static final int protect_status_00 = 0x7f0f0290;

  public static final int protect_status_01 = 0x7f0f0291;

  public static final int protect_status_02 = 0x7f0f0292;

  public static final int protect_status_03 = 0x7f0f0293;

  public static final int protect_status_04 = 0x7f0f0294;

  public static final int protect_status_05 = 0x7f0f0295;

  public static final int protect_status_06 = 0x7f0f0296;

  public static final int protect_status_07 = 0x7f0f0297;

  /**
   * Closes the protect_status run at 0x290 + 8 = 0x298. The two-digit suffixes keep text order
   * equal to numeric order.
   */
  public static final int protect_status_08 = 0x7f0f0298;

  public static final int search_menu_title = 0x7f0f0299;

  /**
   * state_connected (0x29a) precedes state_connecting (0x29b) because, after "connect", 'e' is
   * less than 'i'. state_unconnect follows at 0x29c.
   */
  public static final int state_connected = 0x7f0f029a;

  public static final int state_connecting = 0x7f0f029b;

  public static final int state_unconnect = 0x7f0f029c;

  /**
   * status_bar_notification_info_overflow follows the state_ names because, at the fifth
   * character, 'e' (0x65) is less than 'u' (0x75).
   */
  public static final int status_bar_notification_info_overflow = 0x7f0f029d;

  /**
   * The str_ block starts here at 0x29e and runs through str_yes at 0x3c0, which is 960 - 670 + 1
   * = 291 consecutive entries. That count includes the 145-entry str_error_code_ family.
   */
  public static final int str_auto_connect = 0x7f0f029e;

  public static final int str_bt_determine = 0x7f0f029f;

  public static final int str_bt_display_data_set = 0x7f0f02a0;

  public static final int str_bt_pedestrianize = 0x7f0f02a1;

  public static final int str_bt_simulation = 0x7f0f02a2;

  public static final int str_bt_xaxis = 0x7f0f02a3;

  public static final int str_bt_yaxis = 0x7f0f02a4;

  /**
   * The str_btn_ names follow all str_bt_ names because, after "str_bt", '_' (0x5f) is less than
   * 'n' (0x6e).
   */
  public static final int str_btn_actuator = 0x7f0f02a5;

  public static final int str_btn_all = 0x7f0f02a6;

  public static final int str_btn_base_info = 0x7f0f02a7;

  public static final int str_btn_booster = 0x7f0f02a8;

  public static final int str_btn_cancel = 0x7f0f02a9;

  public static final int str_btn_change = 0x7f0f02aa;

  public static final int str_btn_connect = 0x7f0f02ab;

  public static final int str_btn_control = 0x7f0f02ac;

  public static final int str_btn_delete = 0x7f0f02ad;

  public static final int str_btn_edit = 0x7f0f02ae;

  public static final int str_btn_finished = 0x7f0f02af;

  public static final int str_btn_indoor_unit = 0x7f0f02b0;

  public static final int str_btn_mail_send = 0x7f0f02b1;

  public static final int str_btn_menu = 0x7f0f02b2;

  public static final int str_btn_menu_back = 0x7f0f02b3;

  public static final int str_btn_move_phone = 0x7f0f02b4;

  public static final int str_btn_move_sd = 0x7f0f02b5;

  public static final int str_btn_ok = 0x7f0f02b6;

  public static final int str_btn_one_column = 0x7f0f02b7;

  public static final int str_btn_record = 0x7f0f02b8;

  public static final int str_btn_return = 0x7f0f02b9;

  public static final int str_btn_review = 0x7f0f02ba;

  public static final int str_btn_scan = 0x7f0f02bb;

  public static final int str_btn_sensor = 0x7f0f02bc;

  public static final int str_btn_setting = 0x7f0f02bd;

  public static final int str_btn_stop = 0x7f0f02be;

  public static final int str_btn_two_column = 0x7f0f02bf;

  public static final int str_central_ac = 0x7f0f02c0;

  public static final int str_column = 0x7f0f02c1;

  /**
   * str_err_must (0x2c2) precedes str_error1 because, after "str_err", '_' (0x5f) is less than 'o'
   * (0x6f).
   */
  public static final int str_err_must = 0x7f0f02c2;

  /**
   * The str_errorN names follow the rule 0x7f0f02c2 + N, so N = 1 gives 0x2c3 and N = 7 gives
   * 0x2c9. All seven precede str_error_code_ because the digits '1' to '7' sort below '_'.
   */
  public static final int str_error1 = 0x7f0f02c3;

  public static final int str_error2 = 0x7f0f02c4;

  public static final int str_error3 = 0x7f0f02c5;

  public static final int str_error4 = 0x7f0f02c6;

  public static final int str_error5 = 0x7f0f02c7;

  public static final int str_error6 = 0x7f0f02c8;

  public static final int str_error7 = 0x7f0f02c9;

  /**
   * First of the str_error_code_ family at 0x2ca = 0x1fa + 0xd0 = 506 + 208 = 714. Summing the
   * three distances gives str ID = cause ID + 0x24b (587). For example, 0x7f + 587 = 714 for
   * suffix 60.
   */
  public static final int str_error_code_60 = 0x7f0f02ca;

  public static final int str_error_code_64 = 0x7f0f02cb;

  public static final int str_error_code_65 = 0x7f0f02cc;

  public static final int str_error_code_6a = 0x7f0f02cd;

  public static final int str_error_code_70 = 0x7f0f02ce;

  public static final int str_error_code_71 = 0x7f0f02cf;

  public static final int str_error_code_72 = 0x7f0f02d0;

  public static final int str_error_code_73 = 0x7f0f02d1;

  public static final int str_error_code_74 = 0x7f0f02d2;

  public static final int str_error_code_75 = 0x7f0f02d3;

  public static final int str_error_code_76 = 0x7f0f02d4;

  public static final int str_error_code_77 = 0x7f0f02d5;

  public static final int str_error_code_78 = 0x7f0f02d6;

  public static final int str_error_code_7a = 0x7f0f02d7;

  public static final int str_error_code_7c = 0x7f0f02d8;

  public static final int str_error_code_80 = 0x7f0f02d9;

  public static final int str_error_code_81 = 0x7f0f02da;

  public static final int str_error_code_82 = 0x7f0f02db;

  public static final int str_error_code_83 = 0x7f0f02dc;

  public static final int str_error_code_84 = 0x7f0f02dd;

  public static final int str_error_code_85 = 0x7f0f02de;

  public static final int str_error_code_86 = 0x7f0f02df;

  public static final int str_error_code_88 = 0x7f0f02e0;

  public static final int str_error_code_89 = 0x7f0f02e1;

  public static final int str_error_code_8a = 0x7f0f02e2;

  public static final int str_error_code_8e = 0x7f0f02e3;

  public static final int str_error_code_8f = 0x7f0f02e4;

  public static final int str_error_code_8h = 0x7f0f02e5;

  public static final int str_error_code_90 = 0x7f0f02e6;

  public static final int str_error_code_91 = 0x7f0f02e7;

  public static final int str_error_code_92 = 0x7f0f02e8;

  public static final int str_error_code_94 = 0x7f0f02e9;

  public static final int str_error_code_95 = 0x7f0f02ea;

  public static final int str_error_code_96 = 0x7f0f02eb;

  public static final int str_error_code_97 = 0x7f0f02ec;

  public static final int str_error_code_98 = 0x7f0f02ed;

  public static final int str_error_code_99 = 0x7f0f02ee;

  public static final int str_error_code_a0 = 0x7f0f02ef;

  public static final int str_error_code_a1 = 0x7f0f02f0;

  public static final int str_error_code_a3 = 0x7f0f02f1;

  public static final int str_error_code_a4 = 0x7f0f02f2;

  public static final int str_error_code_a5 = 0x7f0f02f3;

  public static final int str_error_code_a6 = 0x7f0f02f4;

  public static final int str_error_code_a7 = 0x7f0f02f5;

  public static final int str_error_code_a8 = 0x7f0f02f6;

  public static final int str_error_code_a9 = 0x7f0f02f7;

  public static final int str_error_code_aa = 0x7f0f02f8;

  public static final int str_error_code_af = 0x7f0f02f9;

  public static final int str_error_code_ah = 0x7f0f02fa;

  public static final int str_error_code_aj = 0x7f0f02fb;

  public static final int str_error_code_c1 = 0x7f0f02fc;

  public static final int str_error_code_c4 = 0x7f0f02fd;

  public static final int str_error_code_c5 = 0x7f0f02fe;

  public static final int str_error_code_c6 = 0x7f0f02ff;

  public static final int str_error_code_c7 = 0x7f0f0300;

  public static final int str_error_code_c9 = 0x7f0f0301;

  public static final int str_error_code_ca = 0x7f0f0302;

  public static final int str_error_code_cc = 0x7f0f0303;

  public static final int str_error_code_ce = 0x7f0f0304;

  public static final int str_error_code_ch = 0x7f0f0305;

  public static final int str_error_code_cj = 0x7f0f0306;

  public static final int str_error_code_e0 = 0x7f0f0307;

  public static final int str_error_code_e1 = 0x7f0f0308;

  public static final int str_error_code_e3 = 0x7f0f0309;

  public static final int str_error_code_e4 = 0x7f0f030a;

  public static final int str_error_code_e5 = 0x7f0f030b;

  public static final int str_error_code_e6 = 0x7f0f030c;

  public static final int str_error_code_e7 = 0x7f0f030d;

  public static final int str_error_code_e8 = 0x7f0f030e;

  public static final int str_error_code_e9 = 0x7f0f030f;

  public static final int str_error_code_ea = 0x7f0f0310;

  public static final int str_error_code_ec = 0x7f0f0311;

  public static final int str_error_code_f3 = 0x7f0f0312;

  public static final int str_error_code_f4 = 0x7f0f0313;

  public static final int str_error_code_f6 = 0x7f0f0314;

  /**
   * Index check: 0x315 - 0x2ca = 789 - 714 = 75. The cause-to-str rule agrees: 0xca + 0x24b = 202
   * + 587 = 789 = 0x315.
   */
  public static final int str_error_code_h0 = 0x7f0f0315;

  public static final int str_error_code_h1 = 0x7f0f0316;

  public static final int str_error_code_h3 = 0x7f0f0317;

  public static final int str_error_code_h4 = 0x7f0f0318;

  public static final int str_error_code_h5 = 0x7f0f0319;

  public static final int str_error_code_h6 = 0x7f0f031a;

  public static final int str_error_code_h7 = 0x7f0f031b;

  public static final int str_error_code_h8 = 0x7f0f031c;

  public static final int str_error_code_h9 = 0x7f0f031d;

  public static final int str_error_code_hc = 0x7f0f031e;

  public static final int str_error_code_hf = 0x7f0f031f;

  public static final int str_error_code_hj = 0x7f0f0320;

  public static final int str_error_code_j1 = 0x7f0f0321;

  public static final int str_error_code_j2 = 0x7f0f0322;

  public static final int str_error_code_j3 = 0x7f0f0323;

  public static final int str_error_code_j4 = 0x7f0f0324;

  public static final int str_error_code_j5 = 0x7f0f0325;

  public static final int str_error_code_j6 = 0x7f0f0326;

  public static final int str_error_code_j7 = 0x7f0f0327;

  public static final int str_error_code_j8 = 0x7f0f0328;

  public static final int str_error_code_j9 = 0x7f0f0329;

  public static final int str_error_code_ja = 0x7f0f032a;

  public static final int str_error_code_jc = 0x7f0f032b;

  public static final int str_error_code_je = 0x7f0f032c;

  public static final int str_error_code_jf = 0x7f0f032d;

  public static final int str_error_code_l0 = 0x7f0f032e;

  public static final int str_error_code_l1 = 0x7f0f032f;

  public static final int str_error_code_l3 = 0x7f0f0330;

  public static final int str_error_code_l4 = 0x7f0f0331;

  public static final int str_error_code_l5 = 0x7f0f0332;

  public static final int str_error_code_l6 = 0x7f0f0333;

  public static final int str_error_code_l8 = 0x7f0f0334;

  public static final int str_error_code_l9 = 0x7f0f0335;

  public static final int str_error_code_la = 0x7f0f0336;

  public static final int str_error_code_lc = 0x7f0f0337;

  public static final int str_error_code_m1 = 0x7f0f0338;

  public static final int str_error_code_m8 = 0x7f0f0339;

  public static final int str_error_code_ma = 0x7f0f033a;

  public static final int str_error_code_mc = 0x7f0f033b;

  public static final int str_error_code_p0 = 0x7f0f033c;

  public static final int str_error_code_p1 = 0x7f0f033d;

  public static final int str_error_code_p2 = 0x7f0f033e;

  public static final int str_error_code_p3 = 0x7f0f033f;

  public static final int str_error_code_p4 = 0x7f0f0340;

  public static final int str_error_code_p8 = 0x7f0f0341;

  public static final int str_error_code_p9_o = 0x7f0f0342;

  public static final int str_error_code_p9_y = 0x7f0f0343;

  public static final int str_error_code_pa_o = 0x7f0f0344;

  public static final int str_error_code_pa_y = 0x7f0f0345;

  public static final int str_error_code_pc = 0x7f0f0346;

  public static final int str_error_code_pe = 0x7f0f0347;

  public static final int str_error_code_ph = 0x7f0f0348;

  public static final int str_error_code_pj = 0x7f0f0349;

  public static final int str_error_code_u0 = 0x7f0f034a;

  public static final int str_error_code_u1 = 0x7f0f034b;

  public static final int str_error_code_u2 = 0x7f0f034c;

  public static final int str_error_code_u3 = 0x7f0f034d;

  public static final int str_error_code_u4 = 0x7f0f034e;

  public static final int str_error_code_u5 = 0x7f0f034f;

  public static final int str_error_code_u6 = 0x7f0f0350;

  public static final int str_error_code_u7 = 0x7f0f0351;

  public static final int str_error_code_u8 = 0x7f0f0352;

  public static final int str_error_code_u9 = 0x7f0f0353;

  public static final int str_error_code_ua_o = 0x7f0f0354;

  public static final int str_error_code_ua_y = 0x7f0f0355;

  public static final int str_error_code_uc = 0x7f0f0356;

  public static final int str_error_code_ue = 0x7f0f0357;

  public static final int str_error_code_uf = 0x7f0f0358;

  public static final int str_error_code_uh = 0x7f0f0359;

  /**
   * Ends the str_error_code_ family: 0x35a - 0x2ca + 1 = 858 - 714 + 1 = 145. The cause rule gives
   * the same result, since 0x10f + 0x24b = 271 + 587 = 858.
   */
  public static final int str_error_code_uj = 0x7f0f035a;

  /**
   * str_et_xaxis_time follows the whole str_error_ group because, at the sixth character, 'r'
   * (0x72) is less than 't' (0x74).
   */
  public static final int str_et_xaxis_time = 0x7f0f035b;

  public static final int str_greater_than_xaxis_time = 0x7f0f035c;

  public static final int str_hour = 0x7f0f035d;

  public static final int str_indoor = 0x7f0f035e;

  public static final int str_lbl_abnormal_no = 0x7f0f035f;

  public static final int str_lbl_abnormal_yes = 0x7f0f0360;

  public static final int str_lbl_background_colour = 0x7f0f0361;

  public static final int str_lbl_basic_setting = 0x7f0f0362;

  public static final int str_lbl_bluetooth_link = 0x7f0f0363;

  public static final int str_lbl_communicate_speed = 0x7f0f0364;

  public static final int str_lbl_communication_type = 0x7f0f0365;

  public static final int str_lbl_connect_type = 0x7f0f0366;

  public static final int str_lbl_connected_device = 0x7f0f0367;

  public static final int str_lbl_connecting_setting = 0x7f0f0368;

  public static final int str_lbl_customer_id = 0x7f0f0369;

  public static final int str_lbl_data_detail_edit = 0x7f0f036a;

  public static final int str_lbl_device_scan = 0x7f0f036b;

  public static final int str_lbl_device_type_name = 0x7f0f036c;

  public static final int str_lbl_device_type_select = 0x7f0f036d;

  public static final int str_lbl_device_wifi_scan = 0x7f0f036e;

  public static final int str_lbl_display_mode = 0x7f0f036f;

  public static final int str_lbl_duration_fixed = 0x7f0f0370;

  public static final int str_lbl_found_device = 0x7f0f0371;

  public static final int str_lbl_hand_stop = 0x7f0f0372;

  public static final int str_lbl_in_pairing = 0x7f0f0373;

  public static final int str_lbl_indoor_setting = 0x7f0f0374;

  public static final int str_lbl_indoor_unit_count = 0x7f0f0375;

  public static final int str_lbl_label_define_file = 0x7f0f0376;

  public static final int str_lbl_lengmei_type = 0x7f0f0377;

  public static final int str_lbl_log_data_list = 0x7f0f0378;

  public static final int str_lbl_mail_finish = 0x7f0f0379;

  public static final int str_lbl_mail_time = 0x7f0f037a;

  public static final int str_lbl_mailer_select = 0x7f0f037b;

  public static final int str_lbl_map_name = 0x7f0f037c;

  public static final int str_lbl_network_map_information = 0x7f0f037d;

  public static final int str_lbl_no_data = 0x7f0f037e;

  public static final int str_lbl_number = 0x7f0f037f;

  public static final int str_lbl_pairing_finish = 0x7f0f0380;

  public static final int str_lbl_pairing_nostart = 0x7f0f0381;

  public static final int str_lbl_phone = 0x7f0f0382;

  public static final int str_lbl_play_data_list = 0x7f0f0383;

  public static final int str_lbl_port = 0x7f0f0384;

  public static final int str_lbl_record = 0x7f0f0385;

  public static final int str_lbl_record_duration = 0x7f0f0386;

  public static final int str_lbl_record_interval = 0x7f0f0387;

  public static final int str_lbl_record_setting = 0x7f0f0388;

  public static final int str_lbl_record_time = 0x7f0f0389;

  public static final int str_lbl_save_media = 0x7f0f038a;

  public static final int str_lbl_sd = 0x7f0f038b;

  public static final int str_lbl_select_setting = 0x7f0f038c;

  public static final int str_lbl_ss_name = 0x7f0f038d;

  public static final int str_lbl_ss_responsor = 0x7f0f038e;

  public static final int str_lbl_system_name = 0x7f0f038f;

  public static final int str_lbl_unit_setting = 0x7f0f0390;

  public static final int str_lbl_ununited_device = 0x7f0f0391;

  public static final int str_lbl_wifi_link = 0x7f0f0392;

  public static final int str_main_aft_name = 0x7f0f0393;

  public static final int str_main_pre_name = 0x7f0f0394;

  public static final int str_minute = 0x7f0f0395;

  public static final int str_msg_application_end_comfirm = 0x7f0f0396;

  public static final int str_msg_bluetooth_close_notify = 0x7f0f0397;

  public static final int str_msg_bluetooth_denied = 0x7f0f0398;

  public static final int str_msg_connect_failed = 0x7f0f0399;

  public static final int str_msg_data_loading = 0x7f0f039a;

  public static final int str_msg_delete_comfirm = 0x7f0f039b;

  public static final int str_msg_device_checking = 0x7f0f039c;

  public static final int str_msg_device_type_check_failed = 0x7f0f039d;

  public static final int str_msg_device_type_check_success = 0x7f0f039e;

  public static final int str_msg_from_connect_to_failed = 0x7f0f039f;

  public static final int str_msg_from_connect_to_success = 0x7f0f03a0;

  public static final int str_msg_mailsend_comfirm = 0x7f0f03a1;

  public static final int str_msg_main_return = 0x7f0f03a2;

  public static final int str_msg_mapname_doublechk = 0x7f0f03a3;

  public static final int str_msg_no_labelfile = 0x7f0f03a4;

  public static final int str_msg_nodata = 0x7f0f03a5;

  public static final int str_msg_noenough_memory = 0x7f0f03a6;

  public static final int str_msg_record_finish = 0x7f0f03a7;

  public static final int str_msg_record_interval = 0x7f0f03a8;

  public static final int str_msg_record_return = 0x7f0f03a9;

  public static final int str_msg_record_start = 0x7f0f03aa;

  public static final int str_msg_recording_stop_comfirm = 0x7f0f03ab;

  public static final int str_msg_scanning = 0x7f0f03ac;

  public static final int str_msg_second_press_finish = 0x7f0f03ad;

  public static final int str_msg_sendstatus_comfirm = 0x7f0f03ae;

  public static final int str_msg_wifi_close_notify = 0x7f0f03af;

  public static final int str_no = 0x7f0f03b0;

  public static final int str_room_ac = 0x7f0f03b1;

  public static final int str_second = 0x7f0f03b2;

  public static final int str_skyair = 0x7f0f03b3;

  public static final int str_time_setting = 0x7f0f03b4;

  public static final int str_title_activity_main = 0x7f0f03b5;

  /**
   * str_txt_R22, str_txt_R32 and str_txt_R410A (0x3b6 to 0x3b8) come before str_txt_digital_data
   * because uppercase 'R' (0x52) sorts below lowercase 'd' (0x64). Among the three, the ordering
   * comes from comparing '2', '3' and '4' in turn.
   */
  public static final int str_txt_R22 = 0x7f0f03b6;

  public static final int str_txt_R32 = 0x7f0f03b7;

  public static final int str_txt_R410A = 0x7f0f03b8;

  public static final int str_txt_digital_data = 0x7f0f03b9;

  public static final int str_txt_end = 0x7f0f03ba;

  public static final int str_txt_show_msg = 0x7f0f03bb;

  public static final int str_txt_show_select_one = 0x7f0f03bc;

  public static final int str_txt_simulated_data = 0x7f0f03bd;

  public static final int str_txt_start = 0x7f0f03be;

  public static final int str_txt_unselected = 0x7f0f03bf;

  /**
   * The low 16 bits here are 0x3c0 = 960, so str_yes is the 961st entry counting from Conv01 at
   * index 0.
   */
  public static final int str_yes = 0x7f0f03c0;

  /**
   * wait_wifi_connected precedes the wifi_ names because 'a' is less than 'i' at the second
   * character. wifi_closed then precedes wifi_connected because, after "wifi_c", 'l' is less than
   * 'o'.
   */
  public static final int wait_wifi_connected = 0x7f0f03c1;

  public static final int wifi_closed = 0x7f0f03c2;

  /**
   * Last entry: 0x3c3 = 963, so the table holds 964 IDs, indices 0 through 963. Every ID has
   * 0x7f0f in its upper 16 bits. The 16-bit entry field would allow indices up to 0xffff, far
   * above the current 0x3c3.
   */
  public static final int wifi_connected = 0x7f0f03c3;

  /**
   * The empty private constructor exists so that Java does not add its implicit public default
   * constructor, which would allow instances of a class made only of static constants.
   */
  private R$string() {
  }
}
