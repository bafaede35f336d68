/*
 * Names integer ids as static final int constants, grouped by use: preference keys, codec keys and
 * labels, video, transport, encryption and tunnel settings, messages, notifications, buttons and
 * content descriptions. The class has no methods. Each field is a compile-time constant, so
 * classes that read one embed its value when compiled and see a change only after they are
 * recompiled.
 */
package com.obtanex.resources;

/**
 * String resource ids.
 *
 */
public final class StringRes {

    /**
     * Keys for launch state, setup and the about menu entry.
     */
    public static final int first_launch_suceeded_once_key = 2131493362;
    public static final int setup_key = 2131494187;
    public static final int menu_about_key = 2131493538;

    /**
     * Account, display, network, echo, call timeout, video, voice mail and codec setting keys.
     * Most end in _key, but pref_extra_accounts does not.
     */
    public static final int pref_advanced_key = 2131493675;
    public static final int pref_default_account_key = 2131493723;
    public static final int pref_extra_accounts = 2131493732;
    public static final int pref_display_name_key = 2131493725;
    public static final int pref_user_name_key = 2131493771;
    public static final int pref_sipaccounts_key = 2131493754;
    public static final int pref_stun_server_key = 2131493756;
    public static final int pref_ice_enable_key = 2131493734;
    public static final int pref_echo_cancellation_key = 2131493727;
    public static final int pref_incoming_call_timeout_key = 2131493736;
    public static final int pref_video_enable_key = 2131493784;
    public static final int pref_video_initiate_call_with_video_key = 2131493785;
    public static final int pref_voice_mail_key = 2131493789;
    public static final int pref_codecs_key = 2131493721;
    public static final int pref_echo_canceller_calibration_key = 2131493728;
    public static final int pref_audio_use_specific_mode_key = 2131493682;

    /**
     * Keys for the wifi-only and upnp settings.
     */
    public static final int pref_wifi_only_key = 2131493790;
    public static final int pref_upnp_enable_key = 2131493770;

    /**
     * Audio codec keys. Most have a label constant of the same name without _key in the next
     * group.
     */
    public static final int pref_codec_silk8_key = 2131493715;
    public static final int pref_codec_silk12_key = 2131493709;
    public static final int pref_codec_silk16_key = 2131493711;
    public static final int pref_codec_silk24_key = 2131493713;
    public static final int pref_codec_speex8_key = 2131493720;
    public static final int pref_codec_speex16_key = 2131493717;
    public static final int pref_codec_speex32_key = 2131493718;
    public static final int pref_codec_ilbc_key = 2131493701;
    public static final int pref_codec_amr_key = 2131493690;
    public static final int pref_codec_amrwb_key = 2131493692;
    public static final int pref_codec_gsm_key = 2131493699;
    public static final int pref_codec_g722_key = 2131493695;
    public static final int pref_codec_pcmu_key = 2131493707;
    public static final int pref_codec_pcma_key = 2131493705;
    public static final int pref_codec_g729_key = 2131493697;
    public static final int pref_codec_opus_key = 2131493703;

    /**
     * Labels paired by name with the codec keys above. Each label has a value distinct from its
     * key, so the two cannot be swapped.
     */
    public static final int pref_codec_silk8 = 2131493714;
    public static final int pref_codec_silk12 = 2131493708;
    public static final int pref_codec_silk16 = 2131493710;
    public static final int pref_codec_silk24 = 2131493712;
    public static final int pref_codec_speex8 = 2131493719;
    public static final int pref_codec_speex16 = 2131493716;
    public static final int pref_codec_ilbc = 2131493700;
    public static final int pref_codec_amr = 2131493689;
    public static final int pref_codec_amrwb = 2131493691;
    public static final int pref_codec_gsm = 2131493698;
    public static final int pref_codec_g722 = 2131493694;
    public static final int pref_codec_pcmu = 2131493706;
    public static final int pref_codec_pcma = 2131493704;
    public static final int pref_codec_g729 = 2131493696;
    public static final int pref_codec_opus = 2131493702;

