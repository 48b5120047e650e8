/*
 * Shows a promotion screen for another package, opened by the settings screen's first back press
 * while ads are enabled. The do-not-show checkbox writes the inverse of its state to Common's
 * ShowAd flag, which decides whether the settings screen opens this screen again. The toolbar
 * arrow and quit both finish the activity. onGoMarket opens the promoted package's store page,
 * falling back to a browser when no store app handles it.
 */
package uz.brokenribs.klavus.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import uz.brokenribs.klavus.R;

public class StipusAd extends AppCompatActivity {
    CheckBox doNotShowCheckBox;

    private void setupToolbar()
    {
        try {
            Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new StipusCloseListener(this));
            TextView tv = (TextView)toolbar.findViewById(R.id.textViewTopicTitle);
            tv.setText("Stipus - O'zbek yulduzlari");
        }
        catch (Exception ex)
        {
        }
    }

    public void doNotShowAgain(View view)
    {
        // Each tap writes the current state, so unticking the box turns the ad back on.
        Common.setShowAd(!doNotShowCheckBox.isChecked());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stipus_ad);

        doNotShowCheckBox = (CheckBox) findViewById(R.id.checkBoxDoNotShow);

        setupToolbar();
    }

    public void onGoMarket(View view) {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=uz.brokenribs.stipus"));
            startActivity(intent);
        }
        catch (android.content.ActivityNotFoundException anfe)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=uz.brokenribs.stipus"));
            startActivity(intent);
        }
    }

    public void quit(View view) {
        this.finish();
    }
}
