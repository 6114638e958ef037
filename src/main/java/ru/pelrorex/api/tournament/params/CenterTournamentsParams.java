/*
 * Holds list-query values for tournaments: a category id, a start offset, a page size and a date,
 * all kept as strings. The int getters parse these strings and the int setters format them. The
 * date can be read or set either as dd.MM.yyyy text or as a Calendar.
 */
package ru.pelrorex.api.tournament.params;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.taltetro.android.utils.MyDateUtils;

import ru.pelrorex.api.DEFINED;

public class CenterTournamentsParams {
	public static final String CATEGORY_ID = "category_id";
	public static final String FROM = "from";
	public static final String COUNT = "count";
	public static final String DATE = "date";
	public static final String DATE_FORMAT = "dd.MM.yyyy";

	private String categoryId = "0";
	private String from = "0";
	/**
	 * Defaults to the shared page size; the date defaults to the day the object is built,
	 * formatted with DATE_FORMAT.
	 */
	private String count = String.valueOf(DEFINED.MAX_ITEMS);
	private String date = MyDateUtils.formatTimestamp(DATE_FORMAT, new Date());

	/**
	 * The parser and the calendar belong to this instance and are reused on every getCalendarDate
	 * call.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
	private Calendar calendar = Calendar.getInstance();

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * Parses the stored text into the same Calendar each time, so all callers share one object and
	 * a later call overwrites what an earlier caller holds. On text that does not match dd.MM.yyyy
	 * it prints the stack trace and returns null.
	 */
	public Calendar getCalendarDate() {
		try {
			Date temp = sdf.parse(date);
			calendar.setTime(temp);
			return calendar;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	public void setDate(Calendar cal) {
		date = MyDateUtils.formatTimestamp(DATE_FORMAT, cal.getTimeInMillis());
	}

	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	/**
	 * Throws NumberFormatException if the text is not a plain integer, for example after
	 * setCategoryId(""); the same holds for getIntFrom and getIntCount.
	 */
	public Integer getIntCategoryId() {
		return Integer.parseInt(categoryId);
	}
	public void setCategoryId(Integer categoryId) {
		this.categoryId = Integer.toString(categoryId);
	}

	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public Integer getIntFrom() {
		return Integer.parseInt(from);
	}
	public void setFrom(Integer from) {
		this.from = Integer.toString(from);
	}

	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public Integer getIntCount() {
		return Integer.parseInt(count);
	}
	public void setCount(Integer count) {
		this.count = Integer.toString(count);
	}
}
