/*
 * Builds seven kinds of dialog from one DialogFragment. A newInstance factory stores a type code
 * in the arguments, and onCreateDialog switches on it to pick the builder method that inflates a
 * layout into an AlertDialog. Dialogs that report back go through the host activity, cast to
 * DatePicked, SaveDates or DeleteAnswer. DatePicked is cast when the fragment attaches, the other
 * two only when their dialog is built, and onDetach clears all three. The date dialog keeps a
 * calendar view, a month spinner and a year field in step, sharing the picked day through a
 * one-element array.
 */
package com.evdavik.compatibility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.compatibility.Adapters.ContactsAdapter;
import com.evdavik.compatibility.Adapters.DivinationAdapter;
import com.evdavik.compatibility.CalendarClasses.CalendarListener;
import com.evdavik.compatibility.CalendarClasses.CustomCalendarView;
import com.evdavik.compatibility.CustomViews.MyButton;
import com.evdavik.compatibility.CustomViews.MyTextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogCustom extends DialogFragment {

    public static final String TAG = "dialog";
    /**
     * Shared-preferences key that becomes true once the rating button in the exit dialog has been
     * pressed. After that, the exit dialog hides the button and its message.
     */
    static final String SHOW_EXIT = "compExit";
    /**
     * Name of the preferences file holding SHOW_EXIT, opened in private mode.
     */
    static final String PREFERENCES = "readingPrefs";

    /**
     * Argument keys: SAVED_DATE and SAVED_DATE_TWO hold epoch milliseconds, NUMBER is echoed back
     * to DatePicked as its button value, and TIME is a time-spinner position.
     */
    private static final String SAVED_DATE = "date";
    private static final String SAVED_DATE_TWO = "date_two";
    private static final String NUMBER = "number";
    private static final String TIME = "time";
    private static final String TYPE = "type";


    /**
     * Type codes handed to newInstance and switched on in onCreateDialog; each one selects a
     * single builder method.
     */
    static final int MORE_DIVINATIONS = 0;
    static final int DATE = 1;
    static final int EXIT = 2;
    static final int SAVE = 3;
    static final int DELETE_SAVE = 4;
    static final int ACCEPT_EXIT = 5;
    static final int AUTHOR = 6;

    /**
     * Set only by getDate; the year watcher and the month listener read it to redraw the month
     * shown.
     */
    private CustomCalendarView calendar;
    /**
     * Host callback for the date dialog, cast in onAttach and cleared in onDetach.
     */
    private DatePicked datePicked;
    private SharedPreferences preferences;
    private SaveDates saveDate;
    private DeleteAnswer deleteAnswer;

    /**
     * Factory carrying only the type. A DATE dialog built this way opens on today with no preset
     * date and reports button 0.
     */
    static DialogCustom newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);

        DialogCustom fragment = new DialogCustom();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for a preset DATE dialog. number comes back unchanged as the button of datePicked, a
     * non-negative date preselects calendar, month and year, and time preselects the time spinner.
     */
    static DialogCustom newInstance(int type, int number, long date, int time) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putInt(NUMBER, number);
        args.putInt(TIME, time);
        args.putLong(SAVED_DATE, date);

        DialogCustom fragment = new DialogCustom();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Factory for the SAVE dialog; both millisecond values are shown as dd.MM.yy beside the two
     * name fields.
     */
    static DialogCustom newInstance(int type, long date, long dateTwo) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putLong(SAVED_DATE, date);
        args.putLong(SAVED_DATE_TWO, dateTwo);

        DialogCustom fragment = new DialogCustom();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Needs arguments set by a newInstance factory; an unknown type falls back to the plain Dialog
     * that DialogFragment builds.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        switch (getArguments().getInt(TYPE)) {
            case MORE_DIVINATIONS:
                return moreDivinations();
            case DATE:
                return getDate();
            case EXIT:
                return exitDialog();
            case SAVE:
                return saveDialog();
            case DELETE_SAVE:
                return deleteSave();
            case ACCEPT_EXIT:
                return acceptExit();
            case AUTHOR:
                return aboutAuthor();
            default:
                return super.onCreateDialog(savedInstanceState);
        }
    }

    /**
     * Tapping txt only closes the dialog. The two link views open the URLs of entries 1 and 2 of
     * MyLab's contact list, so that list needs at least three entries when a link is tapped.
     */
    private Dialog aboutAuthor() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialog = inflater.inflate(R.layout.dialog_about_author, null, false);

        builder.setView(dialog);


        dialog.findViewById(R.id.txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogCustom.this.dismiss();

            }
        });

        dialog.findViewById(R.id.toVK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(MyLab.get(getActivity()).getContacts().get(1).getUrl()));

                getActivity().startActivity(intent);
            }
        });

        dialog.findViewById(R.id.toTelegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(MyLab.get(getActivity()).getContacts().get(2).getUrl()));

                getActivity().startActivity(intent);
            }
        });

        final AlertDialog dialogReturn = builder.create();

        // Tapping outside closes the dialog, as it does for each dialog built here.
        dialogReturn.setCanceledOnTouchOutside(true);

        return dialogReturn;
    }

    /**
     * Reuses the delete-confirmation layout with its message and both button labels replaced. The
     * right button finishes the host activity and the left one only closes the dialog.
     */
    private Dialog acceptExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialog = inflater.inflate(R.layout.dialog_delete_save, null, false);

        builder.setView(dialog);

        ((MyTextView) dialog.findViewById(R.id.msg)).setText(getString(R.string.acceptExit));
        ((MyButton) dialog.findViewById(R.id.leftButton)).setText(getString(R.string.cancel));
        ((MyButton) dialog.findViewById(R.id.rightButton)).setText(getString(R.string.exitExit));

        dialog.findViewById(R.id.leftButton).setOnClickListener(l -> DialogCustom.this.dismiss());

        dialog.findViewById(R.id.rightButton).setOnClickListener(l -> {
            getActivity().finish();
            DialogCustom.this.dismiss();
        });

        final AlertDialog dialogReturn = builder.create();

        dialogReturn.setCanceledOnTouchOutside(true);

        return dialogReturn;
    }

    private Dialog deleteSave() {
        // The host must implement DeleteAnswer, or this cast throws ClassCastException as the
        // dialog is built.
        deleteAnswer = (DeleteAnswer) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialog = inflater.inflate(R.layout.dialog_delete_save, null, false);

        builder.setView(dialog);

        dialog.findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustom.this.dismiss();
            }
        });

        dialog.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before dismiss, so the reference has not yet been cleared by onDetach; only
                // this button delivers the answer.
                deleteAnswer.deleteAnswer();
                DialogCustom.this.dismiss();
            }
        });

        final AlertDialog dialogReturn = builder.create();

        dialogReturn.setCanceledOnTouchOutside(true);

        return dialogReturn;
    }

    private Dialog saveDialog() {
        // The host must implement SaveDates; the cast happens here, not in onAttach.
        saveDate = (SaveDates) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialog = inflater.inflate(R.layout.dialog_save, null, false);

        builder.setView(dialog);

        // Missing arguments default to -1 and are still formatted, so the dialog expects both
        // dates to be supplied.
        final long dateOne = getArguments().getLong(SAVED_DATE, -1);
        long dateTwo = getArguments().getLong(SAVED_DATE_TWO, -1);

        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy");

        // One Calendar is reused; each setTimeInMillis replaces the previous date just before it
        // is formatted.
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(dateOne);
        ((TextView) dialog.findViewById(R.id.saveDate1)).setText(format.format(calendar.getTime()));

        calendar.setTimeInMillis(dateTwo);
        ((TextView) dialog.findViewById(R.id.saveDate2)).setText(format.format(calendar.getTime()));

        final EditText name1 = dialog.findViewById(R.id.saveName1);
        final EditText name2 = dialog.findViewById(R.id.saveName2);



        ((Button) dialog.findViewById(R.id.saveBtnDialog)).setTypeface(TypeFaces.get(getActivity(), 1));
        name1.setTypeface(TypeFaces.get(getActivity(), 1));
        name2.setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextView) dialog.findViewById(R.id.saveDate1)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextView) dialog.findViewById(R.id.saveDate2)).setTypeface(TypeFaces.get(getActivity(), 1));

        dialog.findViewById(R.id.saveBtnDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field is replaced by the noname text in the EditText itself, and that
                // text is what saveDates receives.
                if (name1.getText().toString().equals("")) {
                    name1.setText(getString(R.string.noname));
                }

                if (name2.getText().toString().equals("")) {
                    name2.setText(getString(R.string.noname));
                }

                saveDate.saveDates(name1.getText().toString(), name2.getText().toString());

                DialogCustom.this.dismiss();
            }
        });

        final AlertDialog dialogReturn = builder.create();

        dialogReturn.setCanceledOnTouchOutside(true);

        return dialogReturn;
    }

    /**
     * Exit prompt with a rating link and an advert row. preferences is kept in the field so the
     * rate listener can write to it later.
     */
    private Dialog exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialog = inflater.inflate(R.layout.dialog_exit, null, false);

        builder.setView(dialog);

        preferences = getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        ((Button) dialog.findViewById(R.id.leftButton)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((Button) dialog.findViewById(R.id.dialogRate)).setTypeface(TypeFaces.get(getActivity(), 1));
        // After a rating, INVISIBLE hides the rate button but keeps its space in the layout, while
        // GONE removes the message entirely.
        boolean isReviewed = preferences.getBoolean(SHOW_EXIT, false);

        if (isReviewed)    {
            dialog.findViewById(R.id.dialogRate).setVisibility(View.INVISIBLE);
            dialog.findViewById(R.id.exitDialogMessage).setVisibility(View.GONE);
        }

        // Fills the advert image and text inside this layout and wires their clicks.
        FragmentReklama.doReklama(getActivity(), dialog);

        dialog.findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Closes the dialog and then finishes the host activity, leaving the app's current
                // screen.
                DialogCustom.this.dismiss();
                getActivity().finish();

            }
        });

        ((TextView) dialog.findViewById(R.id.exitDialogMessage)).setTypeface(TypeFaces.get(getActivity(), 1));
        dialog.findViewById(R.id.dialogRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is saved with apply, which writes in the background, before the rating
                // URL is opened. This button does not finish the activity.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(SHOW_EXIT, true);
                editor.apply();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.ratingUrl)));
                startActivity(intent);

                DialogCustom.this.dismiss();

            }
        });

        final AlertDialog dialogReturn = builder.create();

        dialogReturn.setCanceledOnTouchOutside(true);

        return dialogReturn;
    }


    /**
     * Two-tab list. The divination and contact headers act as tabs, and their selected state
     * decides which adapter fills the shared RecyclerView.
     */
    private Dialog moreDivinations() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

        final View view = layoutInflater.inflate(R.layout.dialog_more_divination, null, false);
        builder.setView(view);

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        ((TextView) view.findViewById(R.id.our)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextView) view.findViewById(R.id.toDivinationHeader)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextView) view.findViewById(R.id.toContactHeader)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextView) view.findViewById(R.id.externalLink)).setTypeface(TypeFaces.get(getActivity(), 1));

        // Tapping our switches to whichever tab is not selected by clicking the other header.
        view.findViewById(R.id.our).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.findViewById(R.id.toDivinationHeader).isSelected()) {
                    view.findViewById(R.id.toContactHeader).performClick();
                } else {
                    view.findViewById(R.id.toDivinationHeader).performClick();
                }
            }
        });

        view.findViewById(R.id.toDivinationHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view.findViewById(R.id.toContactHeader).setSelected(false);
                view.findViewById(R.id.toDivinationHeader).setSelected(true);

                // Each tab switch installs a fresh layout manager and adapter, so the list is
                // rebuilt from its start.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new DivinationAdapter(getActivity()));
            }
        });

        view.findViewById(R.id.toContactHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view.findViewById(R.id.toContactHeader).setSelected(true);
                view.findViewById(R.id.toDivinationHeader).setSelected(false);

                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new ContactsAdapter(getActivity()));
            }
        });
        // Opens on the divination tab; the click also sets the first adapter, so the list has
        // content before the dialog is shown.
        view.findViewById(R.id.toDivinationHeader).performClick();

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The confirm button sends DatePicked the NUMBER argument, the chosen day in milliseconds and
     * the time-spinner position.
     */
    private Dialog getDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.dialog_choose_date, null, false);
        builder.setView(view);

        calendar = view.findViewById(R.id.calendar);

        final Spinner months = view.findViewById(R.id.monthSpinner);
        Spinner time = view.findViewById(R.id.timeSpinner);

        final EditText year = view.findViewById(R.id.year);

        String[] monthNames = getResources().getStringArray(R.array.months);
        String[] timeNames = getResources().getStringArray(R.array.timeUTC);
        // One-element array so the anonymous listeners below can change the picked day of month;
        // it is set to today's day further down.
        final int[] day = new int[1];

        MySpinnerAdapter spinnerAdapter = new MySpinnerAdapter(getActivity(), R.layout.item_spinner, monthNames);
        spinnerAdapter.setDropDownViewResource(R.layout.item_spinner);

        months.setAdapter(spinnerAdapter);
        time.setAdapter(new MySpinnerAdapter(getActivity(), R.layout.item_spinner, timeNames));
        // Default time position, replaced by the TIME argument when a saved date is given.
        time.setSelection(14);

        // Fewer than four characters shows the need-year toast, and a year below 1900 or above
        // 2030 shows the wrong-year toast; in both cases the dialog stays open.
        View.OnClickListener listener = v -> {
            if (year.getText().length() >= 4 ) {
                int y = Integer.parseInt(year.getText().toString());
                if (y > 2030 || y < 1900) {
                    StaticToaster.makeToaster(getActivity(), getString(R.string.wrongYear), true, false);
                    return;
                }
                Calendar chosen = Calendar.getInstance();
                // The day is set last and kept within the chosen month, so day 31 with April
                // gives 30 April.
                chosen.set(Calendar.DAY_OF_MONTH, 1);
                chosen.set(Calendar.MONTH, months.getSelectedItemPosition());
                chosen.set(Calendar.YEAR, y);
                chosen.set(Calendar.DAY_OF_MONTH, Math.min(day[0], chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
                // Only day, month and year come from the widgets; the time of day inside the
                // milliseconds is the current time that Calendar.getInstance started with.
                datePicked.datePicked(getArguments().getInt(NUMBER, 0), chosen.getTimeInMillis(), time.getSelectedItemPosition());

                DialogCustom.this.dismiss();
            } else {
                StaticToaster.makeToaster(getActivity(), getString(R.string.needYear), true, false);
            }
        };
        view.findViewById(R.id.chooseDialogButton).setOnClickListener(listener);

        calendar.setCustomTypeface(TypeFaces.get(getActivity(), 1));
        calendar.setShowOverflowDate(false);
        // Picking a day only records it in day[0]; the month comes from the spinner, which paging
        // the calendar keeps in step.
        calendar.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                Calendar cd = Calendar.getInstance();
                cd.setTimeInMillis(date.getTime());
                day[0] = cd.get(Calendar.DAY_OF_MONTH);
            }

            @Override
            public void onMonthChanged(Date date) {
                // Date.getMonth is zero-based like the spinner positions, which map straight to
                // Calendar.MONTH values.
                months.setSelection(date.getMonth());
            }
        });

        // Screen size in pixels, used to cap the spinner drop-downs and the calendar at half its
        // height.
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);

        // Limit the spinner drop-down height to half the screen via the hidden popup field
        try {
            Field mPopup = Spinner.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);

            ListPopupWindow popup = (ListPopupWindow) mPopup.get(months);
            popup.setHeight(point.y / 2);

            popup = (ListPopupWindow) mPopup.get(time);
            popup.setHeight(point.y / 2);

        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // On any of these failures the drop-downs keep their default height and the dialog
            // still opens.
            e.printStackTrace();
        }

        // The calendar gets half the screen height, centred, with its width wrapping its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        params.height = point.y / 2;
        params.gravity = Gravity.CENTER;

        calendar.setLayoutParams(params);
        // Confirming without tapping the calendar therefore keeps today's day number, clamped to
        // the chosen month's length.
        day[0] = (Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.refreshCalendar(Calendar.getInstance());
        months.setSelection(Calendar.getInstance().get(Calendar.MONTH));

        year.setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextView) view.findViewById(R.id.header)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((Button) view.findViewById(R.id.chooseDialogButton)).setTypeface(TypeFaces.get(getActivity(), 1));


        // Redraws only when exactly four characters are present, so a year typed digit by digit
        // changes nothing until it is complete.
        year.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (year.getText().length() == 4) {
                    Calendar calendar1 = Calendar.getInstance();
                    // Starts from the month currently shown. Day 1 is set before month and year so
                    // a long day cannot roll over: day 31 moved straight into February would land
                    // in March.
                    calendar1.setTimeInMillis(calendar.getCurrentCalendar().getTime().getTime());
                    calendar1.set(Calendar.DAY_OF_MONTH, 1);
                    calendar1.set(Calendar.MONTH, months.getSelectedItemPosition());
                    calendar1.set(Calendar.YEAR, Integer.parseInt(year.getText().toString()));
                    calendar1.set(Calendar.DAY_OF_MONTH, Math.min(day[0], calendar1.getActualMaximum(Calendar.DAY_OF_MONTH)));

                    calendar.refreshCalendar(calendar1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        months.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Calendar calendar1 = Calendar.getInstance();
                // Unlike the year watcher, this also runs with an incomplete year field; the year
                // shown by the calendar is then kept.
                calendar1.setTimeInMillis(calendar.getCurrentCalendar().getTime().getTime());
                calendar1.set(Calendar.DAY_OF_MONTH, 1);
                calendar1.set(Calendar.MONTH, months.getSelectedItemPosition());
                if (year.getText().toString().length() == 4)
                    calendar1.set(Calendar.YEAR, Integer.parseInt(year.getText().toString()));
                calendar1.set(Calendar.DAY_OF_MONTH, Math.min(day[0], calendar1.getActualMaximum(Calendar.DAY_OF_MONTH)));

                calendar.refreshCalendar(calendar1);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A non-negative saved date preselects everything. Setting the year text fires the watcher
        // above, which redraws the calendar with the saved month and day.
        final long date = getArguments().getLong(SAVED_DATE, -1);

        if (date >= 0) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(date);

            calendar.refreshCalendar(calendar1);
            // Falls back to position 14 if the saved date was passed without a time.
            time.setSelection(getArguments().getInt(TIME, 14));

            day[0] = calendar1.get(Calendar.DAY_OF_MONTH);
            months.setSelection(calendar1.get(Calendar.MONTH));
            year.setText(String.valueOf(calendar1.get(Calendar.YEAR)));
            // Puts the cursor after the four-digit year.
            year.setSelection(4);
        }

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * A host that does not implement DatePicked only prints the exception, leaving datePicked
     * null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            datePicked = (DatePicked) context;

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Below Android M the same cast is also done from this Activity overload.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            try {
                datePicked = (DatePicked) activity;

            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the host references so the fragment keeps no callback to a detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        if (datePicked != null) {
            datePicked = null;
        }

        if (saveDate != null) {
            saveDate = null;
        }

        if (deleteAnswer != null) {
            deleteAnswer = null;
        }
    }

    /**
     * Implemented by the host to receive the date dialog's result; button is the NUMBER argument
     * given to newInstance.
     */
    public interface DatePicked {
        /**
         * time is the position in the time spinner, not a number of hours.
         */
        void datePicked(int button, long date, int time);
    }

    /**
     * Receives the two names from the save dialog, with empty fields already replaced by the
     * noname text.
     */
    public interface SaveDates {
        void saveDates(String name1, String name2);
    }

    /**
     * Called only when the user confirms the deletion with the right button.
     */
    public interface DeleteAnswer {
        void deleteAnswer();
    }

    /**
     * Both the closed spinner and its drop-down rows come from getCustomView, so both use the item
     * layout and typeface.
     */
    public class MySpinnerAdapter extends ArrayAdapter<String> {

        List<String> objects;


        MySpinnerAdapter(Context context, int layout, String[] objects) {
            super(context, layout, objects);

            // Fixed-size list backed by the given array; getCount and getCustomView read from it.
            this.objects = Arrays.asList(objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView);
        }

        View getCustomView(int position, View view) {

            // Reuses the row the spinner hands in and inflates a new one only when none is given.
            if (view == null)
                view = View.inflate(getActivity(), R.layout.item_spinner, null);

            ((TextView) view.findViewById(R.id.spinnerItemTxt)).setTypeface(TypeFaces.get(getActivity(), 1));
            ((TextView) view.findViewById(R.id.spinnerItemTxt)).setText(objects.get(position));

            return view;
        }

        @Override
        public int getCount() {
            return objects.size();
        }
    }
}
