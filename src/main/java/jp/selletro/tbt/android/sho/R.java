package jp.selletro.tbt.android.sho;

/**
 * The Class R.
 */
public final class R {

	/**
	 * The Class attr.
	 */
	public static final class attr {
	}

	/**
	 * The Class drawable.
	 */
	public static final class drawable {

		/** The andro_btn_replay. */
		public static final int andro_btn_replay = 0x7f020000;

		/** The andro_btn_stop. */
		public static final int andro_btn_stop = 0x7f020001;

		/** The andro_label_you_friend. */
		public static final int andro_label_you_friend = 0x7f020002;

		/** The bg_pattern_game. */
		public static final int bg_pattern_game = 0x7f020003;

		/** The bg_potala_iphone5. */
		public static final int bg_potala_iphone5 = 0x7f020004;

		/** The btn_9stack_off. */
		public static final int btn_9stack_off = 0x7f020005;

		/** The btn_9stack_on. */
		public static final int btn_9stack_on = 0x7f020006;

		/** The btn_camera_shot. */
		public static final int btn_camera_shot = 0x7f020007;

		/** The btn_delete. */
		public static final int btn_delete = 0x7f020008;

		/** The btn_sound_off. */
		public static final int btn_sound_off = 0x7f020009;

		/** The btn_sound_on. */
		public static final int btn_sound_on = 0x7f02000a;

		/** The face01. */
		public static final int face01 = 0x7f02000b;

		/** The face02. */
		public static final int face02 = 0x7f02000c;

		/** The face03. */
		public static final int face03 = 0x7f02000d;

		/** The face04. */
		public static final int face04 = 0x7f02000e;

		/** The face05. */
		public static final int face05 = 0x7f02000f;

		/** The face06. */
		public static final int face06 = 0x7f020010;

		/** The face07. */
		public static final int face07 = 0x7f020011;

		/** The face_khata. */
		public static final int face_khata = 0x7f020012;

		/** The face_khata_lower. */
		public static final int face_khata_lower = 0x7f020013;

		/** The ic_launcher. */
		public static final int ic_launcher = 0x7f020014;

		/** The icon_camera. */
		public static final int icon_camera = 0x7f020015;

		/** The icon_dragable. */
		public static final int icon_dragable = 0x7f020016;

		/** The icon_dust_box. */
		public static final int icon_dust_box = 0x7f020017;

		/** The icon_moon. */
		public static final int icon_moon = 0x7f020018;

		/** The icon_sun. */
		public static final int icon_sun = 0x7f020019;

		/** The item_dice. */
		public static final int item_dice = 0x7f02001a;

		/** The item_dice_empty. */
		public static final int item_dice_empty = 0x7f02001b;

		/** The item_dice_pad. */
		public static final int item_dice_pad = 0x7f02001c;

		/** The item_dice_pod. */
		public static final int item_dice_pod = 0x7f02001d;

		/** The item_shell. */
		public static final int item_shell = 0x7f02001e;

		/** The logo2. */
		public static final int logo2 = 0x7f02001f;

		/** The photo_khata_0. */
		public static final int photo_khata_0 = 0x7f020020;

		/** The photo_khata_1. */
		public static final int photo_khata_1 = 0x7f020021;

		/** The photo_khata_2. */
		public static final int photo_khata_2 = 0x7f020022;

		/** The photo_khata_3. */
		public static final int photo_khata_3 = 0x7f020023;

		/** The photo_khata_4. */
		public static final int photo_khata_4 = 0x7f020024;

		/** The photo_khata_5. */
		public static final int photo_khata_5 = 0x7f020025;

		/** The photo_khata_6. */
		public static final int photo_khata_6 = 0x7f020026;

		/** The photo_khata_7. */
		public static final int photo_khata_7 = 0x7f020027;

		/** The photo_khata_8. */
		public static final int photo_khata_8 = 0x7f020028;

		/** The photo_khata_9. */
		public static final int photo_khata_9 = 0x7f020029;

		/** The photo_skin_anger. */
		public static final int photo_skin_anger = 0x7f02002a;

		/** The photo_skin_joy. */
		public static final int photo_skin_joy = 0x7f02002b;

		/** The switch_camera_front_back. */
		public static final int switch_camera_front_back = 0x7f02002c;

		/** The switch_human_robot. */
		public static final int switch_human_robot = 0x7f02002d;
	}

	/**
	 * The Class id.
	 */
	public static final class id {

		/** The btn dbg. */
		public static final int btnDbg = 0x7f080001;

		/** The btn next. */
		public static final int btnNext = 0x7f080002;

		/** The btn old. */
		public static final int btnOld = 0x7f080000;

		/** The check box_sound. */
		public static final int checkBox_sound = 0x7f080003;

