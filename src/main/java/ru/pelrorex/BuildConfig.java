package ru.pelrorex;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.tournament.object.TournamentData;
import ru.pelrorex.common.ads.AdType;
import ru.pelrorex.model.Team;

public final class BuildConfig {

	public final static boolean DEBUG = Boolean.parseBoolean(null);
	public final static String APPLICATION_ID = "ru.pelrorex.rfpl";
	public final static String BUILD_TYPE = "release";
	public final static String FLAVOR = "pro";
	public final static int VERSION_CODE = 355;
	public final static String VERSION_NAME = "3.5.5";
	public static final String GA_API_KEY = "YOUR_GA_API_KEY";
	public static final String GA_API_CP_KEY = "YOUR_GA_API_CP_KEY";
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	public static final String MOPUB_BANNER_ID = "YOUR_MOPUB_BANNER_ID";
	public static final String MOPUB_FULLSCREEN_ID = "";
	public static final String MOPUB_NATIVE_ID = "YOUR_MOPUB_NATIVE_ID";

	public static final String AD_CLICK_LINK = "http://ads.adfox.ru/6902/goLink?p1=bbuma&p2=v&p5=ccjda&pr=[RANDOM]";
	public static final String AD_SHOWING_LINK = "http://ads.adfox.ru/6902/getCode?p1=bbuma&p2=v&pe=b&pfc=uezf&pfb=ccjch&pr=enhkkui";

	public static final AdType AD_TYPE = AdType.MOPUB;
	public static final String PHOTO_PROXY = "rusportsrfplproxy://";
	public static final boolean CAN_ADD_AND_DELETE_PUSH_SUBSCRIPTIONS = false;

	public static final int MOPUB_NATIVE_START_INDEX = 5;
	public static final int MOPUB_NATIVE_INSERT_EVERY = 10;

	public static final int DEFAULT_CATEGORY_ID = 208;
	public static final String DEFAULT_TAG_ID = "1363803";

	public static final int TOURNAMENT_ID = 31;
	public static final String TOURNAMENT_TAG_ID = "1363803";

	public static final DEFINED.TemplateType TEMPLATE_TYPE = DEFINED.TemplateType.TOURNAMENT_EXTENDED;

	public static final boolean SHOULD_DISPLAY_WHY_ADS_IN_SETTINGS = false;
	
	public static final List<Team> TEAMS = new ArrayList<Team>() {{
		add(new Team(7340736, "Уфа", R.drawable.ufa));
		add(new Team(1044823, "Амкар", R.drawable.amkar2));
		add(new Team(1694490, "Анжи", R.drawable.anzhi));
		add(new Team(6354429, "Краснодар", R.drawable.krasnodar));
		add(new Team(1044825, "Кубань", R.drawable.kuban));
		add(new Team(1044513, "Локомотив", R.drawable.lokomotiv));
		add(new Team(1044828, "Рубин", R.drawable.rubin));
		add(new Team(1694481, "Терек", R.drawable.terek));
		add(new Team(1044514, "Зенит", R.drawable.zenit));
		add(new Team(1685245, "Динамо", R.drawable.dinamo2));
		add(new Team(1694480, "Мордовия", R.drawable.mordovia));
		add(new Team(1694483, "Урал", R.drawable.ural));
		add(new Team(1044824, "Ростов", R.drawable.rostov));
		add(new Team(1044512, "ЦСКА", R.drawable.cska));
		add(new Team(1044511, "Спартак", R.drawable.spartak));
		add(new Team(1044822, "Крылья Советов", R.drawable.krilya));
	}};
	
	public static final List<TournamentData> TOURNAMENTS = new ArrayList<>();

}
