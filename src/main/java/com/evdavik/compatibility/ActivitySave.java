/*
 * Lists saved compatibility entries read from the savedDates table and lets the user open or
 * delete them. onCreate copies every row into saves and shows either the list or a tappable empty
 * message. The nested adapter renders saves; tapping a delete icon records positionClicked and
 * opens a confirmation dialog. The dialog then calls deleteAnswer, which removes that entry from
 * the list and the matching table row. Tapping a row hands the entry to MyLab and starts
 * ActivityCalculate.
 */
package com.evdavik.compatibility;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.compatibility.Objects.SavedComp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivitySave extends AppCompatActivity implements DialogCustom.DeleteAnswer {
    /**
     * In-memory copy of the table rows, in the order the unfiltered query returned them;
     * deleteAnswer relies on this order matching a fresh query of the same table.
     */
    ArrayList<SavedComp> saves;
    /**
     * Index into saves of the entry whose delete icon was last tapped; it is written to the
     * instance state so a delete confirmed after the activity is recreated still targets the same
     * entry.
     */
    int positionClicked;
    SQLiteDatabase database;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        // Restores the pending delete index before anything else, since the dialog may answer
        // after recreation.
        if (savedInstanceState != null)
            positionClicked = savedInstanceState.getInt("positionClicked");
        ((TextView) findViewById(R.id.savedHeader)).setTypeface(TypeFaces.get(this,
                1));
        recyclerView = findViewById(R.id.savedRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        ((TextView) findViewById(R.id.savedEmpty)).setTypeface(TypeFaces.get(this,
                1));
        saves = new ArrayList<>();
        SaveDataBase saveDataBase = new SaveDataBase(this);
        database = saveDataBase.getWritableDatabase();
        // No selection, grouping or ordering is given, so all rows come back in the table's
        // default order.
        Cursor cursor = database.query("savedDates", null, null,
                null, null, null, null);
        // An empty table hides the list and shows the empty message instead, and tapping that
        // message closes the screen.
        if (cursor.moveToFirst()) {
            findViewById(R.id.savedEmpty).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            do {
                SavedComp current = new SavedComp();
                // Each row becomes one SavedComp; dates are read as long millisecond values that
                // the adapter formats, and times as ints.
                current.setName1(cursor.getString(cursor.getColumnIndex("name_one")));
                current.setName2(cursor.getString(cursor.getColumnIndex("name_two")));
                current.setDate1(cursor.getLong(cursor.getColumnIndex("date_one")));
                current.setDate2(cursor.getLong(cursor.getColumnIndex("date_two")));
                current.setTime1(cursor.getInt(cursor.getColumnIndex("time_one")));
                current.setTime2(cursor.getInt(cursor.getColumnIndex("time_two")));
                saves.add(current);
            } while (cursor.moveToNext());
        } else {
            findViewById(R.id.savedEmpty).setVisibility(View.VISIBLE);
            findViewById(R.id.savedEmpty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            recyclerView.setVisibility(View.GONE);
        }
        // The list holds plain objects, so the database can be closed once every row has been
        // copied.
        database.close();
        cursor.close();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("positionClicked", positionClicked);
    }

    @Override
    public void deleteAnswer() {
        // The list entry is removed and the view redrawn first; the table row is then found by the
        // same index in a fresh query, e.g. positionClicked 2 deletes the third row returned,
        // using its id column.
        saves.remove(positionClicked);
        recyclerView.getAdapter().notifyDataSetChanged();
        SaveDataBase saveDataBase = new SaveDataBase(this);
        SQLiteDatabase writableDatabase = saveDataBase.getWritableDatabase();
        Cursor cursor = writableDatabase.query("savedDates", null, null,
                null, null, null, null, null);
        // If the index is past the last row, moveToPosition returns false and no table row is
        // deleted.
        if (cursor.moveToPosition(positionClicked)) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            writableDatabase.delete("savedDates", "id = " + id, null);
        }
        cursor.close();
        writableDatabase.close();
    }

    /**
     * Binds the outer activity's saves list to item_recycler_save rows; it reads that list
     * directly, so any change to it must be followed by a notify call.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView date1, date2, name1, name2;
            LinearLayout ll;
            ImageView delete;

            ViewHolder(View view) {
                super(view);
                date1 = view.findViewById(R.id.savedDate1);
                date2 = view.findViewById(R.id.savedDate2);
                name1 = view.findViewById(R.id.savedName1);
                name2 = view.findViewById(R.id.savedName2);
                delete = view.findViewById(R.id.delete_save_icon);
                ll = view.findViewById(R.id.ll);
                date1.setTypeface(TypeFaces.get(ActivitySave.this,
                        1));
                date2.setTypeface(TypeFaces.get(ActivitySave.this,
                        1));
                name1.setTypeface(TypeFaces.get(ActivitySave.this,
                        1));
                name2.setTypeface(TypeFaces.get(ActivitySave.this,
                        1));

                // Only records the position and asks for confirmation; the actual removal happens
                // in deleteAnswer once the dialog answers.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positionClicked = getAdapterPosition();
                        //save from recycler is at positionClicked position
                        DialogCustom.newInstance(DialogCustom.DELETE_SAVE).show(
                                getSupportFragmentManager(), DialogCustom.TAG);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the chosen entry through MyLab and its position through the
                        // FROM_SAVE extra.
                        MyLab.get(ActivitySave.this).setCurrentSave(saves.get(getAdapterPosition()));
                        Intent intent = new Intent(ActivitySave.this, ActivityCalculate.class);
                        intent.putExtra(ActivityCalculate.FROM_SAVE, getAdapterPosition());
                        startActivity(intent);
                    }
                });

            }
        }

        RecyclerViewAdapter() {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_save,
                    parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The dd-MMM-yy pattern gives a two-digit day, an abbreviated month name in the
            // default locale and a two-digit year.
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(saves.get(position).getDate1());
            holder.date1.setText(format.format(calendar.getTime()));
            calendar.setTimeInMillis(saves.get(position).getDate2());
            holder.date2.setText(format.format(calendar.getTime()));
            holder.name1.setText(saves.get(position).getName1());
            holder.name2.setText(saves.get(position).getName2());
            // Odd positions get the back_other colour and even ones clear it; the else branch
            // matters because a recycled holder keeps the colour set for its previous position.
            if ((position % 2) != 0) {
                holder.ll.setBackgroundResource(R.color.back_other);
            } else {
                holder.ll.setBackgroundResource(0);
            }
        }

        @Override
        public int getItemCount() {
            return saves.size();
        }
    }
}
