/*
 * Gson fills both fields by their own names. minute is kept as text, not as a number.
 */
package ru.pelrorex.api.tournament.object;

/**
 * One event of a match's text broadcast: the minute and the text (may hold HTML).
 */
public class MessageData {
	private String minute;
	private String text;

	public String getMinute() {
		return minute;
	}

	public String getText() {
		return text;
	}
}
