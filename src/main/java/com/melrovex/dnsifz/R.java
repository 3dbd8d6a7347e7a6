package com.melrovex.dnsifz;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 * This class was automatically generated from the
 * resource data.  It should not be modified by hand.
 */

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static final int dns_servers_arrays=0x7f030000;
        public static final int pref_theme_values=0x7f030001;
        public static final int pref_theme_values_data=0x7f030002;
    }
    public static final class attr {
        private attr() {}

        public static final int appBarStyle=0x7f040041;
        public static final int popupOverlayStyle=0x7f0403ab;
    }
    public static final class color {
        private color() {}

        public static final int colorAccent=0x7f060033;
        public static final int colorAccentThemeDark=0x7f060034;
        public static final int colorAccentThemeGray=0x7f060035;
        public static final int colorAccentThemePink=0x7f060036;
        public static final int colorAccentThemePurple=0x7f060037;
        public static final int colorAccentThemeRed=0x7f060038;
        public static final int colorAccentThemeYellow=0x7f060039;
        public static final int colorGray=0x7f06003a;
        public static final int colorPrimary=0x7f06003b;
        public static final int colorPrimaryDark=0x7f06003c;
        public static final int colorPrimaryDarkThemeDark=0x7f06003d;
        public static final int colorPrimaryDarkThemeGray=0x7f06003e;
        public static final int colorPrimaryDarkThemePink=0x7f06003f;
        public static final int colorPrimaryDarkThemePurple=0x7f060040;
        public static final int colorPrimaryDarkThemeRed=0x7f060041;
        public static final int colorPrimaryDarkThemeYellow=0x7f060042;
        public static final int colorPrimaryThemeDark=0x7f060043;
        public static final int colorPrimaryThemeGray=0x7f060044;
        public static final int colorPrimaryThemePink=0x7f060045;
        public static final int colorPrimaryThemePurple=0x7f060046;
        public static final int colorPrimaryThemeRed=0x7f060047;
        public static final int colorPrimaryThemeYellow=0x7f060048;
        public static final int pingColorText=0x7f060311;
        public static final int vpn_running=0x7f060329;
    }
    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin=0x7f070051;
        public static final int activity_vertical_margin=0x7f070052;
        public static final int nav_header_height=0x7f070309;
        public static final int nav_header_vertical_spacing=0x7f07030a;
    }
    public static final class drawable {
        private drawable() {}

        public static final int ic_action_back=0x7f08009d;
        public static final int ic_action_menu=0x7f08009e;
        public static final int ic_delete_circle=0x7f0800a9;
        public static final int ic_fragment_dns=0x7f0800aa;
        public static final int ic_fragment_earth=0x7f0800ab;
        public static final int ic_logo=0x7f0800ad;
        public static final int ic_nav_dns_test=0x7f0800b5;
        public static final int ic_nav_hostname=0x7f0800b6;
        public static final int ic_nav_ping_test=0x7f0800b7;
        public static final int ic_nav_settings=0x7f0800b8;
        public static final int ic_recycler_ms=0x7f0800b9;
        public static final int ic_settings_android=0x7f0800bb;
        public static final int ic_settings_apps=0x7f0800bc;
        public static final int ic_settings_autostart=0x7f0800bd;
        public static final int ic_settings_ip=0x7f0800be;
        public static final int ic_settings_legal=0x7f0800bf;
        public static final int ic_settings_mtu=0x7f0800c0;
        public static final int ic_settings_mtu_numeric=0x7f0800c1;
        public static final int ic_settings_night_mode=0x7f0800c2;
        public static final int ic_settings_notification_style=0x7f0800c3;
        public static final int ic_settings_rate=0x7f0800c4;
        public static final int ic_settings_share=0x7f0800c5;
        public static final int ic_settings_theme=0x7f0800c6;
        public static final int ic_settings_translate=0x7f0800c7;
        public static final int ic_settings_version=0x7f0800c8;
        public static final int ic_settings_web=0x7f0800c9;
        public static final int ic_splash=0x7f0800ca;
        public static final int ic_stat_small_icon_dns_server=0x7f0800cb;
        public static final int ic_stat_stop=0x7f0800cc;
        public static final int power_on=0x7f080115;
        public static final int selector_shape=0x7f080117;
        public static final int shadow_divider=0x7f080118;
    }
    public static final class id {
        private id() {}

        public static final int action_settings=0x7f090043;
        public static final int appBar=0x7f090054;
        public static final int btn=0x7f09006c;
        public static final int card_view=0x7f090071;
        public static final int content_frame=0x7f09008b;
        public static final int cv1=0x7f090096;
        public static final int cv2=0x7f090097;
        public static final int cvselector=0x7f090098;
        public static final int delay=0x7f09009f;
        public static final int delete_icon=0x7f0900a0;
        public static final int dns1=0x7f0900b0;
        public static final int dns3=0x7f0900b1;
        public static final int drawer_layout=0x7f0900ba;
        public static final int hostip=0x7f0900ec;
        public static final int ip=0x7f0900fb;
        public static final int linear=0x7f090109;
        public static final int mButton=0x7f09010f;
        public static final int mEditText=0x7f090110;
        public static final int mSpinner=0x7f090111;
        public static final int myButton=0x7f09014d;
        public static final int myEditText=0x7f09014e;
        public static final int myListView=0x7f09014f;
        public static final int myTextView=0x7f090150;
        public static final int nav_dns_lookup=0x7f090151;
        public static final int nav_dnstest=0x7f090152;
        public static final int nav_pingtest=0x7f090153;
        public static final int nav_settings=0x7f090154;
        public static final int nav_view=0x7f090155;
        public static final int relativeLayout=0x7f090195;
        public static final int relativeLayout2=0x7f090196;
        public static final int signal_icon=0x7f0901bf;
        public static final int start_icon=0x7f0901da;
        public static final int text=0x7f0901f1;
        public static final int text2=0x7f0901f2;
        public static final int text3=0x7f0901f3;
        public static final int textEdit1=0x7f0901f4;
        public static final int textEdit2=0x7f0901f5;
        public static final int textEdit3=0x7f0901f6;
        public static final int textEdit4=0x7f0901f7;
        public static final int textField1=0x7f0901f9;
        public static final int textField2=0x7f0901fa;
        public static final int textField3=0x7f0901fb;
        public static final int textField4=0x7f0901fc;
        public static final int textInputLayout=0x7f0901fd;
        public static final int textIpv4=0x7f0901fe;
        public static final int textIpv6=0x7f0901ff;
        public static final int textViewPing=0x7f090204;
        public static final int toolbar=0x7f090213;
        public static final int toolbar_settings=0x7f090214;
        public static final int upperline=0x7f090224;
    }
    public static final class layout {
        private layout() {}

        public static final int activity_main=0x7f0c001c;
        public static final int app_bar_main=0x7f0c001e;
        public static final int content_main=0x7f0c0021;
        public static final int divider_preference=0x7f0c0032;
        public static final int dnstest_layout=0x7f0c0033;
        public static final int hostname_resolver_layout=0x7f0c0035;
        public static final int item_layout=0x7f0c0039;
        public static final int item_layout_hostname=0x7f0c003a;
        public static final int nav_header_main=0x7f0c006e;
        public static final int pingtest_layout=0x7f0c0075;
        public static final int preference_switch_layout=0x7f0c0081;
        public static final int toolbar=0x7f0c008b;
        public static final int toolbar_settings=0x7f0c008c;
    }
    public static final class menu {
        private menu() {}

        public static final int activity_main_drawer=0x7f0e0000;
        public static final int main=0x7f0e0001;
    }
    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher=0x7f0f0000;
        public static final int ic_launcher_round=0x7f0f0001;
    }
    public static final class raw {
        private raw() {}

        public static final int dns=0x7f110000;
    }
    public static final class string {
        private string() {}

        public static final int _192_168_0_1=0x7f120000;
        public static final int action_dns_test=0x7f12001c;
        public static final int action_hostname_resolver=0x7f12001d;
        public static final int action_ping_test=0x7f12001e;
        public static final int action_settings=0x7f12001f;
        public static final int app_name=0x7f120021;
        public static final int background_vpn_config_error=0x7f120023;
        public static final int button_start=0x7f12002a;
        public static final int dialog_ask_for_best_dns_message=0x7f12004a;
        public static final int dialog_ask_for_best_dns_tittle=0x7f12004b;
        public static final int dialog_cancel=0x7f12004c;
        public static final int dialog_delete=0x7f12004d;
        public static final int dialog_delete_item_message=0x7f12004e;
        public static final int dialog_do_not_ask_me_again=0x7f12004f;
        public static final int dialog_go=0x7f120050;
        public static final int dialog_later=0x7f120051;
        public static final int dialog_network_connection=0x7f120052;
        public static final int dialog_ok=0x7f120053;
        public static final int dialog_vpn_message=0x7f120054;
        public static final int dialog_vpn_title=0x7f120055;
        public static final int dns_info_connected=0x7f120056;
        public static final int dns_verify_configuration=0x7f120057;
        public static final int edittext_dns_error=0x7f120058;
        public static final int fragment_edittext_max_num_host=0x7f120062;
        public static final int fragment_hostname=0x7f120063;
        public static final int fragment_local_ip=0x7f120064;
        public static final int fragment_missing_hostname=0x7f120065;
        public static final int help_to_development=0x7f120066;
        public static final int help_to_translate=0x7f120067;
        public static final int help_to_translate_summary=0x7f120068;
        public static final int ipv4=0x7f12006b;
        public static final int ipv6=0x7f12006c;
        public static final int m_facebook_com=0x7f12007e;
        public static final int navigation_drawer_close=0x7f1200d6;
        public static final int navigation_drawer_open=0x7f1200d7;
        public static final int not_connected=0x7f1200d8;
        public static final int notif_action_disconnect=0x7f1200da;
        public static final int notif_arrow=0x7f1200db;
        public static final int notif_dns_paused=0x7f1200dc;
        public static final int notif_dns_running=0x7f1200dd;
        public static final int open_app=0x7f1200e8;
        public static final int plus=0x7f1200ee;
        public static final int prefs_about_title=0x7f1200f0;
        public static final int prefs_app_version_title=0x7f1200f1;
        public static final int prefs_apparience_title=0x7f1200f2;
        public static final int prefs_edittext_dialog_mtu_message=0x7f1200f3;
        public static final int prefs_edittext_mtu_summary=0x7f1200f4;
        public static final int prefs_enable_ipv6_summary=0x7f1200f5;
        public static final int prefs_enable_ipv6_title=0x7f1200f6;
        public static final int prefs_excluded_apps=0x7f1200f7;
        public static final int prefs_excluded_apps_dialog_title=0x7f1200f8;
        public static final int prefs_excluded_apps_summary=0x7f1200f9;
        public static final int prefs_general_title=0x7f1200fa;
        public static final int prefs_legal_tittle=0x7f1200fb;
        public static final int prefs_mtu_summary_off=0x7f1200fc;
        public static final int prefs_mtu_sumnary_on=0x7f1200fd;
        public static final int prefs_mtu_title=0x7f1200fe;
        public static final int prefs_night_mode_summary=0x7f1200ff;
        public static final int prefs_notification_simple_summary=0x7f120100;
        public static final int prefs_notification_simple_title=0x7f120101;
        public static final int prefs_os_title=0x7f120102;
        public static final int prefs_system_theme_title=0x7f120103;
        public static final int prefs_theme_title=0x7f120104;
        public static final int prefs_vpn_autostart_summary=0x7f120105;
        public static final int prefs_vpn_autostart_title=0x7f120106;
        public static final int rate_app=0x7f120107;
        public static final int rate_app_summary=0x7f120108;
        public static final int select_dns_server_title=0x7f120114;
        public static final int share=0x7f120115;
        public static final int share_summary=0x7f120116;
        public static final int snackbar_error=0x7f120119;
        public static final int snackbar_fix_errors=0x7f12011a;
        public static final int spinner_custom_dns=0x7f12011b;
        public static final int textimputlayout_error=0x7f12011e;
        public static final int textimputlayout_hint_optional=0x7f12011f;
        public static final int theme_dark=0x7f120120;
        public static final int theme_default=0x7f120121;
        public static final int theme_gray=0x7f120122;
        public static final int theme_pink=0x7f120123;
        public static final int theme_purple=0x7f120124;
        public static final int theme_red=0x7f120125;
        public static final int theme_yellow=0x7f120126;
        public static final int timeout=0x7f120127;
        public static final int toast_error_mtu_size=0x7f120128;
        public static final int wait=0x7f12012b;
        public static final int xda_thread=0x7f12012d;
        public static final int xda_thread_summary=0x7f12012e;
    }
    public static final class style {
        private style() {}

        public static final int AppTheme=0x7f13000b;
        public static final int AppThemeDN=0x7f130010;
        public static final int AppTheme_AppBarOverlay=0x7f13000c;
        public static final int AppTheme_NoActionBar=0x7f13000d;
        public static final int AppTheme_PopupOverlay=0x7f13000e;
        public static final int AppTheme_PopupOverlay_Dark=0x7f13000f;
        public static final int SplashTheme=0x7f1301b9;
        public static final int ThemeDark=0x7f130299;
        public static final int ThemeDarkDN=0x7f13029a;
        public static final int ThemeGray=0x7f13029b;
        public static final int ThemeGrayDN=0x7f13029c;
        public static final int ThemePink=0x7f13030f;
        public static final int ThemePinkDN=0x7f130310;
        public static final int ThemePurple=0x7f130311;
        public static final int ThemePurpleDN=0x7f130312;
        public static final int ThemeRed=0x7f130313;
        public static final int ThemeRedDN=0x7f130314;
        public static final int ThemeYellow=0x7f130315;
        public static final int ThemeYellowDN=0x7f130316;
    }
    public static final class xml {
        private xml() {}

        public static final int settings=0x7f150002;
    }
}
