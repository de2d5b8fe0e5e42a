/*
 * Lists the countries for the current language as "name +code" and returns the tapped row as the
 * result. Each row from AppConfigManager is read as name at index 0, code at 1 and region at 2.
 */
package ak.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ak.im.sdk.manager.AppConfigManager;

/**
 * The country picker: answers with the extras countryNumber, countryName and countryRegion.
 */
public class CountrySelectActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<List<String>> countries = AppConfigManager.getInstance().getCurrentLanguageCountryList();
        List<String> names = new ArrayList<>();
        for (List<String> row : countries) {
            names.add(row.get(0) + " +" + row.get(1));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // names was built in the same order as countries, so the tapped position indexes the
        // matching row directly.
        list.setOnItemClickListener((parent, view, position, id) -> {
            List<String> row = countries.get(position);
            // The result is set before finish so the caller receives RESULT_OK with the three
            // extras. Leaving without a tap returns no result data.
            setResult(RESULT_OK, new Intent().putExtra("countryName", row.get(0))
                    .putExtra("countryNumber", row.get(1)).putExtra("countryRegion", row.get(2)));
            finish();
        });
        setContentView(list);
    }
}
