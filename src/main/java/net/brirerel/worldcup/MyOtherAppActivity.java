/*
 * Lists competitions built from four parallel resource arrays and opens JadwalActivity for the one
 * tapped. The row index ties the arrays together: the tapped position selects both the code sent
 * as "liga" and the name sent as "title".
 */
package net.brirerel.worldcup;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.adapter.TeamIconAdapter;
import model.LeagueItem;
import net.brirerel.worldcup.liga.JadwalActivity;

/**
 * The other competitions; a tap opens that competition's schedule.
 */
public class MyOtherAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_other_app);
        final String[] codes = getResources().getStringArray(R.array.league_codes);
        final String[] names = getResources().getStringArray(R.array.league_names);
        String[] descriptions = getResources().getStringArray(R.array.league_descriptions);
        TypedArray icons = getResources().obtainTypedArray(R.array.league_icons);
        ArrayList<LeagueItem> items = new ArrayList<>();
        // The loop is bounded by codes, so names, descriptions and icons need at least as many
        // entries, or an index throws.
        for (int i = 0; i < codes.length; i++) {
            items.add(new LeagueItem(names[i], descriptions[i], icons.getResourceId(i, 0)));
        }
        // A TypedArray has to be recycled once read; the icon ids were already copied into the
        // items.
        icons.recycle();

        ListView list = findViewById(R.id.list);
        list.setAdapter(new TeamIconAdapter(this, R.layout.rowicon, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyOtherAppActivity.this, JadwalActivity.class);
                // JadwalActivity reads these two extras, "liga" and "title".
                intent.putExtra("liga", codes[position]);
                intent.putExtra("title", names[position]);
                startActivity(intent);
            }
        });
    }
}
