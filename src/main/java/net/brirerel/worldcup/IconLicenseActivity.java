package net.brirerel.worldcup;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A plain text screen; the privacy policy and other-apps screens show their own text the same way.
 */
public class IconLicenseActivity extends AppCompatActivity {

    protected String text() {
        return getString(R.string.icon_license_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.tv_text)).setText(text());
    }
}
