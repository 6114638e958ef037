package net.taltetro.android.utils;

public final class R {
    public static final class attr {
        public static final int negativeButtonText = 2130772189;
        public static final int positiveButtonText = 2130772188;
    }

    public static final class color {
        public static final int AliceBlue = 2131296258;
        public static final int AntiqueWhite = 2131296259;
        public static final int Aqua = 2131296260;
        public static final int Aquamarine = 2131296261;
        public static final int Azure = 2131296263;
        public static final int Beige = 2131296264;
        public static final int Bisque = 2131296265;
        public static final int Black = 2131296266;
        public static final int BlanchedAlmond = 2131296267;
        public static final int Blue = 2131296269;
        public static final int BlueViolet = 2131296270;
        public static final int Brown = 2131296271;
        public static final int BurlyWood = 2131296272;
        public static final int CadetBlue = 2131296275;
        public static final int Chartreuse = 2131296277;
        public static final int Chocolate = 2131296278;
        public static final int Coral = 2131296292;
        public static final int CornflowerBlue = 2131296293;
        public static final int Cornsilk = 2131296294;
        public static final int Crimson = 2131296295;
        public static final int Cyan = 2131296296;
        public static final int DarkBlue = 2131296297;
        public static final int DarkCyan = 2131296298;
        public static final int DarkGoldenrod = 2131296299;
        public static final int DarkGray = 2131296300;
        public static final int DarkGreen = 2131296301;
        public static final int DarkKhaki = 2131296302;
        public static final int DarkMagenta = 2131296303;
        public static final int DarkOliveGreen = 2131296304;
        public static final int DarkOrange = 2131296305;
        public static final int DarkOrchid = 2131296306;
        public static final int DarkRed = 2131296307;
        public static final int DarkSalmon = 2131296308;
        public static final int DarkSeaGreen = 2131296309;
        public static final int DarkSlateBlue = 2131296310;
        public static final int DarkSlateGray = 2131296311;
        public static final int DarkTurquoise = 2131296312;
        public static final int DarkViolet = 2131296313;
        public static final int DeepPink = 2131296317;
        public static final int DeepSkyBlue = 2131296318;
        public static final int DimGray = 2131296321;
        public static final int DodgerBlue = 2131296322;
        public static final int FireBrick = 2131296323;
        public static final int FloralWhite = 2131296324;
        public static final int ForestGreen = 2131296325;
        public static final int Fuchsia = 2131296326;
        public static final int Gainsboro = 2131296327;
        public static final int GhostWhite = 2131296328;
        public static final int Gold = 2131296329;
        public static final int Goldenrod = 2131296330;
        public static final int Gray = 2131296331;
        public static final int Green = 2131296333;
        public static final int GreenYellow = 2131296335;
        public static final int Honeydew = 2131296336;
        public static final int HotPink = 2131296337;
        public static final int IndianRed = 2131296339;
        public static final int Indigo = 2131296340;
        public static final int Ivory = 2131296341;
        public static final int Khaki = 2131296342;
        public static final int Lavender = 2131296343;
        public static final int LavenderBlush = 2131296344;
        public static final int LawnGreen = 2131296345;
        public static final int LemonChiffon = 2131296346;
        public static final int LightBlue = 2131296347;
        public static final int LightCoral = 2131296348;
        public static final int LightCyan = 2131296349;
        public static final int LightGoldenrodYellow = 2131296350;
        public static final int LightGreen = 2131296351;
        public static final int LightGrey = 2131296352;
        public static final int LightPink = 2131296353;
        public static final int LightSalmon = 2131296354;
        public static final int LightSeaGreen = 2131296355;
        public static final int LightSkyBlue = 2131296356;
        public static final int LightSlateGray = 2131296357;
        public static final int LightSteelBlue = 2131296358;
        public static final int LightYellow = 2131296359;
        public static final int Lime = 2131296360;
        public static final int LimeGreen = 2131296361;
        public static final int Linen = 2131296362;
        public static final int Magenta = 2131296368;
        public static final int Maroon = 2131296369;
        public static final int MediumAquamarine = 2131296378;
        public static final int MediumBlue = 2131296379;
        public static final int MediumOrchid = 2131296380;
        public static final int MediumPurple = 2131296381;
        public static final int MediumSeaGreen = 2131296382;
        public static final int MediumSlateBlue = 2131296383;
        public static final int MediumSpringGreen = 2131296384;
        public static final int MediumTurquoise = 2131296385;
        public static final int MediumVioletRed = 2131296386;
        public static final int MidnightBlue = 2131296387;
        public static final int MintCream = 2131296388;
        public static final int MistyRose = 2131296389;
        public static final int Moccasin = 2131296390;
        public static final int NavajoWhite = 2131296391;
        public static final int Navy = 2131296392;
        public static final int OldLace = 2131296393;
        public static final int Olive = 2131296394;
        public static final int OliveDrab = 2131296395;
        public static final int Orange = 2131296396;
        public static final int OrangeRed = 2131296397;
        public static final int Orchid = 2131296398;
        public static final int PaleGoldenrod = 2131296399;
        public static final int PaleGreen = 2131296400;
        public static final int PaleTurquoise = 2131296401;
        public static final int PaleVioletRed = 2131296402;
        public static final int PapayaWhip = 2131296403;
        public static final int PeachPuff = 2131296404;
        public static final int Peru = 2131296405;
        public static final int Pink = 2131296406;
        public static final int Plum = 2131296407;
        public static final int PowderBlue = 2131296410;
        public static final int Purple = 2131296411;
        public static final int Red = 2131296412;
        public static final int RosyBrown = 2131296413;
        public static final int RoyalBlue = 2131296414;
        public static final int SaddleBrown = 2131296415;
        public static final int Salmon = 2131296416;
        public static final int SandyBrown = 2131296417;
        public static final int SeaGreen = 2131296422;
        public static final int Seashell = 2131296423;
        public static final int Sienna = 2131296440;
        public static final int Silver = 2131296441;
        public static final int SkyBlue = 2131296442;
        public static final int SlateBlue = 2131296443;
        public static final int SlateGray = 2131296444;
        public static final int Snow = 2131296445;
        public static final int SpringGreen = 2131296452;
        public static final int SteelBlue = 2131296455;
        public static final int Tan = 2131296456;
        public static final int Teal = 2131296457;
        public static final int Thistle = 2131296459;
        public static final int Tomato = 2131296460;
        public static final int Turquoise = 2131296463;
        public static final int Violet = 2131296465;
        public static final int Wheat = 2131296466;
        public static final int White = 2131296467;
        public static final int WhiteSmoke = 2131296469;
        public static final int Yellow = 2131296470;
        public static final int YellowGreen = 2131296471;
        public static final int dark_grey = 2131296509;
        public static final int highlight_header_text_background = 2131296529;
    }

    public static final class id {
        public static final int notification_download_layout_image = 2131427659;
        public static final int notification_download_layout_progressbar = 2131427661;
        public static final int notification_download_layout_title = 2131427660;
    }

    public static final class layout {
        public static final int notification_download_layout = 2130903165;
    }

    public static final class string {
        public static final int notification_downloading = 2131099947;
    }

    public static final class style {
        public static final int NotificationText = 2131558405;
        public static final int NotificationTitle = 2131558406;
    }

    public static final class styleable {
        public static final int[] TimePreference = { 2130772188, 2130772189 };
        public static final int TimePreference_negativeButtonText = 1;
        public static final int TimePreference_positiveButtonText = 0;
    }
}