    /**
     * Video settings: each video codec has a key and a title constant, followed by size and port
     * keys.
     */
    public static final int pref_video_key = 2131493786;
    public static final int pref_video_codecs_key = 2131493783;
    public static final int pref_video_codec_vp8_key = 2131493781;
    public static final int pref_video_codec_vp8_title = 2131493782;
    public static final int pref_video_codec_h264_key = 2131493777;
    public static final int pref_video_codec_h264_title = 2131493778;
    public static final int pref_video_codec_mpeg4_key = 2131493779;
    public static final int pref_video_codec_mpeg4_title = 2131493780;
    public static final int pref_video_codec_h263_key = 2131493775;
    public static final int pref_video_codec_h263_title = 2131493776;
    public static final int pref_preferred_video_size_key = 2131493746;
    public static final int pref_video_port_key = 2131493787;

    /**
     * Audio port, DTMF, bitrate limit and adaptive rate keys. The three
     * pref_adaptive_rate_algorithm constants share one prefix and differ by their last word.
     */
    public static final int pref_audio_port_key = 2131493679;
    public static final int pref_rfc2833_dtmf_key = 2131493751;
    public static final int pref_sipinfo_dtmf_key = 2131493755;
    public static final int pref_codec_bitrate_limit_key = 2131493693;
    public static final int pref_adaptive_rate_control_key = 2131493673;
    public static final int pref_adaptive_rate_algorithm_key = 2131493670;
    public static final int pref_adaptive_rate_algorithm_simple_key = 2131493671;
    public static final int pref_adaptive_rate_algorithm_stateful_key = 2131493672;

    /**
     * Tunnel setting keys for the switch, host, mode and port.
     */
    public static final int pref_tunnel_key = 2131493767;
    public static final int pref_tunnel_host_key = 2131493766;
    public static final int pref_tunnel_mode_key = 2131493768;
    public static final int pref_tunnel_port_key = 2131493769;

    public static final int pref_linphone_friend_key = 2131493738;

    /**
     * Account login, proxy, domain and expiry keys. Each of the three transports has both a _key
     * constant and a plain one.
     */
    public static final int pref_username_key = 2131493772;
    public static final int pref_auth_userid_key = 2131493683;
    public static final int pref_proxy_key = 2131493748;
    public static final int pref_domain_key = 2131493726;
    public static final int pref_enable_outbound_proxy_key = 2131493729;
    public static final int pref_expire_key = 2131493731;
    public static final int pref_passwd_key = 2131493745;
    public static final int pref_transport_udp_key = 2131493764;
    public static final int pref_transport_udp = 2131493763;
    public static final int pref_transport_tcp_key = 2131493760;
    public static final int pref_transport_tcp = 2131493759;
    public static final int pref_transport_tls_key = 2131493762;
    public static final int pref_transport_tls = 2131493761;
    public static final int pref_transport_use_random_ports_key = 2131493765;

    /**
     * Media encryption has one setting key and one pref_ constant for each of four choices. The
     * media_encryption_ constants cover three of them, leaving out none.
     */
    public static final int pref_media_encryption_key = 2131493740;
    public static final int pref_media_encryption_key_none = 2131493742;
    public static final int pref_media_encryption_key_srtp = 2131493743;
    public static final int pref_media_encryption_key_zrtp = 2131493744;
    public static final int pref_media_encryption_key_dtls = 2131493741;
    public static final int media_encryption_srtp = 2131493467;
    public static final int media_encryption_zrtp = 2131493468;
    public static final int media_encryption_dtls = 2131493466;

    /**
     * Keys for avpf, ipv6, account activation, prefix, escape plus, the wizard, account
     * management, autostart, background mode and debug.
     */
    public static final int pref_avpf_key = 2131493686;
    public static final int pref_avpf_rr_interval_key = 2131493687;
    public static final int pref_ipv6_key = 2131493737;
    public static final int pref_activated_key = 2131493669;
    public static final int pref_prefix_key = 2131493747;
    public static final int pref_escape_plus_key = 2131493730;
    public static final int pref_wizard_key = 2131493791;
    public static final int pref_manage_key = 2131493739;
    public static final int pref_add_account_key = 2131493674;
    public static final int pref_autostart_key = 2131493685;
    public static final int pref_background_mode_key = 2131493688;
    public static final int pref_debug_key = 2131493722;


