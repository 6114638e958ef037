/*
 * Opens a date picker and hands the chosen date back as a DateWrapper. newInstance stores year,
 * month and day in the arguments, falling back to today when given null. onCreateDialog rebuilds
 * them into a DatePickerDialog. The listener is a plain field, not an argument, so a fragment the
 * system recreates has none and its pick is dropped. DateWrapper is an immutable value: the month
 * is zero-based like Calendar, equality uses all three fields, and toString gives a compact digit
 * string.
 */
package ru.pelrorex.activity.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

import ru.pelrorex.common.Debug;

public class CalendarDialogFragment extends BaseDialogFragment
{
//region CONSTANTS AND FIELDS

	private static final String ARG_YEAR  = "arg_year";
	private static final String ARG_MONTH = "arg_month";
	private static final String ARG_DAY   = "arg_day";

	private OnDoneListener mListener;

//region LISTENERS

	private final DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth)
		{
			Debug.e("year: %1$d, month: %2$d, day: %3$d", year, monthOfYear, dayOfMonth);
			if (mListener != null)
			{
				mListener.apply(DateWrapper.newInstance(year, monthOfYear, dayOfMonth));
				// Clearing the listener means a repeated onDateSet call delivers nothing further.
				mListener = null;
			}
		}
	};
//endregion

//endregion

//region CONSTRUCTORS

	public CalendarDialogFragment() {}

//endregion

//region PUBLIC METHODS

	public static CalendarDialogFragment newInstance(DateWrapper dateWrapper)
	{
		// A null wrapper opens the picker on today.
		if (dateWrapper == null) dateWrapper = DateWrapper.newInstance();
		final Bundle args = new Bundle();
		args.putInt(ARG_YEAR, dateWrapper.getYear());
		args.putInt(ARG_MONTH, dateWrapper.getMonth());
		args.putInt(ARG_DAY, dateWrapper.getDay());
		final CalendarDialogFragment f = new CalendarDialogFragment();
		f.setArguments(args);
		return f;
	}

//endregion

//region PROTECTED METHODS

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		Dialog dialog = null;

		// Returning null here means no dialog is built while detached.
		if (getActivity() == null) return null;

		final DateWrapper dateWrapper = getWrapperFromArguments();
		// The month passes through zero-based, which is the form DatePickerDialog takes and gives
		// back in onDateSet.
		dialog = new DatePickerDialog(getActivity(), mOnDateSetListener, dateWrapper.getYear(), dateWrapper.getMonth(), dateWrapper.getDay());

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(final DialogInterface dialog)
			{
				Debug.e();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(final DialogInterface dialog)
			{
				Debug.e();
			}
		});

		return dialog;
	}
//endregion

//region PRIVATE METHODS

	private DateWrapper getWrapperFromArguments()
	{
		final Bundle args = getArguments();
		//noinspection ConstantConditions
		final int year = args.getInt(ARG_YEAR);
		final int month = args.getInt(ARG_MONTH);
		final int day = args.getInt(ARG_DAY);
		return DateWrapper.newInstance(year, month, day);
	}

//endregion

//region PUBLIC METHODS

	public void setListener(final OnDoneListener listener) {mListener = listener;}
//endregion

//region INNER CLASSES

	public static class DateWrapper
	{
		/**
		 * The year is printed unpadded, while the month and day are padded to two digits.
		 */
		private final static String CONCAT_PATTERN = "%1$d%2$02d%3$02d";
		private final int year;
		private final int month;
		private final int day;

		private DateWrapper(final int year, final int month, final int day)
		{

			this.year = year;
			this.month = month;
			this.day = day;
		}

		public static DateWrapper newInstance() {
			final Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			final int year = c.get(Calendar.YEAR);
			// This is zero-based: January is 0. toString adds one.
			final int month = c.get(Calendar.MONTH);
			final int day = c.get(Calendar.DAY_OF_MONTH);
			return new DateWrapper(year, month, day);
		}

		public static DateWrapper newInstance(final int year, final int month, final int day) {return new DateWrapper(year, month, day);}

		public int getYear() {return year;}
		public int getMonth() {return month;}
		public int getDay() {return day;}

		@Override
		public boolean equals(final Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			final DateWrapper that = (DateWrapper) o;

			return day == that.day && month == that.month && year == that.year;

		}

		@Override
		public int hashCode()
		{
			// The hash is built from the same three fields that equals compares, so equal dates
			// hash equally.
			int result = year;
			result = 31 * result + month;
			result = 31 * result + day;
			return result;
		}

		@Override
		public String toString()
		{
			// month is zero-based in Calendar
			return String.format(CONCAT_PATTERN, year, month + 1, day);
		}
	}

	public interface OnDoneListener
	{
		void apply(final DateWrapper wrapper);
		void canceled();
	}

//endregion
}
