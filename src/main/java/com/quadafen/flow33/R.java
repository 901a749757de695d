package com.quadafen.flow33;

public final class R {
    public static final class array {
        public static final int extension_outputs=0x7f040001;
        public static final int pulse_constant_units=0x7f040002;
        public static final int tab_titles=0x7f040000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int button_width=0x7f050000;
        public static final int double_button_width=0x7f050001;
        public static final int edit_width=0x7f050002;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int splash_image=0x7f020001;
        public static final int tile=0x7f020002;
    }
    public static final class id {
        public static final int ext_extension_output=0x7f080003;
        public static final int ext_flow_switch=0x7f080004;
        public static final int ext_hysteresis=0x7f080005;
        public static final int ext_write=0x7f080006;
        public static final int imp_direction=0x7f08000d;
        public static final int imp_pulse_constant=0x7f080007;
        public static final int imp_pulse_width=0x7f08000a;
        public static final int imp_test_empty_tube=0x7f08000c;
        public static final int imp_text=0x7f08000b;
        public static final int imp_unit=0x7f080008;
        public static final int imp_write=0x7f08000e;
        public static final int ma_offset_20_ma=0x7f080012;
        public static final int ma_offset_4_ma=0x7f080011;
        public static final int ma_q_20_ma=0x7f080010;
        public static final int ma_q_4_ma=0x7f08000f;
        public static final int ma_write=0x7f080013;
        public static final int sample_main_layout=0x7f080000;
        public static final int service_control_flow_view=0x7f080014;
        public static final int service_disable_control_display=0x7f080016;
        public static final int service_disable_flow_simulation=0x7f080019;
        public static final int service_enable_control_display=0x7f080015;
        public static final int service_enable_flow_simulation=0x7f080018;
        public static final int service_flow_simulation=0x7f080017;
        public static final int service_reset=0x7f08001a;
        public static final int set_password=0x7f08001b;
        public static final int setup_blue_off=0x7f08001d;
        public static final int setup_blue_on=0x7f08001c;
        public static final int setup_connect=0x7f080020;
        public static final int setup_devices=0x7f08001f;
        public static final int setup_disconnect=0x7f080021;
        public static final int setup_info=0x7f08001e;
        public static final int sliding_tabs=0x7f080001;
        public static final int textView2=0x7f080009;
        public static final int viewpager=0x7f080002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_splash=0x7f030001;
        public static final int page_ext=0x7f030002;
        public static final int page_imp=0x7f030003;
        public static final int page_ma=0x7f030004;
        public static final int page_service=0x7f030005;
        public static final int page_setup=0x7f030006;
    }
    public static final class string {
        public static final int Enter_new_password=0x7f060033;
        public static final int Enter_password_to_proceed=0x7f060034;
        public static final int app_name=0x7f060000;
        public static final int blue_off=0x7f060002;
        public static final int blue_on=0x7f060001;
        public static final int bluetooth_not_enabled=0x7f060009;
        public static final int cancel=0x7f06000e;
        public static final int connect=0x7f060003;
        public static final int connect_device=0x7f06002c;
        public static final int connected=0x7f060005;
        public static final int connecting=0x7f060006;
        public static final int control_flow_view=0x7f060023;
        public static final int direction=0x7f060018;
        public static final int disable=0x7f060028;
        public static final int disable_control_display=0x7f060025;
        public static final int disconnect=0x7f060004;
        public static final int disconnected=0x7f060007;
        public static final int enable=0x7f060027;
        public static final int enable_control_display=0x7f060024;
        public static final int error=0x7f06000c;
        public static final int establish_conn=0x7f06002a;
        public static final int extension_output=0x7f06001c;
        public static final int factory_reset=0x7f060029;
        public static final int flow_simulation=0x7f060026;
        public static final int flow_switch=0x7f06001d;
        public static final int hysteresis=0x7f06001e;
        public static final int liter_per_hour=0x7f060011;
        public static final int no_device=0x7f060008;
        public static final int not_connected=0x7f060010;
        public static final int offset_20_ma=0x7f060022;
        public static final int offset_4_ma=0x7f060021;
        public static final int ok=0x7f06000f;
        public static final int pass_accept=0x7f06002d;
        public static final int pass_accept_super=0x7f06002e;
        public static final int pass_invalid=0x7f06002f;
        public static final int pass_new_fail=0x7f060032;
        public static final int pass_unsuported=0x7f060031;
        public static final int percent=0x7f060013;
        public static final int pulse_constant=0x7f060015;
        public static final int pulse_width=0x7f060016;
        public static final int q_20_ma=0x7f060020;
        public static final int q_4_ma=0x7f06001f;
        public static final int read_data=0x7f06002b;
        public static final int read_done=0x7f06001b;
        public static final int read_error=0x7f06000b;
        public static final int retry=0x7f06000d;
        public static final int set_password=0x7f060030;
        public static final int test_empty_tube=0x7f060017;
        public static final int write=0x7f060019;
        public static final int write_done=0x7f06001a;
        public static final int write_error=0x7f06000a;
        public static final int zero=0x7f060012;
        public static final int zero_250=0x7f060014;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
        public static final int AppThemeNoActionBar=0x7f070001;
    }
}
