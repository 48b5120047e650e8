/*
 * Lists the skins from R.array.skin_list, numbered from 1, marks the one stored in Common, and on
 * a tap marks the chosen row and writes it back only when it changed. It also shows and edits the
 * random skin change interval: the dialog preselects the stored value, DurationChoiceListener
 * records picks in the static skinChangeInterval, and DurationDialogListener saves it on OK and
 * calls back into updateIntervalView and hideKeyboard. The list state is static and shared with
 * these listeners, and a banner ad is loaded, paused, resumed and destroyed with the activity.
 */
package uz.brokenribs.klavus.skinlist;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

import uz.brokenribs.klavus.R;
import uz.brokenribs.klavus.views.Common;

public class Skins extends AppCompatActivity {
    /**
     * Static list state survives the activity instance; selectedSkin is the id last chosen and
     * savedSkin the id last written to Common, so comparing them skips redundant writes.
     */
    private static SkinAdapter skinAdapter;
    private static List skinItems;
    private static int selectedSkin;
    private static int savedSkin;
    private static String[] skinNames;
    /**
     * Working value for the duration dialog: seeded from Common when the dialog opens, overwritten
     * by DurationChoiceListener and saved by DurationDialogListener.
     */
    static long skinChangeInterval;
    /**
     * Index order must match the cases in DurationChoiceListener and the index mappings in
     * updateIntervalView and the dialog.
     */
    final CharSequence[] durationLabels = {
            "10 дақиқа",
            "30 дақиқа",
            "1 соат",
            "12 соат",
            "1 кун",
            "Ўчиқ"
    };
    private EditText inputField;
    private AdView adView;
    private Switch randomSwitch;
    private TextView intervalText;

    /**
     * Marks exactly the item whose id matches and clears all others, e.g. selectSkin(3) leaves
     * only id 3 checked; an id not in the list clears every row but is still saved.
     */
    void selectSkin(final int selectedSkinId) {
        for (SkinItem skin : (List<SkinItem>) skinItems) {
            if (skin.getId() == selectedSkinId) {
                skin.setSelected(true);
            } else {
                skin.setSelected(false);
            }
        }

        skinAdapter.notifyDataSetChanged();
        selectedSkin = selectedSkinId;
        saveSkin();
        hideKeyboard();
    }

    private void saveSkin() {
        // Writes to Common, and raises its changed flag, only when the choice differs from what
        // was saved last.
        if (savedSkin != selectedSkin) {
            Common.setSkin(selectedSkin);
            Common.setSkinChanged(true);
            savedSkin = selectedSkin;
        }
    }

    final void hideKeyboard() {
        // Any failure is swallowed; during onCreate the call made through selectSkin runs before
        // inputField is assigned, so the explicit call after setupToolbar is the one that hides
        // the keyboard.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        } catch (Exception ignored) {}
    }

    /**
     * Maps the stored milliseconds to a label index, e.g. 3600000 gives index 2; any unlisted
     * value falls to index 5, the same as 0. The switch is on and the text shown only for a
     * nonzero interval.
     */
    final void updateIntervalView() {
        try {
            int index;
            randomSwitch.setChecked(Common.getSkinChangeDuration() != 0);
            long interval = Common.getSkinChangeDuration();

            if (interval == 600000) {
                index = 0;
            } else if (interval == 1800000) {
                index = 1;
            } else if (interval == 3600000) {
                index = 2;
            } else if (interval == 43200000) {
                index = 3;
            } else if (interval == 86400000) {
                index = 4;
            } else if (interval == 0) {
                index = 5;
            } else {
                index = 5;
            }

            intervalText.setText(durationLabels[index]);
            intervalText.setVisibility(Common.getSkinChangeDuration() == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception ignored) {}
    }

    private void setupToolbar() {
        try {
            Toolbar topicToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(topicToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            topicToolbar.setNavigationOnClickListener(new BackClickListener(this));
            ((TextView) topicToolbar.findViewById(R.id.textViewTopicTitle)).setText(R.string.title_activity_skins);
        } catch (Exception ignored) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skins);
        try {
            skinNames = getResources().getStringArray(R.array.skin_list);
            savedSkin = Common.getSkin();
            // Ids start at 1, matching SkinItemClickListener's position + 1.
            int skinId = 1;
            skinItems = new ArrayList();

            for (final String name : skinNames) {
                // skinId++ hands out the current id and then increments, so skinId-1 is the id
                // just given; the first name gets id 1, skinId becomes 2, and it is selected when
                // savedSkin is 1.
                skinItems.add(new SkinItem(skinId++, name, skinId-1 == savedSkin));
            }

            ListView skinList = (ListView) findViewById(R.id.listViewSkins);
            skinAdapter = new SkinAdapter(this, R.layout.listview_skins_item, skinItems);
            skinList.setAdapter(skinAdapter);
            skinList.setOnItemClickListener(new SkinItemClickListener(this));
            // savedSkin already equals the value passed, so saveSkin writes nothing; this only
            // marks the saved row and refreshes the list.
            selectSkin(savedSkin);
            inputField = (EditText) findViewById(R.id.editText);
            setupToolbar();
            hideKeyboard();
            randomSwitch = (Switch) findViewById(R.id.switchRandomSkin);
            intervalText = (TextView) findViewById(R.id.textViewSkinChangeInterval);
            updateIntervalView();
        } catch (Exception ignored) {}

        // The ad is set up in its own try so a failure there and one in the list setup cannot stop
        // each other.
        try {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = adRequestBuilder.addTestDevice("6BC0D548A49F0C23174234FA8E1ABDB2").build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            Log.e("Klavus", "Error: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // adView may be null if the ad lookup failed; each lifecycle call swallows that and
            // still reaches the super call.
            adView.destroy();
        } catch (Exception ignored) {}
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            adView.pause();
        } catch (Exception ignored) {}
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            adView.resume();
        } catch (Exception ignored) {}
    }

    /**
     * The View argument is unused. The dialog is seeded from the stored interval, so OK without a
     * new pick keeps it; an unlisted value leaves index 0 preselected.
     */
    public void showSkinChangeDurationSelectionDialog(View view) {
        try {
            int selectedIndex = 0;
            skinChangeInterval = Common.getSkinChangeDuration();

            if (skinChangeInterval == 600000) {
                selectedIndex = 0;
            } else if (skinChangeInterval == 1800000) {
                selectedIndex = 1;
            } else if (skinChangeInterval == 3600000) {
                selectedIndex = 2;
            } else if (skinChangeInterval == 43200000) {
                selectedIndex = 3;
            } else if (skinChangeInterval == 86400000) {
                selectedIndex = 4;
            } else if (skinChangeInterval == 0) {
                selectedIndex = 5;
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Тасодифий кўриниш алмашиш вақти");
            dialogBuilder.setPositiveButton("Ok", new DurationDialogListener(this));
            dialogBuilder.setSingleChoiceItems(durationLabels, selectedIndex, new DurationChoiceListener(this));
            dialogBuilder.show();
        } catch (Exception ignored) {}
    }
}
