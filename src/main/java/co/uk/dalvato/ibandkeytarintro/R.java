package co.uk.dalvato.ibandkeytarintro;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034206;
        public static int white = 2131034882;

        private color() {
        }
    }

    public static final class drawable {
        public static int beat = 2131165306;
        public static int beat_16hh = 2131165307;
        public static int beat_fast = 2131165308;
        public static int beat_pop1 = 2131165309;
        public static int beat_pop2 = 2131165310;
        public static int beat_rock = 2131165311;
        public static int beat_slow = 2131165312;
        public static int dalvato_logo2 = 2131165326;
        public static int ic_launcher_background = 2131165331;
        public static int ic_launcher_foreground = 2131165332;
        public static int key_c1 = 2131165341;
        public static int key_g1 = 2131165342;
        public static int key_scale_c_maj = 2131165343;
        public static int key_scale_g_maj = 2131165344;
        public static int pad2_am = 2131165416;
        public static int pad2_bm = 2131165417;
        public static int pad2_c = 2131165418;
        public static int pad2_d = 2131165419;
        public static int pad2_dm = 2131165420;
        public static int pad2_em = 2131165421;
        public static int pad2_f = 2131165422;
        public static int pad2_g = 2131165423;
        public static int panel1 = 2131165424;
        public static int panel2 = 2131165425;
        public static int panel3 = 2131165426;
        public static int rhythm_1 = 2131165427;
        public static int rhythm_2 = 2131165428;
        public static int rhythm_3 = 2131165429;
        public static int rhythm_4 = 2131165430;
        public static int rhythm_5 = 2131165431;
        public static int rhythm_6 = 2131165432;
        public static int select_a_drum_beat = 2131165433;
        public static int select_a_keyscale = 2131165434;
        public static int select_a_strum_style = 2131165435;
        public static int strum_1 = 2131165436;
        public static int strum_2 = 2131165437;
        public static int strum_3 = 2131165438;
        public static int strum_4 = 2131165439;
        public static int strum_5 = 2131165440;
        public static int strum_6 = 2131165441;
        public static int strum_7 = 2131165442;
        public static int strum_alt1 = 2131165443;
        public static int strum_alt2 = 2131165444;
        public static int strum_pop1 = 2131165445;
        public static int strum_pop2 = 2131165446;
        public static int strum_rok1 = 2131165447;
        public static int strum_rok2 = 2131165448;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int beat_1 = 2131689472;
        public static int closed_hat_01 = 2131689473;
        public static int closed_hat_1 = 2131689474;
        public static int guitar_clean1_am = 2131689475;
        public static int guitar_clean1_bm = 2131689476;
        public static int guitar_clean1_c = 2131689477;
        public static int guitar_clean1_d = 2131689478;
        public static int guitar_clean1_dm = 2131689479;
        public static int guitar_clean1_em = 2131689480;
        public static int guitar_clean1_f = 2131689481;
        public static int guitar_clean1_g = 2131689482;
        public static int kick_01 = 2131689483;
        public static int kick_1 = 2131689484;
        public static int open_hat_01 = 2131689485;
        public static int open_hat_1 = 2131689486;
        public static int snare_01 = 2131689487;
        public static int snare_1 = 2131689488;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_DalvaToKeytarIntro = 2131820633;
        public static int Theme_DalvaToKeytarIntro = 2131821096;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
