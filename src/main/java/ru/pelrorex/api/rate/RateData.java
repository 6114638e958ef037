package ru.pelrorex.api.rate;

/**
 * Plain holder for an error message and three integer counts. error starts null, and the counts
 * start at 0 until they are set.
 */
public class RateData {
	private String error = null;
    private int rate_after;
    private int rate_plus;
    private int rate_fuuu;

	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public int getRate_after() {
		return rate_after;
	}
	public void setRate_after(int rate_after) {
		this.rate_after = rate_after;
	}
	public int getRate_plus() {
		return rate_plus;
	}
	public void setRate_plus(int rate_plus) {
		this.rate_plus = rate_plus;
	}
	public int getRate_fuuu() {
		return rate_fuuu;
	}
	public void setRate_fuuu(int rate_fuuu) {
		this.rate_fuuu = rate_fuuu;
	}
}
