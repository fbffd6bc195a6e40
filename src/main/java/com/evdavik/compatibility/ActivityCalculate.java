/*
 * Computes and shows a compatibility description for two chosen dates, for one of several kinds
 * picked from a spinner, with two time spinners used by the ascendant kind. Dates and time indices
 * arrive through the DatePicked callback into the dates and times arrays. Once both dates are set,
 * setDescription asks MyLab for the text and reveals the save and share buttons. The kind
 * listener, the spinner adapter and a broadcast receiver all consult MyLab's full-version flag to
 * hide, grey or relabel what the free version may not use. Saving goes through a dialog whose
 * SaveDates callback inserts a row into the savedDates table.
 */
package com.evdavik.compatibility;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evdavik.compatibility.Objects.SavedComp;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ActivityCalculate extends AppCompatActivity implements DialogCustom.DatePicked, DialogCustom.SaveDates{
    public static final String FROM_SAVE = "fromSave";

    /**
     * Chosen date for the first and second person in milliseconds. A value of -1 means not chosen
     * yet, and several branches test for it before computing anything.
     */
    long[] dates;
    /**
     * Index into timeUTC and MyLab.intTime for each person's chosen time, written together with
     * dates by datePicked.
     */
    int[] times;

    Spinner spinnerTime1;
    Spinner spinnerTime2;

    Spinner spinner;

    Button choose1;
    Button choose2;

    Button save;
    Button share;

    TextView description;



    /**
     * Catches the fullCheck action so the save button label follows changes in the full-version
     * state while this screen is open. It is registered at the end of onCreate and unregistered in
     * onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), getString(R.string.fullCheck)))
                checkFull();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate);

        // These arrays are set before any listener is attached, because a spinner reports its
        // initial selection and that handler reads dates.
        dates = new long[]{-1,-1};
        times = new int[2];

        choose1 = findViewById(R.id.chooseButton1);
        choose2 = findViewById(R.id.chooseButton2);

        save = findViewById(R.id.leftButton);
        share = findViewById(R.id.rightButton);
        description = findViewById(R.id.descriptionShort);

        spinner = findViewById(R.id.spinner);

        spinnerTime1 = findViewById(R.id.spinnerTime1);
        spinnerTime2 = findViewById(R.id.spinnerTime2);

        MySpinnerAdapter adapter = new MySpinnerAdapter(this, R.layout.item_spinner, getResources().getStringArray(R.array.compatibilities));
        adapter.setDropDownViewResource(R.layout.item_spinner);

        spinner.setAdapter(adapter);

        MySpinnerAdapter adapter1 = new MySpinnerAdapter(this, R.layout.item_spinner, getResources().getStringArray(R.array.time));
        spinnerTime1.setAdapter(adapter1);

        MySpinnerAdapter adapter2 = new MySpinnerAdapter(this, R.layout.item_spinner, getResources().getStringArray(R.array.time));
        spinnerTime2.setAdapter(adapter2);

        AdapterView.OnItemSelectedListener onTimeListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Shared by both time spinners. The text is recomputed only while the ascendant
                // block is visible, which is kind 2 in the full version, and a first date is chosen,
                // using the first date and both selected time positions.
                if (findViewById(R.id.ascendentLL).getVisibility() == View.VISIBLE && dates[0] != -1) {
                    description.setText(MyLab.get(ActivityCalculate.this).getAscendant(dates[0], spinnerTime1.getSelectedItemPosition(), spinnerTime2.getSelectedItemPosition()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
        spinnerTime1.setOnItemSelectedListener(onTimeListener);
        spinnerTime2.setOnItemSelectedListener(onTimeListener);

        findViewById(R.id.buyFullBtn).setOnClickListener(view -> startActivity(new Intent(ActivityCalculate.this, ActivityBuy.class)));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // In the free version, kinds 0 and 1 stay usable. Choosing 2 or 3 shows a toast
                // and the buy button and hides the date pickers, the description and the buttons
                // row.
                if (!MyLab.get(ActivityCalculate.this).isFullVersion()) {
                    if (i > 1) {
                        StaticToaster.makeToaster(ActivityCalculate.this, getString(R.string.needFullCalculate), false, false);
                        findViewById(R.id.buyFullBtn).setVisibility(View.VISIBLE);
                        findViewById(R.id.chooseLL).setVisibility(View.GONE);
                        findViewById(R.id.descriptionShort).setVisibility(View.GONE);
                        findViewById(R.id.buttonsLL).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.descriptionShort).setVisibility(View.VISIBLE);
                        findViewById(R.id.chooseLL).setVisibility(View.VISIBLE);
                        findViewById(R.id.buyFullBtn).setVisibility(View.GONE);
                        // The save and share row comes back only if both dates are already chosen,
                        // for example when switching from kind 3 back to kind 0.
                        if (dates[0] != -1 && dates[1] != -1)
                            findViewById(R.id.buttonsLL).setVisibility(View.VISIBLE);
                    }
                } else {
                    findViewById(R.id.descriptionShort).setVisibility(View.VISIBLE);
                    findViewById(R.id.chooseLL).setVisibility(View.VISIBLE);
                    findViewById(R.id.buyFullBtn).setVisibility(View.GONE);
                }

                // The ascendant inputs appear only for kind 2 in the full version. While both time
                // spinners are still at position 0, a prompt is shown instead of a result.
                if (i == 2 && MyLab.get(ActivityCalculate.this).isFullVersion()) {
                    findViewById(R.id.ascendentLL).setVisibility(View.VISIBLE);
                    findViewById(R.id.chooseTimeHeader).setVisibility(View.VISIBLE);
                    if (spinnerTime1.getSelectedItemPosition() == 0 && spinnerTime2.getSelectedItemPosition() == 0)
                        description.setText(getString(R.string.chooseAccendant));
                    else
                        description.setText(MyLab.get(ActivityCalculate.this).getAscendant(dates[0], spinnerTime1.getSelectedItemPosition(), spinnerTime2.getSelectedItemPosition()));
                } else {
                    findViewById(R.id.ascendentLL).setVisibility(View.GONE);
                    findViewById(R.id.chooseTimeHeader).setVisibility(View.GONE);
                }
                // When both dates exist, the description is rebuilt for the new kind. Kind 3 asks
                // MyLab twice with the dates swapped to describe each partner, kind 2 uses the
                // first date and the time spinners, and other kinds pass the dates in order, each
                // shifted by its chosen time as in setDescription.
                if (dates[0] != -1 && dates[1] != -1) {
                    String desc;
                    if (i == 3)
                        desc = getString(R.string.firstPartner)
                                + MyLab.get(ActivityCalculate.this).getDescription(spinner.getSelectedItemPosition(), dates[0], dates[1]) + "\n\n"
                                + getString(R.string.secondPartner)
                                + MyLab.get(ActivityCalculate.this).getDescription(spinner.getSelectedItemPosition(), dates[1], dates[0]);
                    else if (i == 2)
                        desc = MyLab.get(ActivityCalculate.this).getAscendant(dates[0], spinnerTime1.getSelectedItemPosition(), spinnerTime2.getSelectedItemPosition());
                    else
                        desc = MyLab.get(ActivityCalculate.this).getDescription(spinner.getSelectedItemPosition(), shiftedDate(0), shiftedDate(1));
                    description.setText(desc);
                } else {
                    description.setText(getString(R.string.descriptionShort));
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        choose1.setOnClickListener(v -> {
            DialogCustom dialogCustom;
            // With no date chosen, the dialog gets -1 for both date and time; otherwise it opens
            // on the stored values. The second argument is 0 here and 1 for the second button.
            if (dates[0] == -1)
                dialogCustom = DialogCustom.newInstance(DialogCustom.DATE, 0, -1L, -1);
            else
                dialogCustom = DialogCustom.newInstance(DialogCustom.DATE, 0, dates[0], times[0]);
            dialogCustom.show(getSupportFragmentManager(), DialogCustom.TAG);
        });
        choose2.setOnClickListener(v -> {
            DialogCustom dialogCustom;
            if (dates[1] == -1)
                dialogCustom = DialogCustom.newInstance(DialogCustom.DATE, 1, -1L, -1);
            else
                dialogCustom = DialogCustom.newInstance(DialogCustom.DATE, 1, dates[1], times[1]);
            dialogCustom.show(getSupportFragmentManager(), DialogCustom.TAG);
        });

        save.setOnClickListener(v -> {
            // The full version opens the save dialog with both dates. In the free version the
            // first tap only shows a toast and relabels the button to buy, and a tap on the
            // relabelled button opens ActivityBuy. The label text itself holds this state.
            if (MyLab.get(ActivityCalculate.this).isFullVersion()) {
                DialogCustom.newInstance(DialogCustom.SAVE, dates[0], dates[1]).show(getSupportFragmentManager(), DialogCustom.TAG);
            }
            else {
                if (save.getText().toString().equals(getString(R.string.save))) {
                    StaticToaster.makeToaster(this, getString(R.string.needFullCalculate), false, false);
                    save.setText(getString(R.string.buy));
                } else {
                    startActivity(new Intent(ActivityCalculate.this, ActivityBuy.class));
                }
            }
        });
        share.setOnClickListener(view -> {
            // Both dates are formatted as day.month.year. The shared plain text holds the kind
            // name, the dates, the current description text and the sharing URL, sent through a
            // chooser.
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dates[0]);
            String date1 = format.format(calendar.getTime());
            calendar.setTimeInMillis(dates[1]);
            String date2 = format.format(calendar.getTime());
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getStringArray(R.array.compatibilities)[spinner.getSelectedItemPosition()] + ": \n" +
                    date1 + " и " + date2 + " \n" + description.getText().toString() + " \n" + getString(R.string.sharingURL));
            startActivity(Intent.createChooser(sendIntent, getString(R.string.startSharingHeader)));
        });
        // A non-negative FROM_SAVE extra replays MyLab's current save through datePicked for both
        // slots. That fills both buttons and computes the description as if the user had picked
        // the dates by hand.
        int fromSave = getIntent().getIntExtra(FROM_SAVE, -1);
        if (fromSave >= 0){
            SavedComp comp = MyLab.get(this).getCurrentSave();
            datePicked(0, comp.getDate1(), comp.getTime1());
            datePicked(1, comp.getDate2(), comp.getTime2());
        }

        registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.fullCheck)));
    }

    @Override
    public void datePicked(int button, long date, int time) {
        // Stores the result in slot button, 0 for the first date button or 1 for the second, and
        // shows it on that button as the formatted date plus the timeUTC label at the same index.
        dates[button] = date;
        times[button] = time;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        String text = format.format(calendar.getTime()) + "\n" + getResources().getStringArray(R.array.timeUTC)[time];

        if (button == 0)
            choose1.setText(text);
        else
            choose2.setText(text);

        // While either button still shows the chooseDate text, only that button is updated. The
        // description is computed once both slots have been picked.
        if (!choose1.getText().toString().equals(getString(R.string.chooseDate))
        && !choose2.getText().toString().equals(getString(R.string.chooseDate)))
            setDescription();
    }

    private void setDescription(){
        // Kind 3 describes each partner with the date order swapped, and kind 2 gives the
        // ascendant from the first date and the time spinners. Other kinds compare the two dates
        // after shifting each one, where an intTime value of 3 adds 3 * 60 * 60000 = 10,800,000
        // ms.
        String desc;
        if (spinner.getSelectedItemPosition() == 3){
            String firstPartner = getString(R.string.firstPartner) + MyLab.get(this).getDescription(3, dates[0], dates[1]);
            String secondPartner = getString(R.string.secondPartner) + MyLab.get(this).getDescription(3, dates[1], dates[0]);
            desc = firstPartner + "\n\n" + secondPartner;
        }
        else if (spinner.getSelectedItemPosition() == 2)
            desc = MyLab.get(this).getAscendant(dates[0], spinnerTime1.getSelectedItemPosition(), spinnerTime2.getSelectedItemPosition());
        else
            // Each date is shifted by the offset of its chosen time, converted to milliseconds
            desc = MyLab.get(this).getDescription(spinner.getSelectedItemPosition(), shiftedDate(0), shiftedDate(1));
        description.setText(desc);

        // saveDates hides leftButton, so a fresh calculation makes it visible again for saving
        // another pair.
        if (findViewById(R.id.buttonsLL).getVisibility() == View.GONE)
            findViewById(R.id.buttonsLL).setVisibility(View.VISIBLE);
        if (findViewById(R.id.leftButton).getVisibility() == View.INVISIBLE)
            findViewById(R.id.leftButton).setVisibility(View.VISIBLE);
    }
    /**
     * The date in slot 0 or 1 shifted by the offset of its chosen time, in milliseconds.
     */
    private long shiftedDate(int slot) {
        return dates[slot] + (long) (MyLab.intTime[times[slot]] * 60F * 60000F);
    }
    @Override
    public void saveDates(String name1, String name2) {
        StaticToaster.makeToaster(this, getString(R.string.saved), false, false);
        // Each call inserts a new row holding both dates, both names and both time indices, even
        // for a pair saved before.
        SaveDataBase saveDataBase = new SaveDataBase(this);
        SQLiteDatabase db = saveDataBase.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date_one", dates[0]);
        values.put("date_two", dates[1]);
        values.put("name_one", name1);
        values.put("name_two", name2);
        values.put("time_one", times[0]);
        values.put("time_two", times[1]);
        db.insert("savedDates", null, values);
        db.close();
        // INVISIBLE keeps the button's space in the layout. setDescription shows the button again.
        findViewById(R.id.leftButton).setVisibility(View.INVISIBLE);
    }
    private void checkFull(){
        // Only the save label changes here, and the save click handler reads that label to decide
        // between toasting and opening ActivityBuy.
        if (MyLab.get(this).isFullVersion())
            save.setText(getString(R.string.save));
        else
            save.setText(getString(R.string.buy));
    }
    /**
     * Black as a colour state list, through ContextCompat on API 23 and later and the Resources
     * call on older versions. Enabled spinner rows use it.
     */
    public ColorStateList getCol(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColorStateList(this, R.color.black);
        }
        else
            return getResources().getColorStateList(R.color.black);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
    public class MySpinnerAdapter extends ArrayAdapter<String> {

        MySpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            // The items are kept in objects instead of being passed to the superclass, so getCount
            // must return their size. Otherwise the base adapter, built with no items, would
            // report zero.
            super(context, textViewResourceId);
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

        List<String> objects;
        View getCustomView(int position, View convertView) {
            View v;
            // A recycled row is reused as it is, so typeface, text and colour are all set again on
            // every call.
            if (convertView == null) {
                v = View.inflate(ActivityCalculate.this, R.layout.item_spinner_comp, null);
            } else
                v = convertView;

            ((TextView) v.findViewById(R.id.spinnerItemTxt)).setTypeface(TypeFaces.get(ActivityCalculate.this, 1));
            ((TextView) v.findViewById(R.id.spinnerItemTxt)).setText(objects.get(position));
            // The size check limits dimming to a list with exactly four entries. In the free
            // version, positions 2 and 3 of that list are dimmed, matching the kinds the spinner
            // listener blocks.
            if ((!MyLab.get(ActivityCalculate.this).isFullVersion()) && (objects.size() == 4)){
                if (position > 1)
                    ((TextView) v.findViewById(R.id.spinnerItemTxt)).setTextColor(Color.parseColor("#77333333"));
                else
                    ((TextView) v.findViewById(R.id.spinnerItemTxt)).setTextColor(getCol());
            }
            else
                ((TextView) v.findViewById(R.id.spinnerItemTxt)).setTextColor(getCol());
            return v;
        }

        @Override
        public int getCount() {
            return objects.size();
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the ACCEPT_EXIT dialog instead of calling super.onBackPressed, so the
        // activity does not close by itself here.
        DialogCustom.newInstance(DialogCustom.ACCEPT_EXIT).show(getSupportFragmentManager(), DialogCustom.TAG);
    }
}
