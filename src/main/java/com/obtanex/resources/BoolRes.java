/*
 * Maps the names of boolean settings to int resource IDs. The fields hold identifiers, not true or
 * false values, so a caller has to resolve an ID to read the setting. Each field is a static final
 * int with a literal initializer, so Java inlines the value into every class that reads it, and a
 * changed value reaches those classes only once they are recompiled.
 */
package com.obtanex.resources;

/**
 * 布尔型资源表
 */
public final class BoolRes {
	/**
	 * The 25 values run one apart, from 2131296256 here to 2131296280 on the last field, in the
	 * same alphabetical order as the names, so no two fields share a value.
	 */
	static public final int allow_ringing_while_early_media = 2131296256;
	static public final int allow_transfers = 2131296257;
	
	static public final int auto_answer_calls = 2131296258;
	
	static public final int automatically_start_intercepted_outgoing_gsm_call = 2131296259;
	
	static public final int call_last_log_if_adress_is_empty = 2131296260;
	static public final int disable_all_patented_codecs_for_markets = 2131296261;
	static public final int disable_all_security_features_for_markets = 2131296262;
	static public final int disable_animations = 2131296263;
	
	static public final int disable_chat = 2131296264;
	static public final int disable_chat__message_notification = 2131296265;
	
	static public final int disable_every_log = 2131296266;
	static public final int disable_options_in_call = 2131296267;
	static public final int display_messages_time_and_status = 2131296268;
	static public final int display_time_aside = 2131296269;
	static public final int enable_call_notification = 2131296270;
	static public final int enable_push_id = 2131296271;
	static public final int forbid_self_call = 2131296272;
	static public final int isTablet = 2131296273;
	static public final int never_display_sip_addresses = 2131296274;
	static public final int only_display_username_if_unknown = 2131296275;
	static public final int override_domain_using_default_one = 2131296276;
	static public final int show_current_calls_above_video = 2131296277;
	static public final int use_linphone_chat_storage = 2131296278;
	static public final int use_linphone_server_ports = 2131296279;
	static public final int use_linphonecore_ringing = 2131296280;
}