		/** The image view_logo. */
		public static final int imageViewLogo = 0x7f080005;

		/** The menu_settings. */
		public static final int menu_settings = 0x7f080006;

		/** The text view_ver name. */
		public static final int textViewVerName = 0x7f080004;
	}

	/**
	 * The Class layout.
	 */
	public static final class layout {

		/** The activity_main. */
		public static final int activity_main = 0x7f030000;
	}

	/**
	 * The Class menu.
	 */
	public static final class menu {

		/** The activity_main. */
		public static final int activity_main = 0x7f070000;
	}

	/**
	 * The Class raw.
	 */
	public static final class raw {

		/** The sound_btn_tap. */
		public static final int sound_btn_tap = 0x7f040000;

		/** The sound_coin_kick. */
		public static final int sound_coin_kick = 0x7f040001;

		/** The sound_coin_move. */
		public static final int sound_coin_move = 0x7f040002;

		/** The sound_coin_stack. */
		public static final int sound_coin_stack = 0x7f040003;

		/** The sound_coin_start. */
		public static final int sound_coin_start = 0x7f040004;

		/** The sound_coino in_goal. */
		public static final int sound_coinoin_goal = 0x7f040005;

		/** The sound_dice_change. */
		public static final int sound_dice_change = 0x7f040006;

		/** The sound_dice_pod_dwon_on_pad. */
		public static final int sound_dice_pod_dwon_on_pad = 0x7f040007;

		/** The sound_dice_pod_swing. */
		public static final int sound_dice_pod_swing = 0x7f040008;

		/** The sound_dices_rolled. */
		public static final int sound_dices_rolled = 0x7f040009;

		/** The sound_face_delete. */
		public static final int sound_face_delete = 0x7f04000a;

		/** The sound_face_select. */
		public static final int sound_face_select = 0x7f04000b;

		/** The sound_is_human. */
		public static final int sound_is_human = 0x7f04000c;

		/** The sound_is_robot. */
		public static final int sound_is_robot = 0x7f04000d;

		/** The sound_kicked_coin. */
		public static final int sound_kicked_coin = 0x7f04000e;

		/** The sound_sound_on. */
		public static final int sound_sound_on = 0x7f04000f;

		/** The sound_stack9_ng. */
		public static final int sound_stack9_ng = 0x7f040010;

		/** The sound_stack9_ok. */
		public static final int sound_stack9_ok = 0x7f040011;

		/** The sound_sudden_victory. */
		public static final int sound_sudden_victory = 0x7f040012;

		/** The sound_victory. */
		public static final int sound_victory = 0x7f040013;
	}

	/**
	 * The Class string.
	 */
	public static final class string {

		/** The app_name. */
		public static final int app_name = 0x7f050000;

		/** The file html_about. */
		public static final int file_html_about = 0x7f05000f;

		/** The hello_world. */
		public static final int hello_world = 0x7f050001;

		/** The label_select_friends. */
		public static final int label_select_friends = 0x7f050004;

		/** The label_select_sho. */
		public static final int label_select_sho = 0x7f050005;

		/** The label_select_you. */
		public static final int label_select_you = 0x7f050003;

		/** The menu_settings. */
		public static final int menu_settings = 0x7f050002;

		/** The no_movable_coin_1. */
		public static final int no_movable_coin_1 = 0x7f050006;

		/** The no_movable_coin_2. */
		public static final int no_movable_coin_2 = 0x7f050007;

		/** The no_movable_coin_3. */
		public static final int no_movable_coin_3 = 0x7f050008;

		/** The top_msg_body. */
		public static final int top_msg_body = 0x7f05000b;

		/** The top_msg_btn_rule. */
		public static final int top_msg_btn_rule = 0x7f050009;

		/** The top_msg_label. */
		public static final int top_msg_label = 0x7f05000a;

		/** The top_msg_lbl_9stack. */
		public static final int top_msg_lbl_9stack = 0x7f05000c;

		/** The top_msg_lbl_9stack_ans_ng. */
		public static final int top_msg_lbl_9stack_ans_ng = 0x7f05000e;

		/** The top_msg_lbl_9stack_ans_ok. */
		public static final int top_msg_lbl_9stack_ans_ok = 0x7f05000d;

		/** The web_ask_yesno. */
		public static final int web_ask_yesno = 0x7f050011;

		/** The webview_ua_lang. */
		public static final int webview_ua_lang = 0x7f050010;
	}

	/**
	 * The Class style.
	 */
	public static final class style {

		/** The App base theme. */
		public static final int AppBaseTheme = 0x7f060000;

		/** The App theme. */
		public static final int AppTheme = 0x7f060001;
	}
}