    /**
     * Further audio, port, transport, account, video, chat storage, provisioning, image sharing
     * and push keys. The three push_ constants are the only ones without the pref_ prefix here.
     */
    public static final int pref_audio_ringtone = 2131493680;
    public static final int pref_sip_port_key = 2131493752;
    public static final int pref_transport = 2131493757;
    public static final int pref_transport_key = 2131493758;
    public static final int pref_audio_hacks_use_galaxys_hack_key = 2131493677;
    public static final int pref_audio_hacks_use_routing_api_key = 2131493678;
    public static final int pref_audio_soft_volume_key = 2131493681;
    public static final int pref_disable_account_key = 2131493724;
    public static final int pref_sipaccount_key = 2131493753;
    public static final int pref_auto_accept_friends_key = 2131493684;
    public static final int pref_video_automatically_accept_video_key  = 2131493773;
    public static final int pref_video_automatically_share_my_video_key  = 2131493774;
    public static final int pref_video_use_front_camera_key = 2131493788;
    public static final int pref_animation_enable_key=2131493676;
    public static final int pref_first_time_linphone_chat_storage = 2131493733;
    public static final int pref_remote_provisioning_key = 2131493750;
    public static final int pref_image_sharing_server_key = 2131493735;
    public static final int pref_push_notification_key = 2131493749;
    public static final int push_reg_id_key = 2131493848;
    public static final int push_sender_id = 2131493849;
    public static final int push_sender_id_key = 2131493850;

    /**
     * The four tunnel_mode_entry_value constants: disabled, 3G only, always and auto.
     */
    public static final int tunnel_mode_entry_value_disabled = 2131494253;
    public static final int tunnel_mode_entry_value_3G_only = 2131494250;
    public static final int tunnel_mode_entry_value_always = 2131494251;
    public static final int tunnel_mode_entry_value_auto = 2131494252;


    /**
     * Default domain and default stun entries.
     */
    public static final int default_domain = 2131493304;
    public static final int default_stun = 2131493306;



    // Warnings
    public static final int warning_wrong_destination_address = 2131494278;
    /**
     * Error texts for incompatible media, unknown users, declined calls, unknown errors and
     * unreachable networks.
     */
    public static final int error_incompatible_media = 2131493337;
    public static final int error_user_not_found = 2131493341;
    public static final int error_call_declined = 2131493336;
    public static final int error_unknown = 2131493340;
    public static final int error_network_unreachable = 2131493338;

    // In call

    public static final int incall_notif_active = 2131493414;
    public static final int incall_notif_paused = 2131493415;
    public static final int incall_notif_video = 2131493416;

    // Notifications

    public static final int notification_started = 2131493631;
    public static final int notification_registered = 2131493630;
    public static final int notification_register_failure = 2131493629;

    // Buttons

    public static final int button_micro = 2131493065;
    public static final int button_receiver = 2131493071;
    public static final int button_route = 2131493072;
    public static final int button_speaker = 2131493082;
    public static final int button_options = 2131493069;
    public static final int button_bluetooth = 2131493058;
    public static final int button_video = 2131493084;
    public static final int button_add_call = 2131493056;
    public static final int button_transfer = 2131493083;

    // Various


    public static final int setup_forced_proxy = 2131494186;
    public static final int skipable_error_service_not_ready = 2131494194;
    public static final int couldnt_accept_call = 2131493225;
    public static final int unknown_incoming_call_name = 2131494256;
    public static final int service_name = 2131494114;
    public static final int unread_messages = 2131494259;

    //Content description

    public static final int content_description_dialer = 2131493206;
    public static final int content_description_hang_up = 2131493207;
    public static final int content_description_pause = 2131493209;
    public static final int content_description_numpad = 2131493208;
    public static final int content_description_backspace = 2131493202;
    public static final int content_description_call = 2131493203;
    public static final int content_description_add_contact = 2131493201;
    public static final int content_description_contact_picture = 2131493205;
    public static final int content_description_switch_camera = 2131493210;
    public static final int content_description_conference = 2131493204;
    public static final int content_description_add_call = 2131493200;

    // Hints
    public static final int addressHint = 2131492995;

    // Others
    public static final int incoming = 2131493417;

    // Application
    public static final int app_name = 2131493023;
    /**
     * hello_world, action_settings and addressbook_label sit with app_name in the last group.
     */
    public static final int hello_world = 2131493382;
    public static final int action_settings = 2131492989;
    public static final int addressbook_label = 2131492996;
}
