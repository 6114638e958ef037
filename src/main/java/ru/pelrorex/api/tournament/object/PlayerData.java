package ru.pelrorex.api.tournament.object;

/**
 * One player's statistics. Counters are ints, but most getters return them as decimal strings.
 * is_injured, in_reserve and tag_id stay ints.
 */
public class PlayerData
{
	/**
	 * Holds the same "0" the numeric getters return for zero.
	 */
	public static final String TIRE                 = "0";

	private String             name                 = "";
	/**
	 * An int here, while TeamData keeps its tag id as a String.
	 */
	private int                tag_id               = 0;
	private String             mins                 = "0";
	private int                goals                = 0;
	private int                passes               = 0;
	private int                yellow_cards         = 0;
	private int                red_cards            = 0;
	/**
	 * Returned as an int, not a boolean, so callers compare it themselves. in_reserve works the
	 * same way.
	 */
	private int                is_injured           = 0;
	private int                in_reserve           = 0;
	/**
	 * Defaults to "" rather than "0", and its getter returns it as set.
	 */
	private String             player_number        = "";
	private int                gk_precise_strikes   = 0;
	/**
	 * Kept as a string, so nothing here formats or rounds it.
	 */
	private String             gk_precise_strikes_percent = "0.0";
	private int                saves                = 0;
	private int                goal_and_pass        = 0;
	private int                plusminus            = 0;
	private int                shtraf_time          = 0;
	private int                strikes              = 0;
	/**
	 * Defaults to 1, not 0.
	 */
	private int                amplua               = 1;

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Амплуа игрока
	 */
	public String getAmplua()
	{
		// Both branches produce "0" for zero, so the result always equals
		// Integer.toString(amplua). The default 1 gives "1". getAmpluaInt returns the raw number.
		return this.amplua == 0 ? "0" : Integer.toString(this.amplua);
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Амплуа игрока
	 */
	public int getAmpluaInt()
	{
		return this.amplua;
	}

	/**
	 * aka "setter"
	 * @param amplua Амплуа игрока
	 */
	public void setAmplua(int amplua)
	{
		this.amplua = amplua;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Из скольких точных ударов гол получился
	 */
	public String getGkPreciseStrikes()
	{
		// Same pattern as the other counters: zero gives "0", and any other value gives its
		// decimal form, e.g. 7 gives "7".
		return this.gk_precise_strikes == 0 ? "0" : Integer.toString(this.gk_precise_strikes);
	}

	/**
	 * aka "setter"
	 * @param gkPreciseStrikes Из скольких точных ударов гол получился
	 */
	public void setGkPreciseStrikes(int gkPreciseStrikes)
	{
		this.gk_precise_strikes = gkPreciseStrikes;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Процент удачных ударов
	 */
	public String getGkPreciseStrikesPercent()
	{
		// Null maps to "0", while the field default is "0.0". Any other string is returned as set.
		return this.gk_precise_strikes_percent == null ? "0" : this.gk_precise_strikes_percent;
	}

	/**
	 * aka "setter"
	 * @param gkPreciseStrikesPercent Процент удачных ударов
	 */
	public void setGkPreciseStrikesPercent(String gkPreciseStrikesPercent)
	{
		this.gk_precise_strikes_percent = gkPreciseStrikesPercent;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Сэйвы
	 */
	public String getSaves()
	{
		return this.saves == 0 ? "0" : Integer.toString(this.saves);
	}

	/**
	 * aka "setter"
	 * @param saves Сэйвы
	 */
	public void setSaves(int saves)
	{
		this.saves = saves;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Голы + Пасы
	 */
	public String getGoalAndPass()
	{
		return this.goal_and_pass == 0 ? "0" : Integer.toString(this.goal_and_pass);
	}

	/**
	 * aka "setter"
	 * @param goalAndPass Голы + пасы
	 */
	public void setGoalAndPass(int goalAndPass)
	{
		this.goal_and_pass = goalAndPass;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Результативность (+/-)
	 */
	public String getPlusminus()
	{
		// Negative values keep their sign: -2 gives "-2".
		return this.plusminus == 0 ? "0" : Integer.toString(this.plusminus);
	}

	/**
	 * aka "setter"
	 * @param plusminus Результативность (+/-)
	 */
	public void setPlusminus(int plusminus)
	{
		this.plusminus = plusminus;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Штраф (min)
	 */
	public String getShtrafTime()
	{
		return this.shtraf_time == 0 ? "0" : Integer.toString(this.shtraf_time);
	}

	/**
	 * aka "setter"
	 * @param shtrafTime Штраф (min)
	 */
	public void setShtrafTime(int shtrafTime)
	{
		this.shtraf_time = shtrafTime;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Удары
	 */
	public String getStrikes()
	{
		return this.strikes == 0 ? "0" : Integer.toString(this.strikes);
	}

	/**
	 * aka "setter"
	 * @param strikes Удары
	 */
	public void setStrikes(int strikes)
	{
		this.strikes = strikes;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Имя игрока
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * aka "setter"
	 * @param name Имя игрока
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Минут игрока
	 */
	public String getMins()
	{
		// Returns mins unchanged in every case. mins must not be null, because equals is called on
		// it and would throw NullPointerException.
		return this.mins.equals("0") ? "0" : this.mins;
	}

	/**
	 * aka "setter"
	 * @param mins Минут игрока
	 */
	public void setMins(String mins)
	{
		this.mins = mins;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Голы игрока
	 */
	public String getGoals()
	{
		return this.goals == 0 ? "0" : Integer.toString(this.goals);
	}

	/**
	 * aka "setter"
	 * @param goals Голы игрока
	 */
	public void setGoals(int goals)
	{
		this.goals = goals;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Пасы игрока
	 */
	public String getPasses()
	{
		return this.passes == 0 ? "0" : Integer.toString(this.passes);
	}

	/**
	 * aka "setter"
	 * @param passes Пасы игрока
	 */
	public void setPasses(int passes)
	{
		this.passes = passes;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Желтые карточки игрока
	 */
	public String getYellowCards()
	{
		return this.yellow_cards == 0 ? "0" : Integer.toString(this.yellow_cards);
	}

	/**
	 * aka "setter"
	 * @param yellow_cards Желтые карточки игрока
	 */
	public void setYellowCards(int yellow_cards)
	{
		this.yellow_cards = yellow_cards;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Красные карточки игрока
	 */
	public String getRedCards()
	{
		return this.red_cards == 0 ? "0" : Integer.toString(this.red_cards);
	}

	/**
	 * aka "setter"
	 * @param red_cards Красные карточки игрока
	 */
	public void setRedCards(int red_cards)
	{
		this.red_cards = red_cards;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Травмирован ли игрок (Если не на поле)
	 */
	public int getIsInjured()
	{
		return this.is_injured;
	}

	/**
	 * aka "setter"
	 * @param is_injured Травмирован ли игрок (Если не на поле)
	 */
	public void setIsInjured(int is_injured)
	{
		this.is_injured = is_injured;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     На скамейке запасных ли игрок (Если не на поле)
	 */
	public int getInReserve()
	{
		return this.in_reserve;
	}

	/**
	 * aka "setter"
	 * @param in_reserve На скамейке запасных ли игрок (Если не на поле)
	 */
	public void setInReserve(int in_reserve)
	{
		this.in_reserve = in_reserve;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     номер игрока в команде
	 */
	public String getPlayerNumber()
	{
		return this.player_number;
	}

	/**
	 * aka "setter"
	 * @param player_number Номер игрока в команде
	 */
	public void setPlayerNumber(String player_number)
	{
		this.player_number = player_number;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     id тега игрока
	 */
	public int getTagId()
	{
		return this.tag_id;
	}

	/**
	 * aka "setter"
	 * @param tag_id id тега
	 */
	public void setTagId(int tag_id)
	{
		this.tag_id = tag_id;
	}
}
