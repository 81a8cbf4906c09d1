/*
 * Opens a date picker preset to today's date and reports the date the user picks to the host
 * activity.
 */
package com.zenvotro.dheorocketdelivery;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The host activity must implement DatePickerDialog.OnDateSetListener, or this cast throws
        // ClassCastException. Calendar.MONTH is zero-based, as the dialog expects, so January
        // passes as 0 unchanged.
        return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month,day);

    }
}
